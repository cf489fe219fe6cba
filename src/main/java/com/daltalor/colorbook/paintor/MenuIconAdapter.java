/*
 * Gives the shared MenuIconAdapter base the coloring book's eight menu buttons in display order,
 * by replacing its icons array with these drawable ids. ColorBookPaintor.onMenuButton dispatches
 * on the same ids.
 */
package com.daltalor.colorbook.paintor;

import com.daltalor.studio.paintorcore.paintor.Paintor;
import com.daltalor.studio.resources.DrawableRes;

public class MenuIconAdapter extends
		com.daltalor.studio.paintorcore.paintor.MenuIconAdapter {

	public int[] buttonIds = 
		new int[] { 
			DrawableRes.btn_new,
			DrawableRes.btn_brush,
			DrawableRes.btn_color_bar,
			DrawableRes.btn_magic_wand,
			
			DrawableRes.btn_undo,
			DrawableRes.btn_movie,
			DrawableRes.btn_save, 
			DrawableRes.btn_share };

	public MenuIconAdapter(Paintor paintor) {
		super(paintor);
		this.paintor = paintor;
		icons = buttonIds;
	}

}
