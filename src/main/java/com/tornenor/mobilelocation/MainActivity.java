/*
 * Shows a map centred on a latitude and longitude passed in the launching intent, marked with a
 * green marker. The intent's extras choose the rest of the behaviour. A true "show" extra puts up
 * a loading dialog and loads an AdMob interstitial. A "showmap" extra puts up the same dialog,
 * loads a Facebook interstitial and starts a LocationFetcher on a background task. Without
 * "showmap", tapping the marker opens CurrentLocation with the coordinates and address. The paused
 * flag, kept by onResume and onPause, decides whether a loaded ad is shown or the dialog simply
 * dismissed, and every ad callback ends by dismissing that shared dialog.
 */
package com.tornenor.mobilelocation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.view.MenuItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MainActivity extends AppCompatActivity implements InterstitialAdListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    private GoogleMap map;
    /**
     * Read from the intent in onMapReady, defaulting to -1, and passed to CurrentLocation as
     * strings by onMarkerClick.
     */
    double longitude;
    double latitude;
    Typeface typeface;
    ProgressDialog progressDialog;
    private ActionBar actionBar;
    LocationFetcher tracker;
    com.google.android.gms.ads.InterstitialAd interstitial;
    AdRequest adRequest;
    /**
     * Set in onMapReady only when the intent has no "showmap" extra; a null or empty value makes
     * marker taps do nothing.
     */
    public  String  address;
    private InterstitialAd facebookAd;
    SharedPreferences prefs;
    SharedPreferences prefsCopy;
    /**
     * Counts marker taps that actually started CurrentLocation; onMarkerClick uses it with the
     * "show" extra to decide when to add "showmap".
     */
    int showMapCount = 0;
    /**
     * True between onPause and onResume; both ad listeners check it so an interstitial that
     * finishes loading in the background is not shown.
     */
    boolean paused = false;



    /**
     * Replaces any earlier tracker, then runs LookupTask so fetch() runs off the main thread;
     * onResume, onPause and onError use the same field afterwards.
     */
    void startLookup(String countryCode) {

         tracker=new LocationFetcher(this,countryCode);
        new LookupTask().execute();
    }

    /**
     * This activity is the listener, so the result arrives in onAdLoaded, onError or
     * onInterstitialDismissed below.
     */
    private void loadFacebookAd() {
        facebookAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookAd.setAdListener(this);
        facebookAd.loadAd();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {

       // The method always returns false, so the map's default marker handling still runs whether
       // or not CurrentLocation is started.
       if(address!=null && address.length()>0)
       {
        Intent intent=new Intent(this,CurrentLocation.class);
        intent.putExtra("latitude", "" + latitude);
           intent.putExtra("longitude", "" + longitude);
           // With show=false, "showmap" is added on the first tap only; with show=true, only on
           // the second tap. For example, with show=true, taps one and three omit it and tap two
           // adds it.
           if(showMapCount==0 && getIntent().hasExtra("show") && !getIntent().getBooleanExtra("show", false))
           {
               intent.putExtra("showmap","yes");
           }
           if(showMapCount==1 && getIntent().hasExtra("show") && getIntent().getBooleanExtra("show", false))
           {
               intent.putExtra("showmap","yes");
           }
           intent.putExtra("formatAddress",address);
           startActivity(intent);
           // Incremented only when an activity was started, so taps while address is empty do not
           // shift the first-tap and second-tap rules.
           showMapCount++;
       }
        return false;
    }

    /**
     * The progress dialog stays up until this ad is closed or fails, or until it loads while the
     * activity is paused; a load in the foreground shows the ad instead.
     */
    void setupInterstitial()
    {
        interstitial=new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        adRequest= new  AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed () {
                super.onAdClosed();
                                try {
                    if (progressDialog != null)
                        progressDialog.dismiss();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showmap);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        // The typeface is applied to the action bar title through the ActionbarCus span.
        typeface = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3676a2")));
        SpannableString s =new SpannableString("Live Location");
        s.setSpan(new ActionbarCus("", typeface), 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsCopy = PreferenceManager.getDefaultSharedPreferences(this);
        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // The dialog cannot be cancelled by the user; only an AdMob listener callback removes it.
        if(getIntent().hasExtra("show") && getIntent().getBooleanExtra("show",false)){
            progressDialog=new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            setupInterstitial();

        }
        // Only the presence of the key is checked, so any value triggers this block. A dialog
        // already shown for "show" is reused, so every ad callback dismisses the one on screen.
        if(getIntent().hasExtra("showmap")){
            if(progressDialog==null)
                progressDialog=new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The Facebook ad and the location lookup start together; onError starts the tracker
            // if the ad fails to load.
            loadFacebookAd();
            startLookup("2");

        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button finishes the activity and still passes the item to super.
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // For "showmap" intents the my-location layer and marker taps stay off, so the marker
        // opens nothing.
        if(!getIntent().hasExtra("showmap"))
        {
            map.setMyLocationEnabled(true);
            map.setOnMarkerClickListener(this);
        }
        // When Play services are unavailable, no marker or camera move happens; checkPlayServices
        // has already finished the activity if the error is not recoverable.
        if (!checkPlayServices()) {
            return;
        }
        else
        {
            // Missing extras fall back to -1, so such an intent places the marker at (-1, -1).
            latitude = getIntent().getDoubleExtra("latitude", -1);
            longitude = getIntent().getDoubleExtra("longitude", -1);
            if(!getIntent().hasExtra("showmap")){
                address=getIntent().getStringExtra("address");
         }
            LatLng latLng = new LatLng(latitude, longitude);
            Marker newMarker = map.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));



                    if (!getIntent().hasExtra("showmap")) {
                        newMarker.setTitle("Your Location");
                        // A snippet is added only when the "address" extra exists and is
                        // non-empty; the title is set for every non-"showmap" intent.
                        if (getIntent().hasExtra("address") && getIntent().getStringExtra("address").length() > 0) {
                            newMarker.setSnippet(getIntent().getStringExtra("address"));
                        }
                    }


            // Jumps straight to zoom 17 on the point, then animates out to zoom 13 over 2500 ms.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            map.animateCamera(CameraUpdateFactory.zoomTo(13), 2500, null);
        }
    }
    /**
     * Runs tracker.fetch() on a background thread; any exception is printed and swallowed, and
     * nothing runs on completion.
     */
    private class LookupTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {

                if (tracker != null)
                    tracker.fetch();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


    }

    /**
     * Returns true only for SUCCESS; a recoverable error returns false and leaves the activity
     * open.
     */
    private boolean checkPlayServices() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode))
                finish();

            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pause state is forwarded to the tracker whenever one exists.
        paused=false;
        if(tracker!=null)
        tracker.setPaused(false);
    }
    @Override
    protected void onPause() {
        super.onPause();
        paused=true;
        if(tracker!=null)
            tracker.setPaused(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Besides clearing the dialog, this is the only place in this class that calls
     * tracker.start(), and only once isReady() is true and the activity is in the foreground.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            if(tracker!=null && tracker.isReady() && !paused)
                tracker.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * When shown, the dialog is cleared later by onInterstitialDismissed; while paused, the ad is
     * skipped and the dialog cleared at once.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        try {
            if (!paused)
                facebookAd.show();
            else
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
