/*
 * Base preface screen of the color book. It opens the canvas picker, the gallery and the paint
 * screen through intents, and sets up banner scheduling, app-icon ads and one interstitial.
 * initAds runs the ad setup in a fixed order and calls initAdUnitIds first so subclasses can fill
 * in the unit ids. AdLoadHandler loads the interstitial after a delay taken from AdScheduler.
 * PrefaceAdListener works on this object's fields and decides after each close whether to load
 * again.
 */
package com.daltalor.colorbook.preface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.daltalor.appicons.AdConfig;
import com.daltalor.colorbook.contour_picker.CanvasPickerActivity;
import com.daltalor.colorbook.gallery.ColorBookThumbnailActivity;
import com.daltalor.colorbook.paintor.ColorBookPaintor;
import com.daltalor.studio.ads.AdScheduler;
import com.daltalor.studio.resources.IdRes;
import com.daltalor.studio.resources.LayoutIds;
import com.daltalor.studio.paintcore.preface.Preface;
import com.google.android.gms.ads.InterstitialAd;

public class ColorBookCorePreface extends Preface {
	public static int[] adPlacements = new int[] {
	    100, 103, 101, 106, 118, 101, 109
	};
	
	protected String primaryAdUnitId;
	protected String interstitialAdUnitId;
	
	protected Handler adLoadHandler;
	protected final int adRetryLimit = 100;
	protected final int adMessageCode = 100;
	/**
	 * Time of the last picker launch in ms. It starts at 0, so the first click always passes the 3
	 * s guard.
	 */
	protected long lastPickerLaunch = 0;
	
	/**
	 * Both fields are read and updated by PrefaceAdListener on each interstitial close.
	 */
	protected int maxAdCloses = 3;
	protected int adCloseCount = 0;
	
	protected void launchCanvasPicker() {
        long now = System.currentTimeMillis();
        long delta = now - lastPickerLaunch;
        
		// Clicks within 3000 ms of the last launch are dropped. For example, a second tap 1.2 s
		// later opens nothing.
		if(delta >= 3000) {
			lastPickerLaunch = now;
			
			Intent intent = new Intent();
			intent.setAction(ColorBookPaintor.defaultPaintName);
			
			intent.setClass(this, CanvasPickerActivity.class);
			// The request code reuses adMessageCode (100), and onActivityResult matches on it to
			// open the chosen canvas.
			this.startActivityForResult(intent, adMessageCode);  
		}
	}
	
	@Override
	public void openCanvas(String fileName) {
		Intent intent = new Intent();
		intent.setAction(ColorBookPaintor.defaultPaintName);
		
		intent.putExtra("canvas_name", fileName);
		intent.setClass(this, ColorBookPaintor.class);
		this.startActivity(intent);  
	}
	
	@Override
	public void setupContentView() {
		setContentView(LayoutIds.colorbook_preface);
	}

	public void initAdUnitIds() {
		
	}
	
	@Override
	public void initAds() {
		AdScheduler.reset();
		// Subclass ids must be set before AdScheduler and initInterstitial read primaryAdUnitId
		// and interstitialAdUnitId.
		initAdUnitIds();
		
    	AdScheduler.setAdUnitId(primaryAdUnitId);
		AdScheduler.setIntervals(5 * 60 * 1000, 2 * 60 * 1000);//5 min  2min
		
		// The interstitial must exist before scheduleAdLoad, because the handler loads into it.
		initInterstitial();
		scheduleAdLoad();
		
        startAds();
        finishAdSetup();

	}
	
    public void startAds() {
    	AdConfig.placements = adPlacements;
    	AdConfig.start(getApplicationContext(), 300000, 180000);//5 min  3min
    }
	
	protected void initInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(interstitialAdUnitId);
		interstitialAd.setAdListener(new PrefaceAdListener(this));
	}
	
	protected void scheduleAdLoad() {
		if(adLoadHandler == null) {
			adLoadHandler = new AdLoadHandler(this);
		}
	
		// Fires 10 s before the scheduler's delay, so a 300000 ms delay loads at 290000 ms. A
		// delay under 10 s gives a negative value, which Handler treats as zero.
		adLoadHandler.sendEmptyMessageDelayed(adMessageCode, AdScheduler.getAdDelay() - 10* 1000);
	}
	
	 @Override
	 public void showAd() {
		 // Uses AdScheduler's fallback ad whenever the interstitial is missing, not loaded or not
		 // yet allowed, but only if AdConfig is enabled.
		 if(interstitialAd != null && interstitialAd.isLoaded() && AdScheduler.canShowAd()) {
			 interstitialAd.show();		
			 
		 } else {
			 if(AdConfig.isEnabled(this)) {
				 AdScheduler.showFallbackAd();
			 }
		 }
	 }
	
	@Override
	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setClass(this, ColorBookThumbnailActivity.class);
		// Request code 2 is not handled in this class, so its result only reaches
		// super.onActivityResult.
		startActivityForResult(intent,2);  
	}
	
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, 
            Intent data) { 
            super.onActivityResult(requestCode, resultCode, data); 
            
            if(requestCode == adMessageCode) {
                if(resultCode == Activity.RESULT_OK) {
                    String fileName = data.getStringExtra("canvas_name");
                    openCanvas(fileName);
                } 
            }
            
    }
	
	@Override
	public void onClick(View v) {
		if(v.getId() == IdRes.preface_button_doodle_on_canvas) {
			launchCanvasPicker();
			// The flag is set even when the 3 s guard skipped the launch.
			canvasPickerOpened = true;
        } else {
            super.onClick(v);
        }
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
	    // Removes any pending load so it cannot run after the activity is destroyed.
	    adLoadHandler.removeMessages(adMessageCode);
	    adLoadHandler = null;
		super.onDestroy();
	}
	
	@Override 
	public void onStart() {
		super.onStart();
	}
	
}
