/*
 * Sends a free-text feedback message with the logged-in user's id to the server as a JSON POST,
 * and closes the screen when it succeeds. onClick rejects an empty message and shows the progress
 * dialog held in a field. SendFeedback then builds the request body and sends it, and both
 * callbacks dismiss that same dialog.
 */
package com.galbevia.dailyexpense;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galbevia.dailyexpense.sessionManager.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    EditText txtFeedback;
    Button btnSend;
    /**
     * Kept as a field so the asynchronous callbacks can dismiss the dialog created in onClick.
     */
    ProgressDialog progressDialog;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        sessionManager = new SessionManager(this);
        txtFeedback = findViewById(R.id.txtFeedback);
        btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSend) {
            String feedback = txtFeedback.getText().toString();
            if (feedback.equals("")) {
                Toast.makeText(this, "Please Enter Feedback.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait..");
                progressDialog.show();
                SendFeedback(feedback);
            }
        }
    }

    private void SendFeedback(String feedback) {
        JSONObject jsonObject = new JSONObject();
        // The catch only prints the stack trace. If it ran, the request would still go out with
        // whatever keys were already added.
        try {
            jsonObject.put("method", "Feedback");
            // If the session holds no userId, put receives null, and org.json then leaves the
            // "userId" key out of the body.
            jsonObject.put("userId", sessionManager.getUserDetails().get("userId"));
            jsonObject.put("feedback", feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(getString(R.string.url))
                .addJSONObjectBody(jsonObject)
                .setTag("Feedback")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any successful response counts as delivered, and its body is not read.
                        progressDialog.dismiss();
                        Toast.makeText(FeedBackActivity.this, "Thank you for your feedback.", Toast.LENGTH_SHORT).show();
                        // Closes the screen only on success. On error the user stays here with the
                        // text still in the field and can try again.
                        finish();
                    }

                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                        Toast.makeText(FeedBackActivity.this, "Error:" + error.getErrorBody(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
