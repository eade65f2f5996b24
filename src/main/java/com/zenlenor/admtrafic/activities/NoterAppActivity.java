/*
 * Rating prompt screen whose lifecycle brackets a Flurry analytics session: onStart opens it with
 * the app's key and onStop ends it, while onCreate logs one event each time the activity is
 * created. onViewClicked reads the tapped view's id and either launches an external view intent or
 * closes the activity; any other id is ignored.
 */
package com.zenlenor.admtrafic.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.utils.AppUtils;
import com.zenlenor.admtrafic.utils.LocaleHelper;

/**
 * Asks the user to rate the app. btnNoter opens this app's store page, or its web page when no
 * store app answers; btnPlustard closes the screen.
 */
public class NoterAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the inflated layout picks up strings in the stored
        // language.
        LocaleHelper.setLocale(this, AppUtils.getCurrentLanguage());
        setContentView(R.layout.activity_noter_app);
        ButterKnife.bind(this);
        FlurryAgent.onEvent(getString(R.string.flurry_noterapp));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNoter:
                try {
                    // If no installed app handles the market scheme, startActivity throws and the
                    // catch opens the https page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.btnPlustard:
                finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
        // Lets a session resumed within 10 000 ms of ending continue rather than start anew.
        FlurryAgent.setContinueSessionMillis(10000);
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
