package com.daltalor.studio.paintorcore.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.daltalor.studio.model.PaintEntry;
import com.daltalor.studio.resources.IdRes;
import com.daltalor.studio.resources.LayoutIds;
import com.daltalor.studio.storage.PaintStore;
import com.daltalor.util.LayoutUtils;

import java.util.ArrayList;

/**
 * Grid of the saved paintings' thumbnails, newest first. Asked with ACTION_GET_CONTENT, a tap
 * returns the painting's name under "file_name"; otherwise it goes to openGallery.
 */
public abstract class ThumbnailGalleryActivity extends Activity implements
		AdapterView.OnItemClickListener {

	protected PaintStore paintStore;
	protected ArrayList paints = new ArrayList();
	protected GridView thumbnailGrid;
	protected PaintAdapter thumbnailAdapter;

	/**
	 * Opens the painting at this position of the grid.
	 */
	public abstract void openGallery(int position);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.gallerypicker);
		paintStore = new PaintStore(this);

		// LayoutUtils.useGrid packs three thumbnails a row, else two; aspectRatio is height to
		// width.
		int columns = LayoutUtils.useGrid ? 3 : 2;
		thumbnailGrid = (GridView) findViewById(IdRes.albums);
		thumbnailGrid.setNumColumns(columns);
		int width = LayoutUtils.getColumnWidth(this, columns, thumbnailGrid.getPaddingLeft());
		thumbnailAdapter = new PaintAdapter(this, paints, paintStore, true, width,
				(int) (width * LayoutUtils.aspectRatio));
		thumbnailGrid.setAdapter(thumbnailAdapter);
		thumbnailGrid.setOnItemClickListener(this);
	}

	/**
	 * Reads the list again on each return, so paintings saved or deleted meanwhile show.
	 */
	@Override
	public void onResume() {
		super.onResume();
		paints.clear();
		paints.addAll(paintStore.getPaintings());
		thumbnailAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (Intent.ACTION_GET_CONTENT.equals(getIntent().getAction())) {
			Intent data = new Intent();
			data.putExtra("file_name", ((PaintEntry) paints.get(position)).getName());
			setResult(RESULT_OK, data);
			finish();
		} else {
			openGallery(position);
		}
	}
}
