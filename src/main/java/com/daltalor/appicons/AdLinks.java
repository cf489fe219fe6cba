/*
 * Holds a fixed catalogue of cross-promoted apps and turns their numeric ids into names, package
 * names, drawable ids and store launches. The constructor points activeApps at one of two
 * hard-coded arrays, chosen by the static useDefaultList flag, and every lookup scans activeApps
 * by id. The launch methods call StoreDetector.isAmazonStore on each call, then open either an
 * http details URL or a market: URI carrying a referrer built from the static utm fields, through
 * an ACTION_VIEW intent.
 */
package com.daltalor.appicons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltalor.studio.resources.DrawableRes;

public class AdLinks {
	/**
	 * Read by buildReferrer each time a market link is built, so a change applies to later links
	 * in every instance; values are inserted without further encoding.
	 */
	public static String utmSource = "preface";
	public static String utmContent = "djs";
	public static String utmMedium = "poster";
	public static String utmCampaign = "house_ads";
	/**
	 * Read only in the constructor, so changing it affects AdLinks objects created afterward,
	 * never the activeApps of existing ones.
	 */
	public static boolean useDefaultList = true;

	/**
	 * Each entry pairs the numeric id that every lookup below uses as its key with a display name,
	 * a package name and two drawable ids, with 0 where none is given; several entries share a
	 * package name, so only the id tells them apart.
	 */
	public AdEntry[] apps = {
			new AdEntry(this, 100, "Kids Doodle", "devlegends.puzzleforboruto", DrawableRes.app_kidsdoodle, DrawableRes.kidsdoodle_poster),
			new AdEntry(this, 101, "Doodle Joy", "devlegends.coloring.boruto", DrawableRes.paintjoy_128px, DrawableRes.paintjoy_poster),
			new AdEntry(this, 102, "Sketch Pad", "com.daltalor.studio.sketchpad", 0, 0),
			new AdEntry(this, 103, "Kaleido Magic", "coloringbook.sonic.devwikok", DrawableRes.app_kaleido, DrawableRes.kaleidomagic_poster),
			new AdEntry(this, 104, "Coloring Bunny", "com.devlegends.Anime", DrawableRes.app_coloring_bunny, DrawableRes.coloring_bonny_poster),
			new AdEntry(this, 105, "Coloring Xmas", "com.devlegends.photo.anime", DrawableRes.app_coloring_xmas, DrawableRes.coloring_xmas_poster),
			new AdEntry(this, 106, "Coloring Princess", "com.devlegends.coloring.manga", DrawableRes.app_coloring_princess, DrawableRes.coloring_princess_poster),
			new AdEntry(this, 108, "Sketch Guru", "com.devlegends.photoeditor.forclash", DrawableRes.app_sketchguru, DrawableRes.sketchguru_poster),
			new AdEntry(this, 109, "Kolo 1", "com.devlegends.mangapuzzle", DrawableRes.app_cobo1, DrawableRes.coloringbook_v1),
			new AdEntry(this, 110, "Kolo 2", "com.devlegends.manga", DrawableRes.app_cobo2, 0),

			new AdEntry(this, 112, "Kolo 3", "devwikok.wallpaper.dbs", DrawableRes.app_cobo3, 0),
			new AdEntry(this, 113, "Kolo 4", "devlegends.coloring.boruto", DrawableRes.app_cobo4, 0),
			new AdEntry(this, 114, "Coloring Zoo", "coloringbook.sonic.devwikok", DrawableRes.app_zoo, DrawableRes.coloring_zoo_poster),
			new AdEntry(this, 122, "Coloring Zoo", "com.devlegends.photoeditor.forclash", DrawableRes.app_coloring_girl,  DrawableRes.coloring_zoo_poster),
			new AdEntry(this, 123, "Coloring Pets", "coloringbook.sonic.devwikok", DrawableRes.app_coloring_pets,  DrawableRes.coloring_zoo_poster),

			new AdEntry(this, 116, "Kaleido 2", "coloringbook.sonic.devwikok", DrawableRes.app_kaleido_bk, DrawableRes.kaleidomagic_poster),
			new AdEntry(this, 118, "Xmas Doodle", "devwikok.wallpaper.dbs", DrawableRes.app_xmas_doodle, DrawableRes.xmas_doodle_poster),
			new AdEntry(this, 119, "Kids Doodle Pro", "devwikok.wallpaper.dbs", DrawableRes.app_xmas_doodle , DrawableRes.xmas_doodle_poster),
			new AdEntry(this, 120, "Paint Joy Pro", "devwikok.wallpaper.dbs", DrawableRes.app_xmas_doodle , DrawableRes.xmas_doodle_poster),
			new AdEntry(this, 121, "Kaleido Pro", "devwikok.wallpaper.dbs", DrawableRes.app_xmas_doodle , DrawableRes.xmas_doodle_poster),
	};

