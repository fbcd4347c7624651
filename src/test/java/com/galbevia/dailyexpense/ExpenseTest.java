/*
 * Runs the add-expense screen from a March details screen. A category added there leads back to
 * the month details. A later submit is checked first for a missing category and then for a missing
 * amount, before the expense is saved and shown. The second test books expenses straight into the
 * database and reads the compare screen after choosing March and May.
 */
package com.galbevia.dailyexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding an expense (and a category) from a month's details; comparing two months. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    @Test
    public void expenseAddedFromMonthDetailsWithANewCategory() throws Exception {
        // The details screen is built with the month extra; the add screen is reached through its
        // add button.
        ExpenseDetailsActivity march = Robolectric.buildActivity(ExpenseDetailsActivity.class,
                new Intent().putExtra("month", "March")).setup().get();
        march.findViewById(R.id.fab).performClick();
        AddExpenseActivity add = HomeTest.next(march, AddExpenseActivity.class);
        add.findViewById(R.id.btnAddCategory).performClick();
        HomeTest.popup(R.id.txtCategory, "Food");
        assertEquals("Category Added.", ShadowToast.getTextOfLatestToast());
        // Adding a category sends the app back to the March details, not to the add screen, so the
        // test opens a new add screen.
        march = HomeTest.next(add, ExpenseDetailsActivity.class);
        march.findViewById(R.id.fab).performClick();
        add = HomeTest.next(march, AddExpenseActivity.class);
        EditText amount = add.findViewById(R.id.txtAmount);
        amount.setText("250");
        add.findViewById(R.id.btnSubmit).performClick();
        // With an amount entered but spinner position 0, the category is reported missing first.
        assertEquals("Please Select Category.", ShadowToast.getTextOfLatestToast());
        Spinner category = add.findViewById(R.id.spinnerCategory);
        // Food is the only category added in this test and sits at position 1; position 0 does not
        // count as a choice.
        category.setSelection(1);
        assertEquals("Food", category.getSelectedItem());
        amount.setText("");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Amount.", ShadowToast.getTextOfLatestToast());
        amount.setText("250");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Expense Added.", ShadowToast.getTextOfLatestToast());
        String texts = TestSupport.printScreen(HomeTest.next(add, ExpenseDetailsActivity.class));
        assertTrue(texts, texts.contains("March " + HomeTest.YEAR) && texts.contains("Total\n  Rs. 250") && texts.contains("Food\n  250"));
    }

    @Test
    public void compareShowsEachMonthsTotalsPerCategory() throws Exception {
        DataBaseHelper db = HomeTest.firstStart();
        // Other has id 1, so Food is 2. March gets 100 + 50 = 150 on Food and 30 on Other, and May
        // gets 70 on Food.
        db.AddCategory("Food", "1", "2", "3");
        db.AddExpense("2", "100", "March", HomeTest.YEAR);
        db.AddExpense("2", "50", "March", HomeTest.YEAR);
        db.AddExpense("1", "30", "March", HomeTest.YEAR);
        db.AddExpense("2", "70", "May", HomeTest.YEAR);
        MainActivity home = HomeTest.home();
        home.findViewById(R.id.action_compare).performClick();
        CompareMonthActivity compare = HomeTest.next(home, CompareMonthActivity.class);
        ((Spinner) compare.findViewById(R.id.spinnerMonthOne)).setSelection(2);
        ((Spinner) compare.findViewById(R.id.spinnerMonthTwo)).setSelection(4);
        // Spinner positions 2 and 4 are the months the assertion reads as March and May. Idling
        // the main looper runs their selection listeners before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        String texts = TestSupport.printScreen(compare);
        // Each month block lists Food before Other, with a category's expenses summed.
        assertTrue(texts, texts.contains("March\n  Food\n  150\n  Other\n  30\n  May\n  Food\n  70\n"));
    }
}
