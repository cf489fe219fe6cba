/*
 * Checks PaintStore under Robolectric: a painted TearPaintView is saved by name, read back into a
 * fresh view and compared pixel by pixel and stroke by stroke, and the listing order and deletion
 * of saved names are checked. Each test builds its painting through painted() and reads through
 * the same store API.
 */
package com.daltalor.studio.storage;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.daltalor.colorbook.render.TearPaintView;
import com.daltalor.studio.model.PaintEntry;
import com.daltalor.studio.paint.stroke.Stroke;
import com.daltalor.studio.paint.stroke.StrokePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintStoreTest {
	Context context = RuntimeEnvironment.getApplication();
	PaintStore store = new PaintStore(context);

	/** A page on a yellow background with a red fill and a blue pen stroke. */
	TearPaintView painted() throws Exception {
		TearPaintView p = new TearPaintView(context);
		p.setCanvasBitmap(BitmapFactory.decodeStream(context.getAssets().open("canvas/set_1/house.png")));
		p.setBackgroundColor(Color.YELLOW);
		p.clear();
		p.setBrushStyle(144);
		p.setBrushColor(Color.RED);
		// A press and release at one spot makes the first stroke; the read-back test expects red
		// at (240, 320).
		p.applyTouch(240, 320);
		p.touchUp(240, 320);
		p.setBrushStyle(81);
		p.setBrushColor(Color.BLUE);
		p.applyTouch(100, 100);
		p.touchMove(150, 150);
		p.touchUp(200, 200);
		return p;
	}

	/**
	 * Maps the store's entries to their names in list order, so ordering can be compared with a
	 * plain list.
	 */
	static ArrayList names(ArrayList entries) {
		ArrayList names = new ArrayList();
		for (Object e : entries) {
			names.add(((PaintEntry) e).getName());
		}
		return names;
	}

	@Test
	public void aSavedPaintingReadsBackWithPageColoursAndStrokes() throws Exception {
		TearPaintView p = painted();
		assertTrue(store.savePainting(p, "one"));
		assertTrue(p.isSaved());

		TearPaintView q = new TearPaintView(context);
		// A second PaintStore does the load, so the result comes from what was written rather than
		// from the first instance.
		assertTrue(new PaintStore(context).loadPainting(q, "one"));
		assertEquals(480, q.width);
		assertEquals(640, q.height);
		assertEquals(Color.YELLOW, q.getBackgroundColor());
		assertTrue(q.getPageBitmap().sameAs(p.getPageBitmap()));
		assertTrue(q.getBitmap().sameAs(p.getBitmap()));
		assertEquals(Color.RED, q.getBitmap().getPixel(240, 320));
		// One history item per stroke drawn in painted(); each pair is matched by type, colour,
		// point count and last x.
		assertEquals(2, q.historyItems.size());
		for (int i = 0; i < 2; i++) {
			Stroke a = (Stroke) p.historyItems.get(i), b = (Stroke) q.historyItems.get(i);
			assertEquals(a.getType(), b.getType());
			assertEquals(a.style.color, b.style.color);
			assertEquals(a.points.size(), b.points.size());
			StrokePoint last = (StrokePoint) b.points.get(b.points.size() - 1);
			assertEquals(((StrokePoint) a.points.get(a.points.size() - 1)).x, last.x, 0);
		}
		assertNotNull(store.loadThumbnail("one"));
		assertTrue(store.getImageFile("one").exists());
	}

	@Test
	public void aMissingNameLoadsNothingAndLeavesThePainter() throws Exception {
		TearPaintView p = painted();
		// After a failed load the view still has both strokes and its yellow background.
		assertFalse(store.loadPainting(p, "none"));
		assertEquals(2, p.historyItems.size());
		assertEquals(Color.YELLOW, p.getBackgroundColor());
		assertNull(store.loadThumbnail("none"));
	}

	@Test
	public void theListIsNewestFirstAndDeleteRemovesAPainting() throws Exception {
		TearPaintView p = painted();
		store.savePainting(p, "a");
		// The pauses keep save times apart so newest-first order is decided; saving "a" again
		// moves it ahead of "b".
		Thread.sleep(20);
		store.savePainting(p, "b");
		assertEquals(java.util.Arrays.asList("b", "a"), names(store.getPaintings()));
		Thread.sleep(20);
		store.savePainting(p, "a");
		assertEquals(java.util.Arrays.asList("a", "b"), names(store.getPaintings()));

		assertTrue(store.deletePainting("a"));
		assertEquals(java.util.Arrays.asList("b"), names(store.getPaintings()));
		assertFalse(store.getImageFile("a").exists());
		assertFalse(store.loadPainting(p, "a"));
	}
}
