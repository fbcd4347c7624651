/*
 * Copies the app's SQLite database file to and from one fixed file under external storage. On
 * export it also uploads that copy to the server URL held in resources. exportDB uploads only
 * after a successful local copy; the server's reply gives a backup path, which is written into the
 * login session with the user details read before the upload. importDB overwrites the live
 * database file with the local copy and relaunches the calling activity. Both methods report
 * through toasts and hide the progress bar they are given.
 */
package com.galbevia.dailyexpense.Backup;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.galbevia.dailyexpense.R;
import com.galbevia.dailyexpense.sessionManager.SessionManager;
import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Backup_Restore {

    public void exportDB(final Activity activity, final String date, final ProgressBar progressBar) {
        final SessionManager sessionManager = new SessionManager(activity);
        final HashMap<String, String> user = sessionManager.getUserDetails();

        // The path starts at the external storage root. The result of mkdirs is not checked, so a
        // folder that can't be created shows up as the IOException from the copy below.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + "DailyExpense/backup");
        folder.mkdirs();
        // The file name is fixed, so each export replaces the last one. importDB reads this same
        // path.
        File backupFile = new File(folder, "DailyExpensebackup");
        try {
            copyFile(activity.getDatabasePath(DataBaseHelper.DATABASE_NAME), backupFile);
        } catch (IOException e) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        // Sends the copy as the multipart part "file" with "method" and "userId" parameters. The
        // callbacks below run later, after exportDB has returned.
        AndroidNetworking.upload(activity.getString(R.string.url))
                .addMultipartFile("file", backupFile)
                .addMultipartParameter("method", "UploadBackup")
                .addMultipartParameter("userId", user.get("userId"))
                .setTag("UploadBackup")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            String backupFilePath = response.getString("backupFilePath");
                            // This runs only after getString has found "backupFilePath". A reply
                            // without that key throws first, so neither the date nor the session
                            // is changed.
                            sessionManager.SetBackupDate(date);
                            // Passes back the user values read at the start of exportDB, with the
                            // server's backup path as the last argument.
                            sessionManager.createUserLoginSession(user.get("userId"), user.get("name"), user.get("email"), user.get("mobile"), user.get("city"), user.get("password"), backupFilePath);
                            Toast.makeText(activity, "Backup Successfully.", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            Toast.makeText(activity, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(activity, "Error:" + error.getErrorBody(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void importDB(Activity activity, ProgressBar progressBar) {
        File backupFile = new File(Environment.getExternalStorageDirectory() + "/" + "DailyExpense/backup/DailyExpensebackup");
        // The bar is hidden before any check, because every path below finishes synchronously.
        progressBar.setVisibility(View.GONE);
        if (!backupFile.exists()) {
            Toast.makeText(activity, "Backup file not found.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Replaces the live database file with the backup copy's bytes.
            copyFile(backupFile, activity.getDatabasePath(DataBaseHelper.DATABASE_NAME));
        } catch (IOException e) {
            Toast.makeText(activity, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "Restore Successfully.", Toast.LENGTH_SHORT).show();

        // Restart the home screen so it shows the restored figures
        activity.finish();
        // finish() does not stop this method, so startActivity still runs and opens a new instance
        // with the same intent.
        activity.startActivity(activity.getIntent());
    }

    private void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = new FileInputStream(sourceFile).getChannel();
        FileChannel destination = new FileOutputStream(destFile).getChannel();
        // Copies source.size() bytes into the destination starting at offset 0. FileOutputStream
        // has just emptied the destination, so it ends up holding only the copied bytes.
        destination.transferFrom(source, 0, source.size());
        source.close();
        destination.close();
    }
}
