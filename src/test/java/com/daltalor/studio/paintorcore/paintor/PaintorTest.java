/*
 * Drives the painter activity on the doll page through real touch events and menu clicks: pinch
 * and button zoom, switching between zoom, pan, brush and eye-dropper modes, gestures cut short,
 * and undo and redo from the menus. touch builds a MotionEvent with several pointers and
 * dispatches it to paintView. tap clicks the nth child of a menu row and drains the main looper,
 * so posted work is done before the asserts.
 */
package com.daltalor.studio.paintorcore.paintor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daltalor.colorbook.paintor.ColorBookPaintor;
import com.daltalor.studio.resources.IdRes;
import com.snowlover.coloringloldoll.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintorTest {
	/**
	 * JUnit 4 makes a new test instance for each test, so every test gets its own activity and
	 * nothing carries over.
	 */
	ColorBookPaintor p = Robolectric.buildActivity(ColorBookPaintor.class,
			new Intent("New Paint").putExtra("canvas_name", "canvas/set_1/doll.png")).setup().get();

	void tap(int rowId, int index) {
		((ViewGroup) p.findViewById(rowId)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends an event with one pointer per x, y pair, at view coordinates. */
	void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		int[] at = new int[2];
		p.paintView.getLocationOnScreen(at);
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i] + at[0];
			coords[i].y = xy[2 * i + 1] + at[1];
		}
		// raw on the screen, as the window hands it on to the view
		MotionEvent event = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		event.offsetLocation(-at[0], -at[1]);
		p.paintView.dispatchTouchEvent(event);
	}

	/** Two fingers down 100 px apart about (cx, cy). */
	void pinch(float cx, float cy) {
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		// The pointer index shifted into the action marks pointer 1 as the one going down, so the
		// pinch starts with the fingers 100 px apart.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				cx - 50, cy, cx + 50, cy);
	}

	@Test
	public void pinchAndZoomIconsScaleAndTheBrushButtonReturnsToDrawing() {
		PaintView v = p.paintView;
		float cx = v.getWidth() / 2, cy = v.getHeight() / 2;
		pinch(cx, cy);
		// Two fingers switch to mode 3 and show the zoom toolbar.
		assertEquals(3, p.paintMode);
		assertEquals(View.VISIBLE, p.toolbar.getVisibility());
		// Spreading the fingers from 100 to 150 px takes the level to 15, from the start of 10
		// that the slow-pinch test relies on.
		touch(MotionEvent.ACTION_MOVE, cx - 75, cy, cx + 75, cy);
		assertEquals(15, v.zoomLevel);
		p.findViewById(IdRes.icon_zoom_in).performClick();
		assertEquals(19, v.zoomLevel);
		p.findViewById(IdRes.icon_zoom_out).performClick();
		assertEquals(17, v.zoomLevel);

		// Choosing the brush gives mode 1 and hides the toolbar but keeps the zoom level.
		tap(IdRes.menu_icon_grid, 1); // btn_brush
		assertEquals(1, p.paintMode);
		assertEquals(View.GONE, p.toolbar.getVisibility());
		assertEquals(17, v.zoomLevel);

		tap(R.id.top_bar, 3); // btn_zoom
		assertEquals(3, p.paintMode);
		assertEquals(View.VISIBLE, p.toolbar.getVisibility());
		p.findViewById(IdRes.icon_zoom_in).performClick();
		assertEquals(22, v.zoomLevel);
		tap(R.id.top_bar, 0); // btn_color
		assertEquals(1, p.paintMode);
		// The colour button returns to drawing and opens the colour chooser for a result with
		// request code 200.
		assertEquals(200, shadowOf(p).peekNextStartedActivityForResult().requestCode);
	}

	@Test
	public void slowPinchAddsUpAndThePanGoesOnFromTheFingerLeft() {
		PaintView v = p.paintView;
		float cx = v.getWidth() / 2, cy = v.getHeight() / 2;
		pinch(cx, cy);
		// Twenty moves each widen the gap by 2 px, 40 px in all; the level rises by (int) (4 /
		// density), so at density 1 it goes from 10 to 14.
		for (int d = 1; d <= 20; d++) {
			touch(MotionEvent.ACTION_MOVE, cx - 50 - d, cy, cx + 50 + d, cy);
		}
		assertEquals(10 + (int) (40 / 10 / v.density), v.zoomLevel);

		// When the first finger lifts, mode 4 pans with the other one. Moving it from 70 px right
		// of centre to 80 px right and 5 px down shifts the matrix by exactly (10, 5), so the pan
		// carries on from where that finger was, with no jump.
		touch(MotionEvent.ACTION_POINTER_UP, cx - 70, cy, cx + 70, cy); // the first finger lifts
		assertEquals(4, p.paintMode);
		float[] before = new float[9], after = new float[9];
		v.currentMatrix.getValues(before);
		touch(MotionEvent.ACTION_MOVE, cx + 80, cy + 5);
		v.currentMatrix.getValues(after);
		assertEquals(10, after[android.graphics.Matrix.MTRANS_X] - before[android.graphics.Matrix.MTRANS_X], 0.01);
		assertEquals(5, after[android.graphics.Matrix.MTRANS_Y] - before[android.graphics.Matrix.MTRANS_Y], 0.01);
	}

	@Test
	public void aGestureCutShortKeepsTheHistoryStraight() throws Exception {
		float x = p.paintView.getWidth() / 2, y = p.paintView.getHeight() / 2;
		tap(IdRes.menu_icon_grid, 1);
		tap(IdRes.brush_grid, 7); // fill bucket
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		p.playMovie();
		// A touch during the movie stops the replay and adds nothing to history, so only the fill
		// is counted.
		touch(MotionEvent.ACTION_DOWN, x, y - 100); // stops the movie
		shadowOf(Looper.getMainLooper()).idle();
		touch(MotionEvent.ACTION_UP, x, y - 100);
		assertEquals(1, p.painter.historyItems.size());

		// the system takes a stroke away midway: it is kept as far as it went
		tap(IdRes.menu_icon_grid, 1);
		tap(IdRes.brush_grid, 3);
		touch(MotionEvent.ACTION_DOWN, x, y);
		Thread.sleep(250);
		touch(MotionEvent.ACTION_MOVE, x + 40, y);
		// After the cancel, history holds the fill and the partial stroke, so two undo taps empty
		// the painter.
		touch(MotionEvent.ACTION_CANCEL, x + 40, y);
		assertEquals(2, p.painter.historyItems.size());
		tap(IdRes.menu_icon_grid, 4); // btn_undo
		tap(IdRes.menu_icon_grid, 4);
		assertTrue(p.painter.isEmpty());
	}

	@Test
	public void eyeDropperPicksTheColourUnderTheCursor() {
		PaintView v = p.paintView;
		int x = v.getWidth() / 2, y = v.getHeight() / 2;
		// the cursor stands 70 dp above the finger: fill the region there in red
		int cursorY = (int) (y - 70 * v.density);
		tap(IdRes.menu_icon_grid, 1); // btn_brush
		tap(IdRes.brush_grid, 7); // fill bucket
		// The fill lands where the cursor will later stand, giving the dropper red to pick.
		touch(MotionEvent.ACTION_DOWN, x, cursorY);
		touch(MotionEvent.ACTION_UP, x, cursorY);
		tap(IdRes.menu_icon_grid, 2); // btn_color_bar
		// Swatch 30 sets a colour other than red, so a successful pick visibly changes the brush.
		tap(IdRes.color_list_grid, 30);
		assertNotEquals(Color.RED, p.brushColor);

		tap(R.id.top_bar, 1); // btn_eyedropper
		assertEquals(6, p.paintMode);
		// The finger goes down at y while the cursor reads 70 dp above it; on the lift the colour
		// is taken and mode returns to 1, and both the activity's colour and the painter's change.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		assertEquals(1, p.paintMode);
		assertEquals(Color.RED, p.brushColor);
		assertEquals(Color.RED, p.painter.getBrushColor());
	}

	@Test
	public void undoAndRedoTakeTheFillAwayAndBack() {
		// With nothing to redo, the redo button shows the no-redo toast.
		tap(R.id.top_bar, 2); // btn_redo
		assertEquals(p.getString(com.daltalor.studio.resources.StringIds.no_redo), ShadowToast.getTextOfLatestToast());
		tap(IdRes.menu_icon_grid, 1);
		tap(IdRes.brush_grid, 7); // fill bucket
		touch(MotionEvent.ACTION_DOWN, p.paintView.getWidth() / 2, p.paintView.getHeight() / 2);
		touch(MotionEvent.ACTION_UP, p.paintView.getWidth() / 2, p.paintView.getHeight() / 2);
		assertFalse(p.painter.isEmpty());
		// Undo from the menu grid and redo from the top bar act on the same history.
		tap(IdRes.menu_icon_grid, 4); // btn_undo
		assertTrue(p.painter.isEmpty());
		tap(R.id.top_bar, 2);
		assertFalse(p.painter.isEmpty());
	}
}
