/*
 * Runs the coloring-book painting screen on top of the Paintor base activity. It chooses the
 * layout, creates a TearPaintView as the painter and builds brush, color and texture-tile panels
 * whose icon views all send their clicks to onClick. onClick tells icon kinds apart by view id and
 * reads the chosen style or color from the view tag. Brush state lives in inherited fields and
 * reaches the painter through applyBrush, selectBrushStyle or changeBrushStyle. The eraser style
 * 112 and styles 2000 to 3000 are temporary, and applyBrush swaps them back out. Picker results,
 * saved preferences and the starting intent all feed those same fields.
 */
package com.daltalor.colorbook.paintor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.daltalor.colorbook.brush.BrushPresets;
import com.daltalor.colorbook.render.TearPaintView;
import com.daltalor.studio.brushpicker.BrushPickerActivity;
import com.daltalor.studio.paintorcore.config.AppVersion;
import com.daltalor.studio.paintorcore.paintor.Paintor;
import com.daltalor.studio.res.AnimationIds;
import com.daltalor.studio.res.ArrayIds;
import com.daltalor.studio.resources.DrawableRes;
import com.daltalor.studio.resources.IdRes;
import com.daltalor.studio.resources.LayoutIds;
import com.daltalor.studio.resources.StringIds;
import com.daltalor.util.BitmapUtils;
import com.daltalor.util.LayoutUtils;

import java.io.IOException;
import java.io.InputStream;

public class ColorBookPaintor extends Paintor {

	/**
	 * Style that applyBrush restores on leaving the eraser; selectBrushStyle stores the pre-eraser
	 * style here.
	 */
	private int defaultBrushStyle = 642;
	/**
	 * Size restored together with defaultBrushStyle on leaving the eraser.
	 */
	private float defaultBrushSize = 70;

	protected HorizontalScrollView brushPanel;
	protected TableRow brushGrid;
	protected BrushIconAdapter brushAdapter;

	protected HorizontalScrollView tilePanel;
	protected TableRow tileRow0;
	protected TableRow tileRow1;

	protected HorizontalScrollView colorListPanel;
	protected TableRow colorListGrid;
	protected ColorListAdapter colorListAdapter;

	String canvasName;

	/**
	 * Last ordinary style replaced through changeBrushStyle; applyBrush returns to it while a
	 * special style (2000 to 3000) is active.
	 */
	private int previousBrushStyle = 642;

	/**
	 * Also compared against the intent action in loadFromIntent, where it means start a new
	 * painting on a bundled canvas image.
	 */
	public static String defaultPaintName = "New Paint";

	/**
	 * Set once the canvas content has been loaded
	 */
	public boolean canvasReady = false;
	/**
	 * Lets loadTilePanel build the tile views once, on the first show of the panel.
	 */
	public boolean tilesLoaded = false;

	/**
	 * Decodes an asset image, scales it to width x height and recycles the full-size decode, so
	 * only the scaled copy stays in memory. It returns null if the asset cannot be opened
	 * (IOException) or memory runs out; in the second case the memory error dialog is shown.
	 * canvasReady becomes true even when the returned bitmap is null.
	 */
	private Bitmap loadAssetBitmap(String name, int width, int height) {
		AssetManager assets = getAssets();
		Bitmap bitmap = null;
		try {
			InputStream stream = assets.open(name);
			Bitmap source;
			try {
				source = BitmapFactory.decodeStream(stream);
			} finally {
				stream.close();
			}
			bitmap = BitmapUtils.scaleBitmap(source, width, height);
			if (!source.isRecycled()) {
				source.recycle();
			}
			System.gc();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			showMemoryErrorDialog();
		}
		canvasReady = true;
		return bitmap;
	}

	/**
	 * Returns to paint mode 1 at default zoom, wipes the painter and redraws. The menu, the "not
	 * save" choice of the new-canvas dialog and a successful save-and-new all call it.
	 */
	final void clearCanvas() {
		paintView.resetZoom();
		paintMode = 1;
		painter.clear();
		paintView.redraw(null, false);
	}

	/**
	 * Makes the painter reload its content and redraws, leaving zoom and paint mode as they are.
	 */
	final void refreshCanvas() {
		painter.reload();
		paintView.redraw(null, false);
	}

