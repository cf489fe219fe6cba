/*
 * Segments a small page split by a dark line and checks the block count, each block's pixel count
 * and bounds, and the adjacency lists the segmenter builds.
 */
package com.daltalor.colorbook.fill;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TearSegmenterTest {

	/** 40 x 20 white with a dark line at x 19..20; a box holding one white pixel at (5, 5) */
	static Bitmap page() {
		Bitmap page = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		page.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(page);
		// A default Paint fills in black; right edge 21 is exclusive, so the line covers columns
		// 19 and 20 and the box covers 4..6 by 4..6, nine pixels.
		canvas.drawRect(19, 0, 21, 20, new Paint());
		canvas.drawRect(4, 4, 7, 7, new Paint());
		page.setPixel(5, 5, Color.WHITE);
		return page;
	}

	@Test
	public void darkLineSplitsRegionsSmallPocketMergesNeighboursAreAdjacent() throws Exception {
		TearSegmenter segmenter = new TearSegmenter();
		assertTrue(segmenter.segment(page()));
		// left, right; the one-pixel pocket joins the left block beside it on its row
		assertEquals(2, segmenter.getBlockCount());
		Rect left = new Rect();
		Rect right = new Rect();
		// Columns 0..18 hold 19 × 20 = 380 pixels; the nine dark box pixels are removed and the
		// white pocket added back, giving 372.
		assertEquals(19 * 20 - 9 + 1, segmenter.getBlockBounds(0, left));
		assertEquals(new Rect(0, 0, 19, 20), left);
		assertEquals(19 * 20, segmenter.getBlockBounds(1, right));
		assertEquals(new Rect(21, 0, 40, 20), right);

		// adjacence is private, so it is read by reflection; each block's list must name the
		// other.
		Field field = TearSegmenter.class.getDeclaredField("adjacence");
		field.setAccessible(true);
		ArrayList[] adjacence = (ArrayList[]) field.get(segmenter);
		assertEquals(1, adjacence[0].get(0));
		assertEquals(0, adjacence[1].get(0));
		assertFalse(segmenter.segment(null));
	}
}
