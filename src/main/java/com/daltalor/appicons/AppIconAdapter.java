/*
 * Collects, at construction, an AppIconItem for each listed app id that InstallChecker reports as
 * not installed, with its icon id from AdLinks, and serves at most maxCount of them as icon views.
 * getItem and getView index items through shuffledOrder, which stays null until shuffle runs, so
 * shuffle must be called before the adapter is shown.
 */
package com.daltalor.appicons;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltalor.studio.resources.IdRes;
import com.daltalor.studio.resources.LayoutIds;

import java.util.ArrayList;
import java.util.Random;

public class AppIconAdapter extends BaseAdapter {
	private String logTag = "AppIconAdapter";
	/**
	 * Caps getCount: with 6 uninstalled apps only 4 rows show, with 2 both do.
	 */
	public int maxCount = 4;
	LayoutInflater inflater;
	public ArrayList items;
	private int[] shuffledOrder;

	private void log(String tag, String text) {
	}

	/*
	 *  Accept user custom list of app ids to select Not-installed app
	 * 
	 */
	public AppIconAdapter(Activity context, int[] idList) {
		items = new ArrayList();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AdLinks mAdLinks = new AdLinks();
		for (int appId : idList) {
			// Install state is checked only here, so an app installed later keeps appearing until
			// a new adapter is built.
			if (!InstallChecker.isInstalled(context.getApplicationContext(), appId)) {
				AppIconItem item = new AppIconItem(this, appId, mAdLinks.getIconId(appId));
				items.add(item);
			}
		}
	}

	/*
	 * Using preset list of app ids in AdConfig to select not-installed apps.
	 */
	public AppIconAdapter(Activity activity) {
		items = new ArrayList();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AdLinks mAdLinks = new AdLinks();
		for (int appId : AdConfig.placements) {
			if (!InstallChecker.isInstalled(activity.getApplicationContext(), appId)) {
				AppIconItem item = new AppIconItem(this, appId, mAdLinks.getIconId(appId));
				items.add(item);
			}
		}
	}

	public void shuffle(Activity activity) {
		if (items.size() == 0)
			return;

		// Rebuilt from the identity order on each call; each of the 30 rounds swaps two random
		// slots, possibly the same one, so the array always stays a permutation of the item
		// indices.
		shuffledOrder = new int[items.size()];
		for (int i = 0; i < shuffledOrder.length; i++) {
			shuffledOrder[i] = i;
		}

		// shuffle it a few times :
		Random rand = new Random();
		int rounds = 30;
		for (int i = 0; i < rounds; i++) {
			int r1 = rand.nextInt(shuffledOrder.length);
			int r2 = rand.nextInt(shuffledOrder.length);
			int temp = shuffledOrder[r1];
			shuffledOrder[r1] = shuffledOrder[r2];
			shuffledOrder[r2] = temp;
		}
	}

	public int getCount() {
		return Math.min(maxCount, items.size());
	}

	public Object getItem(int position) {
		return ((AppIconItem) items.get(shuffledOrder[position])).value;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		log(logTag, "getView " + pos);
		View vi = convertView;
		if (vi == null)
			vi = inflater.inflate(LayoutIds.app_ads_icon, null);
		ImageView image = (ImageView) vi.findViewById(IdRes.app_ads_icon);

		// Every row gets the same id 10000, so a click handler must read the tag to tell rows
		// apart.
		vi.setId(10000); // this item id
		vi.setTag(getItem(pos)); // tag the view with the item's value

		// retrieve the actual data element at this position and obtain the image id to display
		int res = ((AppIconItem) items.get(shuffledOrder[pos])).iconResId;
		// Any Exception or Error from loading the drawable is swallowed, leaving whatever image
		// the reused view already showed.
		try {
			image.setImageResource(res);
		} catch (Exception e) {
			// ignore
		} catch (Error error) {
		}
		return vi;
	}
}
