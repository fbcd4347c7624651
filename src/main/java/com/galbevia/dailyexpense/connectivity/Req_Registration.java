/*
 * Sends account requests (login, forgotten-password, setting a new password with an OTP, and
 * registration) as JSON POST bodies to the one endpoint held in the url string resource, with a
 * "method" key naming the operation. Each call stores the caller's progress dialog in a field
 * before posting, and every response, exception and error path dismisses it and reports through a
 * toast. Login and registration copy the returned user record into the static fields, pass them to
 * SessionManager to create a login session and open MainActivity on a cleared task. The reset flow
 * goes from the forgotten-password screen to Password_Set carrying the email, then to Login once
 * the server confirms the new password.
 */
package com.galbevia.dailyexpense.connectivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galbevia.dailyexpense.Login;
import com.galbevia.dailyexpense.MainActivity;
import com.galbevia.dailyexpense.Password_Forgot;
import com.galbevia.dailyexpense.Password_Set;
import com.galbevia.dailyexpense.R;
import com.galbevia.dailyexpense.RegisterActivity;
import com.galbevia.dailyexpense.sessionManager.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Req_Registration {

    /**
     * The activity that built this object, since the constructors accept only those four screens;
     * used to read the url resource, show toasts and start the next activity.
     */
    Context context;
    /**
     * Replaced by each call, and the callbacks read this field when they run rather than the
     * dialog passed to the call that started them.
     */
    private ProgressDialog progressDialog;

    /**
     * Created only inside Login and Register, so it stays null for an instance that only runs the
     * password-reset calls.
     */
    SessionManager sessionManager;

    /**
     * Static, so the values are shared by every instance and outlive the activity; they hold the
     * record from the most recent successful login or registration, or null before one.
     */
    public static String userId , name, email, mobile, city, password, backupFilePath;

    public Req_Registration(Login context) {
        this.context = context;
    }

    public Req_Registration(Password_Forgot context) {
        this.context = context;
    }

    public Req_Registration(Password_Set context) {
        this.context = context;
    }

    public Req_Registration(RegisterActivity context) {
        this.context = context;
    }


    /**
     * Posts userLoginId and password with method "userLogin" at immediate priority; the outcome
     * arrives asynchronously in the listener below.
     */
    public void Login(String userLoginId , String password , ProgressDialog progressDialog){

        sessionManager = new SessionManager(context);

        this.progressDialog = progressDialog;

        JSONObject jsonObject =  new JSONObject();
        try {
            jsonObject.put("userLoginId",userLoginId);
            jsonObject.put("password",password);
            jsonObject.put("method","userLogin");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The tag lets the networking library cancel this request by name; the same url resource
        // serves every operation in this class.
        AndroidNetworking.post(context.getString(R.string.url))
                .addJSONObjectBody(jsonObject)
                .setTag("userLogin")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            Req_Registration.this.progressDialog.dismiss();

                            // "Response" is either the string LOGIN_FAILED or an array of user
                            // objects; for an array, getString returns its JSON text, so the
                            // comparison fails and the else branch reads it as an array.
                            if(response.getString("Response").equals("LOGIN_FAILED")){
                                Toast.makeText(context, "Please Enter Valid Credentials.", Toast.LENGTH_SHORT).show();

                            }else {

                                // Any other non-array value makes getJSONArray throw, which the
                                // catch below turns into an "Exception:" toast.
                                JSONArray jsonArray = response.getJSONArray("Response");

                                // Each element overwrites the same static fields, so with two
                                // records the second one is stored; an empty array leaves them as
                                // they were and still creates a session and opens MainActivity.
                                for(int i = 0 ; i < jsonArray.length() ; i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    userId = jsonObject.getString("userId");
                                    name = jsonObject.getString("name");
                                    email = jsonObject.getString("email");
                                    mobile = jsonObject.getString("mobile");
                                    city = jsonObject.getString("city");
                                    // Qualified because the method's password parameter shadows
                                    // the static field; unqualified, this would assign the
                                    // parameter.
                                    Req_Registration.password = jsonObject.getString("password");
                                    backupFilePath = jsonObject.getString("backupFilePath");

                                }

                                // The session stores the server's values, not what the user typed.
                                sessionManager.createUserLoginSession(userId , name, email, mobile, city, Req_Registration.password, backupFilePath);

                                Intent intent = new Intent(context, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK empties the task so Back cannot return
                                // to the login screen; NO_HISTORY keeps MainActivity out of the
                                // back stack once the user leaves it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            }

                        }catch (Exception e){
                            Req_Registration.this.progressDialog.dismiss();
                            Toast.makeText(context, "Exception: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        Req_Registration.this.progressDialog.dismiss();
                        Toast.makeText(context, "Error: "+error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Posts the email with method "ForgotPassword"; payload is not included in the body.
     */
    public void ForgotPassword(String email, String payload, ProgressDialog progressDialog){

        this.progressDialog = progressDialog;

        JSONObject jsonObject =  new JSONObject();
        try {
            jsonObject.put("method","ForgotPassword");
            jsonObject.put("email" , email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(context.getString(R.string.url))
                .addJSONObjectBody(jsonObject)
                .setTag("checkEmail")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing, so the catch below dismisses the same dialog a
                        // second time.
                        Req_Registration.this.progressDialog.dismiss();
                        try{

                            // Only the exact string INVALID_EMAIL keeps the user on this screen;
                            // any other value opens Password_Set with the email attached.
                            if(response.getString("Response").equals("INVALID_EMAIL")){
                                Toast.makeText(context, "Please check your email for OTP code", Toast.LENGTH_SHORT).show();

                            }else {

                                Intent intent = new Intent(context, Password_Set.class);
                                // CLEAR_TOP reuses an existing Password_Set instance in the task
                                // and removes the activities above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("email",email);
                                context.startActivity(intent);

                            }

                        }catch (Exception e){
                            Req_Registration.this.progressDialog.dismiss();
                            Toast.makeText(context, "Exception: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        Req_Registration.this.progressDialog.dismiss();
                        Toast.makeText(context, "Error: "+error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });

    }



    /**
     * Posts the OTP, new password and email with method "SetPassword"; the email is the one passed
     * forward from the forgotten-password step.
     */
    public void SetNewPassword(String otp, String password, String email, ProgressDialog progressDialog){

        this.progressDialog = progressDialog;

        JSONObject jsonObject =  new JSONObject();
        try {
            jsonObject.put("method","SetPassword");
            jsonObject.put("otp",otp);
            jsonObject.put("password",password);
            jsonObject.put("email",email);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(context.getString(R.string.url))
                .addJSONObjectBody(jsonObject)
                .setTag("setNewPassword")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Req_Registration.this.progressDialog.dismiss();
                        try{


                            // Only the exact value NEW_PASSWORD_SUCCESSFULLY_SET counts as
                            // success; every other reply, including unexpected ones, is reported
                            // as an invalid OTP.
                            if(response.getString("Response").equals("NEW_PASSWORD_SUCCESSFULLY_SET")){
                                Toast.makeText(context, "Password successfully reset", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(context, Login.class);
                                // Login opens on an emptied task, so the reset screens cannot be
                                // reached with Back.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);


                            }else {
                                Toast.makeText(context, "Please enter valid OTP.", Toast.LENGTH_SHORT).show();

                            }

                        }catch (Exception e){
                            Req_Registration.this.progressDialog.dismiss();
                            Toast.makeText(context, "Exception: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onError(ANError error) {
                        Req_Registration.this.progressDialog.dismiss();
                        Toast.makeText(context, "Error: "+error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });

    }



    /**
     * Posts the form fields with method "userRegister"; on success the user is logged in
     * immediately, as in Login.
     */
    public void Register(String name, String email, String mobile , String city, String password, ProgressDialog progressDialog){

        sessionManager = new SessionManager(context);

        this.progressDialog = progressDialog;

        JSONObject jsonObject =  new JSONObject();
        try {
            jsonObject.put("name",name);
            jsonObject.put("email",email);
            jsonObject.put("mobile",mobile);
            jsonObject.put("city",city);
            jsonObject.put("password",password);
            jsonObject.put("method","userRegister");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(context.getString(R.string.url))
                .addJSONObjectBody(jsonObject)
                .setTag("userRegister")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            Req_Registration.this.progressDialog.dismiss();

                            // Same reply shape as login: a rejection string, or an array of user
                            // records that reaches the else branch.
                            if(response.getString("Response").equals("USER_ALREADY_REGISTER")){
                                Toast.makeText(context, "This details already register with us.Please try with different email/mobile, Or do login.", Toast.LENGTH_SHORT).show();

                            }else {


                                JSONArray jsonArray = response.getJSONArray("Response");

                                for(int i = 0 ; i < jsonArray.length() ; i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    userId = jsonObject.getString("userId");
                                    // Every parameter except progressDialog shadows a static
                                    // field, so each assignment is qualified; without the prefix
                                    // the parameters would be overwritten and the statics would
                                    // keep old values.
                                    Req_Registration.name = jsonObject.getString("name");
                                    Req_Registration.email = jsonObject.getString("email");
                                    Req_Registration.mobile = jsonObject.getString("mobile");
                                    Req_Registration.city = jsonObject.getString("city");
                                    Req_Registration.password = jsonObject.getString("password");
                                    backupFilePath = jsonObject.getString("backupFilePath");

                                }

                                // Built from the statics just filled from the reply, so the
                                // session reflects what the server saved.
                                sessionManager.createUserLoginSession(userId , Req_Registration.name, Req_Registration.email, Req_Registration.mobile, Req_Registration.city, Req_Registration.password, backupFilePath);

                                Intent intent = new Intent(context, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            }

                        }catch (Exception e){
                            Req_Registration.this.progressDialog.dismiss();
                            Toast.makeText(context, "Exception: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        Req_Registration.this.progressDialog.dismiss();
                        Toast.makeText(context, "Error: "+error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });


    }


}