	/**
	 * Used instead of apps when useDefaultList is false; it holds id 111, which apps lacks, and
	 * lacks ids such as 102, for which getPackage then returns null.
	 */
	public AdEntry[] otherApps = {
			new AdEntry(this, 100, "Kids Doodle", "devlegends.puzzleforboruto", DrawableRes.app_kidsdoodle, DrawableRes.kidsdoodle_poster),
			new AdEntry(this, 101, "Doodle Joy", "devlegends.coloring.boruto", DrawableRes.paintjoy_128px, DrawableRes.paintjoy_poster),

			new AdEntry(this, 108, "Sketch Guru", "com.devlegends.photoeditor.forclash", DrawableRes.app_sketchguru, DrawableRes.sketchguru_poster),
			new AdEntry(this, 111, "Kaleido Paintor", "com.devlegends.ladyrun", DrawableRes.app_kaleidoo, DrawableRes.kaleidoo_poster),
			new AdEntry(this, 103, "Kaleido Magic", "coloringbook.sonic.devwikok", DrawableRes.app_kaleido, DrawableRes.kaleidomagic_poster),
			new AdEntry(this, 105, "Coloring Xmas", "com.devlegends.photo.anime", DrawableRes.app_coloring_xmas, DrawableRes.coloring_xmas_poster),
			new AdEntry(this, 106, "Coloring Princess", "com.devlegends.coloring.manga", DrawableRes.app_coloring_princess, DrawableRes.coloring_princess_poster),
			new AdEntry(this, 109, "Kolo 1", "com.devlegends.mangapuzzle", DrawableRes.app_cobo1, DrawableRes.coloringbook_v1),
			new AdEntry(this, 110, "Kolo 2", "com.devlegends.manga", DrawableRes.app_cobo2, 0),
			new AdEntry(this, 114, "Coloring Zoo", "coloringbook.sonic.devwikok", DrawableRes.app_zoo, DrawableRes.coloring_zoo_poster)
	};

	/**
	 * Holds a reference to apps or otherApps, so it shares that array rather than copying it.
	 */
	public AdEntry[] activeApps;

	public AdLinks() {
		if (useDefaultList) {
			activeApps = apps;
		} else {
			activeApps = otherApps;
		}
	}

	private String buildReferrer() {
		String camp = "%26utm_campaign%3D" + utmCampaign;
		String source = "utm_source%3D" + utmSource;
		String medium = "%26utm_medium%3D" + utmMedium;
		String term = "%26utm_term%3Dcross";
		String content = "%26utm_content%3D" + utmContent;
		// The referrer value is percent-encoded (%26 for '&', %3D for '=') so its pairs stay
		// inside the one referrer parameter; with the defaults it yields
		// "&referrer=utm_source%3Dpreface%26utm_medium%3Dposter%26utm_term%3Dcross%26utm_content%3Ddjs%26utm_campaign%3Dhouse_ads".
		return "&referrer=" + source + medium + term + content + camp;
	}

	/**
	 * Static, so it needs no instance and never touches activeApps.
	 */
	public static final void openPublisherPage(Context mContext) {
		// For Amazon, open a Google Play app page instead of the publisher page.
		boolean isAmazon = StoreDetector.isAmazonStore(mContext);
		if (isAmazon) {
			String url = "https://play.google.com/store/apps/details?id=devlegends.puzzleforboruto&showAll=1";
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(intent);
			return;
		} else {
			String pubPage = "market://search?q=pub:Doodle Joy Studio";
			Uri uri = Uri.parse(pubPage);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK lets startActivity work when mContext is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Returns the package of the first entry with this id, or null when none matches.
	 */
	public String getPackage(int appId) {
		int index;
		for (index = 0; index < activeApps.length; index++) {
			if (activeApps[index].id == appId)
				return activeApps[index].packageName;
		}
		return null;
	}

	public void openApp(Context mContext, int appId) {
		String pkg = getPackage(appId);
		// Unknown ids end the call silently, with nothing launched.
		if (pkg == null)
			return;

		boolean isAmazon = StoreDetector.isAmazonStore(mContext);
		if (isAmazon) {
			String url = "http://www.amazon.com/gp/mas/dl/android?p=" + pkg;
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(intent);
		} else {
			String mark = "market://details?id=" + pkg + buildReferrer();
			Uri uri = Uri.parse(mark);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	public String getAppName(int appId) {
		int index;
		for (index = 0; index < activeApps.length; index++) {
			if (activeApps[index].id == appId)
				return activeApps[index].appName;
		}
		return null;
	}

	// open the store page of this app
	public void openOwnPage(Context mContext) {
		boolean isAmazon = StoreDetector.isAmazonStore(mContext);
		if (isAmazon) {
			String url = "http://www.amazon.com/gp/mas/dl/android?p=" + mContext.getPackageName();
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// setFlags replaces all flags, but a new Intent has none, so this equals addFlags.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else {
			String mark = "market://details?id=" + mContext.getPackageName() + buildReferrer();
			Uri uri = Uri.parse(mark);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Unlike getPackage, the loop runs to the end, so a repeated id would yield its last match; 0
	 * comes back both for an unknown id and for an entry built with 0.
	 */
	public int getPosterId(int appId) {
		int i, id = 0;
		for (i = 0; i < activeApps.length; i++) {
			if (activeApps[i].id == appId)
				id = activeApps[i].posterId;
		}
		return id;
	}

	public int getIconId(int appId) {
		int i, id = 0;
		for (i = 0; i < activeApps.length; i++) {
			if (activeApps[i].id == appId)
				id = activeApps[i].iconId;
		}
		return id;
	}
}
