/*
 * Runs category add, edit, delete and listing work against the local DataBaseHelper on the calling
 * thread. It reports each outcome with a Toast and dismisses the caller's ProgressDialog. Each
 * public entry method first stores its arguments in fields and then calls a private worker that
 * reads those fields, so the fields must be set before the worker runs. Add and edit end by
 * starting ListCategoryActivity or ExpenseDetailsActivity with FLAG_ACTIVITY_CLEAR_TOP. The two
 * list methods instead fill lists the caller owns and notify the caller's adapters.
 */
package com.galbevia.dailyexpense.connectivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevia.dailyexpense.AddExpenseActivity;
import com.galbevia.dailyexpense.ExpenseDetailsActivity;
import com.galbevia.dailyexpense.ListCategoryActivity;
import com.galbevia.dailyexpense.adapter.Spinner_Adapter;
import com.galbevia.dailyexpense.model.Category_Items;
import com.galbevia.dailyexpense.sessionManager.SessionManager;
import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lists and strings are static, so all instances share them; the context, dialogs, views,
 * adapters and database are each instance's own, so no finished screen is kept.
 */
public class Category_Details_Request {

    //---------------------------Lists, RecyclerView and adapter------------------------------------------------------//
    private static List<Category_Items> ItemsArrayForAsyncTask = null;
    private RecyclerView recyclerViewForAsyncTask;
    /**
     * Caller's adapter for its RecyclerView; it is notified after the item list is rebuilt or
     * emptied.
     */
    private RecyclerView.Adapter adapterForAsyncTask;
    /**
     * CategoryListSpinner replaces these with the caller's own lists and then fills them in place,
     * so the caller sees every entry added.
     */
    private static List<String> allNameList = new ArrayList<>();
    private static List<String> allIdList = new ArrayList<>();
    private static List<String> allColorList = new ArrayList<>();
    /**
     * Category rows returned by mydb.CategoryList(); CategoryListOffline reads each element as a
     * JSONObject by key.
     */
    JSONArray listArray = null;
    SessionManager sessionManager;

    //------------------------All String------------------------------------------------------------------------------//
    private static String listId, ResponseResult, webMethName, category, imFrom, cColorR, cColorG, cColorB;

    //----------------------------All Context--------------------------------------------------------------------------//
    private Context context;

    //---------------------------ProgressDialog-------------------------------------------------------------------------//
    private ProgressDialog progressDialog;
    /**
     * Dialog used only by the list path, kept apart from progressDialog, which add, edit and
     * delete use.
     */
    private ProgressDialog progressDialogBox;

    //---------------------------Adapter
    private Spinner_Adapter SpinnerAdapter;

    //---------------------------Database mydb-------------------------------------------------------------//
    private DataBaseHelper mydb;

    public String[] title;

    /**
     * Keeps the given Context, which is later used for DataBaseHelper, SessionManager, Toasts and
     * starting activities.
     */
    public Category_Details_Request(Context con) {
        context = con;
    }

    /**
     * Same as the Context constructor; this overload takes the activity type directly.
     */
    public Category_Details_Request(ListCategoryActivity con) {
        context = con;
    }

    public Category_Details_Request(AddExpenseActivity con) {
        context = con;
    }

    /**
     * Stores the arguments in fields, then adds at once. An imagFrom of "AddCategory" returns to
     * the category list; any other value is passed as the "month" extra to ExpenseDetailsActivity.
     */
    public void AddCategory(String imagFrom, String category_Name, String Color_R, String Color_G, String Color_B, ProgressDialog ProgressDialogBox) {
        imFrom = imagFrom;
        category = category_Name;
        cColorR = Color_R;
        cColorG = Color_G;
        cColorB = Color_B;
        progressDialog = ProgressDialogBox;
        AddCategoryOffline();
    }

    /**
     * Stores the id and new name, then updates; the dialog is dismissed whether or not the update
     * succeeds.
     */
    public void EditCategory(String CategoryId, String Category_Name, ProgressDialog ProgressDialogBox) {
        listId = CategoryId;
        category = Category_Name;
        progressDialog = ProgressDialogBox;
        EditCategoryOffline();
    }

    /**
     * Stores the id and deletes; unlike add and edit, no activity is started afterwards.
     */
    public void DeleteCategory(String CategoryId, ProgressDialog ProgressDialogBox) {
        listId = CategoryId;
        progressDialog = ProgressDialogBox;
        DeleteCategoryOffline();
    }

    private void DeleteCategoryOffline() {
        mydb = new DataBaseHelper(context);
        // A true result shows the success Toast; any other result shows the retry message, and
        // both branches dismiss the dialog first.
        boolean deleted = mydb.DeleteCategory(listId);
        if (deleted == true) {
            progressDialog.dismiss();
            Toast.makeText(context, "Category Deleted.", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "Category Not Deleted.Please Try Again Later", Toast.LENGTH_SHORT).show();
        }
    }

