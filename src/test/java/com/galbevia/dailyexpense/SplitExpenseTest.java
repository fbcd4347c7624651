/*
 * Tests shared expenses between two users held on the server the app talks to.
 * TestSupport.loggedIn registers each user and leaves the last one logged in, and login later
 * switches the session so either side can open its lists. Provider plays the device's contacts and
 * gallery. addScreen registers both users, puts B's number in the contacts, grants contact access
 * and opens the add screen; submit then picks a contact chip, fills the form and returns the
 * message on the result sheet. openDinner follows a list row into the details screen it starts,
 * and each test passes addScreen its own n so the users stay distinct.
 */
package com.galbevia.dailyexpense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevia.dailyexpense.model.SplitExpenseUTakeFromOtherResponse;
import com.galbevia.dailyexpense.sessionManager.SessionManager;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** User A shares "Dinner" 300 with B, a device contact; both lists, both details, B pays. */
@RunWith(RobolectricTestRunner.class)
public class SplitExpenseTest {
    /**
     * The sheet message for a refused submit, shared by the failure checks.
     */
    static final String FAILED = "Failed to add.Please Try again later";
    /**
     * The users as TestSupport.loggedIn returns them; login reads their userId, name, email and
     * mobile fields.
     */
    JSONObject a, b;
    /**
     * Kept so a test can destroy the add screen and check what happens to its dialog.
     */
    ActivityController<AddSplitWiseActivity> screen;

    /** The device's contacts (Bela with one number, Chitra with none) and the gallery's DATA column. */
    public static class Provider extends ContentProvider {
        /**
         * Robolectric builds the provider itself, so tests configure it through these static
         * fields; ImagePickTest sets picture the same way.
         */
        static String name = "", number = "", picture = "";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c;
            // The picked gallery URI is under the media authority and gets a single DATA row with
            // the picture's path.
            if (uri.getAuthority().equals("media")) {
                c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                c.addRow(new Object[]{picture});
            } else if (uri.getPath().startsWith("/contacts")) {
                c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                c.addRow(new Object[]{"1", name, null, "1"});
                c.addRow(new Object[]{"2", "Chitra", null, "0"});
            } else {
                c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                c.addRow(new Object[]{number});
            }
            return c;
        }

        /**
         * Writes are ignored and return nothing; only query matters.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Registers B and A (A logged in), B's number "9700 00000n" in the contacts; opens A's add screen. */
    private AddSplitWiseActivity addScreen(int n) throws Exception {
        // B is registered first and A last, so A is the one logged in.
        b = TestSupport.loggedIn("Bela", "bela" + n + "@split.example", "970000000" + n);
        a = TestSupport.loggedIn("Arun", "arun" + n + "@split.example", "960000000" + n);
        Provider.name = "Bela";
        // The same digits as B's registered mobile, written with a plus sign and a space.
        Provider.number = "+9700 00000" + n;
        Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
        // Granting contacts access up front keeps the screen from asking on start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return (screen = Robolectric.buildActivity(AddSplitWiseActivity.class).setup()).get();
    }

