/*
 * Shows a latitude, longitude and address passed in as intent extras, under a styled title on a
 * colored action bar. A true "show" extra runs the same Google interstitial flow as the caller
 * screen. A "showmap" extra shows a progress dialog, loads a Facebook interstitial with this
 * activity as its listener, and starts a LookupTask that calls fetch() on a new LocationFetcher
 * off the UI thread. The Facebook callbacks dismiss the dialog. onError also calls the fetcher's
 * display() when it is ready and the activity is not paused, and the paused flag is shared between
 * the lifecycle methods and all ad callbacks.
 */
package com.tornenor.mobilelocation;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.plus.PlusOneButton;

public class CurrentLocation
        extends AppCompatActivity implements InterstitialAdListener {
    ProgressDialog progressDialog;
    Typeface typeface;
    PlusOneButton plusOneButton;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Null until startLookup runs. The background task calls fetch() on it and onError reads it on
     * the UI thread.
     */
    LocationFetcher locationFetcher;
    /**
     * Set in onPause and cleared in onResume. Both ad listeners check it before showing an ad, and
     * onError checks it before display().
     */
    boolean paused = false;
    private TextView addressView;
    private TextView latitudeView;
    private TextView longitudeView;
    private ActionBar actionBar;
    /**
     * Created only in loadFacebookAd, so it stays null unless the "showmap" extra was present.
     */
    private InterstitialAd facebookAd;

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Same flow as in the caller screen: a load that fails, or that finishes while paused,
     * dismisses progressDialog without showing anything.
     */
    void loadAd() {

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            public void onAdClosed() {
                super.onAdClosed();
                try {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                try {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();

                // show the ad only while the activity is in the foreground
                if (!paused) {
                    interstitialAd.show();
                } else {
                    try {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * The home case calls finish but does not return, so control leaves the switch and super still
     * decides the result for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onResume() {
        super.onResume();
        plusOneButton.initialize("https://play.google.com/store/apps/details?id=com.tornenor.mobilelocation", 0);
        paused = false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.currentlocation);

        this.actionBar = getSupportActionBar();

        // The hex string is parsed into an opaque color that fills the action bar background.
        this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3676a2")));


        this.typeface = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");
        SpannableString title = new SpannableString("Live Address");
        title.setSpan(new ActionbarCus("", this.typeface), 0, title.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.actionBar.setTitle(title);
        this.actionBar.setDisplayHomeAsUpEnabled(true);

        this.latitudeView = ((TextView) findViewById(R.id.txtView2));
        this.longitudeView = ((TextView) findViewById(R.id.longitude2));
        this.addressView = ((TextView) findViewById(R.id.address2));

        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());


        // The extra must be present and true to start the Google interstitial.
        if (getIntent().hasExtra("show") && getIntent().getBooleanExtra("show", false)) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            loadAd();
        }
        // Only the presence of "showmap" is checked, not its value. The dialog is created before
        // the ad load so the callbacks can dismiss it; one already shown for "show" is reused.
        if (getIntent().hasExtra("showmap")) {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            loadFacebookAd();
            // The ad load and the lookup run at the same time. Whichever finishes first, the
            // dialog waits on a Facebook callback to close.
            startLookup("2");
        }
        // The +1 button is looked up here, before onResume calls initialize on it.
        plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);


        // Only the latitude extra is checked for presence and length. Longitude and formatAddress
        // are read without a check of their own.
        if ((getIntent().hasExtra("latitude")) &&
                (getIntent().getStringExtra("latitude").length() > 0)) {
            this.latitudeView.setText(getIntent().getStringExtra("latitude"));
            this.longitudeView.setText(getIntent().getStringExtra("longitude"));
            this.addressView.setText(getIntent().getStringExtra("formatAddress"));
        }
    }

    /**
     * Replaces any earlier fetcher, and the countryCode string is passed straight to its
     * constructor.
     */
    void startLookup(String countryCode) {
        locationFetcher = new LocationFetcher(this, countryCode);
        // doInBackground runs off the UI thread, so fetch() must not touch views.
        new LookupTask().execute();
    }

    /**
     * Registering this activity as the listener routes the InterstitialAdListener events below to
     * it.
     */
    private void loadFacebookAd() {
        facebookAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        facebookAd.setAdListener(this);
        facebookAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // A failed dismiss is logged instead of thrown. This covers a dialog that was never
        // created on this path.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        try {
            progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // display() is called only here, and only when all three checks pass in order: a fetcher
        // exists, isReady() is true, and the activity is not paused. Otherwise the method returns
        // without calling it.
        try
        {
            if (this.locationFetcher == null) {
                return;
            }
            if (!this.locationFetcher.isReady()) {
                return;
            }
            if (!this.paused) {
                this.locationFetcher.display();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // In the foreground the ad is shown and the dialog waits for onInterstitialDismissed.
        // While paused, the dialog is closed at once and no ad appears.
        try {
            if (!this.paused) {
                facebookAd.show();
            } else {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Runs the fetcher's fetch() in the background. Exceptions are logged, and the result is always
     * null.
     */
    private class LookupTask
            extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Hands off to lookup so that all the work and its error handling sit in one method.
            return lookup(params);
        }

        protected Void lookup(Void[] params) {
            try {
                // The null check covers a task that runs with no fetcher set. An exception from
                // fetch() is printed and the task still ends with null.
                if (locationFetcher != null) {
                    locationFetcher.fetch();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
