/*
 * Exercises ColorBookPaintor's panels, pickers, menu dialog, intent actions and stored preferences
 * through clicks, started activities and activity results. Picker screens are run by answer, which
 * builds the activity the paintor asked for and returns its result, so onActivityResult runs as
 * after a real round trip. Brush and colour choices are kept in the activity's private
 * preferences, so a second start reads what the first one stored. tap and menu idle the main
 * looper so posted work has finished before assertions.
 */
package com.daltalor.colorbook.paintor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.daltalor.colorbook.colorpanel.ColorPanelBaseView;
import com.daltalor.studio.advancecolorpicker.AdvanceColorPickerActivity;
import com.daltalor.studio.advancecolorpicker.ColorPickerIds;
import com.daltalor.studio.brushpicker.BrushPickerActivity;
import com.daltalor.studio.model.PaintEntry;
import com.daltalor.studio.resources.IdRes;
import com.daltalor.studio.resources.StringIds;
import com.snowlover.coloringloldoll.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorBookPaintorTest {
	static Intent newPaint() {
		return new Intent("New Paint").putExtra("canvas_name", "canvas/set_1/doll.png");
	}

	static ColorBookPaintor start(Intent intent) {
		return Robolectric.buildActivity(ColorBookPaintor.class, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks child index of the view group with id rowId; index is a position, so a different
	 * order of children changes which item is hit.
	 */
	static void tap(Activity a, int rowId, int index) {
		((ViewGroup) a.findViewById(rowId)).getChildAt(index).performClick();
		idle();
	}

	/** Runs the started picker with its intent, lets it act, and hands its answer back. */
	static <T extends Activity> T answer(ColorBookPaintor p, Class<T> picker, int request,
			java.util.function.Consumer<T> act) {
		// peek leaves the started intent queued; the class and request code are checked before the
		// picker is built from it.
		IntentForResult started = shadowOf(p).peekNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		assertEquals(request, started.requestCode);
		T activity = Robolectric.buildActivity(picker, started.intent).setup().get();
		act.accept(activity);
		// The picker's result code and intent go back to the paintor exactly as the picker left
		// them.
		shadowOf(p).receiveResult(started.intent, shadowOf(activity).getResultCode(),
				shadowOf(activity).getResultIntent());
		return activity;
	}

	static AlertDialog dialog() {
		// getLatestDialog covers every dialog kind, so the cast needs the last one shown to be an
		// AlertDialog.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void panelsShowOneAtATimeAndSetTheBrush() {
		ColorBookPaintor p = start(newPaint());
		assertTrue(p.canvasReady);
		// Eight menu icons, nine brushes and 72 colours are laid out as soon as setup returns.
		assertEquals(8, ((ViewGroup) p.findViewById(IdRes.menu_icon_grid)).getChildCount());
		assertEquals(9, p.brushGrid.getChildCount());
		assertEquals(72, p.colorListGrid.getChildCount());

		tap(p, IdRes.menu_icon_grid, 1);
		assertEquals(View.VISIBLE, p.brushPanel.getVisibility());
		tap(p, IdRes.brush_grid, 1);
		// Picking a brush from the panel sets its style and closes the panel.
		assertEquals(785, p.brushStyle);
		assertEquals(View.GONE, p.brushPanel.getVisibility());

		tap(p, IdRes.menu_icon_grid, 2);
		assertEquals(View.VISIBLE, p.colorListPanel.getVisibility());
		tap(p, IdRes.menu_icon_grid, 3);
		assertEquals(View.VISIBLE, p.tilePanel.getVisibility());
		// Opening the tile panel hides the colour list: only one panel is shown at a time.
		assertEquals(View.GONE, p.colorListPanel.getVisibility());

		// Each colour cell's tag holds its colour, so the expected value is read from the cell.
		int color = (Integer) p.colorListGrid.getChildAt(9).getTag();
		tap(p, IdRes.color_list_grid, 9);
		assertEquals(color, p.painter.getBrushColor());
		assertEquals(4, p.brushMode);
		// Cell 0 changes the mode to 6 but leaves the brush colour as it was; cell 1 starts the
		// colour picker with request 200.
		tap(p, IdRes.color_list_grid, 0);
		assertEquals(6, p.brushMode);
		assertEquals(color, p.brushColor);
		tap(p, IdRes.color_list_grid, 1);
		assertEquals(200, shadowOf(p).peekNextStartedActivityForResult().requestCode);
	}

	@Test
	public void colorPickerStartsOnTheColourAndOkReturnsIt() {
		ColorBookPaintor p = start(newPaint());
		tap(p, R.id.top_bar, 0); // btn_color
		answer(p, AdvanceColorPickerActivity.class, 200, c -> {
			// The picker opens on the paintor's default colour, red; cancel returns nothing that
			// changes it.
			assertEquals(Color.RED, ((ColorPanelBaseView) c.findViewById(ColorPickerIds.colorPanelHueView1)).color);
			c.findViewById(ColorPickerIds.color_picker_cancel_button).performClick();
		});
		assertEquals(Color.RED, p.brushColor);

		p.openColorPicker();
		answer(p, AdvanceColorPickerActivity.class, 200, c -> {
			View hue = c.findViewById(ColorPickerIds.colorPanelHueView1);
			hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, hue.getWidth() / 2f, 5, 0));
			c.findViewById(ColorPickerIds.randomColorToggleButton1).performClick();
			c.findViewById(ColorPickerIds.color_picker_ok_button).performClick();
		});
		// OK sends back cyan, and the mode becomes 6, the same mode cell 0 sets.
		assertEquals(Color.CYAN, p.brushColor);
		assertEquals(6, p.brushMode);
	}

	@Test
	public void brushPickerReturnsStyleSizeAndTheEraserLeavesOnAColour() {
		ColorBookPaintor p = start(newPaint());
		p.openBrushPicker();
		answer(p, BrushPickerActivity.class, 100, b -> {
			GridView list = b.findViewById(IdRes.brush_list);
			// Position 8 in the brush list is the eraser, whose style is 112.
			list.performItemClick(null, 8, 8); // eraser
			((SeekBar) b.findViewById(IdRes.size_picker)).setProgress(25);
			b.findViewById(IdRes.ok_button).performClick();
		});
		assertEquals(112, p.brushStyle);
		assertEquals(25f, p.brushSize, 0);
		assertEquals(112, p.getPreferences(Activity.MODE_PRIVATE).getInt("brush-style", 0));
		// The eraser's style is stored, so a new paintor starts with a white brush colour.
		assertEquals(Color.WHITE, start(newPaint()).painter.getBrushColor());

		tap(p, IdRes.color_list_grid, 9);
		// Tapping a colour leaves the eraser for style 642 at size 70.
		assertEquals(642, p.brushStyle);
		assertEquals(70f, p.brushSize, 0);
	}

	@Test
	public void recycledCellsShowOnlyTheirOwnIconOrColour() {
		ColorBookPaintor p = start(newPaint());
		ViewGroup row = p.colorListGrid;
		ColorListAdapter colors = new ColorListAdapter(p);
		// A view made for position 0 and reused for 5 must lose its icon and show colour 5 as its
		// background.
		ImageView cell = colors.getView(5, colors.getView(0, null, row), row).findViewById(IdRes.color_icon);
		assertNull(cell.getDrawable());
		assertEquals(colors.getItem(5), ((ColorDrawable) cell.getBackground()).getColor());
		// The reverse reuse, position 5's view for position 1, must get an icon back and a
		// transparent background.
		cell = colors.getView(1, colors.getView(5, null, row), row).findViewById(IdRes.color_icon);
		assertNotNull(cell.getDrawable());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) cell.getBackground()).getColor());

		MenuIconAdapter menu = new MenuIconAdapter(p);
		ViewGroup icon = (ViewGroup) menu.getView(1, menu.getView(0, null, row), row);
		// The reused menu cell gets item 1 as its tag and its ImageView is loaded from that same
		// resource id.
		assertEquals(menu.getItem(1), icon.getTag());
		assertEquals(menu.getItem(1), shadowOf(((ImageView) icon.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tileStyleGivesWayToTheLastOrdinaryStyle() {
		ColorBookPaintor p = start(newPaint());
		tap(p, IdRes.menu_icon_grid, 3);
		tap(p, IdRes.tile_row_0, 0);
		// Tile styles fall in 2000..3000; tapping a colour afterwards restores 642, the ordinary
		// style in use before.
		assertTrue(p.brushStyle >= 2000 && p.brushStyle <= 3000);
		tap(p, IdRes.color_list_grid, 9);
		assertEquals(642, p.brushStyle);
	}

	@Test
	public void backgroundPickClearsOntoTheColour() {
		ColorBookPaintor p = start(newPaint());
		// Request 300 with a colour extra is a background pick: it stores the colour and clears
		// the page onto it.
		p.onActivityResult(300, Activity.RESULT_OK, new Intent().putExtra("color-selected", Color.BLUE));
		assertEquals(Color.BLUE, p.backgroundColor);
		assertEquals(Color.BLUE, p.painter.getBackgroundColor());
		assertTrue(p.painter.isEmpty());
		assertEquals(Color.BLUE, p.painter.getBitmap().getPixel(5, 5));
		// a new page starts on the saved background
		assertEquals(Color.BLUE, start(newPaint()).painter.getBitmap().getPixel(5, 5));
	}

	static void menu(ColorBookPaintor p, int item) {
		tap(p, IdRes.menu_icon_grid, 0);
		// The menu icon at index 0 opens the list dialog; item picks a row in it.
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	@Test
	public void menuDialogAsksOnlyWhenUnsaved() {
		ColorBookPaintor p = start(newPaint());
		fill(p);
		menu(p, 0);
		// Unsaved work: item 0 asks with new_canvas_text and item 3 with exit_check_save.
		assertEquals(p.getString(StringIds.new_canvas_text), message());
		menu(p, 3);
		assertEquals(p.getString(StringIds.exit_check_save), message());
		menu(p, 1);
		assertTrue(p.painter.isSaved());
		menu(p, 3);
		// After a save, item 3 asks with exit_paint instead.
		assertEquals(p.getString(StringIds.exit_paint), message());
		menu(p, 4);
		// Item 4 leaves the page as it is.
		assertFalse(p.painter.isEmpty());
		menu(p, 2);
		assertEquals(2, shadowOf(p).peekNextStartedActivityForResult().requestCode);
		menu(p, 0); // saved: cleared without asking
		assertTrue(p.painter.isEmpty());
	}

	/** A tap with the fill bucket on the middle of the page. */
	static void fill(ColorBookPaintor p) {
		tap(p, IdRes.menu_icon_grid, 1);
		tap(p, IdRes.brush_grid, 7);
		View v = p.paintView;
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		// A bucket fill at the centre must mark the page non-empty, which the menu tests depend
		// on.
		assertFalse(p.painter.isEmpty());
	}

	@Test
	public void intentActionsLoadAndAMissingPaintingCloses() throws Exception {
		ColorBookPaintor p = start(newPaint());
		fill(p);
		p.startSave();
		String name = ((PaintEntry) p.paintStore.getPaintings().get(0)).getName();

		ColorBookPaintor edit = start(new Intent("Edit").putExtra("paint_name", name));
		assertTrue(edit.canvasReady);
		// Edit loads the saved painting at the width it was saved with.
		assertEquals(p.painter.width, edit.painter.width);
		assertFalse(edit.painter.isEmpty());

		// Play hides the bars, replays with progress and brings them back at the end
		ColorBookPaintor play = start(new Intent("Play").putExtra("paint_name", name));
		assertEquals(View.GONE, play.findViewById(IdRes.scroll_paint_menu_bar_container).getVisibility());
		View progress = play.findViewById(R.id.paint_progress);
		for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			idle();
		}
		// Up to 200 × 20 ms, about 4 s, is allowed for the replay; it must end at 100 with the
		// bars shown again.
		assertEquals(100, ((ProgressBar) progress).getProgress());
		assertEquals(View.VISIBLE, play.findViewById(IdRes.scroll_paint_menu_bar_container).getVisibility());
		assertFalse(play.painter.isEmpty());

		ColorBookPaintor other = start(new Intent("Other"));
		// An unrecognised action such as Other leaves canvasReady false.
		assertFalse(other.canvasReady);

		ColorBookPaintor missing = start(new Intent("Edit").putExtra("paint_name", "none"));
		// An unknown painting name shows fail_load, and its negative button closes the screen.
		AlertDialog failed = dialog();
		assertEquals(p.getString(StringIds.fail_load), shadowOf(failed).getMessage().toString());
		failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(missing.isFinishing());
	}

	@Test
	public void brushPreferencesAreSavedOnStopAndReadOnCreate() {
		ActivityController<ColorBookPaintor> first = Robolectric.buildActivity(ColorBookPaintor.class, newPaint()).setup();
		// With no stored preferences the paintor starts on style 642 and red.
		assertEquals(642, first.get().brushStyle); // nothing saved: the defaults
		assertEquals(Color.RED, first.get().brushColor);
		tap(first.get(), IdRes.color_list_grid, 9);
		int color = first.get().brushColor;
		// pause and stop store the brush settings; the next paintor then starts with this colour
		// and mode 4.
		first.pause().stop();

		ColorBookPaintor second = start(newPaint());
		assertEquals(color, second.brushColor);
		assertEquals(color, second.painter.getBrushColor());
		assertEquals(4, second.brushMode);
	}

	@Test
	public void outOfMemoryDialogClosesTheScreen() {
		ColorBookPaintor p = start(newPaint());
		p.showMemoryErrorDialog();
		// The memory-error dialog's negative button finishes the activity.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(p.isFinishing());
	}
}
