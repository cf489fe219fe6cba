package com.daltalor.studio.paintorcore.config;

/**
 * Edition of this build. This is the lite edition: its screens use the lite layouts with ads.
 */
public class AppVersion {

	public static boolean isPro() {
		return false;
	}
}