	@Override
	public void setupContentView() {
		// the pro version uses its own layout
		if (AppVersion.isPro()) {
			setContentView(LayoutIds.main_pro);
		} else {
			setContentView(LayoutIds.cb_main_lite);
		}
	}

	/**
	 * Applies a style picked in the brush panel. The eraser (112) paints white without assigning
	 * brushStyle, so brushStyle and brushColor keep the last real brush. The current brushStyle is
	 * copied into defaultBrushStyle for applyBrush to restore later. Any other style becomes
	 * brushStyle and paints in brushColor. The panel closes in both cases.
	 */
	protected void selectBrushStyle(int style) {
		if (style == 112) {
			defaultBrushStyle = brushStyle;
			painter.setBrushStyle(style);
			painter.setBrushColor(Color.WHITE);

		} else {
			brushStyle = style;
			painter.setBrushStyle(brushStyle);
			painter.setBrushColor(brushColor);
		}

		hideBrushPanel();
	}

	@Override
	public void setBrushPickerClass(Intent intent) {
		intent.setClass(this, BrushPickerActivity.class);
	}

	@Override
	public void setupWindow() {
		// remove title bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void createPainter() {
		// The painter shares this activity's paintStore and is sized from viewWidth and viewHeight
		// as they stand at this call.
		painter = new TearPaintView(this);
		painter.setViewSize(viewWidth, viewHeight);
		painter.paintStore = paintStore;
	}

	@Override
	public void initPaintView() {
		paintView = (ColorBookPaintView) findViewById(IdRes.my_canvas);

	}

	@Override
	protected void initMenuBar() {
		// Adds one icon view per MenuIconAdapter entry to the menu grid, in adapter order, and
		// tags each view with the adapter's item for that position.
		menuBarContainer = (LinearLayout) findViewById(IdRes.scroll_paint_menu_bar_container);
		menuIconGrid = (TableRow) findViewById(IdRes.menu_icon_grid);
		menuAdapter = new MenuIconAdapter(this);

		/* one icon per menu button */
		int numColumns = menuAdapter.getCount();

		for (int i = 0; i < numColumns; i++) {
			View columnView = getMenuIconView(i, null, null);
			columnView.setTag(menuAdapter.getItem(i));
			menuIconGrid.addView(columnView);
		}

	}

	@Override
	protected void onMenuButton(int buttonId) {
		// Dispatches a menu icon by its drawable id. Branches that check paintMode != 1 first
		// restore the canvas state and drop back to paint mode. Each branch that shows a side
		// panel first hides the other two, so opening one of the brush, color and tile panels
		// closes the rest.
		logDebug(tag, "Clikc menu " + buttonId);
		logDebug(tag, "Clikc menu " + buttonId);
		if (buttonId == DrawableRes.btn_new) {
			showMenuDialog();
		} else if (buttonId == DrawableRes.btn_brush) {
			// The brush button has three outcomes: leave zoom or another mode back to painting,
			// otherwise close the brush panel if it is open, otherwise open it.
			if (paintMode != 1) {
				restoreCanvasState();
				paintMode = 1;
				paintView.redraw(null, false);
			} else if (brushPanel.getVisibility() == View.VISIBLE) {
				hideBrushPanel();
			} else {
				hideColorPanel();
				hideTilePanel();
				showBrushPanel();
			}
		} else if (buttonId == DrawableRes.btn_color) {
			if (paintMode != 1) {
				restoreCanvasState();
				paintMode = 1;
				paintView.redraw(null, false);
			}
			hideColorPanel();
			hideBrushPanel();
			hideTilePanel();
			openColorPicker();
		} else if (buttonId == DrawableRes.btn_movie) {
			// Top bar and menu are hidden and zoom is reset before playback starts.
			topBar.setVisibility(View.GONE);
			menuBarContainer.setVisibility(View.GONE);
			if (paintMode != 1) {
				paintMode = 1;
				restoreCanvasState();
			}
			hideColorPanel();
			hideBrushPanel();
			hideTilePanel();
			paintView.resetZoom();
			playMovie();
		} else if (buttonId == DrawableRes.btn_undo) {
			undo();
		} else if (buttonId == DrawableRes.btn_redo) {
			redo();
		} else if (buttonId == DrawableRes.btn_eyedropper) {
			setEyedropperMode(true);
		} else if (buttonId == DrawableRes.btn_save) {
			hideColorPanel();
			hideBrushPanel();
			hideTilePanel();
			savePainting();
		} else if (buttonId == DrawableRes.btn_share) {
			sharePainting();
		} else if (buttonId == DrawableRes.btn_zoom) {
			hideColorPanel();
			hideBrushPanel();
			hideTilePanel();
			((ColorBookPaintView) paintView).enterZoomMode();
			// Mode 3 marks zoom; the next brush, color or movie press restores the canvas and sets
			// mode 1 again.
			paintMode = 3;
			showZoomControls();
			paintView.redraw(null, false);
		} else if (buttonId == DrawableRes.btn_color_bar) {
			// The color bar and magic wand buttons toggle their own panel: a second press hides
			// it.
			if (colorListPanel.getVisibility() == View.VISIBLE) {
				hideColorPanel();
			} else {
				hideBrushPanel();
				hideTilePanel();
				showColorPanel();
			}
		} else if (buttonId == DrawableRes.btn_magic_wand) {
			if (tilePanel.getVisibility() == View.VISIBLE) {
				hideTilePanel();
			} else {
				hideBrushPanel();
				hideColorPanel();
				showTilePanel();
			}
		}
	}

