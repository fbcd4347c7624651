/*
 * Shows the category list, filters it as the user types, and lets the user add a category through
 * a popup. onCreate loads the list through Category_Details_Request together with the adapter. The
 * search box passes every change to the adapter's filter. A single onClick serves both the
 * floating button that opens the popup and the popup's submit button, told apart by view id. The
 * popup's name field is held in a field that getLayoutDetails sets.
 */
package com.galbevia.dailyexpense;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galbevia.dailyexpense.adapter.Category_List_Adapter;
import com.galbevia.dailyexpense.connectivity.Category_Details_Request;
import com.galbevia.dailyexpense.model.Category_Items;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    Category_List_Adapter adapter;
    List<Category_Items> list = new ArrayList<>();
    EditText txtSearch, txtCategory;
    FloatingActionButton fab;
    /**
     * Used only for the first load. Each add creates its own dialog in onClick.
     */
    ProgressDialog progressDialog;
    View dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_category);

        txtSearch = findViewById(R.id.txtSearch);
        recyclerView = findViewById(R.id.recyclerView);
        fab = findViewById(R.id.fab);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Category_List_Adapter(this, list, recyclerView);
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
        new Category_Details_Request(this).CategoryListDetails(list, recyclerView, adapter, progressDialog);

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke with the whole current text, including empty
                // text after the box is cleared.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            dialogView = LayoutInflater.from(this).inflate(R.layout.popup_add_category, null);
            // Must run after the inflate above, because it looks up views in dialogView and
            // rebinds txtCategory to the new popup.
            getLayoutDetails();
            builder.setView(dialogView);
            builder.show();
        } else if (v.getId() == R.id.btnSubmit) {
            String categoryName = txtCategory.getText().toString();
            if (categoryName.equals("")) {
                Toast.makeText(this, "Please Enter Category Name.", Toast.LENGTH_SHORT).show();
            } else {
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage("Please Wait..");
                pd.show();

                Random random = new Random();
                String r = String.valueOf(random.nextInt(256));
                String g = String.valueOf(random.nextInt(256));
                String b = String.valueOf(random.nextInt(256));
                // Here the first argument is the literal "AddCategory", followed by the typed name
                // and the three random values, each from 0 to 255.
                new Category_Details_Request(this).AddCategory("AddCategory", categoryName, r, g, b, pd);
            }
        }
    }

    private void getLayoutDetails() {
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setText("Add Category");
        txtCategory = dialogView.findViewById(R.id.txtCategory);
        Button btnSubmit = dialogView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }
}
