/*
 * Loads the saved paintings from PaintStore into a Gallery that shows one full image per cell. It
 * builds a bar of four equal buttons whose tags are their label string ids. A tap dispatches on
 * that tag and acts on the Gallery's selected position: edit and replay go to the subclass's
 * openPaint, share goes to PaintStore with the subclass's share text, and delete first asks for
 * confirmation. The confirm dialog calls back into this object through its DialogInterface
 * onClick.
 */
package com.daltalor.studio.paintorcore.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.daltalor.studio.model.PaintEntry;
import com.daltalor.studio.resources.IdRes;
import com.daltalor.studio.resources.LayoutIds;
import com.daltalor.studio.resources.StringIds;
import com.daltalor.studio.storage.PaintStore;

import java.util.ArrayList;

/**
 * Shows the saved paintings one at a time, starting at the intent's "paint_index", with Edit,
 * Replay, Share and Delete for the one shown.
 */
public abstract class PaintGalleryActivity extends Activity implements View.OnClickListener,
		DialogInterface.OnClickListener {

	/**
	 * Each button carries its label's string id as its tag.
	 */
	static final int[] buttonLabels = { StringIds.gallery_edit, StringIds.gallery_replay,
			StringIds.gallery_share, StringIds.gallery_delete };

	protected PaintStore paintStore;
	protected ArrayList paints;
	protected Gallery paintGallery;
	protected PaintAdapter paintAdapter;

	/**
	 * Opens the painting at this position for editing, or for replay when edit is false.
	 */
	public abstract void openPaint(int position, boolean edit);

	public abstract String getShareText();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.drawing_gallery);
		paintStore = new PaintStore(this);
		paints = paintStore.getPaintings();

		paintGallery = (Gallery) findViewById(IdRes.drawing_gallery);
		// false picks full images and Gallery layout params, and MATCH_PARENT makes each cell fill
		// the gallery.
		paintAdapter = new PaintAdapter(this, paints, paintStore, false,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		paintGallery.setAdapter(paintAdapter);
		// Without the extra, the first painting is shown.
		paintGallery.setSelection(getIntent().getIntExtra("paint_index", 0));

		LinearLayout menuBar = (LinearLayout) findViewById(IdRes.gallery_menu_bar);
		for (int i = 0; i < buttonLabels.length; i++) {
			Button button = new Button(this);
			button.setText(buttonLabels[i]);
			button.setTag(buttonLabels[i]);
			button.setOnClickListener(this);
			// A width of 0 with weight 1 splits the bar evenly, a quarter for each of the four
			// buttons.
			menuBar.addView(button, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		// Unboxing the tag relies on v being one of the buttons built in onCreate.
		int label = (Integer) v.getTag();
		int position = paintGallery.getSelectedItemPosition();
		if (label == StringIds.gallery_edit) {
			openPaint(position, true);
		} else if (label == StringIds.gallery_replay) {
			openPaint(position, false);
		} else if (label == StringIds.gallery_share) {
			PaintStore.sharePainting(this, ((PaintEntry) paints.get(position)).getName(),
					getShareText());
		} else if (label == StringIds.gallery_delete) {
			// Only the positive button is routed to this class's dialog onClick. The null negative
			// listener just closes the dialog.
			new AlertDialog.Builder(this)
					.setTitle(StringIds.gallery_delete_title)
					.setMessage(StringIds.gallery_delete_msg)
					.setPositiveButton(StringIds.gallery_delete_yes, this)
					.setNegativeButton(StringIds.gallery_delete_no, null).create().show();
		}
	}

	/**
	 * Delete confirmed: the shown painting goes, and the gallery closes when none is left.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int position = paintGallery.getSelectedItemPosition();
		// The stored painting is removed first, then the entry in the list the adapter shares, and
		// then the adapter is told so the Gallery drops that cell.
		paintStore.deletePainting(((PaintEntry) paints.get(position)).getName());
		paints.remove(position);
		paintAdapter.notifyDataSetChanged();
		if (paints.isEmpty()) {
			finish();
		}
	}
}
