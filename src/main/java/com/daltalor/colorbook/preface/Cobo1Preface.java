/*
 * Customizes ColorBookCorePreface for one app. It tags house-ad links with a source and campaign,
 * and sets its own app-icon ad placements, layout and tile set. It also supplies the two ad unit
 * ids that initAds reads.
 */
package com.daltalor.colorbook.preface;

import com.daltalor.appicons.AdConfig;
import com.daltalor.appicons.AdLinks;
import com.daltalor.colorbook.paintor.TileIconAdapter;
import com.snowlover.coloringloldoll.R;

public class Cobo1Preface extends ColorBookCorePreface {
	public static int[] tileIds = new int[] {2001, 2002, 2003, 2004,  
		2006,        2009, 2010, 2011, 2012, 2013, 2014, 2015, 2016, 
		2018, 2020, 2021, 2022, 2023, 2024,       2026, 2027, 2028, 
		2031, 2032,       2034, 2035, 2036,       2038, 2039, 2040, 
		2041, 2042, 2043, 2044, 2045, 2046, 2047, 2048, 2049, 2050, 
		2051,       2053, 2054, 2055, 2056, 2057, 2058, 2059, 2060, 
		2061, 2062, 2063, 2064, 2065, 2066, 2067, 2068, 2069 
	};

	public static int[] adIds = new int[] {100, 106, 101, 103, 114};
	
	@Override
	public void initAdLinks() {
		AdLinks.utmSource = "ColorBook_V1";
		AdLinks.utmCampaign = "house_ads";
	}
	@Override
	public void initAppIconAds() {
	    // ColorBookCorePreface.startAds also assigns AdConfig.placements, so whichever of the two
	    // runs later decides the placements.
	    AdConfig.placements = adIds;
	}
	
	@Override
	public void setupContentView() {
		setContentView(R.layout.new_preface);
		  
		// TileIconAdapter reads this static array on every call, so this swaps the tile set for
		// all its instances.
		TileIconAdapter.tileIds = tileIds;
	}

	@Override
	public void initAdUnitIds() {
		primaryAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN";
		interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN";
	}
}
