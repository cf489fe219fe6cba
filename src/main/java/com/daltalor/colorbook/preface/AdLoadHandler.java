/*
 * Loads the preface's interstitial ad with a fresh AdRequest when it receives the message whose
 * what equals adMessageCode. It ignores all other messages.
 */
package com.daltalor.colorbook.preface;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdRequest;

class AdLoadHandler extends Handler {
    final ColorBookCorePreface preface;
    AdLoadHandler(ColorBookCorePreface p) {
        preface = p;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Any exception is swallowed, including a NullPointerException when PrefaceAdListener has
        // set interstitialAd to null.
        try {
            if(msg.what == preface.adMessageCode) {
                final AdRequest adRequest = new AdRequest.Builder().build();
                preface.interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            
        }
    }
    
}
