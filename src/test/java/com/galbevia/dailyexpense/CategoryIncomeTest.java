/*
 * Drives the category and income list screens the way a user would: the add button and popups
 * create entries, and row icons edit and delete them. The tests then read toasts, the list's text
 * and a freshly built March details screen. Every test starts from HomeTest.firstStart, so the
 * category Other already exists with id 1 and categories added afterwards take the next ids. After
 * an accepted popup, and after the refused duplicate income too, the list screen starts a new copy
 * of itself, so tests swap list for HomeTest.next before using it again.
 */
package com.galbevia.dailyexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Categories and income through their list screens, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CategoryIncomeTest {

    /**
     * Taps the add button, which opens the category popup, then types the name and submits it
     * through HomeTest.popup; the outcome shows only as a toast.
     */
    private static void addCategory(Activity list, String name) {
        list.findViewById(R.id.fab).performClick();
        HomeTest.popup(R.id.txtCategory, name);
    }

    /**
     * Opens the income popup and picks position 2 of its month spinner, which the later row and
     * details checks read as March. The month is set before the amount because popup submits
     * straight after typing.
     */
    private static void addMarchIncome(Activity list, String amount) {
        list.findViewById(R.id.fab).performClick();
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinnerMonth)).setSelection(2);
        HomeTest.popup(R.id.txtAmount, amount);
    }

    /** The shown list row whose text view field reads text. */
    private static View row(Activity list, int field, String text) throws Exception {
        // getChildCount counts only the rows the RecyclerView has attached, so a row outside the
        // shown part of the list is reported missing even if it is stored.
        TestSupport.printScreen(list);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(field)).getText().toString().equals(text)) return rows.getChildAt(i);
        }
        // Failing with the searched text makes a missing row easy to spot in the test report.
        throw new AssertionError("no row " + text);
    }

    /**
     * The delete icon only asks; the positive button of the latest MaterialDialog is what removes
     * the entry.
     */
    private static void confirmDelete(View row) {
        row.findViewById(R.id.imgDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * A new ExpenseDetailsActivity is built on each call with the extra month set to March, so it
     * reads the database as it stands at that moment rather than what an earlier screen loaded.
     */
    private static String marchDetails() throws Exception {
        return TestSupport.printScreen(Robolectric.buildActivity(ExpenseDetailsActivity.class,
                new Intent().putExtra("month", "March")).setup().get());
    }

    @Test
    public void categoriesAddRenameAndDeleteWithTheirExpenses() throws Exception {
        DataBaseHelper db = HomeTest.firstStart();
        MainActivity home = HomeTest.home();
        home.findViewById(R.id.action_category).performClick();
        ListCategoryActivity list = HomeTest.next(home, ListCategoryActivity.class);
        addCategory(list, "Food");
        assertEquals("Category Added.", ShadowToast.getTextOfLatestToast());
        list = HomeTest.next(list, ListCategoryActivity.class);
        addCategory(list, "Fuel");
        list = HomeTest.next(list, ListCategoryActivity.class);
        // Other is 1, Food 2 and Fuel 3, so this books 40 in March of the current year under Fuel,
        // straight through the database rather than a screen.
        db.AddExpense("3", "40", "March", HomeTest.YEAR);
        // The list was rebuilt after the second add, so the Fuel row exists; its edit icon opens a
        // popup with the same field as adding.
        row(list, R.id.txtCategoryName, "Fuel").findViewById(R.id.imgEdit).performClick();
        HomeTest.popup(R.id.txtCategory, "Travel");
        assertEquals("Category Updated.", ShadowToast.getTextOfLatestToast());
        list = HomeTest.next(list, ListCategoryActivity.class);
        // The 40 now shows under Travel, so expenses follow the category id through a rename.
        assertTrue(marchDetails().contains("Travel\n  40"));
        confirmDelete(row(list, R.id.txtCategoryName, "Travel"));
        assertEquals("Category Deleted.", ShadowToast.getTextOfLatestToast());
        String texts = TestSupport.printScreen(list);
        // Only Other and Food remain, in that order.
        assertTrue(texts, texts.contains("Other\n  Food\n") && !texts.contains("Travel"));
        // Home lists only months with expenses, so March vanishing shows the 40 went with its
        // category.
        assertFalse(TestSupport.printScreen(HomeTest.home()).contains("March"));
    }

    @Test
    public void duplicateAndEmptyCategoryNamesAreRefused() throws Exception {
        DataBaseHelper db = HomeTest.firstStart();
        ListCategoryActivity list = Robolectric.buildActivity(ListCategoryActivity.class).setup().get();
        // Other already exists from the first start, so this name is a duplicate.
        addCategory(list, "Other");
        assertEquals("Category Already Added.", ShadowToast.getTextOfLatestToast());
        // An empty name gets its own message.
        addCategory(list, "");
        assertEquals("Please Enter Category Name.", ShadowToast.getTextOfLatestToast());
        // Both refusals leave the database with Other alone.
        assertEquals(1, db.CategoryList().length());
    }

    @Test
    public void searchShowsMatchingNamesAndOtherCannotBeDeleted() throws Exception {
        DataBaseHelper db = HomeTest.firstStart();
        db.AddCategory("Food", "1", "2", "3");
        db.AddCategory("Fuel", "1", "2", "3");
        ListCategoryActivity list = Robolectric.buildActivity(ListCategoryActivity.class).setup().get();
        // Other is the category whose delete icon is GONE, so it cannot be removed from the list.
        assertEquals(View.GONE, row(list, R.id.txtCategoryName, "Other").findViewById(R.id.imgDelete).getVisibility());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        ((EditText) list.findViewById(R.id.txtSearch)).setText("fo");
        // "fo" matches Food though Food starts with a capital, so the filter ignores case, while
        // Fuel and Other drop out. The count is polled because the filtered list may arrive after
        // setText returns.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(list, R.id.txtCategoryName, "Food");
        ((EditText) list.findViewById(R.id.txtSearch)).setText("");
        // Clearing the search restores all three rows.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 3);
    }

    /** Drags the list by dy pixels in a few moves, as a finger does, then lets the looper run. */
    private static void drag(RecyclerView rows, int dy) {
        // All events share one down time, so they form one gesture; moves are 100 ms apart and the
        // up comes at 600 ms.
        long down = SystemClock.uptimeMillis();
        // A negative dy moves the finger upward, which scrolls the list toward its end, so it
        // starts 10 px above the bottom; a positive dy starts 10 px below the top. For dy = -300
        // the finger goes from height-10 to height-310 in five steps of 60.
        float x = rows.getWidth() / 2f, y = dy < 0 ? rows.getHeight() - 10 : 10;
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 5f, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Idling the main looper runs what the gesture posted, such as scroll callbacks and the
        // add button hiding or showing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addButtonHidesOnScrollingDownAndComesBackOnScrollingUp() throws Exception {
        DataBaseHelper db = HomeTest.firstStart();
        // 40 added categories plus Other give 41 rows, enough for the list to scroll.
        for (int i = 0; i < 40; i++) db.AddCategory("Category " + i, "1", "2", "3");
        ListCategoryActivity list = Robolectric.buildActivity(ListCategoryActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        View fab = list.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        drag(rows, -300);
        assertTrue(rows.computeVerticalScrollOffset() > 0);
        // Only checked as not VISIBLE, so either hidden state passes.
        assertFalse(fab.getVisibility() == View.VISIBLE);
        // Dragging back twice as far makes sure the list reaches its top, offset 0.
        drag(rows, 600);
        assertEquals(0, rows.computeVerticalScrollOffset());
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void incomeAddEditDeleteShowsInMonthDetails() throws Exception {
        // 300 in March goes on Other (id 1), so the details have an expense to subtract from the
        // income.
        HomeTest.firstStart().AddExpense("1", "300", "March", HomeTest.YEAR);
        MainActivity home = HomeTest.home();
        home.findViewById(R.id.action_income).performClick();
        ListIncomeActivity list = HomeTest.next(home, ListIncomeActivity.class);
        addMarchIncome(list, "1000");
        assertEquals("Income Added.", ShadowToast.getTextOfLatestToast());
        list = HomeTest.next(list, ListIncomeActivity.class);
        addMarchIncome(list, "500");
        // A second income for the same month and year is refused, and the list still restarts
        // itself after it.
        assertEquals("Income Already Added.", ShadowToast.getTextOfLatestToast());
        list = HomeTest.next(list, ListIncomeActivity.class);
        row(list, R.id.txtMonth, "March").findViewById(R.id.imgEdit).performClick();
        HomeTest.popup(R.id.txtAmount, "1200");
        assertEquals("Income Updated.", ShadowToast.getTextOfLatestToast());
        list = HomeTest.next(list, ListIncomeActivity.class);
        String texts = TestSupport.printScreen(list);
        // The row shows month, year and amount in that order.
        assertTrue(texts, texts.contains("March\n  " + HomeTest.YEAR + "\n  Rs. 1200"));
        // Remaining is income minus expense: 1200 - 300 = 900.
        assertTrue(marchDetails().contains("Income\n  Rs. 1200\n  Expense\n  Rs. 300\n  Remaining\n  Rs. 900"));
        confirmDelete(row(list, R.id.txtMonth, "March"));
        assertEquals("Income Deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.printScreen(list).contains("March"));
        // With the income deleted, the details still show the Income field, at Rs. 0.
        assertTrue(marchDetails().contains("Income\n  Rs. 0"));
    }
}