	@Override
	public void initDefaults() {
		// Starting brush: style 642 at size 70, red, with pressure and flow at 255; the eraser
		// restore values are set to the same style and size.
		backgroundColor = Color.WHITE;

		/* "Wet Color" brush style's value is 642 */
		brushStyle = 642;
		brushSize = 70;
		brushColor = Color.RED;
		brushMode = 1;
		brushPressure = 255;
		brushFlow = 255;

		// init default brush
		defaultBrushStyle = 642;
		defaultBrushSize = 70;

	}

	@Override
	public void setBrushColor(int color) {

		// Outside color changes go through applyBrush, so an eraser or special style is swapped
		// out as well.
		applyBrush(color);
	}

	@Override
	public void initBrushPresets() {

		brushPresets = new BrushPresets();
	}

	/**
	 * @return the shareText
	 */

	@Override
	public String getShareText() {
		return getString(StringIds.share_text);

	}

	protected boolean isSpecialBrushStyle(int brushStyle) {
		// Styles 2000 through 3000 inclusive count as special; for example 2500 is special and
		// 3001 is not.
		if (brushStyle >= 2000
				&& brushStyle <= 3000)
			return true;
		else
			return false;
	}

	protected void changeBrushStyle(int brushStyle) {
		// Sets a style without touching the color. The replaced style is remembered in
		// previousBrushStyle unless it is itself special or the eraser. So 642 then 2100 then 2200
		// keeps 642 remembered, and applyBrush later returns to 642.
		if (!isSpecialBrushStyle(this.brushStyle) && this.brushStyle != 112) {
			previousBrushStyle = this.brushStyle;
		}
		this.brushStyle = brushStyle;
		painter.setBrushStyle(this.brushStyle);
	}

	protected void onBrushPicked(int color) {

		// Handles a color tag. A value of -1 opens the full color picker instead of painting. A
		// value of 0 keeps brushColor and sets mode 6. Any other value becomes the new color with
		// mode 4. In the last two cases the brush is applied and the settings are saved.
		if (color == -1) {

			// copy canvas state into main canvas
			if (paintMode != 1) {
				restoreCanvasState();
				paintMode = 1;
				paintView.redraw(null, false);
			}
			hideColorPanel();
			openColorPicker();

		} else {
			// color 0 keeps the current color and switches to kid mode
			if (color != 0) {
				brushColor = color;
			}
			// brushMode is set before applyBrush, which hands it to the painter.
			brushMode = (color == 0) ? 6 : 4;
			applyBrush(brushColor);
			saveBrushSettings();
		}

	}

