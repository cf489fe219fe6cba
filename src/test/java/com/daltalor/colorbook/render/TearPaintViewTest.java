/*
 * Exercises the painting view that the painter activity builds on the house page: bucket fills,
 * the look of each brush style, masking to a region, undo and redo, the replay movie, clearing and
 * reloading, and a bare view with and without a page. Page coordinates are multiplied by s, the
 * bitmap width over 480, so each point lands on the same spot whatever size the canvas takes. The
 * helpers tap, stroke, at and row all work through the shared field p. The movie tests poll
 * renderState while the main looper delivers progress messages to the handler that listen
 * installs.
 */
package com.daltalor.colorbook.render;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.daltalor.colorbook.paintor.ColorBookPaintor;
import com.daltalor.studio.brush.tile.TileBitmapProvider;
import com.daltalor.studio.paint.stroke.Stroke;
import com.daltalor.studio.view.Painting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The painter as ColorBookPaintor makes it, on the house page (480 x 640, scaled to the canvas).
 * Points are given on the page: the wall holds (200, 480), the door (300, 480), the sky (60, 100).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TearPaintViewTest {
	/**
	 * Set fresh in start before each test: p is the activity's painter and s the scale from page
	 * to bitmap.
	 */
	ColorBookPaintor paintor;
	Painting p;
	float s;

	@Before
	public void start() {
		paintor = Robolectric.buildActivity(ColorBookPaintor.class,
				new Intent("New Paint").putExtra("canvas_name", "canvas/set_1/house.png")).setup().get();
		// Runs the work the activity posted to the main looper during setup before the painter's
		// width is read for the scale.
		idle();
		p = paintor.painter;
		// Example: a 960 px wide canvas gives s = 2, so the page point (200, 480) becomes bitmap
		// pixel (400, 960).
		s = p.width / 480f;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The cast truncates after scaling, so a point can land up to one pixel left of or above the
	 * exact spot.
	 */
	int at(float x, float y) {
		return p.getBitmap().getPixel((int) (x * s), (int) (y * s));
	}

	void tap(int style, int color, float x, float y) {
		p.setBrushStyle(style);
		p.setBrushColor(color);
		p.applyTouch(x * s, y * s);
		p.touchUp(x * s, y * s);
	}

	/** the same colour as far as the colour layer (RGB 565) keeps it */
	static boolean near(int a, int b) {
		// A bound of 9 lets each channel differ by up to 8, which is one step of red or blue in
		// RGB 565, since those keep 5 bits and 256 / 32 = 8.
		return near(a, b, 9);
	}

	/**
	 * The comparison is strict, so off = 17 allows a difference of up to 16 per channel, which is
	 * two such steps.
	 */
	static boolean near(int a, int b, int off) {
		return Math.abs(Color.red(a) - Color.red(b)) < off && Math.abs(Color.green(a) - Color.green(b)) < off
				&& Math.abs(Color.blue(a) - Color.blue(b)) < off;
	}

	/** along the wall at page y, from x 110 into the door at 300 */
	void stroke(int style, int color, float y) {
		// The stroke starts at x 110 and moves in 10 px steps up to 300, so the last move and the
		// lift sit in the door while the stroke began on the wall.
		p.setBrushStyle(style);
		p.setBrushColor(color);
		p.applyTouch(110 * s, y * s);
		for (int x = 120; x <= 300; x += 10) {
			p.touchMove(x * s, y * s);
		}
		p.touchUp(300 * s, y * s);
	}

	/** the colours along the stroke inside the wall */
	int[] row() {
		// The row spans 140 page units from x 120, that is x 120 to 260, short of the door at 300;
		// at s = 2 that is 280 pixels.
		int[] row = new int[(int) (140 * s)];
		p.getBitmap().getPixels(row, 0, row.length, (int) (120 * s), (int) (480 * s), row.length, 1);
		return row;
	}

	@Test
	public void bucketFillsTheTappedRegionUnderTheOutline() {
		// Style 144 fills here: one tap colours the whole wall, including (120, 320), but neither
		// the door nor the sky across the outline.
		tap(144, Color.BLUE, 200, 480);
		assertEquals(Color.BLUE, at(200, 480));
		assertEquals(Color.BLUE, at(120, 320));
		assertEquals(Color.WHITE, at(300, 480));
		assertEquals(Color.WHITE, at(60, 100));

		// The result combines the colours with the page. Walking down from the wall point while
		// the page's red channel stays above 100 finds the first dark outline pixel, and the
		// result must be dark there too, so the outline stays drawn over the fill.
		Bitmap page = p.getPageBitmap();
		Bitmap result = p.getResultBitmap();
		int x = (int) (200 * s);
		int y = (int) (480 * s);
		assertEquals(Color.BLUE, result.getPixel(x, y));
		while (Color.red(page.getPixel(x, y)) > 100) {
			y++;
		}
		assertTrue(Color.blue(result.getPixel(x, y)) < 100);
	}

	@Test
	public void eachStyleDrawsItsLookInTheRegionItBeganIn() {
		// Each style is tried alone on a cleared painting with a red stroke from the wall into the
		// door; the door must stay white because a stroke keeps to the region it began in.
		int[] styles = {642, 785, 784, 81, 130, 39, 129};
		for (int style : styles) {
			p.clear();
			stroke(style, Color.RED, 480);
			String name = "style " + style;
			assertNotEquals(name, Color.WHITE, at(200, 480));
			assertEquals(name, Color.WHITE, at(300, 480));
			int[] row = row();
			int red = 0, white = 0;
			for (int c : row) {
				// Only exact red and exact white are counted, so blended pixels count as neither.
				red += c == Color.RED ? 1 : 0;
				white += c == Color.WHITE ? 1 : 0;
			}
			int centre = at(200, 480);
			if (style == 81) {
				assertEquals(name, row.length, red);
			} else if (style == 642 || style == 784) {
				// translucent wet colour, greyed pencil
				assertTrue(name, Color.green(centre) > 30 && Color.green(centre) < 200);
			} else if (style == 130) {
				// white core in a red glow that reaches past it
				assertTrue(name, Color.green(centre) > Color.green(at(200, 483)));
				// Eight page units below the line, the glow still tints the wall.
				assertNotEquals(name, Color.WHITE, at(200, 488));
			} else if (style == 39) {
				// Along style 39 the colour must change, so the two ends of the row differ.
				assertNotEquals(name, row[0], row[row.length - 1]);
			} else {
				// wax grain and necklace beads leave white between red
				assertTrue(name, red > white && white > 2);
			}
			// thin lines: pen and pencil leave the wall white a few pixels off the line
			if (style == 81 || style == 784) {
				assertEquals(name, Color.WHITE, at(200, 470));
			}
		}

		// The wall is filled blue and then stroked in white with style 112: the stroked part turns
		// white while the rest of the wall keeps the fill.
		p.clear();
		tap(144, Color.BLUE, 200, 480);
		stroke(112, Color.WHITE, 480);
		assertEquals(Color.WHITE, at(200, 480));
		assertEquals(Color.BLUE, at(200, 320));

		// In brush mode 6 two red strokes come out in different colours. History item 2, the first
		// of those strokes after the fill and the white stroke, records the colour it actually
		// drew.
		p.setBrushMode(6);
		stroke(81, Color.RED, 320);
		stroke(81, Color.RED, 360);
		assertNotEquals(at(130, 320), at(130, 360));
		assertTrue(near(((Stroke) p.historyItems.get(2)).style.color, at(130, 320)));
	}

	@Test
	public void tileStylePaintsWithTheTileImage() {
		// Style 2001 paints the tile anchored at the bitmap origin: row pixel i at bitmap x0 + i
		// must match the tile pixel at that position modulo the tile size, so the pattern does not
		// restart where the stroke began.
		stroke(2001, Color.RED, 480);
		Bitmap tile = new TileBitmapProvider(paintor).getTileBitmap(2001);
		int x0 = (int) (120 * s);
		int y = (int) (480 * s);
		int[] row = row();
		for (int i = 0; i < row.length; i++) {
			int t = tile.getPixel((x0 + i) % tile.getWidth(), y % tile.getHeight());
			assertTrue(near(t, row[i]));
		}
	}

	@Test
	public void undoTakesBackTheLastWorkAndRedoBringsItBack() {
		// Undo on an empty history reports false.
		assertFalse(p.undo());
		tap(144, Color.BLUE, 200, 480);
		stroke(81, Color.RED, 480);
		// The first undo takes back the red stroke and leaves the blue fill; the second takes back
		// the fill.
		paintor.undo();
		assertEquals(Color.BLUE, at(200, 480));
		paintor.undo();
		assertEquals(Color.WHITE, at(200, 480));
		assertTrue(p.isEmpty());
		// Redo brings back only the fill, leaving one item in history. A new stroke then drops
		// what was left to redo, so redo returns false.
		paintor.redo();
		assertEquals(Color.BLUE, at(200, 480));
		assertEquals(1, p.historyItems.size());
		stroke(81, Color.GREEN, 400);
		assertFalse(p.redo());
		assertEquals(2, p.historyItems.size());
	}

	@Test
	public void movieReplaysInOrderWithProgressAndStopRestores() throws Exception {
		tap(144, Color.BLUE, 200, 480);
		stroke(642, Color.RED, 480); // translucent: replayed once, it comes out the same
		stroke(642, Color.YELLOW, 520);
		stroke(642, Color.GREEN, 500); // over both
		// A copy of the colour layer after all four pieces of work; the replay must rebuild it
		// within near's tolerance.
		Bitmap colors = p.getBitmap().copy(Bitmap.Config.RGB_565, false);
		int painted = at(200, 480);
		p.getResultBitmap(); // as a save does
		List<Integer> seen = listen(p);
		// Wiping the layer green and choosing style 16 makes the replay redraw from scratch with
		// each stroke's own style, not the current brush or leftover colours.
		p.getBitmap().eraseColor(Color.GREEN);
		p.setBrushStyle(16);
		paintor.playMovie();
		// Waits for the render thread to reach state 4, then drains the main looper so the posted
		// messages reach the handler from listen.
		waitFor(4);
		idle();
		int[] before = new int[colors.getWidth() * colors.getHeight()], after = before.clone();
		colors.getPixels(before, 0, colors.getWidth(), 0, 0, colors.getWidth(), colors.getHeight());
		p.getBitmap().getPixels(after, 0, colors.getWidth(), 0, 0, colors.getWidth(), colors.getHeight());
		for (int i = 0; i < before.length; i++) {
			assertTrue(near(before[i], after[i], 17)); // an edge may round one step otherwise
		}
		assertEquals(painted, at(200, 480));
		assertEquals(Color.BLUE, at(120, 320));
		// Progress starts at 0 and ends at 100, and one more message, what 255, follows the last
		// progress.
		assertEquals(Integer.valueOf(0), seen.get(0));
		assertEquals(Arrays.asList(100, -255), seen.subList(seen.size() - 2, seen.size()));

		// paused after the fill the stroke is not back yet; stop restores the painting
		p.startRendering(new SurfaceView(paintor).getHolder());
		p.pause();
		assertEquals(2, p.renderState);
		for (int i = 0; i < 200 && at(200, 480) != Color.BLUE; i++) {
			Thread.sleep(10);
		}
		assertEquals(Color.BLUE, at(200, 480));
		// stop gives state 4 and puts the whole painting back, red stroke included.
		p.stop();
		assertEquals(4, p.renderState);
		assertEquals(painted, at(200, 480));
	}

	/** The movie's messages: progress as it is, any other message as minus its what. */
	static List<Integer> listen(Painting view) {
		final List<Integer> seen = Collections.synchronizedList(new ArrayList<Integer>());
		view.setPaintHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				// Progress arrives as what 238 with its value in arg1; negating every other what
				// keeps it apart from progress values, so 255 shows as -255 next to 100.
				seen.add(m.what == 238 ? m.arg1 : -m.what);
			}
		});
		return seen;
	}

	void waitFor(int state) throws InterruptedException {
		// Polls every 10 ms for up to 500 tries, about 5 s, and the assert then reports whichever
		// state was reached.
		for (int i = 0; i < 500 && p.renderState != state; i++) {
			Thread.sleep(10);
		}
		assertEquals(state, p.renderState);
	}

	@Test
	public void clearReloadSavedStateResultAndRelease() {
		assertTrue(p.isEmpty());
		tap(144, Color.BLUE, 120, 320);
		stroke(81, Color.RED, 480);
		assertFalse(p.isEmpty());
		assertFalse(p.isSaved());
		p.setBrushStyle(16); // no brush chosen: the strokes keep their own
		p.getBitmap().eraseColor(Color.WHITE);
		// reload replays the history onto the wiped layer and restores both the stroke and the
		// fill.
		p.reload();
		assertEquals(Color.RED, at(200, 480));
		assertEquals(Color.BLUE, at(120, 320));

		p.setBackgroundColor(Color.GREEN);
		// clear empties the history and counts as saved; both the colour layer and the result then
		// show the background colour set just before.
		p.clear();
		assertTrue(p.isEmpty());
		assertTrue(p.isSaved());
		assertEquals(Color.GREEN, at(200, 480));
		assertEquals(Color.GREEN, p.getResultBitmap().getPixel((int) (200 * s), (int) (480 * s)));
		// After release the colour layer is gone, so getBitmap returns null.
		p.release();
		assertNull(p.getBitmap());
	}

	@Test
	public void fillTapOffEveryRegionChangesNothing() throws Exception {
		Bitmap colors = p.getBitmap().copy(Bitmap.Config.RGB_565, false);
		// A tap outside the bitmap changes no pixel, yet the fill is still recorded: after reload
		// the movie reaches 100 and exactly one undo succeeds.
		tap(144, Color.BLUE, -50, -50);
		assertTrue(colors.sameAs(p.getBitmap()));
		p.reload();
		List<Integer> seen = listen(p);
		paintor.playMovie();
		waitFor(4);
		idle();
		assertTrue(seen.contains(100));
		assertTrue(p.undo());
		assertFalse(p.undo());
	}

	/** Without a page a fill does nothing, and a replay goes past it. */
	@Test
	public void fillWithoutAPageIsSkippedAndTheReplayGoesOn() throws Exception {
		// A view built directly has no page, so the fill returns an empty result and changes
		// nothing. The red stroke after it still draws, and both reload and the replay go past the
		// fill.
		TearPaintView view = new TearPaintView(paintor);
		view.resize(40, 20);
		view.setBrushStyle(144);
		view.setBrushColor(Color.BLUE);
		assertTrue(view.applyTouch(5, 10).isEmpty());
		view.touchUp(5, 10);
		view.setBrushStyle(81);
		view.setBrushColor(Color.RED);
		view.applyTouch(5, 10);
		view.touchMove(35, 10);
		view.touchUp(35, 10);
		view.reload();
		assertEquals(Color.RED, view.getBitmap().getPixel(20, 10));
		// Eight pixels above the line stays white, which bounds the default brush width.
		assertEquals(Color.WHITE, view.getBitmap().getPixel(20, 2));

		List<Integer> seen = listen(view);
		view.startRendering(new SurfaceView(paintor).getHolder());
		for (int i = 0; i < 500 && view.renderState != 4; i++) {
			Thread.sleep(10);
		}
		idle();
		assertTrue(seen.contains(100));
		assertEquals(Color.RED, view.getBitmap().getPixel(20, 10));
	}

	/** A wide stroke is masked to the region under its first point, either side of a dark line. */
	@Test
	public void strokeIsMaskedToTheRegionWhereItBegan() {
		// A 40 by 20 white page split by a black bar covering x 19 and 20, since a default Paint
		// draws opaque black.
		Bitmap page = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		page.eraseColor(Color.WHITE);
		Paint line = new Paint();
		new Canvas(page).drawRect(19, 0, 21, 20, line);
		TearPaintView view = new TearPaintView(RuntimeEnvironment.getApplication());
		view.setCanvasBitmap(page);
		view.setBrushStyle(81);
		view.setBrushColor(Color.RED);
		// At size 20 the brush would reach across the bar, yet the stroke that starts at x 5 stays
		// on the left.
		view.setBrushSize(20);
		view.applyTouch(5, 10);
		view.touchMove(35, 10);
		view.touchUp(35, 10);
		Bitmap colors = view.getBitmap();
		assertEquals(Color.RED, colors.getPixel(10, 10));
		assertEquals(Color.WHITE, colors.getPixel(30, 10));
		// Starting on the right, the blue stroke colours only the right side, and the red on the
		// left survives.
		view.setBrushColor(Color.BLUE);
		view.applyTouch(35, 15);
		view.touchMove(5, 15);
		view.touchUp(5, 15);
		assertEquals(Color.BLUE, colors.getPixel(30, 10));
		assertEquals(Color.RED, colors.getPixel(10, 10));
	}

}
