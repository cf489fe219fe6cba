package com.daltalor.appicons;

/**
 * One row of AdLinks' table of cross-promoted apps. A 0 icon or poster id means no drawable.
 */
public class AdEntry {
	public int id;
	public String appName;
	public String packageName;
	public int iconId;
	public int posterId;

	public AdEntry(AdLinks links, int id, String appName, String packageName, int iconId, int posterId) {
		this.id = id;
		this.appName = appName;
		this.packageName = packageName;
		this.iconId = iconId;
		this.posterId = posterId;
	}
}
