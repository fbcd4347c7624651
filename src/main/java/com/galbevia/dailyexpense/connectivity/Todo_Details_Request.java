package com.galbevia.dailyexpense.connectivity;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevia.dailyexpense.model.Todo_Items;
import com.galbevia.dailyexpense.sessionManager.SessionManager;
import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;

import java.util.List;

import org.json.JSONArray;

public class Todo_Details_Request {

    private static Context context;
    private static DataBaseHelper mydb;
    SessionManager sessionManager;
    JSONArray listArray = null;

    private static ProgressDialog progressDialog;

    private static List<Todo_Items> ItemsArrayForAsyncTask;
    private static RecyclerView.Adapter adapterForAsyncTask;
    private static RecyclerView recyclerViewForAsyncTask;
    private static ProgressDialog progressDialogBox;

    public Todo_Details_Request(Context context) {
        this.context = context;
    }

    public void ToDoListDetails(List<Todo_Items> arrData, RecyclerView recyclerView , RecyclerView.Adapter adapter,ProgressDialog progressDialog) {

        this.progressDialogBox = progressDialog;
        adapterForAsyncTask = adapter;
        recyclerViewForAsyncTask = recyclerView;
        ItemsArrayForAsyncTask = arrData;
        mydb = new DataBaseHelper(context);

        ToDoListOffline();
    }

    private void ToDoListOffline() {

    }



    public void AddTodo(String title , String desc , String start, String end , String category, int status ,ProgressDialog progressDialog){

    }


    public void EditTodo(String id , String title , String desc , String start, String end , String category, int status ,ProgressDialog progressDialog){

    }

    public void FinishTodo(String id , String status){

    }

}
