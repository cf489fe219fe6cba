package com.daltalor.studio.res;

import com.snowlover.coloringloldoll.R;

/**
 * Animation resource ids, as generated for the app.
 */
public final class AnimationIds {
	public static final int icon_clicked_zoom = R.anim.icon_clicked_zoom;
}
