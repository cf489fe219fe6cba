package com.daltalor.studio.paintorcore.paintor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.Toast;

import com.daltalor.studio.advancecolorpicker.AdvanceColorPickerActivity;
import com.daltalor.studio.paint.preset.BrushSet;
import com.daltalor.studio.resources.DrawableRes;
import com.daltalor.studio.resources.StringIds;
import com.daltalor.studio.storage.PaintStore;
import com.daltalor.studio.view.Painting;
import com.daltalor.util.LayoutUtils;
import com.snowlover.coloringloldoll.R;

/**
 * Base of the painting screen. onCreate builds it through the hooks a subclass fills, then loads
 * what the starting intent asks for once the paint view has its size. paintMode is 1 for
 * drawing, 3 for zoom, 4 and 5 for panning and 6 for the eye dropper.
 */
public abstract class Paintor extends Activity implements View.OnClickListener {

	public static final String ACTION_EDIT = "Edit";
	public static final String ACTION_VIEW = "Play";

	protected String tag = "Paintor";
	protected String actionEdit = ACTION_EDIT;
	protected String actionPlay = ACTION_VIEW;
	protected String currentAction;

	public PaintView paintView;
	public Painting painter;
	public PaintStore paintStore;
	protected BrushSet brushPresets;

	public int paintMode = 1;

	public int backgroundColor;
	public int brushStyle;
	public float brushSize;
	public int brushColor;
	public int brushMode;
	public int brushPressure;
	public int brushFlow;
	public int brushType;
	protected int pickerBrushStyle;

	protected int viewWidth;
	protected int viewHeight;
	protected int canvasWidth;
	protected int canvasHeight;

	protected View topBar;
	protected LinearLayout menuBarContainer;
	protected TableRow menuIconGrid;
	protected MenuIconAdapter menuAdapter;

	/**
	 * The zoom bar: shown in zoom mode, hidden on the way back to drawing.
	 */
	protected View toolbar;
	protected boolean toolbarHidden = true;
	protected Animation toolbarHideAnimation;
	protected ProgressBar progressBar;

	public boolean wideLayout;

	public StrokeController strokeController = new StrokeController();

