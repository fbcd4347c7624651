/*
 * Stores and reads expenses through DataBaseHelper and turns the resulting rows into Expense_Items
 * inside lists the caller owns. Adding stores one expense, dismisses the given dialog, toasts the
 * outcome and reopens ExpenseDetailsActivity for that month. Listing refills the caller's list for
 * a month and year, refreshes the adapter, dismisses the dialog and then calls the callback. The
 * category-total path only refills and refreshes. The public methods first copy their arguments
 * into fields, and the private steps read them from there.
 */
package com.galbevia.dailyexpense.connectivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevia.dailyexpense.ExpenseDetailsActivity;
import com.galbevia.dailyexpense.callback.ExpenseListDataCallback;
import com.galbevia.dailyexpense.model.Expense_Items;
import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs expense add, the month's expense list and the per-category totals through DataBaseHelper
 * on the calling thread, in the manner of Income_Details_Request.
 */
public class Expense_Details_Request {
    private DataBaseHelper mydb;
    /**
     * These are static, so `this.categoryId = ...` writes a value shared by every instance. A call
     * on another instance overwrites what this one stored.
     */
    private static String categoryId, amount, month, year;
    private Context context;
    /**
     * Static like the fields above, so it holds the list from the most recent ExpenseListDetails
     * call across all instances.
     */
    private static List<Expense_Items> ItemsArrayForAsyncTask;
    private ProgressDialog progressDialog, progressDialogBox;
    private RecyclerView recyclerViewForAsyncTask;
    private RecyclerView.Adapter adapterForAsyncTask;
    private ExpenseListDataCallback dataCallback;
    JSONArray listArray = null;

    public Expense_Details_Request(Context context) {
        this.context = context;
    }

    /*Add Expense*/
    public void AddExpense(String categoryId, String amount, String month, String year, ProgressDialog progressDialog) {
        this.categoryId = categoryId;
        this.amount = amount;
        this.month = month;
        this.year = year;
        this.progressDialog = progressDialog;
        AddExpenseOffline();
    }

    private void AddExpenseOffline() {
        // A new helper is made on each call. DataBaseHelper opens the database on demand.
        mydb = new DataBaseHelper(context);
        boolean res = mydb.AddExpense(categoryId, amount, month, year);
        if (res) {
            progressDialog.dismiss();
            Toast.makeText(context, "Expense Added.", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "Expense Not Added.Please Try Again Later", Toast.LENGTH_SHORT).show();
        }
        // Reached whether or not the insert succeeded, so the details screen is reopened in both
        // cases.
        Intent intent = new Intent(context, ExpenseDetailsActivity.class);
        // With CLEAR_TOP, an ExpenseDetailsActivity already in the task is brought forward and the
        // activities above it are finished, instead of another copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

    /*Expense List of a month*/
    public void ExpenseListDetails(List<Expense_Items> itemsArray, RecyclerView recyclerView, RecyclerView.Adapter adapter, String month, String year, ExpenseListDataCallback callback, ProgressDialog progressDialog) {
        progressDialogBox = progressDialog;
        adapterForAsyncTask = adapter;
        recyclerViewForAsyncTask = recyclerView;
        ItemsArrayForAsyncTask = itemsArray;
        dataCallback = callback;
        this.month = month;
        this.year = year;
        mydb = new DataBaseHelper(context);

        ExpenseListOffline();
    }

    private void ExpenseListOffline() {
        try {
            // Each row carries expenseId, categoryName and amount as strings, for example
            // {"expenseId":"7","categoryName":"Food","amount":"250"}.
            listArray = mydb.ExpenseList(month, year);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fillItems(ItemsArrayForAsyncTask, listArray, "expenseId");
        adapterForAsyncTask.notifyDataSetChanged();
        progressDialogBox.dismiss();
        // The callback runs last, after the list is filled, the adapter notified and the dialog
        // dismissed.
        dataCallback.expenseDataAvailable();
    }

    /*Category wise totals of a month*/
    public void CompareMonthDetails(List<Expense_Items> itemsArray, RecyclerView.Adapter adapter, String month, String year) {
        mydb = new DataBaseHelper(context);
        try {
            listArray = mydb.CategoryWiseExpense(month, year);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Total rows have no expense id, so the category id becomes the list id instead.
        fillItems(itemsArray, listArray, "categoryId");
        adapter.notifyDataSetChanged();
    }

    private void fillItems(List<Expense_Items> itemsArray, JSONArray array, String idKey) {
        // Cleared first so the list holds only this query's rows; an empty result leaves it empty.
        itemsArray.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                Expense_Items items = new Expense_Items();
                items.setListId(object.getString(idKey));
                items.setcategory(object.getString("categoryName"));
                items.setamount(object.getString("amount"));
                itemsArray.add(items);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
