/*
 * Looks up the operator and circle for the first four digits of a typed number in the local
 * "truecall" SQLite table. NumberLookupTask runs the query on a background thread, and its
 * onPostExecute fills the result panel. The circle name is then matched against a built-in table
 * of region names and "lat,lng" strings, filled at startup by RegionLoader. A panel button then
 * opens MainActivity on those coordinates. As in MainActivity, a true "show" extra adds a loading
 * dialog and an AdMob interstitial gated by the paused flag.
 */
package com.tornenor.mobilelocation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;

import java.util.ArrayList;

public class NumberLocator extends AppCompatActivity  {

    Button saveButton;
    EditText numberInput;
    Typeface typeface;
    private ActionBar actionBar;
    PlusOneButton plusOneButton;
    /**
     * Views inside the result panel; showResult writes provider into nameText and circle into
     * locationNameText.
     */
    TextView nameText,networkText,locationText,locationNameText;
    Button listSaveButton;
    private View nameListView,listContainer;
    InterstitialAd interstitial;
    AdRequest adRequest;
    ProgressDialog progressDialog;
    boolean paused = false;
    SharedPreferences prefs;
    /**
     * Counts map openings; only the first one adds the "showmap" extra to MainActivity's intent.
     */
    int clickCount=0;
    /**
     * Empty until a lookup resolves a circle with coordinates; the map button treats an empty
     * latitude as no result.
     */
    String latitude = "";
    String longitude = "";
    /**
     * Parallel lists: the entry at index i of regionCoords is the "lat,lng" text for the name at
     * index i of regionNames.
     */
    ArrayList<String> regionCoords = new ArrayList<>();
    ArrayList<String> regionNames = new ArrayList<>();
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads an AdMob interstitial that shows on load unless paused; closing, failure or a load
     * while paused dismisses the progress dialog.
     */
    void  setupInterstitial(){
        interstitial=new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        adRequest= new  AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed () {
                super.onAdClosed();
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                try {
                    if(progressDialog!=null)
                        progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A load that completes in the foreground shows the ad, and onAdClosed then
                // removes the dialog.
                if(!paused ){
                    interstitial.show();
                }
                else
                {
                    try {
                        if(progressDialog!=null)
                            progressDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locatenumber);

        // Both views come from the same namelist panel; it stays hidden until a lookup succeeds.
        nameListView=findViewById(R.id.namelist);
        nameText=(TextView)nameListView.findViewById(R.id.name);
        locationNameText=(TextView)nameListView.findViewById(R.id.locationName);
        networkText=(TextView)nameListView.findViewById(R.id.network);
        locationText=(TextView)nameListView.findViewById(R.id.location);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        actionBar = getSupportActionBar();
        typeface = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");
        SpannableString s =new SpannableString("Number Locator");
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Fills the region lists on a background thread; findRegionCoords depends on them being
        // populated.
        RegionLoader loader=new RegionLoader();
        loader.execute();
        plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        numberInput=(EditText)findViewById(R.id.list_edit);
        saveButton=(Button)findViewById(R.id.savelist);
        saveButton.setTypeface(typeface);
        listContainer=findViewById(R.id.namelist);
        // Both buttons use the id savelist, searched in different scopes: the whole layout for
        // saveButton, and only the result panel for listSaveButton.
        listSaveButton=(Button) listContainer.findViewById(R.id.savelist);
        listSaveButton.setTypeface(typeface);

        listSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For example, a circle of "Kerala Telecom Region" sets latitude to "10.8505" and
                // longitude to "76.2711", which are parsed to doubles for MainActivity.
                if (latitude.length() > 0) {

                    Intent i = new Intent(NumberLocator.this, MainActivity.class);
                    i.putExtra("latitude",Double.valueOf(latitude));
                    i.putExtra("longitude",Double.valueOf(longitude));
                    // Only the first opening gets "showmap", so MainActivity loads its Facebook ad
                    // and location lookup only then.
                    if(clickCount==0)
                    {
                        i.putExtra("showmap","yes");
                    }
                    startActivity(i);
                    clickCount++;
                }
                else {
                    try{
                        Toast.makeText(NumberLocator.this, "No Data Found",
                                Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // The dialog cannot be cancelled and stays until an AdMob listener callback dismisses it.
        if(getIntent().hasExtra("show") && getIntent().getBooleanExtra("show",false)){
            progressDialog=new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            setupInterstitial();

        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At least four characters are needed; only the first four are queried, so "98765"
                // looks up "9876".
                if(numberInput.getText() !=null && numberInput.getText().length() >= 4)
                {

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    // The query starts 300 ms after the keyboard is hidden; the input is read
                    // again when the delayed runnable runs.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                    NumberLookupTask task=new NumberLookupTask();
                   if(numberInput.getText().length()==4)
                        task.execute(numberInput.getText().toString());
                    else
                    task.execute(numberInput.getText().toString().substring(0,4));
                        }
                    }, 300);


                }
                else
                {

                  // Inputs shorter than four characters start no query and only mark the field
                  // with an error.
                  numberInput.setError("Enter The Mobilenumber");
                }

            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes the activity and reports the item as handled without calling super.
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The +1 button is re-initialised with the app's store page on every resume, with request
        // code 0.
        plusOneButton.initialize("https://play.google.com/store/apps/details?id=com.tornenor.mobilelocation", 0);
        paused = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        paused=true;
    }


    /**
     * Linear, case-insensitive search where the first matching name wins. Returns the coordinates
     * at the same index, or "" when nothing matches or the matched entry has no coordinates.
     */
    String findRegionCoords(String region)
    {
        for(int i=0;i<regionNames.size();i++)
        {
            if(regionNames.get(i).equalsIgnoreCase(region))
            {
                return regionCoords.get(i);
            }
        }
        return "";
    }

    /**
     * Runs populateRegions off the main thread and has no completion step.
     */
    private class RegionLoader extends AsyncTask<Void, Void, Void> {



        @Override
        protected Void doInBackground(Void... params) {
            populateRegions();
            return null;
        }


    }
    /**
     * Each call appends 27 name and coordinate pairs in matching order; a repeat call would add
     * duplicates that the first-match search never reaches. Names must equal the database circle
     * text, ignoring case, to be found.
     */
    void populateRegions()
    {
        regionNames.add("Andhra Pradesh Telecom Region");
        regionCoords.add("15.9129,79.7400");

        regionNames.add("Assam Telecom Region");
        regionCoords.add("26.2006,92.9376");

        regionNames.add("Bangladesh");
        regionCoords.add("23.6850,90.3563");

        regionNames.add("Bihar & Jharkhand Telecom Region");
        regionCoords.add("25.0961,85.3131");

        regionNames.add("Chennai Telecom Region");
        regionCoords.add("13.0827,80.2707");

        regionNames.add("Delhi Telecom Region");
        regionCoords.add("28.7041,77.1025");

        regionNames.add("Gujarat Telecom Region");
        regionCoords.add("22.2587,71.1924");

        regionNames.add("Haryana Telecom Region");
        regionCoords.add("29.0588,76.0856");

        regionNames.add("Himachal Pradesh Telecom Region");
        regionCoords.add("31.1048,77.1734");

        regionNames.add("Jammu&Kashmir Telecom Region");
        regionCoords.add("33.7782,76.5762");

        regionNames.add("Karnataka Telecom Region");
        regionCoords.add("15.3173,75.7139");

        regionNames.add("Kenya");
        regionCoords.add("0.0236,37.9062");

        regionNames.add("Kerala Telecom Region");
        regionCoords.add("10.8505,76.2711");

        regionNames.add("Kolkata Telecom Region");
        regionCoords.add("22.5726,88.3639");

        regionNames.add("Madhya Pradesh & Chhattisgarh Telecom Region");
        regionCoords.add("22.9734,78.6569");

        regionNames.add("Maharashtra Telecom Region");
        regionCoords.add("19.7515,75.7139");

        regionNames.add("Mumbai Telecom Region");
        regionCoords.add("19.0760,72.8777");

        regionNames.add("NorthEastIndia Telecom Region");
        // An empty entry makes showResult leave latitude and longitude unchanged, so the map
        // button uses the previous result, or shows "No Data Found" if there is none.
        regionCoords.add("");

        regionNames.add("Orissa Telecom Region");
        regionCoords.add("20.9517,85.0985");

        regionNames.add("Pakistan");
        regionCoords.add("30.3753,69.3451");

        regionNames.add("Punjab Telecom Region");
        regionCoords.add("31.1471,75.3412");

        regionNames.add("Rajasthan Telecom Region");
        regionCoords.add("27.0238,74.2179");

        regionNames.add("Sri Lanka");
        regionCoords.add("7.8731,80.7718");

        regionNames.add("Tamilnadu Telecom Region");
        regionCoords.add("11.1271,78.6569");

        regionNames.add("Uttar Pradesh(E) Telecom Region");
        regionCoords.add("26.8467,80.9462");

        // Both Uttar Pradesh entries use the same coordinates.
        regionNames.add("Uttar Pradesh(W) & Uttarkhand Telecom Region");
        regionCoords.add("26.8467,80.9462");

        regionNames.add("WestBengal Telecom Region");
        regionCoords.add("22.9868,87.8550");
    }


    /**
     * Takes the four-character prefix, queries it in the background and updates the panel on the
     * main thread.
     */
    private class NumberLookupTask extends AsyncTask<String, Void, NumberInfo > {


        @Override
        protected NumberInfo doInBackground(String... prefixes) {
            return queryNumber(prefixes);
        }
        @Override
        protected void onPostExecute(NumberInfo info) {
            showResult(info);
        }


        /**
         * A parameterised query on number equal to the prefix; if several rows match, the last one
         * read is returned, and null is returned when none match. The cursor, database and helper
         * are closed before returning.
         */
        protected NumberInfo  queryNumber(String... prefixes){

            NumberInfo info=null;
            String selectQuery="select * from truecall where number = ?";
            DatabaseHelper dbHelper=new DatabaseHelper(NumberLocator.this);
            SQLiteDatabase db= dbHelper.getReadableDatabase();
            Cursor cursor=db.rawQuery(selectQuery, new String[]{prefixes[0]});
            if(cursor!=null){
                while (cursor.moveToNext()){



                    info= new NumberInfo();

                    info.number=cursor.getString(cursor.getColumnIndex("number"));
                    info.provider=cursor.getString(cursor.getColumnIndex("provider"));
                    info.circle=cursor.getString(cursor.getColumnIndex("circle"));
                }

            }
            cursor.close();
            db.close();
            dbHelper.close();
            return  info;
        }
        /**
         * Runs on the main thread from onPostExecute; a null result only shows a "No Data Found"
         * toast and leaves earlier coordinates and panel contents as they were.
         */
        protected void showResult(NumberInfo info){
            super.onPostExecute(info);
            if(info !=null){
                try
                {
                    nameText.setText(info.provider);
                    locationNameText.setText(info.circle);
                // The inner try means a failed coordinate split still lets the panel become
                // visible with provider and circle.
                try
                {
                    String coords = findRegionCoords(info.circle);

                    if (coords != null && coords.length() > 0)
                    {
                        // "15.9129,79.7400" splits into latitude "15.9129" and longitude
                        // "79.7400".
                        latitude = coords.split(",")[0];
                        longitude = coords.split(",")[1];
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                    nameListView.setVisibility(View.VISIBLE);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {

                try{
                    Toast.makeText(NumberLocator.this, "No Data Found",
                            Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
