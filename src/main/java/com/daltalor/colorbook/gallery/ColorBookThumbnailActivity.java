/*
 * Thumbnail gallery that opens ColorBookGalleryActivity at the tapped page, passed as the
 * paint_index extra.
 */
package com.daltalor.colorbook.gallery;

import android.content.Intent;
import android.os.Bundle;

import com.daltalor.studio.paintorcore.gallery.ThumbnailGalleryActivity;

public class ColorBookThumbnailActivity extends ThumbnailGalleryActivity  {
    

    @Override
    public void openGallery(int pageID){
        Intent intent = new Intent();
        intent.setClass(this, ColorBookGalleryActivity.class);
        intent.putExtra("paint_index", pageID); 
        startActivity(intent);
    }
	
	public void onCreate(Bundle savedInstanceState) {
		// These static layout settings are assigned before super.onCreate, so they already hold
		// these values while the base class is created.
		com.daltalor.util.LayoutUtils.useGrid = false;
		com.daltalor.util.LayoutUtils.aspectRatio = 4.0f /3.0f;
		
		super.onCreate(savedInstanceState);
	}
}
