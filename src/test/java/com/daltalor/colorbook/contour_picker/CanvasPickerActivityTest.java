/*
 * Runs the page picker as an unlicensed user: the page grid, the row of app ads beside it, a store
 * link from an ad, and the result and saved index after a page is picked.
 */
package com.daltalor.colorbook.contour_picker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.daltalor.appicons.AdConfig;
import com.daltalor.studio.resources.IdRes;
import com.daltalor.util.LayoutUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CanvasPickerActivityTest {
	@Test
	public void pickerShowsPagesAndAdRowAndReturnsThePickedPage() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "devlegends.puzzleforboruto"; // app 100
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// AdConfig.placements is static, so it must be set before the activity is built; of these
		// five ids the installed 100 is dropped, leaving the four ads counted below.
		AdConfig.placements = new int[] {100, 106, 101, 103, 114};
		ActivityController<CanvasPickerActivity> controller =
				Robolectric.buildActivity(CanvasPickerActivity.class).setup();
		CanvasPickerActivity a = controller.get();

		GridView grid = a.findViewById(IdRes.canvas_grid);
		assertEquals(3, grid.getAdapter().getCount());
		// Each page cell is sized to a third of the screen width less the grid's padding on both
		// sides.
		assertEquals(LayoutUtils.getColumnWidth(a, 3, grid.getPaddingLeft()),
				grid.getAdapter().getView(0, null, grid).getLayoutParams().width);

		// unlicensed: the lite layout's ad row, without the installed app
		GridView ads = a.findViewById(IdRes.app_ads_grid);
		assertEquals(4, ads.getAdapter().getCount());
		ads.performItemClick(null, 0, 0);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://details?id="));
		assertTrue(store.getDataString().contains("&referrer=utm_source%3D"));
		assertFalse(store.getDataString().contains("puzzleforboruto"));

		// Position 1 is the one that counts: the result names the second page and the stored index
		// is 1.
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 2, 2); // within 10 s: ignored
		assertTrue(a.isFinishing());
		assertEquals("canvas/set_1/flower.png", shadowOf(a).getResultIntent().getStringExtra("canvas_name"));
		controller.pause().stop();
		// The index is read from a new activity's private preferences, so it must have been
		// written by the time the first one stopped.
		CanvasPickerActivity next = Robolectric.buildActivity(CanvasPickerActivity.class).setup().get();
		assertEquals(1, next.getPreferences(Context.MODE_PRIVATE).getInt("index_picked", 0));
	}
}
