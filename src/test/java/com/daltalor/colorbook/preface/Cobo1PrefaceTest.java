/*
 * Drives the preface activity under Robolectric by building it, clicking its buttons and reading
 * back the intents it starts. The ad tests move the main looper's fake clock forward so the
 * interstitial comes due, then feed closes to the ad listener to see when a reload gets scheduled.
 * Each test builds its own activity, and the helpers idle and click keep no state of their own, so
 * the 300 s waits run instantly and nothing carries over between tests.
 */
package com.daltalor.colorbook.preface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.daltalor.appicons.AdConfig;
import com.daltalor.colorbook.contour_picker.CanvasPickerActivity;
import com.daltalor.colorbook.gallery.ColorBookThumbnailActivity;
import com.daltalor.colorbook.paintor.ColorBookPaintor;
import com.daltalor.colorbook.paintor.TileIconAdapter;
import com.daltalor.studio.resources.IdRes;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class Cobo1PrefaceTest {
	/**
	 * Moves the paused main looper's clock forward and runs every task posted with a delay up to
	 * that point, so the activity's timers fire without real waiting.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Checks the button's label before tapping, then pops the next started intent, which is null
	 * when the tap started nothing; because it pops, a later call sees only newer starts.
	 */
	private static Intent click(Cobo1Preface p, int id, String text) {
		Button button = p.findViewById(id);
		assertEquals(text, button.getText().toString());
		button.performClick();
		return shadowOf(p).getNextStartedActivity();
	}

	@Test
	public void startShowsTheButtonsWiredToTheirScreens() {
		Cobo1Preface p = Robolectric.buildActivity(Cobo1Preface.class).setup().get();
		// assertSame requires the very same array instances, so the preface reads the adapter's
		// tile list and the ad config's placements directly.
		assertSame(Cobo1Preface.tileIds, TileIconAdapter.tileIds);
		assertSame(Cobo1Preface.adIds, AdConfig.placements);

		click(p, IdRes.preface_button_doodle_on_canvas, "Color a picture");
		// The picker is started for a result with request code 100, so its answer comes back
		// through onActivityResult carrying that code.
		ShadowActivity.IntentForResult picker = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(CanvasPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(100, picker.requestCode);
		// a second tap within 3 s opens nothing
		assertNull(click(p, IdRes.preface_button_doodle_on_canvas, "Color a picture"));

		Intent gallery = click(p, IdRes.preface_button_gallery, "My pictures");
		assertEquals(ColorBookThumbnailActivity.class.getName(), gallery.getComponent().getClassName());
		Intent more = click(p, IdRes.preface_button_more_games, "More games");
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:Doodle Joy Studio", more.getDataString());
		Intent rate = click(p, IdRes.preface_button_rate, "Rate this app");
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertTrue(rate.getDataString().startsWith(
				"market://details?id=com.snowlover.coloringloldoll&referrer=utm_source%3DColorBook_V1"));
	}

	@Test
	public void interstitialLoadsBeforeItIsDueAndShowsAfterAPainting() {
		ActivityController<Cobo1Preface> controller = Robolectric.buildActivity(Cobo1Preface.class).setup();
		Cobo1Preface p = controller.get();
		// At 289 s the interstitial must still be unloaded, and by 300 s it must be loaded.
		idle(289);
		assertFalse(p.interstitialAd.isLoaded());
		idle(11);
		assertTrue(p.interstitialAd.isLoaded());

		p.findViewById(IdRes.preface_button_doodle_on_canvas).performClick();
		Intent picker = shadowOf(p).peekNextStartedActivityForResult().intent;
		// Delivers an OK result naming the doll page, as the picker would; the activity answers by
		// starting the painter with a New Paint action and that page name.
		shadowOf(p).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("canvas_name", "canvas/set_1/doll.png"));
		Intent paint = shadowOf(p).getNextStartedActivity();
		assertEquals(ColorBookPaintor.class.getName(), paint.getComponent().getClassName());
		assertEquals("New Paint", paint.getAction());
		assertEquals("canvas/set_1/doll.png", paint.getStringExtra("canvas_name"));
		// Choosing a page does not use up the loaded ad; it stays pending until the painter is
		// left.
		assertTrue(p.interstitialAd.isLoaded());

		// back from the painting: the due interstitial is shown and closed
		controller.pause().stop().restart().start().resume();
		assertNull(p.interstitialAd);
		assertEquals(1, p.adCloseCount);
	}

	@Test
	public void fallbackAdWithoutInterstitialAndReloadFromTheFourthClose() {
		ActivityController<Cobo1Preface> controller = Robolectric.buildActivity(Cobo1Preface.class).setup();
		Cobo1Preface p = controller.get();
		// With no interstitial object, showAd falls back to a store link started from the
		// application context, which is why the intent is read from the application's shadow and
		// not the activity's.
		p.interstitialAd = null;
		idle(300);
		p.showAd();
		Intent ad = shadowOf(p.getApplication()).getNextStartedActivity();
		assertTrue(ad.getDataString().startsWith("market://details?id="));

		// A fresh listener on the same activity: the first three closes post nothing, and the
		// fourth posts the reload message on the activity's handler.
		PrefaceAdListener listener = new PrefaceAdListener(p);
		Handler handler = p.adLoadHandler;
		for (int i = 0; i < 3; i++)
			listener.onAdClosed();
		assertFalse(handler.hasMessages(p.adMessageCode));
		listener.onAdClosed();
		assertTrue(handler.hasMessages(p.adMessageCode));
		// Destroying the activity removes the pending reload message, so no load runs after the
		// screen is gone.
		controller.destroy();
		assertFalse(handler.hasMessages(p.adMessageCode));
	}
}
