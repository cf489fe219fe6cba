/*
 * Drives a painting from the first tap through saving, sharing, the thumbnail grid, the gallery
 * and reopening, using the same buttons and dialogs a user would. Paintings live in PaintStore,
 * and name reads entries back from it to tie each step to the painting it made. Saves, dialogs and
 * replays post work to the main looper, so every helper ends by idling it before anything is
 * asserted.
 */
package com.daltalor.colorbook.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;

import com.daltalor.colorbook.paintor.ColorBookPaintor;
import com.daltalor.colorbook.preface.Cobo1Preface;
import com.daltalor.studio.model.PaintEntry;
import com.daltalor.studio.resources.DrawableRes;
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

import com.daltalor.studio.storage.PaintStore;

import java.io.File;

/** Save, share, the gallery and reopening, run through the screens as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * Runs every task already posted to the main looper, which is where clicks, saves and dialogs
	 * finish their work.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ColorBookPaintor paintor(Intent intent) {
		return Robolectric.buildActivity(ColorBookPaintor.class, intent).setup().get();
	}

	static ColorBookPaintor newPaint() {
		return paintor(new Intent("New Paint").putExtra("canvas_name", "canvas/set_1/house.png"));
	}

	/** A tap with the current brush on the middle of the page. */
	static void paint(ColorBookPaintor p) {
		View v = p.paintView;
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// The down and up share one point, giving a tap at the view's centre.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	static void click(ColorBookPaintor p, int drawable) {
		ViewGroup bar = p.findViewById(IdRes.menu_icon_grid);
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Menu bar items are tagged with their drawable id as an Integer, so equals is used;
			// every child with that tag is clicked.
			if (Integer.valueOf(drawable).equals(bar.getChildAt(i).getTag())) {
				bar.getChildAt(i).performClick();
			}
		}
		idle();
	}

	static void menu(ColorBookPaintor p, int item) {
		// btn_new opens a list dialog; item is the index in that list, as the callers' comments
		// name them.
		click(p, DrawableRes.btn_new);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	static String name(Activity a, int position) {
		// The position indexes PaintStore's list; galleryEditsReplaysSharesAndDeletes treats
		// position 1 as the earlier of two saves.
		return ((PaintEntry) new PaintStore(a).getPaintings().get(position)).getName();
	}

	@Test
	public void saveStoresThePaintingAndExitSavesTheRest() {
		ColorBookPaintor p = newPaint();
		paint(p);
		click(p, DrawableRes.btn_save);
		assertEquals(View.GONE, p.findViewById(R.id.paint_progress).getVisibility());
		assertTrue(p.painter.isSaved());
		assertNotNull(p.paintStore.loadThumbnail(name(p, 0)));

		paint(p);
		// A second tap makes the work unsaved again, so Exit asks before leaving.
		menu(p, 3); // Exit
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(p.isFinishing());
		assertTrue(p.painter.isSaved());
		// Still one painting: saving the same work again rewrites its entry instead of adding one.
		assertEquals(1, p.paintStore.getPaintings().size());
	}

	@Test
	public void saveAndNewClearsOnlyAfterASuccessfulSave() throws Exception {
		ColorBookPaintor p = newPaint();
		paint(p);
		menu(p, 1); // Save: the painting now has its folder
		File folder = p.paintStore.getImageFile(name(p, 0)).getParentFile();
		paint(p);
		for (File f : folder.listFiles()) {
			f.delete();
		}
		folder.delete();
		// With a plain file at the folder's path the folder cannot be recreated, so this save must
		// fail.
		folder.createNewFile(); // a file where the folder belongs: the save fails
		menu(p, 0);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// A failed save leaves the page as it was and shows fail_save; clearing waits for success.
		assertFalse(p.painter.isEmpty());
		assertEquals(p.getString(StringIds.fail_save),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		folder.delete();
		menu(p, 0);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(p.painter.isEmpty());
		assertEquals(View.GONE, p.findViewById(R.id.paint_progress).getVisibility());
		paint(p);
		menu(p, 1); // the new painting is saved beside the first
		// After the clear the next save is a new painting, so the store holds two.
		assertEquals(2, p.paintStore.getPaintings().size());
	}

	/**
	 * The shared stream is a file Uri of the stored PNG, which must exist when the intent is
	 * checked.
	 */
	static void assertShared(Intent send, Activity a, String name) {
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		File image = new PaintStore(a).getImageFile(name);
		assertTrue(image.exists());
		assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(a.getString(StringIds.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareSendsTheImageAndText() {
		ColorBookPaintor p = newPaint();
		paint(p);
		click(p, DrawableRes.btn_share);
		assertShared(shadowOf(p).getNextStartedActivity(), p, name(p, 0));
	}

	@Test
	public void galleryEditsReplaysSharesAndDeletes() throws Exception {
		ColorBookPaintor first = newPaint();
		paint(first);
		first.startSave();
		ColorBookPaintor second = newPaint();
		paint(second);
		paint(second);
		second.startSave();
		// Index 1 is taken as the first painting once the second has been saved.
		String older = name(first, 1);

		ActivityController<Cobo1Preface> preface = Robolectric.buildActivity(Cobo1Preface.class).setup();
		preface.get().findViewById(IdRes.preface_button_gallery).performClick();
		Intent pick = shadowOf(preface.get()).getNextStartedActivity();
		ColorBookThumbnailActivity thumbnails = Robolectric.buildActivity(ColorBookThumbnailActivity.class, pick).setup().get();
		GridView grid = thumbnails.findViewById(IdRes.albums);
		assertEquals(2, grid.getAdapter().getCount());
		// Opening position 1 must carry through: the gallery starts with item 1 selected.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent open = shadowOf(thumbnails).getNextStartedActivity();
		assertEquals(ColorBookGalleryActivity.class.getName(), open.getComponent().getClassName());

		ColorBookGalleryActivity gallery = Robolectric.buildActivity(ColorBookGalleryActivity.class, open).setup().get();
		assertEquals(1, ((Gallery) gallery.findViewById(IdRes.drawing_gallery)).getSelectedItemPosition());
		ViewGroup buttons = gallery.findViewById(IdRes.gallery_menu_bar);
		buttons.getChildAt(2).performClick(); // Share
		assertShared(shadowOf(gallery).getNextStartedActivity(), gallery, older);
		buttons.getChildAt(0).performClick(); // Edit
		Intent edit = shadowOf(gallery).getNextStartedActivity();
		assertEquals("Edit", edit.getAction());
		assertEquals(older, edit.getStringExtra("paint_name"));
		// Edit hands the name to a new paintor and finishes the gallery, so each later step builds
		// a fresh gallery from the same intent.
		assertTrue(gallery.isFinishing());

		gallery = Robolectric.buildActivity(ColorBookGalleryActivity.class, open).setup().get();
		gallery.findViewById(IdRes.gallery_menu_bar).findViewWithTag(StringIds.gallery_replay).performClick();
		Intent play = shadowOf(gallery).getNextStartedActivity();
		assertEquals("Play", play.getAction());
		ColorBookPaintor replay = paintor(play);
		View progress = replay.findViewById(R.id.paint_progress);
		// Replay runs in the background; this polls up to 200 times 20 ms, about 4 s, idling
		// between tries, until the progress bar is hidden.
		for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			idle();
		}
		// The older painting had one tap, so the replay rebuilds one history item.
		assertEquals(1, replay.painter.historyItems.size());
		assertEquals(View.GONE, progress.getVisibility());

		gallery = Robolectric.buildActivity(ColorBookGalleryActivity.class, open).setup().get();
		gallery.findViewById(IdRes.gallery_menu_bar).findViewWithTag(StringIds.gallery_delete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(gallery.getString(StringIds.gallery_delete_msg), shadowOf(ask).getMessage().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		// Confirming the delete removes both the list entry and the image file.
		assertEquals(1, new PaintStore(gallery).getPaintings().size());
		assertFalse(new PaintStore(gallery).getImageFile(older).exists());
	}

	@Test
	public void galleryFromThePaintorSavesTheWorkAndLoadsTheChosenPainting() {
		ColorBookPaintor first = newPaint();
		paint(first);
		first.startSave();
		String chosen = name(first, 0);

		ColorBookPaintor p = newPaint();
		paint(p);
		paint(p);
		menu(p, 2); // Gallery
		IntentForResult asked = shadowOf(p).peekNextStartedActivityForResult();
		// Request code 2 is the one the paintor's result handler uses for a gallery pick.
		assertEquals(2, asked.requestCode);
		// The picker is built from a copy of the requested intent, as the system would pass it.
		ColorBookThumbnailActivity thumbnails = Robolectric.buildActivity(ColorBookThumbnailActivity.class, new Intent(asked.intent)).setup().get();
		GridView grid = thumbnails.findViewById(IdRes.albums);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(thumbnails.isFinishing());
		assertEquals(chosen, shadowOf(thumbnails).getResultIntent().getStringExtra("file_name"));

		// Feeding the result back runs the paintor's result handler: it stores the open work, then
		// loads the chosen painting with its single stroke.
		shadowOf(p).receiveResult(asked.intent, shadowOf(thumbnails).getResultCode(), shadowOf(thumbnails).getResultIntent());
		assertEquals(2, p.paintStore.getPaintings().size()); // the work was saved first
		assertEquals(1, p.painter.historyItems.size());
		// sameAs compares size, config and pixels, so the loaded page must match the first
		// painting exactly.
		assertTrue(p.painter.getBitmap().sameAs(first.painter.getBitmap()));
	}

	@Test
	public void aPaintingReopensInANewPaintorWithItsColoursAndStrokes() {
		ActivityController<ColorBookPaintor> before = Robolectric.buildActivity(ColorBookPaintor.class,
				new Intent("New Paint").putExtra("canvas_name", "canvas/set_1/house.png")).setup();
		paint(before.get());
		paint(before.get());
		before.get().startSave();
		String name = name(before.get(), 0);
		// The copy is RGB_565, and sameAs also compares config, so the matches below also require
		// the reopened bitmap in that config.
		android.graphics.Bitmap colors = before.get().painter.getBitmap().copy(android.graphics.Bitmap.Config.RGB_565, false);
		before.pause().stop().destroy();

		ColorBookPaintor edit = paintor(new Intent("Edit").putExtra("paint_name", name));
		assertTrue(edit.painter.getBitmap().sameAs(colors));
		assertEquals(2, edit.painter.historyItems.size());
		// reload repaints from the stored history alone, so the second match shows the strokes
		// rebuild the saved colours.
		edit.painter.reload(); // the strokes alone paint the same colours
		assertTrue(edit.painter.getBitmap().sameAs(colors));
	}
}
