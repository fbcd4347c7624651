/*
 * Sign-in screen. If the session already reports a logged-in user, it goes straight to
 * MainActivity; otherwise it shows the form. Login sends the typed id and password to
 * Req_Registration with a progress dialog, and the other two buttons open registration and
 * password recovery.
 */
package com.galbevia.dailyexpense;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galbevia.dailyexpense.connectivity.Req_Registration;
import com.galbevia.dailyexpense.sessionManager.SessionManager;

public class Login extends AppCompatActivity implements View.OnClickListener {

    EditText txtUserLoginId, txtPassword;
    Button btnLogin, btnRegister, btnForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView so a logged-in user never sees the form. The return keeps
        // onCreate from looking up views in a layout that was never set.
        if (new SessionManager(this).isUserLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);

        txtUserLoginId = findViewById(R.id.txtUserLoginId);
        txtPassword = findViewById(R.id.txtPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnRegister = findViewById(R.id.btnRegister);
        btnForgotPassword = findViewById(R.id.btnForgotPassword);

        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLogin) {
            String userLoginId = txtUserLoginId.getText().toString();
            String password = txtPassword.getText().toString();

            // One field accepts either an email or a mobile number, and only emptiness is checked
            // before sending.
            if (userLoginId.equals("")) {
                Toast.makeText(this, "Please Enter Email or Mobile.", Toast.LENGTH_SHORT).show();
            } else if (password.equals("")) {
                Toast.makeText(this, "Please Enter Password.", Toast.LENGTH_SHORT).show();
            } else {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait..");
                progressDialog.show();
                // The dialog is handed to the request and is not dismissed anywhere in this class.
                new Req_Registration(this).Login(userLoginId, password, progressDialog);
            }
        } else if (v.getId() == R.id.btnRegister) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (v.getId() == R.id.btnForgotPassword) {
            startActivity(new Intent(this, Password_Forgot.class));
        }
    }
}