    /** Picks the friend's chip by typing (unless null), fills the form, submits; returns the sheet's message. */
    private String submit(Activity add, String friend, String description, String amount) {
        ViewGroup chips = add.findViewById(R.id.mChipsInput);
        // A null friend leaves the chip field empty. Otherwise the typed prefix goes into the chip
        // field's second child, and the first entry of its third child, the first matching
        // contact, is clicked.
        if (friend != null) {
            ((EditText) chips.getChildAt(1)).setText(friend);
            ((ViewGroup) chips.getChildAt(2)).getChildAt(0).performClick();
        }
        ((EditText) add.findViewById(R.id.txtDescription)).setText(description);
        ((EditText) add.findViewById(R.id.txtAmount)).setText(amount);
        add.findViewById(R.id.btnSubmit).performClick();
        // The progress bar hides once the request answers; then the message is read from the
        // latest dialog's tvToastMessage.
        TestSupport.waitFor(() -> add.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvToastMessage)).getText().toString();
    }

    private void login(JSONObject user) throws Exception {
        // Only the stored session changes; no new registration is made.
        new SessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession(user.getString("userId"),
                user.getString("name"), user.getString("email"), user.getString("mobile"), "Pune", "secret", "");
    }

    /** Opens the list, checks it shows Dinner, taps the row and opens the details it starts. */
    private Activity openDinner(Class<? extends Activity> list) throws Exception {
        Activity screen = Robolectric.buildActivity(list).setup().get();
        // Lists and details load from the server, so each waits for its progress bar to hide.
        TestSupport.waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(TestSupport.printScreen(screen).contains("Dinner"));
        ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The first row was clicked, and the class to build is read from the intent it started, so
        // this serves either list's details screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        TestSupport.waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return details;
    }

    @Test
    public void menuOpensSharedExpensesAndBothLists() throws Exception {
        TestSupport.loggedIn("Hema", "hema@split.example", "9500000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.splitwise);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplitwiseHome.class.getName(), next.getComponent().getClassName());
        SplitwiseHome home = Robolectric.buildActivity(SplitwiseHome.class, next).setup().get();
        home.findViewById(R.id.btnYouOwe).performClick();
        assertEquals(ListSplitExpenseYouTakeFromOther.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnOweYou).performClick();
        assertEquals(ListSplitExpenseYouGiveToOther.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addsDinnerWithContactChipAndCloses() throws Exception {
        AddSplitWiseActivity add = addScreen(1);
        // "bel" picks the first contact.
        assertEquals("Success", submit(add, "bel", "Dinner", "300"));
        assertTrue(add.isFinishing());
        screen.destroy();
        // Destroying the finished screen dismisses its result sheet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An attached receipt reaches the server as the picture itself, not as the phone's file path. */
    @Test
    public void receiptPictureReachesTheServer() throws Exception {
        AddSplitWiseActivity add = addScreen(7);
        // These bytes are written as the image file and later compared with what the server
        // serves.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        add.setImgFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png"));
        Files.write(add.getImgFile().toPath(), picture);
        assertEquals("Success", submit(add, "bel", "Taxi", "90"));
        // The server prints where it stored the receipt. That path is fetched back from the server
        // and must match byte for byte, showing the picture itself was sent.
        String path = TestSupport.fromConsole("Receipt for Taxi: (\\S+)");
        assertArrayEquals(picture, new URL("http://localhost:8765/files/" + path).openStream().readAllBytes());
    }

    @Test
    public void friendWithoutNumberIsAdded() throws Exception {
        // "chi" picks the second contact, whose phone flag is 0, and the expense is still added.
        assertEquals("Success", submit(addScreen(5), "chi", "Lunch", "200"));
    }

    @Test
    public void reopenedAfterDenialAsksForContactsAgain() throws Exception {
        // A first screen runs with contacts granted and is finished before the permission is
        // revoked.
        addScreen(6).finish();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        // Denied with a rationale due, which is the state after a user refused once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        AddSplitWiseActivity add = Robolectric.buildActivity(AddSplitWiseActivity.class).setup().get();
        // The new screen requests the permission on start. Granting it and replying through
        // onRequestPermissionsResult lets the contacts load, so the chip can be picked.
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Success", submit(add, "bel", "Dinner", "300"));
    }

    /** Laid out before its request answers, the member list has no rows. */
    @Test
    public void detailsBeforeTheirAnswerHaveNoRows() throws Exception {
        TestSupport.loggedIn("Gita", "gita@split.example", "9500000002");
        Intent open = new Intent().putExtra("listItem", new SplitExpenseUTakeFromOtherResponse("Dinner", "1", "1", "Abc", "1", "", "300", ""));
        // create() alone runs no later lifecycle steps; printScreen then lays the screen out
        // before its member request answers.
        Activity details = Robolectric.buildActivity(SplitExpenseDetailsTakeFromOther.class, open).create().get();
        TestSupport.printScreen(details);
        RecyclerView members = details.findViewById(R.id.recyclerView);
        // The row count comes from the list's accessibility collection info: 0 with no data.
        assertEquals(0, members.createAccessibilityNodeInfo().getCollectionInfo().getRowCount());
    }

    @Test
    public void noFriendOrNoAmountFailsToAdd() throws Exception {
        AddSplitWiseActivity add = addScreen(2);
        // Without a chip the submit fails, and so does one with an empty amount on the same
        // screen.
        assertEquals(FAILED, submit(add, null, "Dinner", "300"));
        assertEquals(FAILED, submit(add, "bel", "Dinner", ""));
        // A failed submit leaves the screen open for another try.
        assertFalse(add.isFinishing());
    }

    @Test
    public void othersOweYouListAndDetails() throws Exception {
        submit(addScreen(3), "bel", "Dinner", "300");
        String texts = TestSupport.printScreen(openDinner(ListSplitExpenseYouTakeFromOther.class));
        // 300 split between A and B gives each 150.00, and A's details show B's name, number and
        // the status Unpaid.
        assertTrue(texts, texts.contains("Bela") && texts.contains("9700000003") && texts.contains("150.00") && texts.contains("Unpaid"));
    }

    @Test
    public void youOweListPayThenPayerSeesPayment() throws Exception {
        submit(addScreen(4), "bel", "Dinner", "300");
        // The session switches to B, who owes the share.
        login(b);
        Activity details = openDinner(ListSplitExpenseYouGiveToOther.class);
        TextView pay = details.findViewById(R.id.btnPay);
        // B's share is 300 / 2 = 150.00.
        assertEquals("Pay 150.00", pay.getText().toString());
        pay.performClick();
        // Polled because paying waits for the server; the button hides once the payment is done.
        TestSupport.waitFor(() -> pay.getVisibility() == View.GONE);
        assertEquals("You Paid", ((TextView) details.findViewById(R.id.lblDivisibleAmount)).getText().toString());
        login(a);
        Activity payer = openDinner(ListSplitExpenseYouTakeFromOther.class);
        TestSupport.printScreen(payer);
        // Back as A, the payment success layout shows for the paid share.
        assertEquals(View.VISIBLE, payer.findViewById(R.id.layoutPaymentSuccess).getVisibility());
    }
}