    private void AddCategoryOffline() {
        mydb = new DataBaseHelper(context);
        // A false result is always reported as a duplicate name, so the user sees "Category
        // Already Added." for any failed insert.
        boolean insertData = mydb.AddCategory(category, cColorR, cColorG, cColorB);
        if (insertData == true) {
            progressDialog.dismiss();
            Toast.makeText(context, "Category Added.", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "Category Already Added.", Toast.LENGTH_SHORT).show();
        }
        // Navigation runs after either outcome. With CLEAR_TOP, an existing instance of the target
        // activity in the task is brought forward and the activities above it are finished.
        if (imFrom.equals("AddCategory")) {
            Intent intent = new Intent(context, ListCategoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ExpenseDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // imFrom carries the caller's value, such as a month, under the "month" key.
            intent.putExtra("month", imFrom);
            context.startActivity(intent);
        }
    }

    private void EditCategoryOffline() {
        mydb = new DataBaseHelper(context);
        // Only the id and name are passed, so no colour values are sent to the update.
        boolean updated = mydb.EditCategory(listId, category);
        if (updated == true) {
            progressDialog.dismiss();
            Toast.makeText(context, "Category Updated.", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "Category Not Updated.Please Try Again Later", Toast.LENGTH_SHORT).show();
        }
        // The category list is reopened after both success and failure.
        Intent intent = new Intent(context, ListCategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Fills the caller's spinner lists with a placeholder first. Index 0 is the name "Category"
     * with id "0", so real category i sits at index i+1 in both lists. Example: rows A (id 5) and
     * B (id 7) give names [Category, A, B] and ids [0, 5, 7].
     */
    public void CategoryListSpinner(List<String> nameList, List<String> idList, Spinner_Adapter spinner_adapter) {
        allNameList = nameList;
        allIdList = idList;
        SpinnerAdapter = spinner_adapter;

        mydb = new DataBaseHelper(context);

        try {
            // Clearing and notifying comes before the query, so if CategoryList throws, the
            // spinner is left empty rather than holding old entries.
            allNameList.clear();
            allIdList.clear();
            SpinnerAdapter.notifyDataSetChanged();

            JSONArray resultfromDatabase = mydb.CategoryList();
            allNameList.add("Category");
            allIdList.add("0");
            for (int i = 0; i < resultfromDatabase.length(); i++) {
                // Both getString calls run before either add, so a row missing either key is
                // skipped and logged. Neither list grows for that row, and the two lists keep the
                // same length.
                try {
                    JSONObject json_data = resultfromDatabase.getJSONObject(i);
                    String name = json_data.getString("categoryName");
                    String id = json_data.getString("categoryId");
                    allNameList.add(name);
                    allIdList.add(id);
                    // The adapter is notified after each row, not only once at the end.
                    SpinnerAdapter.notifyDataSetChanged();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the caller's list, RecyclerView, adapter and dialog, opens the database, then
     * rebuilds the list at once on this thread.
     */
    public void CategoryListDetails(List<Category_Items> itemArray, RecyclerView mRecyclerView, RecyclerView.Adapter AdapterAsyncTask, ProgressDialog ProgressDialogBox) {
        progressDialogBox = ProgressDialogBox;
        adapterForAsyncTask = AdapterAsyncTask;
        recyclerViewForAsyncTask = mRecyclerView;
        ItemsArrayForAsyncTask = itemArray;
        mydb = new DataBaseHelper(context);
        CategoryListOffline();
    }

    private void CategoryListOffline() {
        try {
            listArray = mydb.CategoryList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When there are no categories, the caller's list is emptied too.
        if (listArray.length() == 0) {
            ItemsArrayForAsyncTask.clear();
            adapterForAsyncTask.notifyDataSetChanged();
            // The dialog is dismissed in this branch and in the other, so the caller does not
            // close it itself.
            progressDialogBox.dismiss();
            Toast.makeText(context, "Category List Not Available", Toast.LENGTH_SHORT).show();
        } else {
            // Items are cleared, then rebuilt in database order.
            ItemsArrayForAsyncTask.clear();
            sessionManager = new SessionManager(context);
            for (int i = 0; i < listArray.length(); i++) {
                try {
                    JSONObject json_data = listArray.getJSONObject(i);
                    // One Category_Items is made per row, with the id, the name and the three
                    // colour channels copied as strings.
                    Category_Items itemArray = new Category_Items();

                    itemArray.setListId(json_data.getString("categoryId"));
                    itemArray.setCategoryName(json_data.getString("categoryName"));
                    itemArray.setCategoryColorR(json_data.getString("categoryColorR"));
                    itemArray.setCategoryColorG(json_data.getString("categoryColorG"));
                    itemArray.setCategoryColorB(json_data.getString("categoryColorB"));

                    ItemsArrayForAsyncTask.add(itemArray);
                } catch (JSONException e1) {
                    // A bad row is skipped with a Toast showing the JSON error, and the remaining
                    // rows are still added.
                    e1.printStackTrace();
                    Toast.makeText(context, "Error: " + e1.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // The adapter is notified once after all rows, and the dialog is dismissed only after
            // that.
            adapterForAsyncTask.notifyDataSetChanged();
            progressDialogBox.dismiss();
        }
    }
}
