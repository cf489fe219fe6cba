/*
 * Checks AdLinks lookups by numeric app id and the store link openApp starts, which depends on the
 * installer StoreDetector reports for the running package.
 */
package com.daltalor.appicons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.daltalor.studio.resources.DrawableRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLinksTest {
	@Test
	public void lookupsFindTheAppAndUnknownIdsGiveNothing() {
		AdLinks links = new AdLinks();
		assertEquals("devlegends.coloring.boruto", links.getPackage(101));
		assertEquals("Doodle Joy", links.getAppName(101));
		assertEquals(DrawableRes.paintjoy_128px, links.getIconId(101));
		assertEquals(DrawableRes.paintjoy_poster, links.getPosterId(101));
		// 111 is only in otherApps
		assertNull(links.getPackage(111));
		assertNull(links.getAppName(111));
		assertEquals(0, links.getIconId(111));
		assertEquals(0, links.getPosterId(111));
	}

	@Test
	public void playLinkCarriesTheReferrerAmazonLinkOnAmazonInstalls() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The utm fields are static, so they stay set for every later AdLinks in the same process;
		// they reappear URL-encoded inside the referrer parameter below.
		AdLinks.utmSource = "preface";
		AdLinks.utmMedium = "poster";
		AdLinks.utmCampaign = "house_ads";
		a.getPackageManager().setInstallerPackageName(a.getPackageName(), "com.android.vending");
		assertFalse(StoreDetector.isAmazonStore(a));
		new AdLinks().openApp(a, 103);
		// utm_term and utm_content are not set here, so they come from AdLinks itself; every & and
		// = inside the referrer is percent-encoded so the market link keeps a single referrer
		// parameter.
		assertEquals("market://details?id=coloringbook.sonic.devwikok&referrer=utm_source%3Dpreface"
				+ "%26utm_medium%3Dposter%26utm_term%3Dcross%26utm_content%3Ddjs%26utm_campaign%3Dhouse_ads",
				shadowOf(a).getNextStartedActivity().getDataString());
		// An id with no lookup entry starts no activity at all.
		new AdLinks().openApp(a, 111);
		assertNull(shadowOf(a).getNextStartedActivity());

		a.getPackageManager().setInstallerPackageName(a.getPackageName(), "com.amazon.venezia");
		assertTrue(StoreDetector.isAmazonStore(a));
		new AdLinks().openApp(a, 103);
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=coloringbook.sonic.devwikok",
				shadowOf(a).getNextStartedActivity().getDataString());
	}
}
