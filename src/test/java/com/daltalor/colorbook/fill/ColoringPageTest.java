/*
 * Checks which region ColoringPage selects for a point on the two-block test page from
 * TearSegmenterTest, and the bounds it keeps for it.
 */
package com.daltalor.colorbook.fill;

import static org.junit.Assert.*;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringPageTest {

	@Test
	public void selectAtHitsNearMissesAndNeedsRegions() {
		ColoringPage page = new ColoringPage();
		// Before any bitmap is set there are no regions, so a selection gives -1 and leaves bounds
		// null.
		page.selectAt(5, 5);
		assertEquals(-1, page.getSelectedRegion());
		assertNull(page.bounds);

		page.setBitmap(TearSegmenterTest.page());
		page.selectAt(30, 10);
		assertEquals(1, page.getSelectedRegion());
		assertEquals(new Rect(21, 0, 40, 20), page.bounds);
		page.selectAt(17, 10);
		assertEquals(0, page.getSelectedRegion());
		// on the line no block holds the point; it moves 4 px right and down into the next
		page.selectAt(20, 10);
		assertEquals(1, page.getSelectedRegion());
	}
}
