/*
 * Drives the account screens under Robolectric by typing into EditTexts, clicking a button and
 * then checking the latest toast or the next started activity. The fill helpers take alternating
 * view ids and texts. next and waitToast poll through TestSupport.waitFor, because the outcome may
 * not be there yet when the click returns. Tests that need an existing account first call
 * TestSupport.loggedIn with a name, an email and a mobile number.
 */
package com.galbevia.dailyexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, forgot and set password, through the screens and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * setup() takes the new activity through create, start and resume before any typing is done.
     */
    static <T extends Activity> T fill(Class<T> type, Intent intent, int button, Object... idsAndTexts) {
        return fill(Robolectric.buildActivity(type, intent).setup().get(), button, idsAndTexts);
    }

    /**
     * idsAndTexts must alternate an Integer view id and a String text, so its length has to be
     * even.
     */
    static <T extends Activity> T fill(T activity, int button, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        // The click runs only after every field has been filled.
        activity.findViewById(button).performClick();
        return activity;
    }

    static Intent next(Activity activity) {
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes intents from the queue, so the first one seen is the one kept.
        Intent[] started = {null};
        TestSupport.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * City and password are fixed, and only the fields that the tests vary are parameters.
     */
    private Activity register(String name, String email, String mobile) {
        return fill(RegisterActivity.class, null, R.id.btnRegister, R.id.txtName, name, R.id.txtEmail, email,
                R.id.txtMobile, mobile, R.id.txtCity, "Pune", R.id.txtPassword, "pw1");
    }

    private Intent login(Activity form, String id, String password) {
        return next(fill(form, R.id.btnLogin, R.id.txtUserLoginId, id, R.id.txtPassword, password));
    }

    @Test
    public void registerGoesHomeAndRefusesSameEmail() {
        // A first registration should start MainActivity.
        Intent home = next(register("Ravi", "ravi.reg@example.com", "9100000001"));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The greeting is built from the registered name.
        assertEquals("Hi Ravi,", ((TextView) main.findViewById(R.id.txtUserName)).getText().toString());
        // The same email with a different mobile number must be refused.
        Activity again = register("Ravi", "ravi.reg@example.com", "9100000002");
        waitToast("This details already register with us.Please try with different email/mobile, Or do login.");
        // A refused registration must not start any activity.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void loginWithRightAndWrongPassword() throws Exception {
        Login form = Robolectric.buildActivity(Login.class).setup().get();
        TestSupport.loggedIn("Mira", "mira.login@example.com", "9100000003");
        fill(form, R.id.btnLogin, R.id.txtUserLoginId, "mira.login@example.com", R.id.txtPassword, "nope");
        waitToast("Please Enter Valid Credentials.");
        assertNull(shadowOf(form).getNextStartedActivity());
        // Logging in with the mobile number and password "secret" must reach MainActivity.
        assertEquals(MainActivity.class.getName(), login(form, "9100000003", "secret").getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSetsNewOne() throws Exception {
        Login form = Robolectric.buildActivity(Login.class).setup().get();
        TestSupport.loggedIn("Omar", "omar.otp@example.com", "9100000004");
        // Submitting the email on the forgot screen should open Password_Set, carrying that email
        // as an extra.
        Intent set = next(fill(Password_Forgot.class, null, R.id.btnSubmit, R.id.txtEmail, "omar.otp@example.com"));
        assertEquals(Password_Set.class.getName(), set.getComponent().getClassName());
        assertEquals("omar.otp@example.com", set.getStringExtra("email"));
        // The six-digit OTP is read from console output with this pattern.
        String otp = TestSupport.fromConsole("OTP for omar\\.otp@example\\.com: (\\d{6})");
        // A leading zero makes the OTP wrong, for example "123456" becomes "0123456".
        fill(Password_Set.class, set, R.id.btnSubmit, R.id.txtOtp, "0" + otp, R.id.txtPassword, "new1");
        waitToast("Please enter valid OTP.");
        // A fresh Password_Set is started from the same intent, this time with the correct OTP.
        Activity done = fill(Password_Set.class, set, R.id.btnSubmit, R.id.txtOtp, otp, R.id.txtPassword, "new1");
        waitToast("Password successfully reset");
        assertEquals(Login.class.getName(), next(done).getComponent().getClassName());
        // The earlier login form is reused to check that the new password now works.
        assertEquals(MainActivity.class.getName(), login(form, "omar.otp@example.com", "new1").getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Each check below leaves the first required field empty and expects the toast for that
        // field.
        fill(Login.class, null, R.id.btnLogin);
        assertEquals("Please Enter Email or Mobile.", ShadowToast.getTextOfLatestToast());
        fill(Login.class, null, R.id.btnLogin, R.id.txtUserLoginId, "a@b.c");
        assertEquals("Please Enter Password.", ShadowToast.getTextOfLatestToast());
        // Name, email and mobile are filled, so the first empty field, city, is the one reported.
        fill(RegisterActivity.class, null, R.id.btnRegister, R.id.txtName, "N", R.id.txtEmail, "e", R.id.txtMobile, "1");
        assertEquals("Please Enter City.", ShadowToast.getTextOfLatestToast());
        fill(Password_Forgot.class, null, R.id.btnSubmit);
        assertEquals("Please Enter Email.", ShadowToast.getTextOfLatestToast());
        // An OTP is given but no password.
        fill(Password_Set.class, new Intent().putExtra("email", "x@y.z"), R.id.btnSubmit, R.id.txtOtp, "123456");
        assertEquals("Please Enter Password.", ShadowToast.getTextOfLatestToast());
    }
}
