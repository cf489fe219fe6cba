/*
 * Painting view for a colouring page, where paint stays inside the outline region picked at the
 * touch point. setBitmap builds a ColoringPage from the outline and keeps an alpha mask of it in
 * fillBitmap, while resize allocates the working buffers. The fill brush (type 144) paints the
 * picked region straight onto the onscreen bitmap. Other brushes draw into strokeBitmap, which
 * drawMasked cuts down with SRC_IN against the picked region before drawLayer or drawRegion
 * composites it. drawFrame draws the outline over each frame, and startRendering, pause and stop
 * run a DrawThread, saving the onscreen bitmap before it starts and restoring it after it ends.
 */
package com.daltalor.colorbook.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;

import com.daltalor.colorbook.fill.ColoringPage;
import com.daltalor.studio.paint.brush.Brush;
import com.daltalor.studio.paint.stroke.Stroke;
import com.daltalor.studio.paint.stroke.StrokePoint;
import com.daltalor.studio.view.Painting;
import com.daltalor.util.BitmapUtils;

import java.util.ArrayList;
import java.util.Random;

public class TearPaintView extends Painting {
	/**
	 * Static, so every instance shares one outline colour.
	 */
	public static int backgroundColor = Color.BLACK;
	private Bitmap maskBitmap = null;
	private Canvas maskCanvas = null;
	
	// segmenter and painter
	ColoringPage tearFill ;
	/**
	 * SRC_IN keeps stroke pixels only where the mask already has pixels.
	 */
	PorterDuffXfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	Paint paint = new Paint();

	// mask made from the loaded outline
	private Bitmap fillBitmap = null;

	Random random = new Random();
	
	/**
	 * Scratch rect for drawFrame, so intersecting it changes neither the caller's dirty rect nor
	 * canvasBounds.
	 */
	Rect tempRect = new Rect();

	public TearPaintView(Context mContext) {
		super(mContext);
		touchSlop = 20;
	}
	
	/**
	 * drawSelection puts the picked region into maskBitmap, and strokeBitmap is then drawn over it
	 * clipped to rect, so only the stroke inside the region survives. Callers pass the same rect
	 * to tearFill.clearRect once the mask has been composited.
	 */
	private void drawMasked(Rect rect) {
		if (!rect.isEmpty()){
			paint.setAlpha(255);
			paint.setXfermode(maskMode);
			if (tearFill != null)
				tearFill.drawSelection(maskBitmap, rect);
			maskCanvas.save();
			maskCanvas.clipRect(rect);
			maskCanvas.drawBitmap(strokeBitmap, 0, 0, paint);
			maskCanvas.restore();
		}

	}

	// brush type 16: no brush chosen, 144: fill
	@Override
	public Rect applyTouch(float x, float y) {
		Rect res = dirtyRect;
		if (brushType == 16) {
			Log.e(TAG, "null brush");
			dirtyRect.setEmpty();
			res = dirtyRect;
		} else {
			// Every touch re-picks the region at the truncated touch point. With the fill brush,
			// the region is painted at once onto onscreenCanvas in the brush colour and its bounds
			// become the dirty area; other brushes return an empty rect here.
			super.applyTouch(x, y);
			if (tearFill != null)
				tearFill.selectAt((int)x, (int)y);
			
			if (brushType == 144 && tearFill != null && tearFill.getSelectedRegion() >= 0) {
				//this is fill
				tearFill.regions.drawBlock(onscreenCanvas , tearFill.getSelectedRegion(), brushPaint.getColor());
				frameUpdate.area.set(tearFill.bounds);								
				res = tearFill.bounds;
			}
			else {
				dirtyRect.setEmpty();
				res = dirtyRect;
			}
		}

		return res;
	}

