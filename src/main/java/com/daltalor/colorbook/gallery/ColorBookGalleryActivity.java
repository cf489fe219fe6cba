/*
 * Specializes the shared paint gallery for the coloring book: it supplies the share text string
 * and opens a chosen paint in ColorBookPaintor.
 */
package com.daltalor.colorbook.gallery;

import android.content.Intent;

import com.daltalor.colorbook.paintor.ColorBookPaintor;
import com.daltalor.studio.resources.StringIds;
import com.daltalor.studio.model.PaintEntry;
import com.daltalor.studio.paintorcore.gallery.PaintGalleryActivity;
import com.daltalor.studio.paintorcore.paintor.Paintor;

public class ColorBookGalleryActivity extends PaintGalleryActivity {
	@Override
	public String getShareText() {
		return getString(StringIds.share_text);
	}
	
	@Override
	public void openPaint(int position, boolean edit) {
		Intent intent = new Intent();
		intent.setClass(this, ColorBookPaintor.class);

		// The edit flag picks edit or view mode; the gallery finishes after launching, so back
		// does not return to it.
		intent.setAction(edit ? Paintor.ACTION_EDIT : Paintor.ACTION_VIEW);
		PaintEntry paint = (PaintEntry) paints.get(position);
		String name = paint.getName();
		intent.putExtra("paint_name", name);
		startActivity(intent);
		finish();
	}

}
