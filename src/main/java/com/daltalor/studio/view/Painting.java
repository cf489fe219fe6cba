package com.daltalor.studio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.daltalor.studio.brush.tile.TileBitmapProvider;
import com.daltalor.studio.paint.brush.Brush;
import com.daltalor.studio.paint.preset.BrushSet;
import com.daltalor.studio.paint.stroke.Stroke;
import com.daltalor.studio.paint.stroke.StrokePoint;
import com.daltalor.studio.storage.PaintStore;

import java.util.ArrayList;
import java.util.Random;

/**
 * The painter engine. Touches become strokes (history of Stroke) drawn by a Brush into the stroke
 * buffer and laid on the colour layer (onscreenBitmap) when the touch ends. Each stroke keeps a
 * snapshot of the colours before it for undo. The subclass owns the buffers and how they are
 * composed (resize, drawFrame, drawRegion, ...).
 */
public abstract class Painting {
	protected static final String TAG = "Painting";

	public Context context;
	/** canvas size in pixels */
	public int width, height;
	/** canvas to view: the canvas fitted and centred in the view */
	public Matrix displayMatrix = new Matrix();
	/** movie progress: 238 (arg1 percent), 255 done */
	public Handler handler;
	public PaintStore paintStore;
	public int brushFlow;
	/** 1 rendering, 2 paused, 4 stopped */
	public volatile int renderState = 4;
	/** the recorded strokes, fills and strokes, in order */
	public ArrayList historyItems = new ArrayList();
	/** the name the painting is stored under; null for a new painting */
	public String name;

	public int canvasWidth, canvasHeight;
	public Rect canvasBounds = new Rect();
	public Bitmap onscreenBitmap;
	public Canvas onscreenCanvas;
	public boolean redrawStarted;
	public boolean redrawing;
	/** points drawn between screen updates of the movie */
	public int batchSize = 10;
	/** the grain of the wax brush */
	public Bitmap brushTextures;
	/** the tile images of the tile brushes */
	public TileBitmapProvider brushStamps;
	public Bitmap backgroundLayer;

	protected Bitmap strokeBitmap, layerBitmap, paperBitmap, savedBitmap, pendingBitmap;
	protected Canvas strokeCanvas, layerCanvas, paperCanvas, savedCanvas;
	protected Paint layerPaint = new Paint();
	protected Xfermode layerMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
	protected Xfermode copyMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
	protected int layerAlpha = 255;
	/** false while the brush paints the colour layer directly (fill) */
	protected boolean layered = false;
	protected Rect dirtyRect = new Rect();
	protected Rect tmpRect = new Rect();
	protected FrameUpdate frameUpdate = new FrameUpdate();

	protected int brushType = 16;
	/** holds the brush colour */
	protected Paint brushPaint = new Paint();
	protected float brushScale = 1f;
	protected int touchSlop;

	/** snapshots of the colours: undoList names them, redoList holds the strokes undone */
	protected BitmapCache cache = new BitmapCache();
	protected ArrayList<String> undoList = new ArrayList<String>();
	protected ArrayList<Stroke> redoList = new ArrayList<Stroke>();
	protected int historyIndex = -1;
	protected int currentIndex = -1;
	protected boolean modified;

	protected Thread renderThread;
	protected volatile boolean stopRendering;
	/** references dropped by release */
	protected Object host, observer, callback;

	private int viewWidth, viewHeight;
	private float brushSize = 10f;
	private int brushMode;
	private int brushPressure = 255;
	private BrushSet brushPresets;
	private int paperColor = Color.WHITE;
	private boolean saved = true;
	private Bitmap pageBitmap;
	private Stroke currentStroke;
	private Brush currentBrush;
	private Random kidColors = new Random();

	public static class FrameUpdate {
		public Rect area = new Rect();
	}

