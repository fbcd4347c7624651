/*
 * Drives the home screen's options menu. Each test logs in a user of its own, grants storage
 * access and clicks an item, and the menu helper returns the intent the click started. Share and
 * check-for-update are judged by their intents alone, and feedback by the line the server prints.
 * Backup and restore are judged by toasts, the stored backup date and the March expense shown
 * after a restart. handles registers a viewer for one exact URI, so once activity checks are on, a
 * VIEW intent for any other URI finds nothing to start.
 */
package com.galbevia.dailyexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.galbevia.dailyexpense.sessionManager.SessionManager;
import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share, check for update, feedback, backup and restore from the home screen's options menu. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity home(String name, String email, String mobile) throws Exception {
        TestSupport.loggedIn(name, email, mobile);
        // Both storage permissions are granted before home starts, so a menu action does not stop
        // at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        // AccountsTest.next returns the intent that the click started.
        return AccountsTest.next(activity);
    }

    private void handles(String uri) {
        // The package and class names are placeholders; the package manager only needs an entry
        // that answers this intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.View";
        // Registered for ACTION_VIEW with exactly this URI, so a match depends on both the action
        // and the data.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void shareAndCheckForUpdate() throws Exception {
        MainActivity main = home("Lena", "lena.menu@example.com", "9200000001");
        Intent share = menu(main, R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text carries the app's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.galbevia.dailyexpense"));
        // From here on, starting an intent that nothing resolves fails, so the update check's
        // choice of link depends on what handles registered.
        shadowOf(app).checkActivities(true);
        handles("https://play.google.com/store/apps/details?id=com.galbevia.dailyexpense");
        // With only the https page handled, the update check opens it.
        assertEquals("https", menu(main, R.id.checkUpdate).getData().getScheme());
        handles("market://details?id=com.galbevia.dailyexpense");
        // Once the market link is handled as well, the update check prefers it.
        assertEquals("market://details?id=com.galbevia.dailyexpense", menu(main, R.id.checkUpdate).getDataString());
    }

    @Test
    public void feedbackReachesBackendAndCloses() throws Exception {
        MainActivity main = home("Noor", "noor.menu@example.com", "9200000002");
        Intent open = menu(main, R.id.feedback);
        FeedBackActivity feedback = AccountsTest.fill(FeedBackActivity.class, open, R.id.btnSend);
        // Send with an empty field gives this toast and leaves the screen open.
        assertEquals("Please Enter Feedback.", ShadowToast.getTextOfLatestToast());
        AccountsTest.fill(feedback, R.id.btnSend, R.id.txtFeedback, "Nice book");
        String userId = new SessionManager(app).getUserDetails().get("userId");
        // The server prints the feedback with the sender's userId; the captured group is trimmed
        // before comparing.
        assertEquals("Nice book", TestSupport.fromConsole("Feedback from " + userId + ": (.*)").trim());
        // The screen closes after sending; this is polled because the reply comes later.
        TestSupport.waitFor(feedback::isFinishing);
    }

    @Test
    public void backupThenRestoreBringsExpensesBack() throws Exception {
        MainActivity main = home("Karan", "karan.menu@example.com", "9200000003");
        DataBaseHelper db = new DataBaseHelper(app);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // The first listed category is the default one, and its id takes the expenses.
        String other = db.CategoryList().getJSONObject(0).getString("categoryId");
        db.AddExpense(other, "450", "March", year);
        // March now holds 450 + 250 = 700 in the current year.
        db.AddExpense(other, "250", "March", year);
        shadowOf(main).clickMenuItem(R.id.backup);
        AccountsTest.waitToast("Backup Successfully.");
        // The stored backup date ends with the year of the backup.
        assertTrue(new SessionManager(app).GetBackupDate().get("backupDate").endsWith(year));
        // Deleting the category takes its expenses with it, so the next home shows no legend,
        // proving the data is gone before restore.
        db.DeleteCategory(other);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.legendLayout).getVisibility());
        // Restore reports success at once and starts a new home; that intent is used so the
        // restarted screen reads the restored rows.
        Intent restarted = menu(main, R.id.restore);
        assertEquals("Restore Successfully.", ShadowToast.getTextOfLatestToast());
        main = Robolectric.buildActivity(MainActivity.class, restarted).setup().get();
        // The restored March total is 450 + 250.
        assertEquals("Rs. 700", ((TextView) main.findViewById(R.id.txtMarExpense)).getText().toString());
    }

    @Test
    public void restoreWithoutBackupSaysSo() throws Exception {
        MainActivity main = home("Tara", "tara.menu@example.com", "9200000004");
        shadowOf(main).clickMenuItem(R.id.restore);
        AccountsTest.waitToast("You don't have any backup file.");
        // Without a backup, nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
