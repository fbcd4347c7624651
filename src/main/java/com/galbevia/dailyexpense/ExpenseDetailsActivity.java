/*
 * Lists one month's expenses for the session year and compares their sum with that month's income
 * stored in the local database. onCreate passes the list, adapter and views to
 * Expense_Details_Request, which fills itemsArray and then calls back through
 * expenseDataAvailable. That callback either shows the empty panel or computes and shows total,
 * income and remaining amount. The floating button opens AddExpenseActivity for the same month.
 */
package com.galbevia.dailyexpense;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevia.dailyexpense.adapter.Compare_Month_Adapter;
import com.galbevia.dailyexpense.callback.ExpenseListDataCallback;
import com.galbevia.dailyexpense.connectivity.Expense_Details_Request;
import com.galbevia.dailyexpense.model.Expense_Items;
import com.galbevia.dailyexpense.sessionManager.SessionManager;
import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExpenseDetailsActivity extends AppCompatActivity implements ExpenseListDataCallback, View.OnClickListener {

    RecyclerView recyclerView;
    Compare_Month_Adapter adapter;
    List<Expense_Items> itemsArray = new ArrayList<>();
    LinearLayout containerLayout, emptyLayout;
    TextView txtTotalAmount, txtIncome, txtExpense, txtRemainingAmount, emptyTextView;
    FloatingActionButton fab;
    SessionManager sessionManager;
    String month, year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_details);

        month = getIntent().getStringExtra("month");
        sessionManager = new SessionManager(this);
        year = sessionManager.GetSelectdYear().get("year");
        if (year == null)
            year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        setTitle(month + " " + year);

        containerLayout = findViewById(R.id.containerLayout);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyTextView = findViewById(R.id.emptyTextView);
        txtTotalAmount = findViewById(R.id.txtTotalAmount);
        txtIncome = findViewById(R.id.txtIncome);
        txtExpense = findViewById(R.id.txtExpense);
        txtRemainingAmount = findViewById(R.id.txtRemainingAmount);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Besides the list, the adapter also gets the container, the empty panel and the four
        // summary text views.
        adapter = new Compare_Month_Adapter(this, itemsArray, month, containerLayout, emptyLayout, txtTotalAmount, txtIncome, txtExpense, txtRemainingAmount, recyclerView);
        recyclerView.setAdapter(adapter);

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
        // Passes this activity as the ExpenseListDataCallback. expenseDataAvailable reads
        // itemsArray, so it relies on being called after the list has been filled.
        new Expense_Details_Request(this).ExpenseListDetails(itemsArray, recyclerView, adapter, month, year, this, progressDialog);
    }

    @Override
    public void expenseDataAvailable() {
        // With no items, the summary container is hidden and only the empty message shows.
        if (itemsArray.isEmpty()) {
            containerLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyTextView.setText("Expense Not Available.");
        } else {
            // Each amount is stored as a string and parsed as a whole number. Amounts "120" and
            // "80" give 200, while text with a decimal point or a blank makes parseInt throw
            // NumberFormatException.
            int expense = 0;
            for (Expense_Items item : itemsArray) {
                expense += Integer.parseInt(item.getamount());
            }
            // Income comes from the local database helper, not from the request. Income 500 and
            // expense 200 show Rs. 300 remaining, and spending more than the income shows a
            // negative figure.
            int income = new DataBaseHelper(this).getMonthIncome(month, year);
            containerLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Total and expense both show the same summed value.
            txtTotalAmount.setText("Rs. " + expense);
            txtIncome.setText("Rs. " + income);
            txtExpense.setText("Rs. " + expense);
            txtRemainingAmount.setText("Rs. " + (income - expense));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            Intent intent = new Intent(this, AddExpenseActivity.class);
            // Forwards the month so the new expense is recorded for it. AddExpenseActivity reads
            // the year from the session again.
            intent.putExtra("month", month);
            startActivity(intent);
        }
    }
}