	/**
	 * Receives the movie progress from the painter (238 with arg1 percent, 255 at the end) and
	 * 254 from the paint view after the eye dropper.
	 */
	public Handler paintHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 238) {
				progressBar.setProgress(msg.arg1);
			} else if (msg.what == 255) {
				// the movie is over: the bars come back
				hideProgress();
				topBar.setVisibility(View.VISIBLE);
				menuBarContainer.setVisibility(View.VISIBLE);
				paintView.redraw(null, false);
			} else if (msg.what == 254) {
				// drops the loupe of the eye dropper
				paintView.redraw(null, false);
			}
		}
	};

	/**
	 * Tells the paint view whether a second finger may drop the stroke begun and zoom instead.
	 * The points of a new stroke stay in the paint view until it commits them, so there is
	 * nothing in the painter to take back.
	 */
	public static class StrokeController {
		public boolean canAbortStroke() {
			return true;
		}
	}

	public abstract void setupWindow();

	public abstract void setupContentView();

	public abstract void initDefaults();

	public abstract void initBrushPresets();

	public abstract void initPaintView();

	public abstract void createPainter();

	protected abstract void initMenuBar();

	public abstract void loadPreferences();

	protected abstract void loadFromIntent();

	protected abstract boolean loadPainting(String paintName);

	protected abstract void onMenuButton(int buttonId);

	public abstract void setBrushPickerClass(Intent intent);

	public abstract String getShareText();

	protected abstract void hideToolbar();

	protected abstract void startNewCanvas();

	protected abstract void showExitDialog();

	protected abstract void showNewCanvasDialog();

	public abstract void showMemoryErrorDialog();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		setupContentView();
		initDefaults();
		initBrushPresets();
		paintStore = new PaintStore(this);

		initPaintView();
		paintView.handler = paintHandler;
		topBar = findViewById(R.id.top_bar);
		toolbar = findViewById(R.id.zoom_bar);
		progressBar = (ProgressBar) findViewById(R.id.paint_progress);
		toolbarHideAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

		// the view's size is known after layout; until then the screen's
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		wideLayout = metrics.widthPixels / metrics.density >= 600;
		viewWidth = metrics.widthPixels;
		viewHeight = metrics.heightPixels;

		createPainter();
		paintView.setPainting(painter);
		initMenuBar();
		initTopBar();
		loadPreferences();

		// Runs after the subclass's onCreate (its panels and LayoutUtils settings) and the layout.
		paintView.post(new Runnable() {
			@Override
			public void run() {
				if (paintView.getWidth() > 0 && paintView.getHeight() > 0) {
					viewWidth = paintView.getWidth();
					viewHeight = paintView.getHeight();
				}
				painter.setViewSize(viewWidth, viewHeight);
				loadFromIntent();
			}
		});
	}

	/**
	 * The top bar holds the buttons the menu bar leaves out.
	 */
	protected void initTopBar() {
		MenuIconAdapter adapter = new MenuIconAdapter(this);
		adapter.icons = new int[] { DrawableRes.btn_color, DrawableRes.btn_eyedropper,
				DrawableRes.btn_redo, DrawableRes.btn_zoom };
		for (int i = 0; i < adapter.getCount(); i++) {
			View icon = adapter.getView(i, null, null);
			icon.setOnClickListener(this);
			((ViewGroup) topBar).addView(icon);
		}
	}

	/**
	 * A menu bar icon; a click on it goes to onMenuButton with its drawable id.
	 */
	protected View getMenuIconView(int position, View convertView, ViewGroup parent) {
		View view = menuAdapter.getView(position, convertView, parent);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// menu icons have id 10000 and their drawable id as tag
		if (v.getId() == 10000) {
			onMenuButton((Integer) v.getTag());
		}
	}

	protected void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public void setBrushColor(int color) {
		brushColor = color;
		painter.setBrushColor(color);
	}

	/**
	 * Mode 6 shows the loupe; lifting the finger picks its colour and leaves the mode.
	 */
	public void setEyedropperMode(boolean on) {
		if (on) {
			paintMode = 6;
			// the painter's eye dropper reads the picture composed in its stroke buffer
			painter.getResultBitmap();
			paintView.refreshCursor();
		} else {
			paintMode = 1;
		}
	}

	/**
	 * Back to drawing from zoom or the eye dropper; the zoom stays as it is.
	 */
	public void restoreCanvasState() {
		hideToolbar();
	}

	public void showZoomControls() {
		toolbarHidden = false;
		toolbar.setVisibility(View.VISIBLE);
	}

	public void onZoomStarted() {
		showZoomControls();
	}

	/**
	 * Hook: a stroke has reached the painter.
	 */
	public void onStrokeStarted() {
	}

	public void onPaintViewDestroyed() {
		cancelBusy();
	}

	/**
	 * Busy while the movie plays.
	 */
	public boolean isBusy() {
		return painter.renderState != 4;
	}

	/**
	 * Stops the movie; its end message brings the bars back.
	 */
	public void cancelBusy() {
		painter.stop();
	}

	public boolean isTouchDisabled() {
		return progressBar.getVisibility() == View.VISIBLE;
	}

	/**
	 * The page keeps LayoutUtils.aspectRatio (height to width) at the largest size the view
	 * holds.
	 */
	protected void prepareNewPainting() {
		canvasWidth = viewWidth;
		canvasHeight = (int) (viewWidth * LayoutUtils.aspectRatio);
		if (canvasHeight > viewHeight) {
			canvasHeight = viewHeight;
			canvasWidth = (int) (viewHeight / LayoutUtils.aspectRatio);
		}
		painter.resize(canvasWidth, canvasHeight);
	}

	/**
	 * Fits the painter's canvas into the view and gives it to the paint view.
	 */
	protected void preparePainter() {
		painter.setViewSize(viewWidth, viewHeight);
		paintView.setPainting(painter);
		paintView.setPaintingDefaultScaleMatrix(painter.displayMatrix);
	}

	protected void setCanvasSize(int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
		preparePainter();
	}

	public void openColorPicker() {
		Intent intent = new Intent(this, AdvanceColorPickerActivity.class);
		intent.putExtra("color-selected", brushColor);
		intent.putExtra("Brush Kid Mode", brushMode == 6);
		startActivityForResult(intent, 200);
	}

	public void openBrushPicker() {
		Intent intent = new Intent();
		setBrushPickerClass(intent);
		intent.putExtra("Brush Style", brushStyle);
		intent.putExtra("Brush Size", brushSize);
		intent.putExtra("Brush Color", brushColor);
		intent.putExtra("Brush Pressure", brushPressure);
		intent.putExtra("Brush Flow", brushFlow);
		startActivityForResult(intent, 100);
	}

	/**
	 * Asks the gallery for a painting; it answers with "file_name".
	 */
	public void openGallery() {
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setPackage(getPackageName()), 2);
	}

	/**
	 * Replays the strokes; the painter reports to paintHandler.
	 */
	public void playMovie() {
		showProgress();
		painter.startRendering(paintView.surfaceHolder);
	}

	public void undo() {
		if (!painter.undo()) {
			Toast.makeText(this, StringIds.no_undo, Toast.LENGTH_SHORT).show();
		}
		paintView.redraw(null, false);
	}

	public void redo() {
		if (!painter.redo()) {
			Toast.makeText(this, StringIds.no_redo, Toast.LENGTH_SHORT).show();
		}
		paintView.redraw(null, false);
	}

	protected void clearHistory() {
		painter.historyItems.clear();
	}

	public void savePainting() {
		startSave();
	}

	public void startSave() {
		showProgress();
		boolean saved = paintStore.savePainting(painter, paintName());
		hideProgress();
		if (!saved) {
			new AlertDialog.Builder(this).setMessage(StringIds.fail_save)
					.setPositiveButton(StringIds.OK, new PaintorDialogListener(this)).show();
		}
	}

	/**
	 * Name the painting is saved under: the loaded painting's, else a new one.
	 */
	protected String paintName() {
		if (painter.name == null) {
			painter.name = "paint" + System.currentTimeMillis();
		}
		return painter.name;
	}

	/**
	 * Saves unsaved work that is not empty.
	 */
	public void autoSave() {
		if (!painter.isSaved() && !painter.isEmpty()) {
			paintStore.savePainting(painter, paintName());
		}
	}

	public void sharePainting() {
		startSave();
		PaintStore.sharePainting(this, paintName(), getShareText());
	}

	public void onDialogConfirm() {
	}

	protected void showProgress() {
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Applies the brush settings to the painter and stores them.
	 */
	protected void saveBrushSettings() {
		painter.setBrushStyle(brushStyle);
		painter.setBrushColor(brushStyle == 112 ? Color.WHITE : brushColor);
		painter.setBrushSize(brushSize);
		painter.setBrushMode(brushMode);
		painter.setBrushPressure(brushPressure);
		painter.brushFlow = brushFlow;
		savePreferences();
	}

	/**
	 * Written under the keys loadPreferences reads.
	 */
	protected void savePreferences() {
		SharedPreferences.Editor editor = getPreferences(Activity.MODE_PRIVATE).edit();
		editor.putString("pref-saved", "yes");
		editor.putInt("background-color", backgroundColor);
		editor.putInt("brush-style", brushStyle);
		editor.putInt("brush-color", brushColor);
		editor.putFloat("brush-size", brushSize);
		editor.putInt("brush-mode", brushMode);
		editor.putInt("brush-pressure", brushPressure);
		editor.putInt("brush-flow", brushFlow);
		editor.apply();
	}
}