	/**
	 * Pushes color and mode to the painter and leaves any temporary style. The eraser (112) is
	 * replaced by defaultBrushStyle and defaultBrushSize. A special style is replaced by
	 * previousBrushStyle. Style and size are then re-sent on every call, so after a color change
	 * the painter matches the fields.
	 */
	private void applyBrush(int color) {
		logDebug(tag, "brush color changed " + color);

		brushColor = color;
		painter.setBrushColor(color);
		painter.setBrushMode(brushMode);
		if (brushStyle == 112) {
			brushStyle = defaultBrushStyle;
			brushSize = defaultBrushSize;
		} else if (isSpecialBrushStyle(brushStyle)) {
			brushStyle = previousBrushStyle;
		}
		painter.setBrushStyle(brushStyle);
		painter.setBrushSize(brushSize);

	}

	@Override
	public void onClick(View v) {

		// Brush panel icons carry id 20000 (set in BrushIconAdapter.getView) and have their style
		// id as tag.
		if (v.getId() == 20000) {
			int style = (Integer) v.getTag();
			Animation fadeOutAnim = AnimationUtils.loadAnimation(this,
					AnimationIds.icon_clicked_zoom);
			selectBrushStyle(style);
		} else if (v.getId() == 40000) {

			// Views with id 40000 carry a style id that goes through changeBrushStyle, so color
			// and previousBrushStyle tracking apply.
			int style = (Integer) v.getTag();

			changeBrushStyle(style);

			Animation flick = AnimationUtils.loadAnimation(this,
					AnimationIds.icon_clicked_zoom);
			v.startAnimation(flick);

		} else if (v.getId() == 30000) {

			// Views with id 30000 carry a color value; -1 and 0 are the special cases handled in
			// onBrushPicked.
			int color = (Integer) v.getTag();

			onBrushPicked(color);

			Animation flick = AnimationUtils.loadAnimation(this,
					AnimationIds.icon_clicked_zoom);
			v.startAnimation(flick);

		} else if (v.getId() == IdRes.icon_zoom_in) {
			((ColorBookPaintView) paintView).zoomIn();

		} else if (v.getId() == IdRes.icon_zoom_out) {
			((ColorBookPaintView) paintView).zoomOut();

		} else {
			// Ids not handled here fall through to Paintor.onClick.
			super.onClick(v);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The panel setup below comes after super.onCreate, because its findViewById lookups need
		// the content view in place.
		super.onCreate(savedInstanceState);

		// init misc view and animations
		initBrushPanel();
		initColorPanel();
		// Only the tile panel container is looked up here; loadTilePanel builds its icons on the
		// first show.
		tilePanel = (HorizontalScrollView) findViewById(IdRes.tile_texture_panel);

		// init the doodle library
		LayoutUtils.setRowCount(3);
		LayoutUtils.useLegacyLayout = false;
		LayoutUtils.aspectRatio = 1.3333334F;

		pickerBrushStyle = 16;

		((ImageView) findViewById(IdRes.icon_zoom_in)).setOnClickListener(this);

		((ImageView) findViewById(IdRes.icon_zoom_out))
				.setOnClickListener(this);

	}

	protected void loadTilePanel() {
		// The flag is set before any view is built, so later calls return at once. Even positions
		// go to row 0 and odd ones to row 1: tiles 0, 2 and 4 go on top, tiles 1, 3 and 5 below.
		if (tilesLoaded)
			return;
		tilesLoaded = true;

		tilePanel = (HorizontalScrollView) findViewById(IdRes.tile_texture_panel);
		tileRow0 = (TableRow) findViewById(IdRes.tile_row_0);
		tileRow1 = (TableRow) findViewById(IdRes.tile_row_1);
		TileIconAdapter tileAdapter = new TileIconAdapter(this);

		int numColumns = tileAdapter.getCount();

		for (int i = 0; i < numColumns; i++) {
			View columnView = tileAdapter.getView(i, null, null);
			columnView.setTag(tileAdapter.getItem(i));

			// Tile clicks come back to this activity's onClick, where they are dispatched by view
			// id.
			columnView.setOnClickListener(this);

			// tiles alternate between the two rows
			if (i % 2 == 0) {
				tileRow0.addView(columnView);
			} else if (i % 2 == 1) {
				tileRow1.addView(columnView);
			} else if (i % 3 == 2)
				;
		}

		// bringToFront moves the panel to the top of its parent's child order, so it draws over
		// its siblings.
		tilePanel.bringToFront();

	}

	protected void hideTilePanel() {
		tilePanel.setVisibility(View.GONE);
	}

	protected void showTilePanel() {
		// Tiles are built on the first show rather than at startup.
		loadTilePanel();
		tilePanel.setVisibility(View.VISIBLE);

	}

	protected void initColorPanel() {
		// Fills the color row with one view per ColorListAdapter item, tags each with that item
		// and sends its clicks to onClick.
		colorListPanel = (HorizontalScrollView) findViewById(IdRes.color_list_panel);
		colorListGrid = (TableRow) findViewById(IdRes.color_list_grid);
		colorListAdapter = new ColorListAdapter(this);

		int numColumns = colorListAdapter.getCount();

		for (int i = 0; i < numColumns; i++) {
			View columnView = colorListAdapter.getView(i, null, null);
			columnView.setTag(colorListAdapter.getItem(i));

			columnView.setOnClickListener(this);

			colorListGrid.addView(columnView);
		}

		// The panel is raised above its siblings in its parent so it draws on top when shown.
		colorListPanel.bringToFront();

	}

	protected void hideColorPanel() {

		colorListPanel.setVisibility(View.GONE);
	}

	protected void showColorPanel() {

		colorListPanel.setVisibility(View.VISIBLE);
	}

	protected void hideBrushPanel() {
		brushPanel.setVisibility(View.GONE);
	}

	protected void showBrushPanel() {

		brushPanel.setVisibility(View.VISIBLE);

	}

	protected void initBrushPanel() {
		// Builds all nine brush icons from BrushIconAdapter; each view's tag is the style id and
		// its clicks reach onClick under id 20000.
		brushPanel = (HorizontalScrollView) findViewById(IdRes.brush_panel);
		brushGrid = (TableRow) findViewById(IdRes.brush_grid);
		brushAdapter = new BrushIconAdapter(this);

		int numColumns = brushAdapter.getCount();

		for (int i = 0; i < numColumns; i++) {
			View columnView = brushAdapter.getView(i, null, null);
			columnView.setTag(brushAdapter.getItem(i));

			columnView.setOnClickListener(this);

			brushGrid.addView(columnView);
		}

		brushPanel.bringToFront();
	}

	/**
	 * Scratch array for Color.colorToHSV in loadPreferences.
	 */
	private float[] hsvBuffer = new float[3];

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// See which child activity is calling us back.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {

				/* get settings from Bundle */

				brushStyle = data.getIntExtra("Brush Style", 16);
				// If the extras are missing, the style falls back to 16 and the size to 10.
				if (brushStyle == 112) {

					// the eraser only takes the brush size
					brushSize = data.getFloatExtra("Brush Size", 10.0f);

				} else {

					brushColor = data.getIntExtra("Brush Color", Color.RED);
					brushSize = data.getFloatExtra("Brush Size", 10.0f);
					brushPressure = data.getIntExtra("Brush Pressure", 255);
					brushFlow = data.getIntExtra("Brush Flow", 255);

				}

				saveBrushSettings();

				logDebug(tag, "Brush Picker return with OK");
			} else {

				logDebug(tag, "Brush Picker return with Cancel");
			}

		} else if (requestCode == 2) {

			if (resultCode == RESULT_OK) {

				// save, then use selected image as new canvas
				Bundle bundle = data.getExtras();

				// The current painting is auto-saved before the canvas is emptied and replaced by
				// the chosen file.
				autoSave();
				painter.setCanvasBitmap(null);

				painter.clear();

				paintStore.loadPainting(painter, bundle.getString("file_name"));

				paintView.invalidate();

				// The field is taken from the loaded painting before the settings are saved.
				backgroundColor = painter.getBackgroundColor();
				saveBrushSettings();
				logDebug(tag, "pick image: " + bundle.getString("file_name"));

			} else {

				logDebug(tag, "pick image: no image selected");
			}

		} else if (requestCode == 300) {

			if (resultCode == RESULT_OK) {
				logDebug(tag, "get background from picker " + backgroundColor);

				backgroundColor = data.getIntExtra("color-selected", Color.RED);

				saveBrushSettings();

				// A new background clears the canvas, and the result is auto-saved afterward.
				painter.setCanvasBitmap(null);
				// change background color
				painter.setBackgroundColor(backgroundColor);
				painter.setCanvasBitmap(null);
				painter.clear();
				paintView.invalidate();

				autoSave();

			}

		} else if (requestCode == 200) {

			logDebug(tag, "SELECT_BRUSH_COLOR_REQUEST  return");

			if (resultCode == RESULT_OK) {

				brushColor = data.getIntExtra("color-selected", Color.RED);

				// Kid mode maps to brush mode 6 and otherwise 4, the same values onBrushPicked
				// uses.
				brushMode = (data.getBooleanExtra("Brush Kid Mode", false)) ? 6 : 4;

				applyBrush(brushColor);

				saveBrushSettings();

				logDebug(tag, "get color from picker " + brushColor);
			}

		} else if (requestCode == 400) {

			logDebug(tag, "get background from album ");

		}
	}

	@Override
	public void onStart() {
		super.onStart();

		logDebug(tag, "onStart");

		logDebug(tag, "Flurry start");

	}

	@Override
	public void onStop() {
		super.onStop();

		logDebug(tag, "onStop");

		// Preferences are written every time the activity stops.
		savePreferences();

		if (!AppVersion.isPro()) {
		}
	}

	/**
	 * Loads the painting or canvas requested by the starting intent
	 **/
	@Override
	protected void loadFromIntent() {
		Intent intent = getIntent();
		final String action = intent.getAction();
		Log.i(tag, action);
		currentAction = action;
		// An edit action opens a saved painting. A play action opens one and starts its movie. An
		// action equal to defaultPaintName starts a new painting on a bundled canvas image. Any
		// other action only redraws.
		if (action.equalsIgnoreCase(actionEdit)) {

			loadPainting(intent.getStringExtra("paint_name"));
			preparePainter();
			painter.setBrushPresets(brushPresets);
			painter.setPaintHandler(paintHandler);
			canvasReady = true;

			paintView.redraw(null, false);

			return;
		} else if (action.equalsIgnoreCase(actionPlay)) {

			loadPainting(intent.getStringExtra("paint_name"));
			// Play marks the canvas ready before preparing the painter, then reuses the movie
			// button path to start playback.
			canvasReady = true;
			preparePainter();
			painter.setBrushPresets(brushPresets);
			painter.setPaintHandler(paintHandler);
			onMenuButton(DrawableRes.btn_movie);
		} else if (action.equalsIgnoreCase(defaultPaintName)) {

			prepareNewPainting();

			preparePainter();
			// get canvas name for matte from intent
			canvasName = intent.getStringExtra("canvas_name");
			// The named asset is decoded and scaled to the current canvasWidth x canvasHeight.
			Bitmap canvasBitmap = loadAssetBitmap(canvasName, canvasWidth, canvasHeight);

			// canvasBitmap is recycled right after this call, so setCanvasBitmap has to take its own copy of
			// the pixels.
			painter.setCanvasBitmap(canvasBitmap);
			if (canvasBitmap != null) {
				canvasBitmap.recycle();
			}
			/* prompt JVM for garbage collection */
			System.gc();
			setCanvasSize(canvasWidth, canvasHeight);
			painter.setBrushPresets(brushPresets);
			painter.setPaintHandler(paintHandler);
			canvasReady = true;
			paintView.redraw(null, false);

		} else {
			paintView.redraw(null, false);
			return;
		}
	}

	@Override
	protected boolean loadPainting(String paintName) {

		Log.i(this.tag, "load painting " + paintName);
		boolean status = true;
		painter.setCanvasBitmap(null);

		if (paintStore.loadPainting(painter, paintName)) {

			if (painter != null) {
				painter.refreshLayers();
				painter.refreshHistory();
			}

			canvasWidth = painter.width;
			canvasHeight = painter.height;
			status = true;
		} else {

			System.gc();

			new AlertDialog.Builder(this)
					.setTitle("")
					.setMessage(StringIds.fail_load)
					.setNegativeButton(StringIds.OK,
							new CloseActivityListener(this)).create().show();

			status = false;
		}

		return status;
	}

	@Override
	protected void hideToolbar() {
		// Does nothing if the toolbar is already hidden. Otherwise it starts the hide animation,
		// sets the toolbar to GONE and closes the brush and color panels; the tile panel is left
		// as it is.
		if (!toolbarHidden) {
			toolbarHidden = true;
			toolbar.startAnimation(toolbarHideAnimation);
			toolbar.setVisibility(toolbarHidden ? View.GONE : View.VISIBLE);
			// hide the side panels
			hideBrushPanel();
			hideColorPanel();

		}
	}

	public void showMenuDialog() {
		// Lists the popup_menu items; MenuClickListener maps their positions 0 to 4 to actions.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Menu");
		builder.setItems(ArrayIds.popup_menu, new MenuClickListener(this));

		AlertDialog alert = builder.create();

		alert.show();

	}

	@Override
	protected void startNewCanvas() {
		// Like clearCanvas, but calls clearHistory first.
		clearHistory();

		paintView.resetZoom();

		paintMode = 1;
		painter.clear();
		paintView.redraw(null, false);

	}

	@Override
	protected void showExitDialog() {
		// The message warns about unsaved work when the painter reports it is not saved. Exit
		// auto-saves and then finishes through ExitListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringIds.exit_paint_title);
		String displayText = (!painter.isSaved()) ? getString(StringIds.exit_check_save)
				: getString(StringIds.exit_paint);

		builder.setMessage(displayText)
				.setCancelable(true)
				.setPositiveButton(StringIds.exit, new ExitListener(this))
				.setNeutralButton(StringIds.cancel,
						new PaintorDialogListener(this));

		AlertDialog alert = builder.create();
		alert.show();

	}

	public void saveAndStartNew() {

		// The callback is registered before the save starts, so the canvas is cleared only once
		// the save reports success.
		SaveCallback callback = new SaveCallback(this);

		paintStore.setSaveCallback(callback);

		startSave();

	}

	@Override
	public void showMemoryErrorDialog() {
		// The dialog cannot be cancelled; the only way out is OK, which finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Sorry!")
				.setMessage(
						"Ops, Coloring Book has to quit as app fails to allocate enough memory to run. Please try to close a few app to free some memory, then try again.")
				.setCancelable(false)
				.setNegativeButton("OK", new MemoryErrorListener(this));
		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	public void loadPreferences() {

		// load
		SharedPreferences prefs = getPreferences(Activity.MODE_PRIVATE);

		if (prefs.getString("pref-saved", null) != null) {

			backgroundColor = prefs.getInt("background-color", Color.WHITE);
			brushStyle = prefs.getInt("brush-style", 640);
			brushColor = prefs.getInt("brush-color", Color.RED);
			brushSize = prefs.getFloat("brush-size", 60.0f);
			brushMode = prefs.getInt("brush-mode", 1);
			brushPressure = prefs.getInt("brush-alpha", 255);
			brushPressure = prefs.getInt("brush-pressure", 255);
			brushFlow = prefs.getInt("brush-flow", 180);

		}

		// apply setting to painter

		painter.setBackgroundColor(backgroundColor);
		painter.setBrushStyle(brushStyle);
		if (brushStyle == 112)
			painter.setBrushColor(Color.WHITE);
		else
			painter.setBrushColor(brushColor);
		painter.setBrushSize(brushSize);

		painter.setBrushMode(brushMode);
		painter.setBrushPressure(brushPressure);
		painter.brushFlow = brushFlow;
		Color.colorToHSV(brushColor, hsvBuffer);
		hsvBuffer[0] = 0.0f;
		hsvBuffer[1] = 1.0f;
		hsvBuffer[2] = 1.0f;

	}

	@Override
	protected void showNewCanvasDialog() {
		// "Save" saves and then clears through SaveAndNewListener, "not save" clears at once, and
		// "cancel" has no listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringIds.new_canvas_title);
		builder.setMessage(StringIds.new_canvas_text).setCancelable(true)
				.setPositiveButton(StringIds.save, new SaveAndNewListener(this))
				.setNeutralButton(StringIds.not_save, new ClearCanvasListener(this))
				.setNegativeButton(StringIds.cancel, null);

		AlertDialog alert = builder.create();
		alert.show();
	}
}
