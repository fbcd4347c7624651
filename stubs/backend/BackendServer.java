/*
 * Stand-in for the app's own server (R.string.url, R.string.fileUrl): a small HTTP server on localhost
 * that answers the app's "method" requests on /api and serves uploaded backups and receipts on /files/.
 * All data is kept in memory and is lost when it stops.
 * Run it alone: javac -cp gson.jar -d out stubs/backend/BackendServer.java && java -cp out:gson.jar backend.BackendServer [port]
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> feedbacks = new ArrayList<>();
    private final List<JsonObject> expenses = new ArrayList<>();
    private final List<JsonObject> members = new ArrayList<>();
    private final Random random = new Random();
    private int payments;

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        if (start(port) != null) {
            System.out.println("Backend stand-in on http://localhost:" + port + "/api");
        }
    }

    public static synchronized BackendServer start(int port) {
        BackendServer backend = new BackendServer();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/api", backend::api);
        server.createContext("/files/", backend::file);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return backend;
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        byte[] upload = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        if (exchange.getRequestMethod().equals("POST")) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                upload = multipart(body, type.replaceAll(".*boundary=\"?([^\";]*)\"?.*", "$1"), p);
            } else {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        send(exchange, 200, "application/json", call(p, upload).toString().getBytes(StandardCharsets.UTF_8));
    }

    private byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] file = null;
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
        int start = indexOf(body, Arrays.copyOfRange(next, 2, next.length), 0);
        while (start >= 0) {
            int partStart = start + next.length;
            int end = indexOf(body, next, partStart);
            int head = indexOf(body, headEnd, partStart);
            if (end < 0 || head < 0 || head > end) {
                break;
            }
            Matcher m = namePattern.matcher(new String(body, partStart, head - partStart, StandardCharsets.ISO_8859_1));
            byte[] data = Arrays.copyOfRange(body, head + 4, end);
            if (m.find()) {
                if (m.group(1).equals("file")) {
                    file = data;
                } else {
                    p.put(m.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            start = end;
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        if (data == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", data);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private synchronized JsonObject call(Map<String, String> p, byte[] upload) {
        String method = p.getOrDefault("method", "");
        JsonObject user;
        switch (method) {
            case "userRegister":
                if (find(users, "email", p.get("email")) != null || find(users, "mobile", p.get("mobile")) != null) {
                    return answer("USER_ALREADY_REGISTER");
                }
                user = new JsonObject();
                user.addProperty("userId", String.valueOf(users.size() + 1));
                for (String key : new String[]{"name", "email", "mobile", "city", "password"}) {
                    user.addProperty(key, p.getOrDefault(key, ""));
                }
                user.addProperty("backupFilePath", "");
                users.add(user);
                return answer(single(user));
            case "userLogin":
                user = find(users, "email", p.get("userLoginId"));
                if (user == null) {
                    user = find(users, "mobile", p.get("userLoginId"));
                }
                return user != null && value(user, "password").equals(p.get("password")) ? answer(single(user)) : answer("LOGIN_FAILED");
            case "ForgotPassword":
                if (find(users, "email", p.get("email")) == null) {
                    return answer("INVALID_EMAIL");
                }
                String otp = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                otps.put(p.get("email"), otp);
                System.out.println("OTP for " + p.get("email") + ": " + otp);
                return answer("OTP_SENT");
            case "SetPassword":
                user = find(users, "email", p.get("email"));
                if (user == null || p.get("otp") == null || !p.get("otp").equals(otps.get(p.get("email")))) {
                    return answer("INVALID_OTP");
                }
                otps.remove(p.get("email"));
                user.addProperty("password", p.getOrDefault("password", ""));
                return answer("NEW_PASSWORD_SUCCESSFULLY_SET");
            case "GetUserDetails":
                user = find(users, "userId", p.get("userId"));
                return user != null ? answer(single(user)) : answer("DETAILS_NOT_AVAILABLE");
            case "UploadBackup":
                user = find(users, "userId", p.get("userId"));
                if (user == null || upload == null) {
                    return answer("BACKUP_FAILED");
                }
                String path = "backup/" + p.get("userId") + "/DailyExpensebackup_" + (files.size() + 1);
                files.put(path, upload);
                user.addProperty("backupFilePath", path);
                JsonObject uploaded = answer("BACKUP_UPLOADED");
                uploaded.addProperty("backupFilePath", path);
                return uploaded;
            case "Feedback":
                feedbacks.add(p.get("userId") + ": " + p.get("feedback"));
                System.out.println("Feedback from " + p.get("userId") + ": " + p.get("feedback"));
                return answer("FEEDBACK_SENT");
            case "AddSplitWiseExpense":
                return answer(addSplitExpense(p));
            case "ListOfSplittedExpensesToTakeFromOthers":
                JsonArray taken = new JsonArray();
                for (JsonObject expense : expenses) {
                    if (value(expense, "userId").equals(p.get("userId"))) {
                        taken.add(expense);
                    }
                }
                return list(taken);
            case "DetailsExpensesToTakeFromOthers":
                JsonArray details = new JsonArray();
                for (JsonObject member : members) {
                    if (value(member, "userId").equals(p.get("userId")) && value(member, "groupId").equals(p.get("groupId"))
                            && value(member, "groupExpenseId").equals(p.get("groupExpenseId"))) {
                        JsonObject row = member.deepCopy();
                        user = find(users, "mobile", value(member, "groupMemberContactNo"));
                        row.addProperty("groupMemberEmail", user == null ? "" : value(user, "email"));
                        details.add(row);
                    }
                }
                return list(details);
            case "ListOfSplittedExpensesToGiveOthers":
                JsonArray given = new JsonArray();
                for (JsonObject member : members) {
                    if (value(member, "groupMemberContactNo").equals(p.get("contactNo"))) {
                        user = find(users, "userId", value(member, "userId"));
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"name", "mobile", "email", "city"}) {
                            row.addProperty(key, user == null ? "" : value(user, key));
                        }
                        for (String key : new String[]{"divisibleAmount", "expenseDescription", "groupExpenseId", "groupId",
                                "groupMemberId", "imagePath", "paymentStatus", "totalAmount", "valueDate"}) {
                            row.addProperty(key, value(member, key));
                        }
                        given.add(row);
                    }
                }
                return list(given);
            case "PaySplitExpense":
                for (JsonObject member : members) {
                    if (value(member, "groupExpenseId").equals(p.get("groupExpenseId")) && value(member, "groupMemberId").equals(p.get("groupMemberId"))) {
                        String paymentId = "P" + (++payments);
                        member.addProperty("paymentStatus", "Paid");
                        member.addProperty("amountPaid", p.getOrDefault("amount", ""));
                        member.addProperty("paymentDate", LocalDate.now().toString());
                        member.addProperty("paymentId", paymentId);
                        member.addProperty("groupExpensePaymentId", paymentId);
                        member.addProperty("paymentType", "Cash");
                        member.addProperty("accountNumber", "");
                        return answer("PAYMENT_DONE");
                    }
                }
                return answer("PAYMENT_FAILED");
            default:
                return answer("UNKNOWN_METHOD");
        }
    }

    private String addSplitExpense(Map<String, String> p) {
        JsonArray names;
        JsonArray contacts;
        double share;
        try {
            names = JsonParser.parseString(p.getOrDefault("namesArray", "[]")).getAsJsonArray();
            contacts = JsonParser.parseString(p.getOrDefault("contactsArray", "[]")).getAsJsonArray();
            share = Double.parseDouble(p.getOrDefault("amount", "")) / (names.size() + 1);
        } catch (RuntimeException e) {
            return "FAILED_TO_ADD";
        }
        if (names.size() == 0 || contacts.size() < names.size()) {
            return "FAILED_TO_ADD";
        }
        String id = String.valueOf(expenses.size() + 1);
        JsonObject expense = new JsonObject();
        expense.addProperty("userId", p.getOrDefault("userId", ""));
        expense.addProperty("groupId", id);
        expense.addProperty("groupName", p.getOrDefault("groupName", ""));
        expense.addProperty("groupType", "1");
        expense.addProperty("groupExpenseId", id);
        expense.addProperty("expenseDescription", p.getOrDefault("description", ""));
        expense.addProperty("totalAmount", p.get("amount"));
        expense.addProperty("valueDate", p.getOrDefault("selectedDate", ""));
        String image = "";
        if (!p.getOrDefault("imgFile", "").isEmpty()) {
            image = "receipts/" + id;
            files.put(image, Base64.getMimeDecoder().decode(p.get("imgFile")));
            System.out.println("Receipt for " + p.get("description") + ": " + image);
        }
        expense.addProperty("imagePath", image);
        expenses.add(expense);
        for (int i = 0; i < names.size(); i++) {
            JsonObject member = expense.deepCopy();
            String memberId = String.valueOf(members.size() + 1);
            member.addProperty("groupMemberId", memberId);
            member.addProperty("groupExpenseDivisibleMemberId", memberId);
            member.addProperty("groupMemberName", names.get(i).getAsString());
            member.addProperty("groupMemberContactNo", contacts.get(i).getAsString());
            member.addProperty("groupMemberEmail", "");
            member.addProperty("divisibleAmount", String.format(Locale.ROOT, "%.2f", share));
            member.addProperty("paymentStatus", "Unpaid");
            for (String key : new String[]{"amountPaid", "paymentDate", "paymentId", "groupExpensePaymentId", "paymentType", "accountNumber"}) {
                member.addProperty(key, "");
            }
            members.add(member);
        }
        return "MEMBER_DEVISIBLE_AMOUNT_INSERTED";
    }

    private static JsonObject find(List<JsonObject> rows, String key, String wanted) {
        for (JsonObject row : rows) {
            if (wanted != null && value(row, key).equals(wanted)) {
                return row;
            }
        }
        return null;
    }

    private static String value(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : "";
    }

    private static JsonArray single(JsonObject row) {
        JsonArray array = new JsonArray();
        array.add(row);
        return array;
    }

    private static JsonObject answer(String word) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Response", word);
        return reply;
    }

    private static JsonObject answer(JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.add("Response", rows);
        return reply;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject reply = answer(rows);
        reply.addProperty("code", 200);
        reply.addProperty("status", 1);
        return reply;
    }
}
