/*
 * Shows the expenses of two months of the same year side by side. Each month is picked in its own
 * spinner and listed in its own RecyclerView. Both spinners share one ArrayAdapter over
 * monthArray, so a spinner position is also an index into monthArray. Each selection asks
 * Expense_Details_Request for that month and passes the list and adapter of that side only, so the
 * two halves never share data.
 */
package com.galbevia.dailyexpense;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevia.dailyexpense.adapter.Compare_Month_Adapter;
import com.galbevia.dailyexpense.connectivity.Expense_Details_Request;
import com.galbevia.dailyexpense.model.Expense_Items;
import com.galbevia.dailyexpense.sessionManager.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CompareMonthActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The order matches Calendar.MONTH, which counts from 0, so index 0 is January and the current
     * month can be selected by number.
     */
    public String[] monthArray = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    Spinner spinnerMonthOne, spinnerMonthTwo;
    RecyclerView recyclerViewOne, recyclerViewTwo;
    Compare_Month_Adapter adapterOne, adapterTwo;
    List<Expense_Items> itemsArrayOne = new ArrayList<>();
    List<Expense_Items> itemsArrayTwo = new ArrayList<>();
    SessionManager sessionManager;
    String month, year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_month);

        month = getIntent().getStringExtra("month");
        sessionManager = new SessionManager(this);
        // A missing "year" entry gives null, and the next line falls back to the current calendar
        // year.
        year = sessionManager.GetSelectdYear().get("year");
        if (year == null)
            year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        setTitle("Compare " + year);

        recyclerViewOne = findViewById(R.id.recyclerViewOne);
        recyclerViewTwo = findViewById(R.id.recyclerViewTwo);
        recyclerViewOne.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTwo.setLayoutManager(new LinearLayoutManager(this));
        adapterOne = new Compare_Month_Adapter(this, itemsArrayOne, recyclerViewOne);
        adapterTwo = new Compare_Month_Adapter(this, itemsArrayTwo, recyclerViewTwo);
        recyclerViewOne.setAdapter(adapterOne);
        recyclerViewTwo.setAdapter(adapterTwo);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, monthArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonthOne = findViewById(R.id.spinnerMonthOne);
        spinnerMonthTwo = findViewById(R.id.spinnerMonthTwo);
        spinnerMonthOne.setAdapter(adapter);
        spinnerMonthTwo.setAdapter(adapter);
        // indexOf needs an exact match on the intent's month name. It returns -1 when the extra is
        // absent or spelled differently, and that value goes to setSelection unchanged.
        spinnerMonthOne.setSelection(Arrays.asList(monthArray).indexOf(month));
        // Calendar.MONTH counts from 0, so March gives 2, which selects monthArray[2], "March".
        spinnerMonthTwo.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        // Listeners are attached after the initial selections. The spinner still reports its
        // selection once it is laid out, and that first report loads each list.
        spinnerMonthOne.setOnItemSelectedListener(this);
        spinnerMonthTwo.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both spinners, so the spinner's id decides which list and adapter
        // get the data.
        if (parent.getId() == R.id.spinnerMonthOne) {
            new Expense_Details_Request(this).CompareMonthDetails(itemsArrayOne, adapterOne, monthArray[position], year);
        } else if (parent.getId() == R.id.spinnerMonthTwo) {
            new Expense_Details_Request(this).CompareMonthDetails(itemsArrayTwo, adapterTwo, monthArray[position], year);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