	public Painting(Context context) {
		this.context = context;
		brushStamps = new TileBitmapProvider(context);
		brushTextures = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		Random grain = new Random(7);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				if (grain.nextInt(10) < 3) {
					brushTextures.setPixel(x, y, Color.BLACK);
				}
			}
		}
	}

	public abstract boolean resize(int width, int height);

	public abstract void setBitmap(Bitmap bitmap);

	public abstract boolean isReady();

	public abstract void drawFrame(Canvas canvas, Rect dirty, boolean saved);

	public abstract void drawBackground(Canvas canvas);

	protected abstract void drawLayer(Bitmap buffer, Rect update);

	protected abstract void drawRegion(Canvas target, Stroke stroke);

	protected abstract void applyBrush(Brush brush);

	public abstract Rect paintStroke(Canvas targetCanvas, Stroke region, Brush brush, StrokePoint point,
			boolean firstInPath, boolean expectingMorePoints);

	public abstract Rect paintStrokeAt(Canvas targetCanvas, Stroke region, Brush brush, StrokePoint point,
			boolean firstInPath, boolean expectingMorePoints);

	protected abstract Rect paintPath(Canvas canvas, Stroke region, ArrayList paths);

	public abstract int getPixelAt(int x, int y);

	public abstract Bitmap getResultBitmap();

	public abstract Bitmap renderToBitmap();

	public abstract void resetLayers();

	public abstract void startRendering(SurfaceHolder holder);

	public abstract void pause();

	public abstract void stop();

	public abstract void flush();

	public abstract void release();

	public void setViewSize(int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		fitCanvas(width, height);
	}

	/**
	 * Takes the canvas size and fits the canvas in the view.
	 */
	protected void fitCanvas(int width, int height) {
		this.width = width;
		this.height = height;
		displayMatrix.reset();
		if (viewWidth > 0 && viewHeight > 0 && width > 0 && height > 0) {
			float scale = Math.min((float) viewWidth / width, (float) viewHeight / height);
			displayMatrix.setScale(scale, scale);
			displayMatrix.postTranslate((viewWidth - width * scale) / 2, (viewHeight - height * scale) / 2);
		}
	}

	/**
	 * null keeps the current page. Otherwise the page is copied, the canvas takes its size, the
	 * page is segmented and the colours and history are cleared.
	 */
	public void setCanvasBitmap(Bitmap page) {
		if (page == null) {
			return;
		}
		if (pageBitmap != null) {
			pageBitmap.recycle();
		}
		pageBitmap = page.copy(Bitmap.Config.ARGB_8888, false);
		resize(pageBitmap.getWidth(), pageBitmap.getHeight());
		setBitmap(pageBitmap);
		clear();
	}

	public Bitmap getPageBitmap() {
		return pageBitmap;
	}

	public void setColorBitmap(Bitmap colors) {
		onscreenCanvas.drawBitmap(colors, 0, 0, null);
	}

	/**
	 * The colour layer: what fills and strokes painted, without the outline.
	 */
	public Bitmap getBitmap() {
		return onscreenBitmap;
	}

	public void setBrushStyle(int type) {
		brushType = type;
	}

	public void setBrushColor(int color) {
		brushPaint.setColor(color);
	}

	public int getBrushColor() {
		return brushPaint.getColor();
	}

	public void setBrushSize(float size) {
		brushSize = size;
	}

	/**
	 * 6 is kid mode: each stroke takes a random colour.
	 */
	public void setBrushMode(int mode) {
		brushMode = mode;
	}

	public void setBrushPressure(int pressure) {
		brushPressure = pressure;
	}

	public void setBrushPresets(BrushSet presets) {
		brushPresets = presets;
	}

	public void setPaintHandler(Handler h) {
		handler = h;
	}

	public void setBackgroundColor(int color) {
		paperColor = color;
	}

	public int getBackgroundColor() {
		return paperColor;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public boolean isEmpty() {
		return historyItems.isEmpty();
	}

	public void setDirty(boolean dirty) {
		modified = dirty;
	}

	/**
	 * A new brush of the current style, colour and size, with the presets applied.
	 */
	public Brush copyBrush() {
		Brush brush = Brush.create(brushType, context);
		brush.setTextures(brushTextures);
		brush.setStamps(brushStamps);
		brush.setScale(brushScale);
		brush.setColor(brushPaint.getColor());
		brush.setSize(brushSize, brushSize);
		if (brushPresets != null) {
			brushPresets.sizeFactor = brushSize / 35f;
			brushPresets.applyPreset(brush);
		}
		brush.setPressure(brushPressure);
		brush.prepare(0, canvasWidth, canvasHeight);
		return brush;
	}

	/**
	 * Touch down: snapshots the colours for undo, drops the redo list and starts a stroke.
	 */
	public Rect applyTouch(float x, float y) {
		if (brushMode == 6) {
			brushPaint.setColor(Color.rgb(kidColors.nextInt(256), kidColors.nextInt(256), kidColors.nextInt(256)));
		}
		pushUndo();
		redoList.clear();
		clearRedoCache();
		currentBrush = copyBrush();
		currentStroke = new Stroke();
		currentStroke.setBrush(currentBrush);
		currentStroke.addPoint(new StrokePoint(x, y, brushPressure), true);
		applyBrush(currentBrush);
		frameUpdate.area.setEmpty();
		dirtyRect.setEmpty();
		return dirtyRect;
	}

	public Rect touchMove(float x, float y) {
		if (currentStroke == null) {
			return new Rect();
		}
		Rect dirty = paintStroke(onscreenCanvas, currentStroke, currentBrush,
				new StrokePoint(x, y, brushPressure), false, true);
		return new Rect(dirty);
	}

	/**
	 * Ends the stroke: lays it on the colours and records it.
	 */
	public Rect touchUp(float x, float y) {
		if (currentStroke == null) {
			return new Rect();
		}
		Rect dirty = new Rect(paintStroke(onscreenCanvas, currentStroke, currentBrush,
				new StrokePoint(x, y, brushPressure), false, false));
		dirty.union(currentStroke.bounds);
		dirty.union(frameUpdate.area);
		drawRegion(onscreenCanvas, currentStroke);
		mergeBufferLayer(strokeCanvas, currentStroke.bounds);
		historyItems.add(currentStroke);
		historyIndex = historyItems.size() - 1;
		saved = false;
		finishPath();
		return dirty;
	}

	public void finishPath() {
		currentStroke = null;
		layered = false;
	}

	/**
	 * Undoes the last stroke or fill; false when there is none.
	 */
	public boolean undo() {
		if (undoList.isEmpty()) {
			return false;
		}
		cache.save(onscreenBitmap, "redo" + redoList.size());
		redoList.add((Stroke) historyItems.remove(historyItems.size() - 1));
		String name = undoList.remove(undoList.size() - 1);
		restoreColors(name);
		historyIndex = historyItems.size() - 1;
		saved = false;
		return true;
	}

	public boolean redo() {
		if (redoList.isEmpty()) {
			return false;
		}
		pushUndo();
		historyItems.add(redoList.remove(redoList.size() - 1));
		restoreColors("redo" + redoList.size());
		historyIndex = historyItems.size() - 1;
		saved = false;
		return true;
	}

	private void pushUndo() {
		String name = "undo" + undoList.size();
		cache.save(onscreenBitmap, name);
		undoList.add(name);
	}

	private void restoreColors(String name) {
		Bitmap colors = cache.load(name);
		cache.remove(name);
		Paint paint = new Paint();
		paint.setXfermode(copyMode);
		onscreenCanvas.drawBitmap(colors, 0, 0, paint);
		colors.recycle();
	}

	protected void clearUndoCache() {
		if (cache != null) {
			cache.removeAll("undo");
		}
	}

	protected void clearRedoCache() {
		if (cache != null) {
			cache.removeAll("redo");
		}
	}

	/**
	 * Colours to the background colour, history, undo and redo cleared; the page stays. What is
	 * painted next is a new painting.
	 */
	public void clear() {
		name = null;
		resetLayers();
		onscreenCanvas.drawColor(paperColor);
		historyItems.clear();
		layered = false;
		saved = true;
	}

	/**
	 * Paints the colours again from the history.
	 */
	public void reload() {
		onscreenCanvas.drawColor(paperColor);
		ArrayList paths = new ArrayList();
		for (int i = 0; i < historyItems.size(); i++) {
			paintPath(onscreenCanvas, (Stroke) historyItems.get(i), paths);
		}
		layered = false;
	}

	/**
	 * After a painting is loaded: empty stroke buffers, the colours shown as they are.
	 */
	public void refreshLayers() {
		mergeBufferLayer(strokeCanvas, canvasBounds);
		mergeBufferLayer(layerCanvas, canvasBounds);
		layered = false;
	}

	/**
	 * After a painting is loaded: its strokes have no undo snapshots.
	 */
	public void refreshHistory() {
		undoList.clear();
		redoList.clear();
		clearUndoCache();
		clearRedoCache();
		historyIndex = historyItems.size() - 1;
	}

	/**
	 * The colours and outline without the stroke in progress.
	 */
	public void drawOverlay(Canvas canvas) {
		canvas.drawBitmap(onscreenBitmap, 0, 0, null);
		drawBackground(canvas);
	}

	/**
	 * The stroke in progress and the outline, over the colours already drawn.
	 */
	public void drawStrokeLayer(Canvas canvas) {
		canvas.drawBitmap(strokeBitmap, 0, 0, null);
		drawBackground(canvas);
	}

	/**
	 * Points the movie draws: each stroke after its first point; fills draw none.
	 */
	public int getTotalPointCount() {
		int count = 0;
		for (int i = 0; i < historyItems.size(); i++) {
			Stroke stroke = (Stroke) historyItems.get(i);
			if (stroke.getType() != 144) {
				count += stroke.points.size() - 1;
			}
		}
		return count;
	}

	/**
	 * The view pixels that show the canvas rect.
	 */
	public void toScreenRect(Rect rect, Rect screen) {
		RectF mapped = new RectF(rect);
		displayMatrix.mapRect(mapped);
		mapped.roundOut(screen);
	}

	public void expandDirty(Rect rect, int pixels) {
		rect.inset(-pixels, -pixels);
	}

	/**
	 * Clears the rect of the buffer to transparent.
	 */
	public void mergeBufferLayer(Canvas buffer, Rect rect) {
		buffer.save();
		buffer.clipRect(rect);
		buffer.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		buffer.restore();
	}
}
