/*
 * Lists income entries and lets the user add one for a chosen month and year through a popup. The
 * list loads through Income_Details_Request in onCreate. The floating button inflates
 * popup_add_income, and getLayoutDetails binds its spinner and text fields to this activity and
 * routes its submit button back to onClick. The submit branch sends the amount, month name and
 * year to AddIncome.
 */
package com.galbevia.dailyexpense;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galbevia.dailyexpense.adapter.Income_List_Adapter;
import com.galbevia.dailyexpense.connectivity.Income_Details_Request;
import com.galbevia.dailyexpense.model.Income_Items;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ListIncomeActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    Income_List_Adapter adapter;
    List<Income_Items> list = new ArrayList<>();
    FloatingActionButton fab;
    ProgressDialog progressDialog;
    View dialogView;
    Spinner spinnerMonth;
    EditText txtYear, txtAmount;

    /**
     * Spinner positions map directly to these names, and each index matches the Calendar.MONTH
     * value for that month.
     */
    public String[] monthArray = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_income);

        recyclerView = findViewById(R.id.recyclerView);
        fab = findViewById(R.id.fab);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Income_List_Adapter(this, list);
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
        new Income_Details_Request(this).IncomeListDetails(list, recyclerView, adapter, progressDialog);

        fab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            dialogView = LayoutInflater.from(this).inflate(R.layout.popup_add_income, null);
            getLayoutDetails();
            builder.setView(dialogView);
            builder.show();
        } else if (v.getId() == R.id.btnSubmit) {
            // Reads the fields of the popup inflated most recently, since getLayoutDetails rebinds
            // them on each open.
            String amount = txtAmount.getText().toString();
            String year = txtYear.getText().toString();
            // Only emptiness is checked, amount first and then year. The year is free text and is
            // sent as typed.
            if (amount.equals("")) {
                Toast.makeText(this, "Please Enter Amount.", Toast.LENGTH_SHORT).show();
            } else if (year.equals("")) {
                Toast.makeText(this, "Please Enter Year.", Toast.LENGTH_SHORT).show();
            } else {
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage("Please Wait..");
                pd.show();
                // The month sent is the spinner's displayed name, such as "March", not its
                // position.
                new Income_Details_Request(this).AddIncome("AddIncome", amount, spinnerMonth.getSelectedItem().toString(), year, pd);
            }
        }
    }

    private void getLayoutDetails() {
        spinnerMonth = dialogView.findViewById(R.id.spinnerMonth);
        txtYear = dialogView.findViewById(R.id.txtYear);
        txtAmount = dialogView.findViewById(R.id.txtAmount);

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, monthArray);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonth.setAdapter(monthAdapter);

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0 like monthArray, so the popup opens on the current month,
        // with the current year already filled in.
        spinnerMonth.setSelection(c.get(Calendar.MONTH));
        txtYear.setText(String.valueOf(c.get(Calendar.YEAR)));

        dialogView.findViewById(R.id.btnSubmit).setOnClickListener(this);
    }
}
