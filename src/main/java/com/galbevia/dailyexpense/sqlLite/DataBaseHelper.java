/*
 * Opens a version-1 SQLite database with four tables and provides add, edit, delete, list and sum
 * calls over them. List calls run a query and turn each row into a JSONObject mapping column name
 * to string value. Sum calls return the first column of the single result row as an int. Inserts
 * and updates report success as a boolean. Every call asks getWritableDatabase or
 * getReadableDatabase for the database instead of keeping its own handle.
 */
package com.galbevia.dailyexpense.sqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local data: categories, expenses, income and to-dos. Column names are the JSON keys the lists
 * return; months are stored as "January".."December" and years as text.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "DailyExpense.db";

    public DataBaseHelper(Context context) {
        // Raising the version would run onUpgrade, which is empty, so the schema here would stay
        // as created.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // categoryName is UNIQUE, so adding a second category with the same name fails the insert
        // and AddCategory returns false.
        db.execSQL("CREATE TABLE category (categoryId INTEGER PRIMARY KEY AUTOINCREMENT, categoryName TEXT UNIQUE, categoryColorR TEXT, categoryColorG TEXT, categoryColorB TEXT)");
        db.execSQL("CREATE TABLE expense (expenseId INTEGER PRIMARY KEY AUTOINCREMENT, categoryId INTEGER, amount INTEGER, month TEXT, year TEXT)");
        // UNIQUE(incomeMonth, incomeYear) allows one income row per month and year; a second
        // AddIncome for the same pair returns false.
        db.execSQL("CREATE TABLE income (incomeId INTEGER PRIMARY KEY AUTOINCREMENT, incomeAmt INTEGER, incomeMonth TEXT, incomeYear TEXT, UNIQUE (incomeMonth, incomeYear))");
        db.execSQL("CREATE TABLE todo (todoId INTEGER PRIMARY KEY AUTOINCREMENT, todoTitle TEXT, todoDesc TEXT, todoStart TEXT, todoEnd TEXT, todoCategory TEXT, todoStatus INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /*Category*/
    public void TruncateTable() {
        // Empties the category table and then puts back a single "Other" category with color
        // values 158,158,158.
        getWritableDatabase().delete("category", null, null);
        AddCategory("Other", "158", "158", "158");
    }

    public JSONArray CategoryList() throws JSONException {
        return list("SELECT * FROM category ORDER BY categoryId");
    }

    public boolean AddCategory(String name, String r, String g, String b) {
        ContentValues values = new ContentValues();
        values.put("categoryName", name);
        values.put("categoryColorR", r);
        values.put("categoryColorG", g);
        values.put("categoryColorB", b);
        return insert("category", values);
    }

    public boolean EditCategory(String id, String name) {
        ContentValues values = new ContentValues();
        values.put("categoryName", name);
        // With CONFLICT_IGNORE, a rename to a name that is already taken changes no row. The count
        // is then 0 and the method returns false.
        return getWritableDatabase().updateWithOnConflict("category", values, "categoryId=?", new String[]{id}, SQLiteDatabase.CONFLICT_IGNORE) > 0;
    }

    public boolean DeleteCategory(String id) {
        // The category's expenses are deleted before the category itself. The return value
        // reflects only the category delete.
        getWritableDatabase().delete("expense", "categoryId=?", new String[]{id});
        return getWritableDatabase().delete("category", "categoryId=?", new String[]{id}) > 0;
    }

    /*Income*/
    public JSONArray IncomeList() throws JSONException {
        return list("SELECT * FROM income ORDER BY incomeId");
    }

    public boolean AddIncome(String amt, String month, String year) {
        ContentValues values = new ContentValues();
        values.put("incomeAmt", amt);
        values.put("incomeMonth", month);
        values.put("incomeYear", year);
        return insert("income", values);
    }

    public boolean EditIncome(String id, String amt) {
        ContentValues values = new ContentValues();
        values.put("incomeAmt", amt);
        return update("income", values, "incomeId", id);
    }

    public boolean DeleteIncome(String id) {
        return getWritableDatabase().delete("income", "incomeId=?", new String[]{id}) > 0;
    }

    public int getMonthIncome(String month, String year) {
        return sum("SELECT SUM(incomeAmt) FROM income WHERE incomeMonth=? AND incomeYear=?", month, year);
    }

    /*Expense*/
    public int getAllExpense(String year) {
        return sum("SELECT SUM(amount) FROM expense WHERE year=?", year);
    }

    public JSONArray getMonthListExpense(String year) throws JSONException {
        // Gives one row per month that has expenses in that year, with that month's summed amount;
        // months without expenses are absent.
        return list("SELECT month, SUM(amount) AS amount FROM expense WHERE year=? GROUP BY month", year);
    }

    public boolean AddExpense(String categoryId, String amount, String month, String year) {
        ContentValues values = new ContentValues();
        values.put("categoryId", categoryId);
        values.put("amount", amount);
        values.put("month", month);
        values.put("year", year);
        return insert("expense", values);
    }

    public JSONArray ExpenseList(String month, String year) throws JSONException {
        // The inner JOIN leaves out any expense whose categoryId has no category row.
        return list("SELECT expenseId, categoryName, amount FROM expense JOIN category USING (categoryId) WHERE month=? AND year=? ORDER BY expenseId", month, year);
    }

    public JSONArray CategoryWiseExpense(String month, String year) throws JSONException {
        // Gives one row per category with the summed amount for that month and year, ordered by
        // category name.
        return list("SELECT categoryId, categoryName, SUM(amount) AS amount FROM expense JOIN category USING (categoryId) WHERE month=? AND year=? GROUP BY categoryId ORDER BY categoryName", month, year);
    }

    /*Todo*/
    public JSONArray TodoList() throws JSONException {
        return list("SELECT * FROM todo ORDER BY todoId");
    }

    public boolean AddTodo(String title, String desc, String start, String end, String category, int status) {
        return insert("todo", todoValues(title, desc, start, end, category, status));
    }

    public boolean EditTodo(String id, String title, String desc, String start, String end, String category, int status) {
        return update("todo", todoValues(title, desc, start, end, category, status), "todoId", id);
    }

    /**
     * Changes only the status column and leaves the other to-do fields as they are.
     */
    public boolean FinishTodo(String id, String status) {
        ContentValues values = new ContentValues();
        values.put("todoStatus", status);
        return update("todo", values, "todoId", id);
    }

    private ContentValues todoValues(String title, String desc, String start, String end, String category, int status) {
        ContentValues values = new ContentValues();
        values.put("todoTitle", title);
        values.put("todoDesc", desc);
        values.put("todoStart", start);
        values.put("todoEnd", end);
        values.put("todoCategory", category);
        values.put("todoStatus", status);
        return values;
    }

    /*A unique column's duplicate makes insert return -1*/
    private boolean insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values) != -1;
    }

    private boolean update(String table, ContentValues values, String idColumn, String id) {
        // True when at least one row matched the id; an unknown id gives false.
        return getWritableDatabase().update(table, values, idColumn + "=?", new String[]{id}) > 0;
    }

    private int sum(String sql, String... args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        // An aggregate query without GROUP BY always returns exactly one row, so moveToFirst finds
        // it.
        cursor.moveToFirst();
        int sum = cursor.getInt(0);
        cursor.close();
        return sum;
    }

    private JSONArray list(String sql, String... args) throws JSONException {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        JSONArray array = new JSONArray();
        // A new cursor starts before the first row, so the loop visits every row and an empty
        // result gives an empty array.
        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Every value is read with getString, so integer columns come back as text, for
                // example an amount of 250 becomes "250".
                object.put(cursor.getColumnName(i), cursor.getString(i));
            }
            array.put(object);
        }
        cursor.close();
        return array;
    }
}
