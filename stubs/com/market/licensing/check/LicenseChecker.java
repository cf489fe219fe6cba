// Stand-in for the market licence check (the licence server is outside this build): no key, no
// server, so nothing passes it and the app runs as the unlicensed (lite) edition.
package com.market.licensing.check;

public class LicenseChecker {
	public static boolean isLicensed() {
		return false;
	}
}