	/**
	 * Fill and null brushes draw nothing here; every other brush, including the eraser (112),
	 * draws into strokeCanvas. drawSegment is used while more points follow and drawEnd for the
	 * last one, and the result is clipped to the canvas. A NullPointerException yields an empty
	 * rect.
	 */
	@Override
	public Rect paintStroke(Canvas targetCanvas, Stroke region,
			Brush brush, StrokePoint point, boolean firstInPath, boolean expectingMorePoints) {
		Rect dirty = null;
		Canvas tempTarget;
		if (brush.type == 16)
			return null;

		if (brush.type == 144) {
			//no stroke
			dirtyRect.setEmpty();
			return dirtyRect;
		} else if (brush.type == 112) {
			tempTarget = this.strokeCanvas;
		} else {
			tempTarget = this.strokeCanvas;
		}
		try {
			region.bounds.intersect(canvasBounds);
			if (brush.clearBeforeDraw && !region.bounds.isEmpty()) {
				mergeBufferLayer(strokeCanvas, region.bounds);
			}
			if (expectingMorePoints)
				dirty = region.drawSegment(tempTarget, point, firstInPath);
			else
				dirty = region.drawEnd(tempTarget, point, firstInPath);

			if (dirty != null)
				dirty.intersect(canvasBounds);
		} catch (NullPointerException e) {
			e.printStackTrace();
			dirtyRect.setEmpty();
			dirty = dirtyRect;
		}
		return dirty;
	}
	
