/*
 * Gives the Robolectric tests a local HTTP backend on port 8765 and a copy of everything printed
 * to System.out, so tests can read values the backend prints. The static block runs once, when the
 * class is first used: it tees System.out into console and then starts the server, whose start
 * gives null (ignored here) if the port is already bound. waitFor is the polling loop that
 * fromConsole relies on. loggedIn registers over that port and writes the app session. printScreen
 * lays out and draws an activity off-screen, then reports its visible texts.
 */
package com.galbevia.dailyexpense;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbevia.dailyexpense.sessionManager.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Test helpers: the backend stand-in on R.string.url's port, its console, waiting on the main looper. */
public final class TestSupport {
    /**
     * A StringBuffer because the server's pool threads print into it while the test thread reads
     * it through a Matcher, and StringBuffer's methods are synchronized.
     */
    static final StringBuffer console = new StringBuffer();

    static {
        PrintStream out = System.out;
        // Each byte becomes one char, so only ASCII text reads back unchanged; the true flag makes
        // println flush straight away.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                console.append((char) b);
            }
        }, true));
        // Must match the port in loggedIn's URL; the order also matters, since the server's output
        // only lands in console once the tee is in place.
        BackendServer.start(8765);
    }

    /** Idles the main looper until done holds (requests answer on a background thread). */
    static void waitFor(BooleanSupplier done) {
        boolean ok = false;
        // The condition is checked before each idle, so one that already holds returns at once;
        // otherwise this makes at most 500 checks about 20 ms apart, which is roughly 10 seconds.
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            // Runs the callbacks queued on the main looper, which is where answers from the
            // background threads are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // This fails the test if the condition never held within the 500 checks.
        assertTrue(ok);
    }

    /** The last match of regex's first group on the backend's console, waiting for it. */
    static String fromConsole(String regex) {
        Pattern pattern = Pattern.compile(regex);
        // A one-slot array lets the lambda store its result.
        String[] found = {null};
        waitFor(() -> {
            // The whole console is rescanned on each poll, and the loop keeps the last match, so a
            // value printed again later (such as a newer OTP) wins; the regex needs a capturing
            // group, or group(1) throws.
            Matcher m = pattern.matcher(console);
            while (m.find()) found[0] = m.group(1);
            return found[0] != null;
        });
        return found[0];
    }

    /** Registers a user on the backend and stores the session, as a finished registration does. */
    static JSONObject loggedIn(String name, String email, String mobile) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8765/api").openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        JSONObject body = new JSONObject().put("method", "userRegister").put("name", name).put("email", email)
                .put("mobile", mobile).put("city", "Pune").put("password", "secret");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Registration succeeds only with an email and mobile not used before in this JVM;
        // otherwise Response is a plain string and getJSONArray throws.
        JSONObject user = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONArray("Response").getJSONObject(0);
        // Stores the server-issued userId together with the same name, email, mobile, city and
        // password that were sent.
        new SessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession(user.getString("userId"), name,
                email, mobile, "Pune", "secret", "");
        return user;
    }

    /** Prints the visible texts of the screen and saves it as target/screen-<name>.png. */
    static String printScreen(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080x1920 measure and layout gives every view a size before draw, matching the
        // bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a missing target folder makes
        // FileOutputStream throw. Printing the same activity class twice overwrites its file.
        String file = "target/screen-" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // An empty TextView (including EditText and Button subclasses) reports its hint
            // instead, so empty form fields still show their labels.
            CharSequence shown = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (shown != null && shown.length() > 0) texts.append("  ").append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private TestSupport() {
    }
}
