/*
 * Collects an email address and, if it isn't empty, asks Req_Registration to start password
 * recovery for it while a progress dialog shows.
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

public class Password_Forgot extends AppCompatActivity implements View.OnClickListener {

    EditText txtEmail;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_forgot);

        txtEmail = findViewById(R.id.txtEmail);
        btnSubmit = findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            String email = txtEmail.getText().toString();

            if (email.equals("")) {
                Toast.makeText(this, "Please Enter Email.", Toast.LENGTH_SHORT).show();
            } else {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait..");
                progressDialog.show();
                // The second argument is always passed as an empty string from this screen.
                new Req_Registration(this).ForgotPassword(email, "", progressDialog);
            }
        }
    }
}
