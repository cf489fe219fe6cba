package com.daltalor.studio.paintcore.preface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltalor.appicons.AdLinks;
import com.daltalor.studio.resources.IdRes;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The start screen's base: runs the setup hooks, wires the preface buttons, and shows an ad when
 * the user comes back from a painting begun through the canvas picker.
 */
public class Preface extends Activity implements View.OnClickListener {
	public InterstitialAd interstitialAd;

	/**
	 * Set by the subclass when the canvas picker starts. Its result opens the painting, and the
	 * return from that painting shows an ad.
	 */
	protected boolean canvasPickerOpened;
	private boolean paintingOpened;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentView();
		int[] buttons = {IdRes.preface_button_doodle_on_canvas, IdRes.preface_button_gallery,
				IdRes.preface_button_more_games, IdRes.preface_button_rate};
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);
		initAdLinks();
		initAds();
	}

	public void setupContentView() {
	}

	public void initAdLinks() {
	}

	public void initAppIconAds() {
	}

	public void initAds() {
	}

	/**
	 * Ends initAds: the edition's placements replace the ones the ad setup started with.
	 */
	public void finishAdSetup() {
		initAppIconAds();
	}

	public void openCanvas(String fileName) {
	}

	public void openGallery() {
	}

	public void showAd() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (canvasPickerOpened) {
			canvasPickerOpened = false;
			paintingOpened = resultCode == RESULT_OK;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (paintingOpened) {
			paintingOpened = false;
			showAd();
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.preface_button_gallery) {
			openGallery();
		} else if (id == IdRes.preface_button_more_games) {
			AdLinks.openPublisherPage(this);
		} else if (id == IdRes.preface_button_rate) {
			new AdLinks().openOwnPage(this);
		}
	}
}
