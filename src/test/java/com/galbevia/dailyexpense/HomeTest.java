/*
 * Holds the shared helpers the other test classes use to start the app, follow started activities
 * and fill popups, and tests the home screen. firstStart comes first in a test: it stores a
 * session, starts home once (which puts the default category) and returns a database helper for
 * booking rows directly. The tests then start a new home so it reads those rows. They check the
 * month list, the pie chart's centre text, opening a month from its row or slice, switching year,
 * and that the default category is put only once.
 */
package com.galbevia.dailyexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.galbevia.dailyexpense.sessionManager.SessionManager;
import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home figures, opening a month, changing the year; the ads run (and load nothing) in each. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The current calendar year as text. Rows booked under it appear on home without changing
     * year, and assertions compare it with what the screens show.
     */
    static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    /** Stores a login session and starts home once (the first start puts "Other", id 1); returns the database. */
    static DataBaseHelper firstStart() {
        // Home greets with the stored user's name, so the session is written before home starts.
        new SessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession("7", "Asha", "asha@example.com",
                "9100000001", "Pune", "secret", "");
        home();
        // A new helper on the application context reads the rows the activity wrote.
        return new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that from asked for, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed once. If nothing was started, the intent is null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same intent passes its extras, such as the month, to the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types text into the latest popup's field and submits it. */
    static void popup(int field, String text) {
        // The caller must have just opened the popup; the latest dialog is whichever was shown
        // last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    /** The lines the pie chart draws (its centre text). */
    private static List<String> centre(MainActivity home) throws Exception {
        TestSupport.printScreen(home);
        List<String> lines = new ArrayList<>();
        // The 1x1 canvas only records strings: every drawText(String, float, float, Paint) call
        // the chart makes lands in lines, while text drawn through other overloads is not
        // recorded.
        home.findViewById(R.id.pieChart).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                lines.add(text);
            }
        });
        return lines;
    }

    @Test
    public void homeShowsGreetingYearTotalAndMonthsWithExpenses() throws Exception {
        DataBaseHelper db = firstStart();
        db.AddExpense("1", "300", "March", YEAR);
        db.AddExpense("1", "200", "May", YEAR);
        MainActivity home = home();
        String texts = TestSupport.printScreen(home);
        // Only months with expenses get rows, so January is absent.
        assertTrue(texts, texts.contains("Hi Asha,") && texts.contains("March\n  Rs. 300\n  May\n  Rs. 200\n"));
        assertFalse(texts, texts.contains("January"));
        // The centre total is 300 + 200 = 500.
        assertEquals(Arrays.asList("Total Expense In " + YEAR + ":", "500"), centre(home));
    }

    @Test
    public void monthOpensFromItsRowAndItsSlice() throws Exception {
        DataBaseHelper db = firstStart();
        db.AddExpense("1", "300", "March", YEAR);
        db.AddIncome("1000", "March", YEAR);
        MainActivity home = home();
        TestSupport.printScreen(home);
        // Tapping the March row starts its details screen.
        home.findViewById(R.id.MarLayout).performClick();
        String texts = TestSupport.printScreen(next(home, ExpenseDetailsActivity.class));
        // Remaining is 1000 - 300 = 700, and the category list shows Other with 300.
        assertTrue(texts, texts.contains("Total\n  Rs. 300\n  Income\n  Rs. 1000\n  Expense\n  Rs. 300\n  Remaining\n  Rs. 700\n  Other\n  300"));
        // May is the fifth of twelve slices: 120 to 150 degrees clockwise from 12 o'clock
        View pie = home.findViewById(R.id.pieChart);
        // 135 degrees is the middle of May's slice, and r at 40% of the smaller side keeps the
        // touch inside the pie.
        double angle = Math.toRadians(135), r = Math.min(pie.getWidth(), pie.getHeight()) * 0.4;
        // Screen y grows downward, hence the minus on the cosine. For a 400 by 400 chart, r = 160,
        // sin 135 = 0.707 and cos 135 = -0.707, which give x = y = 313.
        float x = (float) (pie.getWidth() / 2.0 + r * Math.sin(angle)), y = (float) (pie.getHeight() / 2.0 - r * Math.cos(angle));
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        texts = TestSupport.printScreen(next(home, ExpenseDetailsActivity.class));
        // May has no expenses, and its details say so.
        assertTrue(texts, texts.contains("May " + YEAR) && texts.contains("Expense Not Available."));
    }

    @Test
    public void yearChangeReloadsHomeForThatYear() throws Exception {
        firstStart().AddExpense("1", "300", "March", YEAR);
        MainActivity home = home();
        home.findViewById(R.id.action_Year).performClick();
        Spinner years = ShadowDialog.getLatestDialog().findViewById(R.id.spinnerYear);
        // The spinner is set to the index of 2020 in the activity's yearArray; idling the looper
        // runs the selection listener.
        years.setSelection(Arrays.asList(home.yearArray).indexOf("2020"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020", ShadowToast.getTextOfLatestToast());
        // Changing year finishes home and starts a new MainActivity rather than reloading in
        // place.
        assertTrue(home.isFinishing());
        MainActivity reloaded = next(home, MainActivity.class);
        assertFalse(TestSupport.printScreen(reloaded).contains("March"));
        // Nothing is booked in 2020, so the total is 0 and the March row is gone.
        assertEquals(Arrays.asList("Total Expense In 2020:", "0"), centre(reloaded));
    }

    @Test
    public void onlyTheFirstStartPutsTheDefaultCategory() throws Exception {
        DataBaseHelper db = firstStart();
        db.AddCategory("Food", "1", "2", "3");
        // A second home start must not add Other again.
        home();
        JSONArray categories = db.CategoryList();
        // Other stays first, with Food after it.
        assertEquals(2, categories.length());
        assertEquals("Other", categories.getJSONObject(0).getString("categoryName"));
        assertEquals("Food", categories.getJSONObject(1).getString("categoryName"));
    }
}
