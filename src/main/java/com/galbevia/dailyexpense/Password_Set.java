/*
 * Takes the OTP and new password typed by the user and sends them, with the email from the
 * launching intent, to Req_Registration.SetNewPassword.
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

public class Password_Set extends AppCompatActivity implements View.OnClickListener {

    EditText txtOtp, txtPassword;
    Button btnSubmit;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_set);

        // The email comes only from the intent extra. If the extra is absent, this is null and is
        // passed on unchanged.
        email = getIntent().getStringExtra("email");

        txtOtp = findViewById(R.id.txtOtp);
        txtPassword = findViewById(R.id.txtPassword);
        btnSubmit = findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            String otp = txtOtp.getText().toString();
            String password = txtPassword.getText().toString();

            // Checks the OTP first and then the password, so only one missing field is reported
            // per tap.
            if (otp.equals("")) {
                Toast.makeText(this, "Please Enter OTP.", Toast.LENGTH_SHORT).show();
            } else if (password.equals("")) {
                Toast.makeText(this, "Please Enter Password.", Toast.LENGTH_SHORT).show();
            } else {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait..");
                progressDialog.show();
                new Req_Registration(this).SetNewPassword(otp, password, email, progressDialog);
            }
        }
    }
}
