package com.galbevia.dailyexpense.connectivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevia.dailyexpense.model.Todo_Items;
import com.galbevia.dailyexpense.sessionManager.SessionManager;
import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Todo_Details_Request {

    private Context context;
    private DataBaseHelper mydb;
    SessionManager sessionManager;
    JSONArray listArray = null;

    private ProgressDialog progressDialog;

    private static List<Todo_Items> ItemsArrayForAsyncTask;
    private RecyclerView.Adapter adapterForAsyncTask;
    private RecyclerView recyclerViewForAsyncTask;
    private ProgressDialog progressDialogBox;

    public Todo_Details_Request(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list, adapter and dialog, then reloads from the database synchronously.
     */
    public void ToDoListDetails(List<Todo_Items> arrData, RecyclerView recyclerView , RecyclerView.Adapter adapter,ProgressDialog progressDialog) {

        this.progressDialogBox = progressDialog;
        adapterForAsyncTask = adapter;
        recyclerViewForAsyncTask = recyclerView;
        ItemsArrayForAsyncTask = arrData;
        mydb = new DataBaseHelper(context);

        ToDoListOffline();
    }

    private void ToDoListOffline() {
        try {
            listArray = mydb.TodoList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared in place rather than replaced, so anything holding the same list reference sees
        // the new rows.
        ItemsArrayForAsyncTask.clear();
        for (int i = 0; i < listArray.length(); i++) {
            try {
                JSONObject object = listArray.getJSONObject(i);
                Todo_Items items = new Todo_Items();
                items.setListId(object.getString("todoId"));
                items.settodoTitle(object.getString("todoTitle"));
                items.settodoDate(object.getString("todoStart"));
                items.settodoTime(object.getString("todoEnd"));
                items.settodoRepeatMode(object.getString("todoCategory"));
                items.settodoFinish(object.getString("todoStatus"));
                ItemsArrayForAsyncTask.add(items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Notified once after all rows are added, then the loading dialog is closed.
        adapterForAsyncTask.notifyDataSetChanged();
        progressDialogBox.dismiss();
    }



    /**
     * The helper reports success as a boolean; the dialog is dismissed before the toast in both
     * cases.
     */
    public void AddTodo(String title , String desc , String start, String end , String category, int status ,ProgressDialog progressDialog){
        mydb = new DataBaseHelper(context);
        boolean res = mydb.AddTodo(title, desc, start, end, category, status);
        progressDialog.dismiss();
        if (res) {
            Toast.makeText(context, "Todo Added.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Todo Not Added.Please Try Again Later", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same as AddTodo, but the row is chosen by id.
     */
    public void EditTodo(String id , String title , String desc , String start, String end , String category, int status ,ProgressDialog progressDialog){
        mydb = new DataBaseHelper(context);
        boolean res = mydb.EditTodo(id, title, desc, start, end, category, status);
        progressDialog.dismiss();
        if (res) {
            Toast.makeText(context, "Todo Updated.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Todo Not Updated.Please Try Again Later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes status as a string, unlike the int used by add and edit; no dialog or toast, and the
     * helper's return value is not checked.
     */
    public void FinishTodo(String id , String status){
        mydb = new DataBaseHelper(context);
        mydb.FinishTodo(id, status);
    }

}