	/**
	 * Replays a recorded stroke onto canvas. A fill stroke re-picks the region at its first point
	 * and repaints it in its stored colour. Types 53, 96 and 51 draw in one region.draw call; any
	 * other stroke is rebuilt point by point through paintStroke, as in live drawing.
	 */
	@Override
	protected Rect paintPath(Canvas canvas, Stroke region, ArrayList paths) {
		Rect dirty = null;
		if (region.getType() == 144){
			if (tearFill != null) {
				StrokePoint p = (StrokePoint) region.points.get(0);
				tearFill.selectAt((int)p.x, (int)p.y);
			}
			if (tearFill != null && tearFill.getSelectedRegion() >= 0) {
			tearFill.regions.drawBlock(canvas, tearFill.getSelectedRegion(), region.style.color);
			dirty = tearFill.bounds;
			}
		}
		else {
			dirty = new Rect();

			Brush brush = null;
			brush = Brush.create(
					region.getType(), context);
			brush.setTextures(brushTextures);
			brush.setStamps(brushStamps);
			brush.setScale(brushScale);
			region.style.applyTo(brush);
			brush.strokes = paths;
			brush.prepare(region.style.texture, canvasWidth, canvasHeight);
			if (region.getType() == 53 || region.getType() == 96 ||
					region.getType() == 51){
				dirty = region.draw(canvas, brush);
				return dirty;
			}

			
			Stroke stroke = new Stroke();
			stroke.setBrush(brush);
			brush.strokes.add(stroke);

			StrokePoint point = (StrokePoint) region.points.get(0);
			stroke.addPoint(point, true);

			// Picking at the first point masks the replay to the region under the stroke's start.
			if (tearFill != null)
				tearFill.selectAt((int)point.x, (int)point.y);
			
			applyBrush(brush);

			// Every point but the last continues the curve and the last ends it. Only then is the
			// stroke composited onto canvas through drawRegion.
			for (int i = 1; i < region.points.size(); i++) {
				point = (StrokePoint) region.points.get(i);

				brush.setPressure(point.pressure);
				Rect update = null;

				//draw the beziar stroke head
				if (i < region.points.size() - 1){
					update = paintStroke(canvas, stroke, brush, point, true, true);
				}
				else {//draw dot
					update = paintStroke(canvas, stroke, brush, point, true, false);
				}
				tmpRect.set(update);
				tmpRect.intersect(canvasBounds);
				dirty.union(tmpRect);

				if (i == region.points.size() - 1) {
					drawRegion(canvas, stroke);
					mergeBufferLayer(strokeCanvas, stroke.bounds);
				}
			}
			finishPath();
		}
		return dirty;
	}
	
	
	@Override
	public void release() {
		try {
			Log.i(TAG, "deini");
			cache = null;

			undoList.clear();
			undoList = null;

			frameUpdate = null;

			redoList.clear();
			redoList = null;

			clearUndoCache();
			clearRedoCache();

			brushTextures.recycle();
			
			brushTextures = null;

			if (pendingBitmap != null && !pendingBitmap.isRecycled()) {
				pendingBitmap.recycle();
				pendingBitmap = null;
			}
			callback = null;

			onscreenCanvas = null;
			onscreenBitmap.recycle();
			onscreenBitmap = null;

			savedCanvas = null;
			savedBitmap = null;


			if (paperBitmap != null) {
				paperBitmap.recycle();
				paperBitmap = null;
			}

			paperCanvas = null;

			if (layerBitmap != null) {
				layerBitmap.recycle();
				layerBitmap = null;
			}

			layerCanvas = null;

			if (fillBitmap != null) {
				fillBitmap.recycle();
				fillBitmap = null;
			}			

			if (strokeBitmap != null) {
				strokeBitmap.recycle();
				strokeBitmap = null;
			}

			strokeCanvas = null;
			
			if (maskBitmap != null){
				maskBitmap.recycle();
				maskBitmap = null;
			}
			maskCanvas = null;

			layerPaint = null;
			brushPaint = null;

			renderThread = null;
			host = null;
			observer = null;
			brushStamps.release();
			
			brushStamps = null;
			if (tearFill != null){
				tearFill.release();
				tearFill = null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A null bitmap keeps the current page; otherwise the old ColoringPage is released before the
	 * new one is built.
	 */
	public void setSourceBitmap(Bitmap sourceBitmap) {
		if (sourceBitmap != null){
			if (tearFill != null){
				tearFill.release();
				tearFill = null;
			}
			tearFill = new ColoringPage();
			tearFill.setBitmap(sourceBitmap);
		}
	}

	@Override
	protected void drawLayer(Bitmap buffer, Rect update) {
		if (!update.isEmpty()){
			layerPaint.setAlpha(layerAlpha);
			layerPaint.setXfermode(layerMode);
			mergeBufferLayer(layerCanvas, update);

			layerCanvas.save();
			layerCanvas.clipRect(update);
			layerCanvas.drawBitmap(buffer, 0, 0, null);
			if (tearFill == null){
				layerCanvas.drawBitmap(strokeBitmap, 0, 0, layerPaint);
			} else {
				drawMasked(update);
				layerCanvas.drawBitmap(maskBitmap, 0, 0, layerPaint);			
			}
			layerCanvas.restore();
			if (tearFill != null)
				tearFill.clearRect(maskBitmap, update);
		}
	}

	@Override
	public void drawBackground(Canvas canvas){
		Paint background = new Paint();		
		background.setColor(backgroundColor);			
		// fillBitmap comes from BitmapUtils.toAlphaMask. If it is alpha-only, drawing it with this
		// paint uses the paint color, so the outline appears in backgroundColor.
		canvas.drawBitmap(fillBitmap, 0, 0, background);			
	}

	/**
	 * Like drawBackground, but in a chosen colour; renderToBitmap uses it for a black outline.
	 */
	public void drawFill(Canvas canvas, int fillColor) {
		Paint background = new Paint();	
		background.setColor(fillColor);		
		canvas.drawBitmap(fillBitmap, 0, 0, background);
	}

	/**
	 * While the fill brush is active (layered is false), the onscreen or saved bitmap is shown as
	 * is, with the outline on top. Otherwise a non-empty dirty area that misses the picked
	 * region's bounds ends the frame without drawing; the copy in tempRect is used because
	 * intersect changes the rect it is called on.
	 */
	@Override
	public void drawFrame(Canvas canvas, Rect dirty, boolean saved) {
		if (canvas == null) {
			return;
		}

		Rect frameDirty;
		if (dirty == null)
			frameDirty = canvasBounds;
		else
			frameDirty = dirty;
		if (canvas == null)
			return;
		Bitmap current;
		if (!saved)
			current = onscreenBitmap;
		else
			current = savedBitmap;
		if (!layered) {
			if (pendingBitmap != null) {
			}
			canvas.drawBitmap(current, 0, 0, null);
			drawBackground(canvas);
			return;
		}
		if (!frameDirty.isEmpty()) {
			tempRect.set(frameDirty);
			if (tearFill != null){
				if (!tempRect.intersect(tearFill.bounds)) return;
			}
		}
		drawLayer(current, frameDirty);
		canvas.save();
		canvas.drawBitmap(layerBitmap, 0, 0, null);
		drawBackground(canvas);
		canvas.restore();
		mergeBufferLayer(layerCanvas, frameDirty);
	}

	@Override
	protected void drawRegion(Canvas target, Stroke stroke) {
		if (stroke.bounds.isEmpty())
			return;
		Brush brush = stroke.getBrush();
		if (brush != null && brush.useOpacity) {
			layerPaint.setAlpha(brush.opacity);
		} else {
			layerPaint.setAlpha(255);
		}
		layerPaint.setXfermode(layerMode);
		target.save();
		target.clipRect(stroke.bounds);
		if (tearFill == null){
			target.drawBitmap(strokeBitmap, 0, 0, layerPaint);
		} else {			
			drawMasked(stroke.bounds);			
			target.drawBitmap(maskBitmap, 0, 0, layerPaint);
		}
		target.restore();
		if (tearFill != null)
			tearFill.clearRect(maskBitmap, stroke.bounds);
	}
	
	// render state 1: rendering, 2: paused, 4: stopped
	@Override
	public void startRendering(SurfaceHolder holder) {
		// A paused view resumes without a new thread; from any other non-running state, the
		// onscreen bitmap is saved and a DrawThread is started.
		if (renderState == 1){
			return;
		}
		if (renderState == 2){			
			renderState = 1;
			return;
		}		
		saveOnscreen();
		renderState = 1;
		renderThread = new Thread(new DrawThread(this, holder));
		stopRendering = false;
		renderThread.start();
	}

	@Override
	protected void applyBrush(Brush brush) {
		// Each stroke, live or replayed, starts on an empty buffer: it may still hold the last
		// replayed stroke or the composite of getResultBitmap.
		mergeBufferLayer(strokeCanvas, canvasBounds);
		// The fill brush paints onscreen directly, so drawFrame skips the layer composite while it
		// is selected.
		if (brush.type == 144) {
			layered = false;
		} else {
			layered = true;
		}
		if (brush != null && brush.useOpacity) {
			layerAlpha = brush.opacity;
		} else {
			layerAlpha = 255;
		}
	}

	@Override
	public void setDirty(boolean dirty){
		// modified is cleared whatever the argument.
		modified = false;
	}

	@Override
	public boolean resize(int width, int height) {
		// onscreenBitmap is RGB_565, with no alpha, and starts white; the stroke, mask, layer and
		// paper buffers are ARGB_8888. Each old bitmap is recycled before its replacement is
		// created. An OutOfMemoryError is printed and thrown again.
		try{
			canvasWidth = width;
			canvasHeight = height;
			fitCanvas(width, height);

			canvasBounds = new Rect(0, 0, width, height);
			dirtyRect.set(canvasBounds);

			if (onscreenBitmap != null) {
				onscreenBitmap.recycle();
				onscreenBitmap = null;
			}
			onscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

			onscreenCanvas = new Canvas(onscreenBitmap);
			onscreenCanvas.drawColor(Color.WHITE);

			if (strokeBitmap != null) {
				strokeBitmap.recycle();
				strokeBitmap = null;
			}

			strokeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			strokeCanvas = new Canvas(strokeBitmap);
			mergeBufferLayer(strokeCanvas, canvasBounds);

			if (maskBitmap != null){
				maskBitmap.recycle();
				maskBitmap = null;
			}
			maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			maskCanvas = new Canvas(maskBitmap);
			mergeBufferLayer(maskCanvas, canvasBounds);
			if (layerBitmap != null) {
				layerBitmap.recycle();
				layerBitmap = null;
			}
			layerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			layerCanvas = new Canvas(layerBitmap);
			mergeBufferLayer(layerCanvas, canvasBounds);

			if (paperBitmap != null) {
				paperBitmap.recycle();
				paperBitmap = null;
			}
			paperBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			paperCanvas = new Canvas(paperBitmap);
			mergeBufferLayer(paperCanvas, canvasBounds);
			paperCanvas.drawColor(Color.WHITE);

		} catch (OutOfMemoryError err){ 
			err.printStackTrace();
			throw err;
		}
		return true;
	}

	@Override
	public int getPixelAt(int x, int y){
		// Clamped to the canvas: x = -5 reads column 0, and x = canvasWidth + 3 reads canvasWidth
		// - 1. The read comes from the stroke buffer, not from the onscreen image.
		x = Math.min(Math.max(0, x), canvasWidth - 1);
		y = Math.min(Math.max(0, y), canvasHeight - 1);
		return strokeBitmap.getPixel(x, y);
	}
	
	/**
	 * Single-point form of paintStroke using drawPoint. It has no fill-brush case, so type 144
	 * draws into strokeCanvas as well.
	 */
	@Override
	public Rect paintStrokeAt(Canvas targetCanvas, Stroke region, Brush brush, StrokePoint point, boolean firstInPath, boolean expectingMorePoints) {

		Rect dirty = null;
		Canvas tempTarget;
		if (brush.type == 16) {
			return null;
		}
		// erase use non-onscreen canvas
		if (brush.type == 112) {
			tempTarget = strokeCanvas;
		} else {
			tempTarget = strokeCanvas;
		}
		try {
			region.bounds.intersect(canvasBounds);
			if (brush.clearBeforeDraw && !region.bounds.isEmpty()) {
				mergeBufferLayer(strokeCanvas, region.bounds);
			}

			dirty = region.drawPoint(tempTarget, point);

			if (dirty != null)
				dirty.intersect(canvasBounds);
		} catch (NullPointerException e) {
			e.printStackTrace();
			dirtyRect.setEmpty();
			dirty = dirtyRect;
		}
		return dirty;
	}
	
	@Override
	public void setBitmap(Bitmap bitmap) {
		pendingBitmap = null;
		modified = false;
		currentIndex = -1;
		if (bitmap != null) {
			setSourceBitmap(bitmap);
			System.gc();
		}		
		fillBitmap = BitmapUtils.toAlphaMask(bitmap);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public Bitmap renderToBitmap() {
		// Overwrites layerBitmap with white and a black outline and returns that live buffer, so
		// later drawing changes the returned bitmap.
		layerCanvas.drawColor(Color.WHITE);
		drawFill(layerCanvas, Color.BLACK);
		return layerBitmap; 

	}

	@Override
	public Brush copyBrush() {
		Brush brush = super.copyBrush();
		// The eraser paints white, the colour the onscreen and paper buffers start with.
		if (brushType == 112) {
			brush.setColor(Color.WHITE);
		}
		return brush;

	}	

	@Override
	public Bitmap getResultBitmap() {
		// Builds the final image in strokeBitmap: white, then the onscreen painting, then the
		// outline. It returns the stroke buffer itself.
		strokeCanvas.save();
		strokeCanvas.clipRect(canvasBounds);
		strokeCanvas.drawColor(Color.WHITE);
		strokeCanvas.drawBitmap(onscreenBitmap, 0, 0, null);
		drawBackground(strokeCanvas);
		strokeCanvas.restore();
		return strokeBitmap;
	}

	@Override
	public void resetLayers() {
		// Clears every buffer, repaints onscreen and paper white and drops undo and redo history,
		// setting historyIndex back to -1.
		mergeBufferLayer(strokeCanvas, canvasBounds);
		mergeBufferLayer(onscreenCanvas, canvasBounds);
		onscreenCanvas.drawColor(Color.WHITE);
		mergeBufferLayer(paperCanvas, canvasBounds);
		paperCanvas.drawColor(Color.WHITE);
		mergeBufferLayer(layerCanvas, canvasBounds);
		undoList.clear();
		redoList.clear();
		clearUndoCache();
		clearRedoCache();
		historyIndex = -1;
		if (pendingBitmap == null){
		} 
	}

	public void saveOnscreen() {
		// The saved fields point at the onscreen objects themselves, so drawFrame with saved set
		// reads the same bitmap.
		cache.save(onscreenBitmap, "onscreen");
		savedCanvas = onscreenCanvas;
		savedBitmap = onscreenBitmap;
	}

	public void loadOnscreen() {
		Log.i(TAG, "load onscreen");
		// Copies the cached bitmap back with copyMode, recycles the loaded copy and clears the
		// saved references.
		Bitmap tmp = cache.load("onscreen");
		Paint paint = new Paint();
		paint.setXfermode(copyMode);
		onscreenCanvas.drawBitmap(tmp, 0, 0, paint);
		tmp.recycle();
		savedCanvas = null;
		savedBitmap = null;
	}

	@Override
	public void pause() {
		// Only a running view is paused; the thread is left running, and startRendering later just
		// sets the state back.
		if (renderState == 1) {
			renderState = 2;
		}

	}

	@Override
	public void stop() {
		if (renderState == 4)
			return;
		renderState = 4;
		stopRendering = true;
		boolean retry = true;
		// wait until the render thread has ended
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {

			}
		}		
		// Restores the onscreen bitmap cached when rendering started.
		loadOnscreen();
	}

	@Override
	public void flush() {
		// Paints every region in its own random colour onto the onscreen bitmap; a page must
		// already be set through setBitmap.
		tearFill.regions.drawRandomBlocks(onscreenCanvas);
	}
}
