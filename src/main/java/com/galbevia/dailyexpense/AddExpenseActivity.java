/*
 * Lets the user record one expense amount against a category, for the month passed in the
 * launching intent and the year stored in the session. If no year is stored, the current calendar
 * year is used. onCreate fills the spinner through Category_Details_Request, which gets nameList,
 * idList and the adapter together, so each spinner position is also read from idList. Submitting
 * sends the id at the selected position, with the amount, month and year, to
 * Expense_Details_Request. A second button opens a popup that creates a new category for the same
 * month.
 */
package com.galbevia.dailyexpense;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galbevia.dailyexpense.adapter.Spinner_Adapter;
import com.galbevia.dailyexpense.connectivity.Category_Details_Request;
import com.galbevia.dailyexpense.connectivity.Expense_Details_Request;
import com.galbevia.dailyexpense.sessionManager.SessionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class AddExpenseActivity extends AppCompatActivity implements View.OnClickListener {

    Spinner spinnerCategory;
    EditText txtAmount, txtCategory;
    Button btnSubmit, btnAddCategory;
    Spinner_Adapter adapter;
    /**
     * Names shown in the spinner. onClick uses the spinner's selected position to read idList, so
     * these two lists must keep the same order and length.
     */
    List<String> nameList = new ArrayList<>();
    List<String> idList = new ArrayList<>();
    SessionManager sessionManager;
    String month, year;
    View dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);

        month = getIntent().getStringExtra("month");
        sessionManager = new SessionManager(this);
        // GetSelectdYear returns a map. A missing "year" key gives null, and the next line then
        // falls back to the device's current year.
        year = sessionManager.GetSelectdYear().get("year");
        if (year == null)
            year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        setTitle(month + " " + year);

        spinnerCategory = findViewById(R.id.spinnerCategory);
        txtAmount = findViewById(R.id.txtAmount);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnAddCategory = findViewById(R.id.btnAddCategory);
        btnSubmit.setOnClickListener(this);
        btnAddCategory.setOnClickListener(this);

        adapter = new Spinner_Adapter(this, nameList);
        spinnerCategory.setAdapter(adapter);
        // Fills nameList, idList and the adapter from the request. Until that finishes, the
        // spinner has nothing to select.
        new Category_Details_Request(this).CategoryListSpinner(nameList, idList, adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            int position = spinnerCategory.getSelectedItemPosition();
            String amount = txtAmount.getText().toString();
            // Position 0 is rejected as "no category chosen", so the entry at index 0 can never be
            // submitted.
            if (position == 0) {
                Toast.makeText(this, "Please Select Category.", Toast.LENGTH_SHORT).show();
            } else if (amount.equals("")) {
                Toast.makeText(this, "Please Enter Amount.", Toast.LENGTH_SHORT).show();
            } else {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait..");
                progressDialog.show();
                // This class never dismisses the progress dialog. It is handed to AddExpense along
                // with the id found at the same index in idList.
                new Expense_Details_Request(this).AddExpense(idList.get(position), amount, month, year, progressDialog);
            }
        } else if (v.getId() == R.id.btnAddCategory) {
            AddCategoryPopup();
        }
    }

    private void AddCategoryPopup() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // A new view is inflated on every call and txtCategory is rebound to it. The submit
        // listener therefore always reads the name field of the popup opened most recently.
        dialogView = LayoutInflater.from(this).inflate(R.layout.popup_add_category, null);
        ((TextView) dialogView.findViewById(R.id.txtTitle)).setText("Add Category");
        txtCategory = dialogView.findViewById(R.id.txtCategory);
        dialogView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryName = txtCategory.getText().toString();
                if (categoryName.equals("")) {
                    Toast.makeText(AddExpenseActivity.this, "Please Enter Category Name.", Toast.LENGTH_SHORT).show();
                } else {
                    ProgressDialog progressDialog = new ProgressDialog(AddExpenseActivity.this);
                    progressDialog.setMessage("Please Wait..");
                    progressDialog.show();
                    Random random = new Random();
                    // The first argument here is the month, followed by the typed name and three
                    // independent random integers, each from 0 to 255.
                    new Category_Details_Request(AddExpenseActivity.this).AddCategory(month, categoryName, String.valueOf(random.nextInt(256)), String.valueOf(random.nextInt(256)), String.valueOf(random.nextInt(256)), progressDialog);
                }
            }
        });
        dialogBuilder.setView(dialogView);
        dialogBuilder.show();
    }
}
