/*
 * Keeps income records in the local database through DataBaseHelper and reports each result with a
 * toast. Add and edit reopen ListIncomeActivity after writing. Delete stays on the current screen.
 * The list call rebuilds the caller's Income_Items list from the JSON array that IncomeList
 * returns, then refreshes the adapter and closes the dialog. Several fields are static, so one
 * instance can see values that another instance set.
 */
package com.galbevia.dailyexpense.connectivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevia.dailyexpense.ListIncomeActivity;
import com.galbevia.dailyexpense.model.Income_Items;
import com.galbevia.dailyexpense.sessionManager.SessionManager;
import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs income add, edit, delete and list through DataBaseHelper on the calling thread. Each public
 * method stores its arguments in fields and then calls its Offline helper, which dismisses
 * the given dialog on both success and failure.
 */
public class Income_Details_Request {
    private DataBaseHelper mydb;
    /**
     * These static fields are shared by every instance. Each public method overwrites the ones it
     * uses before it calls its helper, so a helper always reads the values from the latest call.
     */
    private static String ResponseResult, webMethName, listId, imFrom, incomeAmount, month, year;
    private Context context;
    /**
     * This is also static, so it holds the list from whichever instance called IncomeListDetails
     * last.
     */
    private static List<Income_Items> ItemsArrayForAsyncTask;
    private ProgressDialog progressDialog,progressDialogBox;
    private RecyclerView recyclerViewForAsyncTask;
    private RecyclerView.Adapter adapterForAsyncTask;
    JSONArray listArray = null;
    public String[] title;
    SessionManager sessionManager;

    public Income_Details_Request(Context context) {
        this.context = context;
    }

    /**
     * The activity is kept as the Context used for DataBaseHelper, toasts and startActivity.
     */
    public Income_Details_Request(ListIncomeActivity listIncomeActivity) {
        this.context = listIncomeActivity;
    }

    /*Add Income*/
    public void AddIncome(String imFrom, String incomeAmount, String month, String year, ProgressDialog progressDialog) {
        this.imFrom = imFrom;
        this.incomeAmount = incomeAmount;
        this.month = month;
        this.year = year;
        this.progressDialog = progressDialog;
        AddIncomeOffline();
    }

    /*Edit Income*/
    public void EditIncome(String listId, String incomeAmount, ProgressDialog progressDialog) {
        this.listId = listId;
        this.incomeAmount = incomeAmount;
        this.progressDialog = progressDialog;
        EditIncomeOffline();
    }
    /*Delete Income*/
    public void DeleteIncome(String listId, ProgressDialog progressDialog) {
        this.listId = listId;
        this.progressDialog = progressDialog;
        DeleteIncomeOffline();
    }

    /*Delete Income Offline*/
    private void DeleteIncomeOffline() {
        mydb = new DataBaseHelper(context);
        // DeleteIncome reports success as a boolean. No activity is started afterwards, so
        // refreshing the shown list is left to the caller.
        boolean res = mydb.DeleteIncome(listId);
        if (res) {
            progressDialog.dismiss();
            Toast.makeText(context, "Income Deleted.", Toast.LENGTH_SHORT).show();
        }else{
            progressDialog.dismiss();
            Toast.makeText(context, "Income Not Deleted.Please Try Again Later", Toast.LENGTH_SHORT).show();
        }
    }


    /*Add Income Offline*/
    private void AddIncomeOffline() {
        mydb = new DataBaseHelper(context);
        boolean res = mydb.AddIncome(incomeAmount,month,year);
        if (res) {
            progressDialog.dismiss();
            Toast.makeText(context, "Income Added.", Toast.LENGTH_SHORT).show();
        }else{
            progressDialog.dismiss();
            // A false result from AddIncome is shown to the user as a duplicate entry, not as a
            // general failure.
            Toast.makeText(context, "Income Already Added.", Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(context, ListIncomeActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing ListIncomeActivity in the task is brought to
        // the front and the activities above it are finished. Without the flag, another copy would
        // be stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /*Edit Income Offline*/
    private void EditIncomeOffline() {
        mydb = new DataBaseHelper(context);
        boolean res = mydb.EditIncome(listId,incomeAmount);
        if (res) {
            progressDialog.dismiss();
            Toast.makeText(context, "Income Updated.", Toast.LENGTH_SHORT).show();
        }else{
            progressDialog.dismiss();
            Toast.makeText(context, "Income Not Updated.Please Try Again Later", Toast.LENGTH_SHORT).show();
        }
        // Navigation happens whether or not the update succeeded, so the user returns to the list
        // in both cases.
        Intent intent = new Intent(context, ListIncomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /*Income List*/
    public void IncomeListDetails(List<Income_Items> itemsArray, RecyclerView recyclerView, RecyclerView.Adapter adapter, ProgressDialog progressDialog1) {
        // Kept in fields so IncomeListOffline can reach the caller's list, adapter and
        // dialog.
        progressDialogBox=progressDialog1;
        adapterForAsyncTask=adapter;
        recyclerViewForAsyncTask=recyclerView;
        ItemsArrayForAsyncTask=itemsArray;
        // IncomeListOffline uses this helper and does not create its own, so it must run after
        // this assignment.
        mydb = new DataBaseHelper(context);

        IncomeListOffline();
    }

    /*Income List Detail Offline*/
    private void IncomeListOffline() {
        try {
            // If IncomeList throws, the exception is only printed and listArray keeps its earlier
            // value.
            listArray = mydb.IncomeList();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty result empties the caller's list, so a deleted last income is not shown.
        if (listArray.length() == 0) {
            ItemsArrayForAsyncTask.clear();
            adapterForAsyncTask.notifyDataSetChanged();
            progressDialogBox.dismiss();
            Toast.makeText(context, "Income List Not Available", Toast.LENGTH_SHORT).show();
        }else{
            ItemsArrayForAsyncTask.clear();
            sessionManager = new SessionManager(context);

            // Rows are mapped one by one using the keys incomeId, incomeMonth, incomeYear and
            // incomeAmt. A row that lacks one of these keys throws, is skipped with an error
            // toast, and the later rows are still added. For example, with 3 rows where the second
            // lacks incomeAmt, 2 items are added.
            for (int i = 0;i< listArray.length();i++) {
                try {
                    JSONObject object = listArray.getJSONObject(i);
                    Income_Items items = new Income_Items();
                    items.setListId(object.getString("incomeId"));
                    items.setIncomeMonth(object.getString("incomeMonth"));
                    items.setIncomeYear(object.getString("incomeYear"));
                    items.setIncomeAmt(object.getString("incomeAmt"));
                    ItemsArrayForAsyncTask.add(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
              // The adapter is notified once after the whole list is rebuilt, not once per item.
              adapterForAsyncTask.notifyDataSetChanged();
              progressDialogBox.dismiss();
            }
        }
    }
