/*
 * Reacts to each interstitial close. It informs AdConfig and AdScheduler, counts the close, then
 * either schedules another load or clears the preface's interstitial.
 */
package com.daltalor.colorbook.preface;

import com.daltalor.appicons.AdConfig;
import com.daltalor.studio.ads.AdScheduler;
import com.google.android.gms.ads.AdListener;

class PrefaceAdListener extends AdListener {
    final ColorBookCorePreface preface;
    PrefaceAdListener(ColorBookCorePreface p) {
        preface = p;
    }
    
    @Override
    public void onAdClosed() {
        AdConfig.onInterstitialClosed();
        AdScheduler.markAdShown();
        
        preface.adCloseCount++;
        // With maxAdCloses at 3, closes one to three set interstitialAd to null. A new load is
        // scheduled only from the fourth close on.
        if(preface.adCloseCount > preface.maxAdCloses) {
            preface.scheduleAdLoad();
            
        } else {
            preface.interstitialAd = null;
        }        
    }
}
