/*
 * Checks that AppIconAdapter leaves out apps already installed and caps how many it shows.
 */
package com.daltalor.appicons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppIconAdapterTest {
	@Test
	public void dropsInstalledAppsAndShowsAtMostMaxCount() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "devlegends.puzzleforboruto"; // app 100
		shadowOf(a.getPackageManager()).installPackage(installed);

		AppIconAdapter adapter = new AppIconAdapter(a, new int[] {100, 101, 105, 106, 108, 109, 110});
		adapter.maxCount = 5;
		adapter.shuffle(a);
		// Seven ids less the installed 100 leaves six items, and getCount is then capped at
		// maxCount, 5.
		assertEquals(6, adapter.items.size());
		assertEquals(5, adapter.getCount());
		HashSet shown = new HashSet();
		for (int i = 0; i < adapter.getCount(); i++)
			shown.add(adapter.getItem(i));
		// A set of five means the five shown positions hold distinct ids, so the cap does not
		// repeat entries.
		assertEquals(5, shown.size());
		assertFalse(shown.contains(100));
	}
}
