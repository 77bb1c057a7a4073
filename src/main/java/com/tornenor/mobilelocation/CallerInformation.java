/*
 * Shows two checkboxes that switch the "incoming" and "outgoing" call-alert preferences, saving
 * each click and keeping a label beside each box in step with its state. The title uses
 * ActionbarCus with a font asset, and the up arrow closes the screen. When started with a true
 * "show" extra, it shows a progress dialog and loads an interstitial ad. The ad listener reads the
 * paused flag, which onPause and onResume keep up to date, to decide whether to show the ad or
 * just dismiss the dialog.
 */
package com.tornenor.mobilelocation;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;

public class CallerInformation
        extends AppCompatActivity {
    ProgressDialog progressDialog;
    Typeface typeface;
    PlusOneButton plusOneButton;
    private CheckBox incomingCheckBox;
    private CheckBox outgoingCheckBox;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Starts false, so an ad that loads before the first pause is shown.
     */
    boolean paused = false;
    private TextView incomingInfo;
    private TextView outgoingInfo;
    private ActionBar actionBar;
    private SharedPreferences preferences;

    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Call this only after progressDialog has been created and shown, because every outcome of the
     * load (closed, failed, or loaded while paused) ends by dismissing it.
     */
    void loadAd() {


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            public void onAdClosed() {
                super.onAdClosed();
                // Any exception from dismiss is logged and swallowed, so a dismiss that fails
                // cannot crash the activity from an ad callback.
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
     * The home id finishes the activity and returns true, even though default is written first.
     * Every other id is passed to super.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            // The up arrow closes this screen.
            case android.R.id.home:
                finish();
        }
        return true;

    }

    protected void onPause() {
        super.onPause();

        paused = true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callerinfo);
        // Both checkbox listeners write through this same preferences object.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);


        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        actionBar = getSupportActionBar();


        this.typeface = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");
        SpannableString title = new SpannableString("Caller Info");
        // The family name is empty because the Typeface argument sets the font.
        title.setSpan(new ActionbarCus("", this.typeface), 0, title.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        incomingInfo = (TextView) findViewById(R.id.incominginfo);
        outgoingInfo = (TextView) findViewById(R.id.outgoinginfo);
        incomingCheckBox = (CheckBox) findViewById(R.id.chkAndroid1);
        outgoingCheckBox = (CheckBox) findViewById(R.id.chkAndroid);

        // A missing key reads as true, so on first launch both boxes start checked and both alerts
        // count as enabled.
        incomingCheckBox.setChecked(preferences.getBoolean("incoming", true));
        outgoingCheckBox.setChecked(preferences.getBoolean("outgoing", true));


        // The dialog and ad appear only when the extra is present and true; a false or absent
        // extra skips both.
        if (getIntent().hasExtra("show") && getIntent().getBooleanExtra("show", false)) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            // The back key cannot cancel the dialog, so it stays up until one of the ad callbacks
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            loadAd();
        }


        // commit writes the new value at once on the UI thread. A checked box shows the "Disable"
        // text because the label names the action the user would take next.
        incomingCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (incomingCheckBox.isChecked()) {
                    preferences.edit().putBoolean("incoming", true).commit();
                    incomingInfo.setText("Disable Alert On Incoming Calls");
                } else {
                    preferences.edit().putBoolean("incoming", false).commit();
                    incomingInfo.setText("Enable Alert On Incoming Calls");
                }
            }
        });
        outgoingCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outgoingCheckBox.isChecked()) {
                    preferences.edit().putBoolean("outgoing", true).commit();
                    outgoingInfo.setText("Disable Alert On outgoing Calls");
                } else {
                    preferences.edit().putBoolean("outgoing", false).commit();
                    outgoingInfo.setText("Enable Alert On outgoing Calls");

                }
            }
        });


        // The click listeners change the labels only on user clicks, so these lines set the first
        // text from the restored checked state.
        if (incomingCheckBox.isChecked()) {
            incomingInfo.setText("Disable Alert On Incoming Calls");
        } else {
            incomingInfo.setText("Enable Alert On Incoming Calls");
        }
        if (outgoingCheckBox.isChecked()) {
            outgoingInfo.setText("Disable Alert On outgoing Calls");
        } else {
            outgoingInfo.setText("Enable Alert On outgoing Calls");
        }
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the button is set up again each time the screen comes back.
        plusOneButton.initialize("https://play.google.com/store/apps/details?id=com.tornenor.mobilelocation", 0);

        // Clearing the flag lets an ad that loads after the user returns be shown instead of
        // dropped.
        paused = false;
    }
}
