/*
 * Finds and highlights one region of a segmented coloring image. setBitmap records the size and
 * has TearSegmenter split the bitmap into blocks of horizontal spans, so it must run before
 * selectAt, which hit-tests a point against block bounds and then spans with a 2-pixel tolerance
 * and stores the chosen block index and bounds. drawSelection then paints that block's spans white
 * into a caller's bitmap, clipped to a given rectangle.
 */
package com.daltalor.colorbook.fill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

// Region selection and highlighting for a segmented coloring page
public class ColoringPage {
	private int width, height;
	private final int padding = 2 ;// extra pixels around each span
	public TearSegmenter regions;

	private Bitmap bitmap;

	/**
	 * -1 means nothing selected; a failed hit never resets it.
	 */
	private int selectedRegion = -1;
	// capture the selected area of selected region.
	public Rect bounds;

	///get the current selected region index
	public int getSelectedRegion() {
		return selectedRegion;
	}
	
	public ColoringPage() {
		regions = new TearSegmenter();
	}

	// select the region which is nearest of x,y location
	public void selectAt(int x, int y) {
		int oldSelection = selectedRegion;
		int count = regions.getBlockCount();
		if (count == 0) return; // nothing to select
		int newSelection = -1;
		Rect rect = new Rect();
		
		int iter = 0;
		// Four passes at most; after each miss the point moves 4 pixels right and down, clamped to
		// the image, so a miss at (10,10) also tries (14,14), (18,18) and (22,22).
		while (newSelection == -1 && iter <= 3) {
			iter++;
			for (int i = 0; i < count && newSelection == -1; i++) {
				// Blocks whose bounds query returns 0 are skipped; the lowest matching block index
				// wins.
				if (regions.getBlockBounds(i, rect) == 0)
					continue;
				if (rect.contains(x, y)) {
					for (Span span: regions.getBlock(i)) {
								
						if (span.row-padding <= y && span.row+padding >= y && span.startX-padding <= x && span.endX+padding >= x) {
							newSelection = i;
							break;
						}
					}
				}
			}
			
			if (newSelection != -1)
				break;
			else {
				x = Math.min(width - 1, x + 4);
				y = Math.min(height - 1, y + 4);
				continue;
			}
		}
		
		if (newSelection != -1 && newSelection != oldSelection) {
			selectedRegion = newSelection;
			bounds = new Rect();
			regions.getBlockBounds(selectedRegion, bounds);
		}
	}

	// Get the bitmap and calculate region!!
	public void setBitmap(Bitmap bitmap) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		regions.segment(bitmap);
	}

	// paint the selected region white where it meets the given bounds
	public void drawSelection(Bitmap bitmap, Rect bounds) {
		if (bounds == null || this.bounds == null) 
			return;

		if (!Rect.intersects(bounds, this.bounds)) {
			return;
		}

		// The scratch row spans the selection width plus padding on each side, so the two extra
		// pixels written past each span end stay inside it.
		int N = this.bounds.width() + 2*padding;
		int[] pixels = new int[N];

		for (Span span: regions.getBlock(selectedRegion)) {
			if (span.row < bounds.top || span.row > bounds.bottom)
				continue;
			if (Math.max(bounds.left, span.startX) > Math.min(bounds.right, span.endX))
				continue;

			for (int i = 0; i < pixels.length; i++) 
				pixels[i] = 0;
			int y = span.row;
			int startX = span.startX - this.bounds.left + padding;
			int endX = span.endX - this.bounds.left + padding;
			int width = span.startX - this.bounds.left + padding;

			for (int x = startX; x < endX; x++) {
				pixels[x] = Color.argb(0xFF, 0xFF, 0xFF, 0xFF);
			}
			//super filling each pixel row with a padding on both sides;
			 pixels[startX -1] = Color.argb(0xff, 0xff, 0xff, 0xff);
			 pixels[startX-2] = Color.argb(0xff, 0xff, 0xff, 0xff);
			 pixels[endX] = Color.argb(0xff, 0xff, 0xff, 0xff);
			 pixels[endX+1] = Color.argb(0xff, 0xff, 0xff, 0xff);
			
			 width = span.endX - span.startX;
			 int left = Math.max(bounds.left, span.startX - padding);
				int right = Math.min(bounds.right, span.endX+padding);

				left = Math.max(0, left);
				right = Math.min(right, bitmap.getWidth());
				
				// With this.bounds.left 50 and a span from 60 to 70, scratch indices 10 to 23 are
				// white, and a wide enough clip copies 14 pixels from offset 10 to x 58 to 71; the
				// bitmap must be mutable.
				bitmap.setPixels(pixels, (left - this.bounds.left) + padding, pixels.length, left, y, right - left, 1);
		}
	}

	public void release() {
		// After release, regions is null, so no other method may be called.
		regions = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

	}

	public void clearRect(Bitmap pixels, Rect bounds) {
		// Grows the caller's Rect by one pixel on each side in place before clearing that area to
		// transparent.
		bounds.left --;
		bounds.right ++;
		bounds.bottom ++;
		bounds.top --;
		Canvas tempCanvas = new Canvas(pixels);
		Paint temp = new Paint();
		temp.setStyle(Paint.Style.FILL);
		temp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		tempCanvas.drawRect(bounds, temp);
	}
}
