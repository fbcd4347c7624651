/*
 * Home screen of an expense tracker. It reads the selected year's figures from the local database
 * into a total shown in the chart's center, a row per month and a pie chart of twelve equal month
 * slices. Tapping a row or a slice opens a month detail screen and also requests an interstitial
 * ad. The year comes from the session, falling back to the current year; choosing another year in
 * a popup saves it to the session and restarts the activity, so onCreate reloads everything. Menu
 * entries share the app, open its store page, open other screens, or run a backup or restore once
 * storage read and write permissions are granted; a restore finds the backup path in the session
 * or from a server lookup, downloads the file into the backup folder and imports it.
 */
package com.galbevia.dailyexpense;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.galbevia.dailyexpense.Backup.Backup_Restore;
import com.galbevia.dailyexpense.sessionManager.SessionManager;
import com.galbevia.dailyexpense.sqlLite.DataBaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the month rows, the pie chart slices and the bottom navigation, so one
 * instance handles all three kinds of taps.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, OnChartValueSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, but replaced with a new helper on every onCreate; every expense query in this class
     * goes through it.
     */
    private static DataBaseHelper mydb;
    /**
     * The twelve pie slices in calendar order; their labels are what onValueSelected maps back to
     * month names.
     */
    ArrayList<PieEntry> entries = new ArrayList<>();
    private PieChart pieChart;
    /**
     * month holds 1 to 12 once onCreate has added one to the zero-based Calendar value.
     */
    private int day, month, year;
    /**
     * userSelectedYear is the year string passed to both database queries here and saved to the
     * session when changed.
     */
    private String packageName,userName, userSelectedYear = "";
    /**
     * Filled by GetTotalExpenseOfYear, which must run before the chart setup reads it into the
     * center text.
     */
    private String centerText = "";
    private String imFrom = "MainActivity";

    /**
     * Index 0 is a prompt, not a year; the spinner listener ignores position 0.
     */
    public String[] yearArray = {"Select Year","2018","2019","2020","2021","2022"};

    View dialogView;

    private static final String TAG = "Backup";
    static final String TOP_SCORES = "DailyExpense";

    BottomNavigationView bottomNavigationView;

    private static final int READ_STORAGE_PERMISSION_REQUEST = 1;
    private static final int WRITE_STORAGE_PERMISSION_REQUEST = 2;
    private static final int READ_CONTACT_PERMISSION_REQUEST = 3;

    /**
     * 0 means backup and 1 means restore; set by the menu before checkPermission and read later in
     * exportOrImportDB, possibly after the asynchronous permission result.
     */
    int backupOrRestore;

    public static Object sDataLock;

    SessionManager sessionManager;

    String permission = "main";
    /**
     * Holds the session flag that AddDefaultCategory checks so its truncation happens only while
     * the flag is not "Yes".
     */
    String isTableTruncate = "No", tableDeleted = "No";
    String isSessionClear = "No";
    /**
     * Day, month and year joined with dashes and no zero padding, e.g. 5 March 2021 gives
     * "5-3-2021"; passed to exportDB.
     */
    String dateFotBackup = "";

    TextView txtUserName;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The interstitial object is created once here, but an ad is only requested when a month
        // is opened.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        //Show ad
        ShowBannerAds();

        // The same folder is the download target in downloadFile; mkdirs also creates the parent
        // "DailyExpense" folder if needed.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + "DailyExpense/backup");

        if (!folder.exists())
        {
            folder.mkdirs();
        }

        // The helper must exist before AddDefaultCategory and GetTotalExpenseOfYear query it
        // below.
        mydb = new DataBaseHelper(this);

        //Create session and get saved details
        sessionManager = new SessionManager(this);
        // Returns null when no year has been stored yet; the fallback after the date calculation
        // covers that case.
        userSelectedYear = sessionManager.GetSelectdYear().get("year");
        userName = sessionManager.getUserDetails().get("name");

        txtUserName = findViewById(R.id.txtUserName);

        txtUserName.setText("Hi " + userName + ",");

        // Needs both sessionManager and mydb, so it has to stay after their creation.
        AddDefaultCategory();

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so March comes back as 2 and becomes 3 here.
        month = month + 1;
        dateFotBackup = day + "-" + month + "-" + year;

        // With no stored year the current year is used, e.g. a year value of 2021 becomes "2021".
        if (userSelectedYear == null)
            userSelectedYear = String.valueOf(year);

        //Calculate total expense of the selected year
        GetTotalExpenseOfYear();

        progressBar = findViewById(R.id.progressBar);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        // legendLayout is hidden by SetExpenseAmount when the year has no monthly data.
        legendLayout = findViewById(R.id.legendLayout);
        janLayout = findViewById(R.id.janLayout);
        FebLayout = findViewById(R.id.FebLayout);
        MarLayout = findViewById(R.id.MarLayout);
        AprLayout = findViewById(R.id.AprLayout);
        MayLayout = findViewById(R.id.MayLayout);
        JuneLayout = findViewById(R.id.JuneLayout);
        JulyLayout = findViewById(R.id.JulyLayout);
        AugLayout = findViewById(R.id.AugLayout);
        SeptLayout = findViewById(R.id.SeptLayout);
        OctLayout = findViewById(R.id.OctLayout);
        NovLayout = findViewById(R.id.NovLayout);
        DecLayout = findViewById(R.id.DecLayout);

        txtJanExpense = findViewById(R.id.txtJanExpense);
        txtFebExpense = findViewById(R.id.txtFebExpense);
        txtMarExpense = findViewById(R.id.txtMarExpense);
        txtAprExpense = findViewById(R.id.txtAprExpense);
        txtMayExpense = findViewById(R.id.txtMayExpense);
        txtJunExpense = findViewById(R.id.txtJunExpense);
        txtJulyExpense = findViewById(R.id.txtJulyExpense);
        txtAugExpense = findViewById(R.id.txtAugExpense);
        txtSeptExpense = findViewById(R.id.txtSeptExpense);
        txtOctExpense = findViewById(R.id.txtOctExpense);
        txtNovExpense = findViewById(R.id.txtNovExpense);
        txtDecExpense = findViewById(R.id.txtDecExpense);

        // All twelve rows route to onClick, which tells them apart by view id.
        janLayout.setOnClickListener(this);
        FebLayout.setOnClickListener(this);
        MarLayout.setOnClickListener(this);
        AprLayout.setOnClickListener(this);
        MayLayout.setOnClickListener(this);
        JuneLayout.setOnClickListener(this);
        JulyLayout.setOnClickListener(this);
        AugLayout.setOnClickListener(this);
        SeptLayout.setOnClickListener(this);
        OctLayout.setOnClickListener(this);
        NovLayout.setOnClickListener(this);
        DecLayout.setOnClickListener(this);

        // Depends on the layouts and text views found above; calling it earlier would hit
        // unassigned fields.
        SetExpenseAmount();

        pieChart = findViewById(R.id.pieChart);

        // Every slice gets the same 8.33 (about 100 divided by 12), so the chart does not show
        // amounts; the labels must match the strings checked in onValueSelected.
        entries.add(new PieEntry(8.33f, "JAN"));
        entries.add(new PieEntry(8.33f, "FEB"));
        entries.add(new PieEntry(8.33f, "MAR"));
        entries.add(new PieEntry(8.33f, "APR"));
        entries.add(new PieEntry(8.33f, "MAY"));
        entries.add(new PieEntry(8.33f, "JUN"));
        entries.add(new PieEntry(8.33f, "JUL"));
        entries.add(new PieEntry(8.33f, "AUG"));
        entries.add(new PieEntry(8.33f, "SEP"));
        entries.add(new PieEntry(8.33f, "OCT"));
        entries.add(new PieEntry(8.33f, "NOV"));
        entries.add(new PieEntry(8.33f, "DEC"));

        PieDataSet dataSet = new PieDataSet(entries, "");
        PieData data = new PieData(dataSet);
        // The description and legend are turned off; month names appear only in the rows.
        pieChart.getDescription().setEnabled(false);
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);
        pieChart.setData(data);

        // Colors are listed in the same order as the entries, so setColors pairs them by index:
        // JAN gets colorJan, FEB gets colorFeb, and so on.
        pieChartColor =new int[] {getResources().getColor(R.color.colorJan),
                getResources().getColor(R.color.colorFeb),
                getResources().getColor(R.color.colorMar),
                getResources().getColor(R.color.colorApr),
                getResources().getColor(R.color.colorMay),
                getResources().getColor(R.color.colorJun),
                getResources().getColor(R.color.colorJul),
                getResources().getColor(R.color.colorAug),
                getResources().getColor(R.color.colorSept),
                getResources().getColor(R.color.colorOct),
                getResources().getColor(R.color.colorNov),
                getResources().getColor(R.color.colorDec)};

        dataSet.setColors(pieChartColor);
        // Slice values are hidden since all twelve are identical.
        dataSet.setDrawValues(false);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterText(centerText);
        // Both axes animate over 1400 milliseconds when the chart first draws.
        pieChart.animateXY(1400, 1400);

        pieChart.setTouchEnabled(true);
        pieChart.invalidate();

        // Slice taps go to onValueSelected, which opens the matching month.
        pieChart.setOnChartValueSelectedListener(this);
    }

    /**
     * On a run where the session flag is not "Yes", including the first, TruncateTable empties a
     * table; the flag is then set, so later launches skip the truncation.
     */
    private void AddDefaultCategory() {
        isTableTruncate = sessionManager.GetTableTruncate().get("isTableTruncate");
        if (!"Yes".equals(isTableTruncate))
            mydb.TruncateTable();
        sessionManager.SetTableTruncate("Yes");
    }

    LinearLayout legendLayout;

    RelativeLayout janLayout, FebLayout, MarLayout, AprLayout, MayLayout, JuneLayout, JulyLayout, AugLayout, SeptLayout, OctLayout, NovLayout, DecLayout;

    TextView txtJanExpense,txtFebExpense,txtMarExpense,txtAprExpense,txtMayExpense,txtJunExpense,txtJulyExpense,txtAugExpense,txtSeptExpense,txtOctExpense,txtNovExpense,txtDecExpense;

    int[] pieChartColor;

    //Build the chart's center text from the total expense of the selected year
    private void GetTotalExpenseOfYear() {
        // Returns the year's total as an int, so the center text shows a whole number.
        int totalExpense = mydb.getAllExpense(userSelectedYear);
        // For year "2021" with total 4500 the text is "Total Expense In 2021: " then a new line
        // and " 4500".
        centerText = "Total Expense In " + userSelectedYear + ": \n " + totalExpense;
    }

    /**
     * Writes each month's amount from the database into its row and shows that row; months missing
     * from the result are left as the layout defines them.
     */
    private void SetExpenseAmount() {
        JSONArray jsonMonthListExpenses = null;
        try {
            jsonMonthListExpenses = mydb.getMonthListExpense(userSelectedYear);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty result for the year hides legendLayout and fills no rows.
        if (jsonMonthListExpenses.length() == 0) {
            legendLayout.setVisibility(View.GONE);
        } else {
            // Each of the 11 outer passes writes the same texts, so the screen ends up as after a
            // single pass.
            for (int i = 0; i < 11; i++) {
                try {
                    // Month names must match exactly, e.g. "January"; any other spelling matches
                    // no branch and is skipped.
                    for (int k = 0; k < jsonMonthListExpenses.length(); k++) {
                        JSONObject dataObject = jsonMonthListExpenses.getJSONObject(k);
                        String month = dataObject.getString("month");
                        String amount = dataObject.getString("amount");

                        if (month.equals("January")) {
                            // Amounts are shown as text, e.g. amount "1200" becomes "Rs. 1200".
                            txtJanExpense.setText("Rs. " + amount);
                            janLayout.setVisibility(View.VISIBLE);
                        } else if (month.equals("February")) {
                            txtFebExpense.setText("Rs. " + amount);
                            FebLayout.setVisibility(View.VISIBLE);
                        } else if (month.equals("March")) {
                            txtMarExpense.setText("Rs. " + amount);
                            MarLayout.setVisibility(View.VISIBLE);
                        } else if (month.equals("April")) {
                            txtAprExpense.setText("Rs. " + amount);
                            AprLayout.setVisibility(View.VISIBLE);
                        } else if (month.equals("May")) {
                            txtMayExpense.setText("Rs. " + amount);
                            MayLayout.setVisibility(View.VISIBLE);
                        } else if (month.equals("June")) {
                            txtJunExpense.setText("Rs. " + amount);
                            JuneLayout.setVisibility(View.VISIBLE);
                        } else if (month.equals("July")) {
                            txtJulyExpense.setText("Rs. " + amount);
                            JulyLayout.setVisibility(View.VISIBLE);
                        } else if (month.equals("August")) {
                            txtAugExpense.setText("Rs. " + amount);
                            AugLayout.setVisibility(View.VISIBLE);
                        } else if (month.equals("September")) {
                            txtSeptExpense.setText("Rs. " + amount);
                            SeptLayout.setVisibility(View.VISIBLE);
                        } else if (month.equals("October")) {
                            txtOctExpense.setText("Rs. " + amount);
                            OctLayout.setVisibility(View.VISIBLE);
                        } else if (month.equals("November")) {
                            txtNovExpense.setText("Rs. " + amount);
                            NovLayout.setVisibility(View.VISIBLE);
                        } else if (month.equals("December")) {
                            txtDecExpense.setText("Rs. " + amount);
                            DecLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed entry ends the current pass; rows written earlier in that pass
                    // keep their values.
                    e.printStackTrace();
                }
            }
        }
    }

    //Banner ads
    private AdView adView, adView1;

    /**
     * Loads a banner into adView1; every listener callback is empty, so load failures are silent.
     */
    private void ShowBannerAds() {
        adView1 = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView1.loadAd(adRequest);
        adView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * Maps each row's id to the full month name, the same names SetExpenseAmount matches.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.janLayout) {
            openRespectiveMonthDetails("January");
        } else if (v.getId() == R.id.FebLayout) {
            openRespectiveMonthDetails("February");
        } else if (v.getId() == R.id.MarLayout) {
            openRespectiveMonthDetails("March");
        } else if (v.getId() == R.id.AprLayout) {
            openRespectiveMonthDetails("April");
        } else if (v.getId() == R.id.MayLayout) {
            openRespectiveMonthDetails("May");
        } else if (v.getId() == R.id.JuneLayout) {
            openRespectiveMonthDetails("June");
        } else if (v.getId() == R.id.JulyLayout) {
            openRespectiveMonthDetails("July");
        } else if (v.getId() == R.id.AugLayout) {
            openRespectiveMonthDetails("August");
        } else if (v.getId() == R.id.SeptLayout) {
            openRespectiveMonthDetails("September");
        } else if (v.getId() == R.id.OctLayout) {
            openRespectiveMonthDetails("October");
        } else if (v.getId() == R.id.NovLayout) {
            openRespectiveMonthDetails("November");
        } else if (v.getId() == R.id.DecLayout) {
            openRespectiveMonthDetails("December");
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The cast holds because the chart holds only PieEntry objects built in onCreate.
        String month = ((PieEntry) e).getLabel();

        if (month.equals("JAN")) {
            month = "January";
        } else if (month.equals("FEB")) {
            month = "February";
        } else if (month.equals("MAR")) {
            month = "March";
        } else if (month.equals("APR")) {
            month = "April";
        } else if (month.equals("MAY")) {
            month = "May";
        } else if (month.equals("JUN")) {
            month = "June";
        } else if (month.equals("JUL")) {
            month = "July";
        } else if (month.equals("AUG")) {
            month = "August";
        } else if (month.equals("SEP")) {
            month = "September";
        } else if (month.equals("OCT")) {
            month = "October";
        } else if (month.equals("NOV")) {
            month = "November";
        } else if (month.equals("DEC")) {
            month = "December";
        }

        // A label with no match is passed through unchanged.
        openRespectiveMonthDetails(month);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * The ad is requested and the detail screen starts at once; the ad shows whenever loading
     * finishes. Only the month name is sent in the intent, not the year.
     */
    private void openRespectiveMonthDetails(String month) {
        ShowInterstitialAd();
        Intent intent = new Intent(this, ExpenseDetailsActivity.class);
        intent.putExtra("month", month);
        startActivity(intent);
    }

    //Interstitial Ad
    InterstitialAd mInterstitialAd;

    /**
     * Guards show() so it runs only for a loaded ad.
     */
    private void showInterstitial() {
        // Show the ad if it has loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Each call starts a new load and replaces the listener; onAdLoaded then shows the ad, so
     * every month opened triggers one more load.
     */
    private void ShowInterstitialAd() {
        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
            }
        });
    }

    /**
     * dialogView must be inflated before getLayoutDetails, which looks up the spinner inside it.
     */
    private void ChangeYearPopup(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);

        //Initialise Dialog
        LayoutInflater inflaterCustom = LayoutInflater.from(MainActivity.this);
        dialogView = inflaterCustom.inflate(R.layout.popup_change_year,null);
        getLayoutDetails();

        //Set Dialog in builder
        dialogBuilder.setView(dialogView);

        //Show Dialog
        dialogBuilder.show();
    }

    Spinner spinnerYear;

    /**
     * Picking a real year saves it and restarts the activity so onCreate reloads the data for that
     * year.
     */
    private void getLayoutDetails(){
        spinnerYear = dialogView.findViewById(R.id.spinnerYear);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, yearArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(adapter);

        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its initial position 0 when first laid out; ignoring position
                // 0 keeps the popup from restarting the screen immediately.
                if (position>0) {
                    userSelectedYear = parent.getItemAtPosition(position).toString();

                    Toast.makeText(MainActivity.this,""+userSelectedYear,Toast.LENGTH_SHORT).show();

                    // Must be saved before the restart, since onCreate reads the year back from
                    // the session.
                    sessionManager.SetSelectdYear(userSelectedYear);

                    finish();
                    startActivity(getIntent());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The compare screen is always opened with "January" as its month; returning true marks the
     * tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_compare) {
            Intent intent = new Intent(this, CompareMonthActivity.class);
            intent.putExtra("month", "January");
            startActivity(intent);
        } else if(menuItem.getItemId() == R.id.action_income) {
            startActivity(new Intent(this, ListIncomeActivity.class));
        } else if(menuItem.getItemId() == R.id.action_category) {
            startActivity(new Intent(this, ListCategoryActivity.class));
        } else if(menuItem.getItemId() == R.id.action_Year) {
            ChangeYearPopup();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The superclass result is discarded; the switch below decides the return value.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Daily Expense  is an amazing app to deal with the spending in this swamped life. \n\n https://play.google.com/store/apps/details?id=com.galbevia.dailyexpense");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            case R.id.checkUpdate:
                // This local packageName hides the field of the same name.
                String packageName = getPackageName();

                try {
                    // Tries the store app's market scheme first and falls back to the web page
                    // when no app can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                return true;
            case R.id.feedback:
                startActivity(new Intent(MainActivity.this,FeedBackActivity.class));
                return true;
            case R.id.splitwise:
                startActivity(new Intent(MainActivity.this, SplitwiseHome.class));
                return true;
            case R.id.backup:
                permission = "backupRestore";
                backupOrRestore = 0;
                checkPermission();
                // break reaches the final return true, the same result as the return used for
                // restore.
                break;
            case R.id.restore:
                permission = "backupRestore";
                backupOrRestore = 1;
                checkPermission();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Both read and write must be granted before exporting or importing; otherwise permission is
     * requested and the work resumes in onRequestPermissionsResult.
     */
    private void checkPermission() {
        // 1. first check if permissions are granted or not.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            exportOrImportDB();
        } else {
            // 1.1 Request permission from user if the permission is not granted or asked first time.
            requestPermission();
        }
    }

    private void requestPermission() {
        // Runtime requests exist only from API 23; below that, storage permissions are granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request permissions.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Rechecks both permissions directly instead of reading grantResults; if either is
            // missing the user gets a toast and nothing runs.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MainActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                return;
            }
            exportOrImportDB();
        }
    }

    /**
     * Shows the progress bar, then hands it to the backup or restore path, whose error branches
     * hide it again.
     */
    public void exportOrImportDB() {
        progressBar.setVisibility(View.VISIBLE);

        if (backupOrRestore == 0) {
            Backup_Restore backup_restore = new Backup_Restore();
            backup_restore.exportDB(MainActivity.this, dateFotBackup,progressBar);

        } else {
            // A fresh SessionManager is built so the details read below come from the stored
            // session.
            sessionManager = new SessionManager(this);
            HashMap<String, String> userDetail = sessionManager.getUserDetails();

            String filePath = userDetail.get("backupFilePath");
            String userId = userDetail.get("userId");

            // An empty or missing path means the session has no backup path, so the server is
            // asked for one first.
            if (filePath == null || filePath.equals("")) {
                getFileNameFromServer(userId);
            } else{
                downloadFile(filePath,userId);
            }
        }
    }

    /**
     * Posts {"userId": ..., "method": "GetUserDetails"} to the URL in R.string.url and, on
     * success, stores the returned details and restores from the backup path.
     */
    private void getFileNameFromServer(String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("method", "GetUserDetails");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post(getString(R.string.url))
                .addJSONObjectBody(jsonObject)
                .setTag("GetUserDetails")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // In Android's org.json, getString also succeeds when "Response" is an
                            // array, returning its JSON text, so this check works for both the
                            // error string and the detail list.
                            String responseString = response.getString("Response");
                            if (responseString.equals("DETAILS_NOT_AVAILABLE")) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(MainActivity.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray jsonArray = response.getJSONArray("Response");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    String userId = jsonObj.getString("userId");
                                    String userName = jsonObj.getString("name");
                                    String email = jsonObj.getString("email");
                                    String mobile = jsonObj.getString("mobile");
                                    String city = jsonObj.getString("city");
                                    String password = jsonObj.getString("password");
                                    String backupFilePath = jsonObj.getString("backupFilePath");

                                    // Overwrites the session with the server's details, including
                                    // backupFilePath, so a later restore can skip this lookup.
                                    sessionManager.createUserLoginSession(userId, userName, email, mobile, city, password, backupFilePath);

                                    if(backupFilePath.equals("") || backupFilePath == null){
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(MainActivity.this, "You don't have any backup file.", Toast.LENGTH_SHORT).show();
                                    } else{
                                        // Runs once per element of the array, so several entries
                                        // would start several downloads.
                                        downloadFile(backupFilePath,userId);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // Any exception here, including a missing field, hides the bar and
                            // shows its message.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(MainActivity.this, "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Network or server errors end the restore with the error body shown in a
                        // toast.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this, "Error:" + error.getErrorBody(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void downloadFile(String filePath, String userId) {
        // Downloads fileUrl plus filePath into the backup folder as "DailyExpensebackup",
        // replacing the previous download target name each time.
        AndroidNetworking.download(getString(R.string.fileUrl) + filePath, Environment.getExternalStorageDirectory() + "/" + "DailyExpense/backup", "DailyExpensebackup")
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // Progress is not shown
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // importDB runs only after the file is fully written, and receives the
                        // progress bar.
                        Backup_Restore backup_restore = new Backup_Restore();
                        backup_restore.importDB(MainActivity.this, progressBar);
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed download never calls importDB; the bar is hidden and the error
                        // body shown.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this, "Error:" + error.getErrorBody(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
