/*
 * Finds the launcher activity by asking the package manager which activity handles this app's
 * MAIN/LAUNCHER intent, loads that class by reflection and starts it under Robolectric. One test
 * expects the login form, including "Forgot Password?", with the activity left open. The other
 * seeds a login and expects MainActivity to be started next while the launcher finishes.
 */
package com.galbevia.dailyexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The launcher of the manifest starts; logged out it shows the login form, logged in it goes home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private Activity startLauncher() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; if the manifest declares no launcher, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The intent is pinned to the resolved component before the activity is built.
        return Robolectric.buildActivity(type, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
    }

    @Test
    public void loggedOutShowsLoginForm() throws Exception {
        Activity activity = startLauncher();
        assertEquals(Login.class, activity.getClass());
        // The screen's texts are also passed as the assertion message, so a failure shows what was
        // on screen.
        String texts = TestSupport.printScreen(activity);
        assertTrue(texts, texts.contains("Forgot Password?"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void loggedInGoesHome() throws Exception {
        TestSupport.loggedIn("Asha", "asha.start@example.com", "9000000001");
        Activity activity = startLauncher();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A logged-in start must finish the launcher so that it does not stay behind MainActivity.
        assertTrue(activity.isFinishing());
    }
}
