/*
 * Wraps AdMob loading for an activity around one AdRequest, built in the constructor and reused
 * for every banner and interstitial load. createAdmobInterstitial must run before
 * showAdmobInterstitial, because the interstitial field stays null until then. A new interstitial
 * is requested after each show and after each close.
 */
package com.galvaro.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galvaro.hoardingframes.R;

/**
 * Loads AdMob interstitial and banner ads.
 */
public class MyAdmob {


    private AdRequest adRequest;
    private Context context;
    private InterstitialAd interstitial;

    public MyAdmob(Context context) {
        this.context = context;
        adRequest = new AdRequest.Builder().build();
    }

    public void createAdmobInterstitial() {
        this.interstitial = new InterstitialAd(this.context);
        this.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requesting on close queues the next interstitial without the caller asking.
                interstitial.loadAd(adRequest);
            }
        });
        this.interstitial.setAdUnitId(context.getString(R.string.ADMOB_ID_INTER));
        this.interstitial.loadAd(adRequest);
    }

    public void showAdmobInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.loadAd(adRequest);
        }
    }

    public void createAdmobBanner(Activity activity) {
        // The adView must already be in the activity's layout, so setContentView has to run before
        // this.
        AdView adView = activity.findViewById(R.id.adView);
        adView.loadAd(adRequest);
    }

}
