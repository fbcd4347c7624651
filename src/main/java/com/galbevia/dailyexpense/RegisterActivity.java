/*
 * Collects name, email, mobile, city and password from the registration form and, once every field
 * is non-empty, hands them to Req_Registration together with a progress dialog that is already
 * showing.
 */
package com.galbevia.dailyexpense;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galbevia.dailyexpense.connectivity.Req_Registration;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound once in onCreate and read on each click, so every submit sees the current text.
     */
    EditText txtName, txtEmail, txtMobile, txtCity, txtPassword;
    Button btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        txtName = findViewById(R.id.txtName);
        txtEmail = findViewById(R.id.txtEmail);
        txtMobile = findViewById(R.id.txtMobile);
        txtCity = findViewById(R.id.txtCity);
        txtPassword = findViewById(R.id.txtPassword);
        btnRegister = findViewById(R.id.btnRegister);

        // The activity itself is the listener, so onClick must check which view fired.
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRegister) {
            String name = txtName.getText().toString();
            String email = txtEmail.getText().toString();
            String mobile = txtMobile.getText().toString();
            String city = txtCity.getText().toString();
            String password = txtPassword.getText().toString();

            // Fields are checked in form order and only the first empty one is reported. For
            // example, empty city and password give only "Please Enter City.".
            if (name.equals("")) {
                Toast.makeText(this, "Please Enter Name.", Toast.LENGTH_SHORT).show();
            } else if (email.equals("")) {
                Toast.makeText(this, "Please Enter Email.", Toast.LENGTH_SHORT).show();
            } else if (mobile.equals("")) {
                Toast.makeText(this, "Please Enter Mobile.", Toast.LENGTH_SHORT).show();
            } else if (city.equals("")) {
                Toast.makeText(this, "Please Enter City.", Toast.LENGTH_SHORT).show();
            } else if (password.equals("")) {
                Toast.makeText(this, "Please Enter Password.", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is shown before the request call and handed to it, because this
                // method never dismisses it.
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait..");
                progressDialog.show();
                new Req_Registration(this).Register(name, email, mobile, city, password, progressDialog);
            }
        }
    }
}
