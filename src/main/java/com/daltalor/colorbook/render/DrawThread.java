/*
 * Replays the view's recorded strokes on a worker thread and copies each changed area to the
 * surface as it goes. It clears to white and shows that blank frame first. For each stroke it
 * creates a brush of the same type and applies the stored style. It then either fills a region
 * (type 0x90) or repaints the stroke point by point in batches, checking the view's renderState
 * between steps to pause or stop.
 */
package com.daltalor.colorbook.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.SurfaceHolder;

import com.daltalor.studio.paint.brush.Brush;
import com.daltalor.studio.paint.stroke.Stroke;
import com.daltalor.studio.paint.stroke.StrokePoint;

import java.util.ArrayList;

/**
 * Replays the recorded strokes of the view onto its canvas and reports the
 * progress to the view's handler (message 238, finished with 255).
 */
class DrawThread implements Runnable {
	private SurfaceHolder holder;
	private Canvas canvas;
	final TearPaintView view;
	public DrawThread(TearPaintView view,SurfaceHolder holder) {
		this.view=view;
		this.holder=holder;
	}

	@Override
	public void run() {
		try
		{
			// One Message is reused for every progress report. dispatchMessage runs the handler
			// right here on this worker thread rather than queueing the message.
			final Message m = view.handler.obtainMessage();
			m.what = 238;
			m.arg1 = 0;

			view.handler.dispatchMessage(m);

			Rect mDirtyRegion = new Rect();
			Rect mTotalDirty = new Rect();
			Rect screenRect = new Rect();
			view.redrawStarted = true;

			// canvasBounds covers the whole canvas and is used to clip each stroke's dirty rect.
			view.canvasBounds.set(0, 0, view.canvasWidth, view.canvasHeight);

			// The replay starts from a blank white canvas.
			view.onscreenCanvas.drawColor(Color.WHITE);
			view.drawLayer(view.onscreenBitmap, view.canvasBounds);
			// lockCanvas returns null when the surface cannot be drawn to, so each surface update
			// is skipped on null.
			canvas=holder.lockCanvas(null);
			if(canvas!=null)
			{
				canvas.setMatrix(view.displayMatrix); 
				view.drawFrame(canvas, view.canvasBounds, true);
				holder.unlockCanvasAndPost(canvas);
			}

			int size = view.historyItems.size();

			// With no history the cleared canvas is still shown, and the finally block still sends
			// 255 and sets renderState to 4.
			if (size == 0) {
				return;
			}

			ArrayList<Stroke> regions = new ArrayList<Stroke>();

			int batchCount = 0;
			// Total point count over all strokes; it is the denominator of the progress
			// percentage.
			int max = view.getTotalPointCount();
			int totalElapsed = 0;
			for (int ii = 0; ii < size; ii++) {
				Stroke history = (Stroke) view.historyItems.get(ii);
				// A fresh Stroke collects each replayed stroke's points. All of them are appended
				// to regions, which every brush receives as its strokes list.
				Stroke cacheUnit = new Stroke();

				regions.add(cacheUnit);
				Brush brush = Brush.create(history.getType(), view.context);
				
				brush.setTextures(view.brushTextures);
				
				cacheUnit.setBrush(brush);
				brush.setStamps(view.brushStamps);
				brush.strokes = regions;
				
				
				brush.prepare(history.style.alpha, view.canvasWidth, view.canvasHeight);
				// An empty point list makes get(0) throw, which ends the whole replay through the
				// catch below.
				StrokePoint firstPoint = (StrokePoint) history.points
						.get(0);

				history.style.applyTo(brush);
				brush.setBackground(view.backgroundLayer);

				// For a fill, the region under the first point is selected and filled with the
				// brush colour, and only its bounds are copied to the surface. The thread then
				// waits for renderState and pauses 300 ms.
				if(brush.type == 0x90){
						/*fill bucket*/
						if(view.tearFill!=null){
							view.tearFill.selectAt((int)firstPoint.x,(int)firstPoint.y);
						}
						view.applyBrush(brush);
						if(view.tearFill!=null && view.tearFill.getSelectedRegion()>=0){
						view.tearFill.regions.drawBlock(
								view.onscreenCanvas, view.tearFill.getSelectedRegion(), brush.getColor());
						view.toScreenRect(view.tearFill.bounds, screenRect);
						canvas=holder.lockCanvas(screenRect);
						if(canvas!=null)
						{
							canvas.save();
							canvas.setMatrix(view.displayMatrix); 
							view.drawFrame(canvas, view.tearFill.bounds, true);
							canvas.restore();
							holder.unlockCanvasAndPost(canvas);
						}
						}
						
						// renderState 1 lets the replay go on, 2 pauses it with 50 ms polls, and 4
						// stops it after a full-view redraw with redrawing cleared.
						while ((view.renderState!=1)) {
							if(view.renderState==4){
								try{
									canvas=holder.lockCanvas(null);
									view.redrawing=false;
									view.drawLayer(view.onscreenBitmap, view.canvasBounds);
									if(canvas!=null){
										canvas.setMatrix(view.displayMatrix); 
										view.drawFrame(canvas, view.canvasBounds,false);
										holder.unlockCanvasAndPost(canvas);
									}
							    }catch(IllegalArgumentException e){
							    	e.printStackTrace();
							    }
								return;
								
							}else
							if(view.renderState==2){
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							
						}
						
						
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					} else {
						
						if(view.tearFill!=null){
								
								view.tearFill.selectAt((int)firstPoint.x,(int)firstPoint.y);
						}
						
						
						
						// Point 0 is added directly, so the loop below starts at index 1.
						cacheUnit.addPoint(firstPoint,true);

						
						view.applyBrush(brush);

						for (int jj = 1; jj < history.points.size(); jj++) {
							StrokePoint pointItem = (StrokePoint) history.points
									.get(jj);
							brush.setPressure(pointItem.pressure);
							
							Rect strokeRect;
							// Middle points use paintStrokeAt for smooth brushes while the batch
							// is not full, and paintStroke otherwise. The last point calls
							// paintStroke with its final argument false and pushes
							// cacheUnit.bounds to the layer.
							if (jj < history.points
									.size() - 1) {
								if(brush.smooth&&batchCount<view.batchSize){
									strokeRect = view.paintStrokeAt(view.onscreenCanvas,
											cacheUnit, brush, pointItem,
											true, true);
								}else
								{
									strokeRect = view.paintStroke(view.onscreenCanvas,
											cacheUnit, brush, pointItem,
											true, true);
								}

							} else {

								strokeRect = view.paintStroke(view.onscreenCanvas,
										cacheUnit, brush, pointItem,
										true, false);
								
								view.drawLayer(view.onscreenBitmap, cacheUnit.bounds);
								

							}

							mDirtyRegion.set(strokeRect);
							
							mDirtyRegion.intersect(view.canvasBounds);

							mTotalDirty.union(mDirtyRegion);

							batchCount++;

							// A batch is flushed after more than batchSize points, or at the
							// stroke's last point: with batchSize 10, it flushes after the 11th.
							// Progress is totalElapsed * 100 / max, so 50 of 200 points reports
							// 25.
							if ((batchCount > view.batchSize)
									|| (jj == history.points
											.size() - 1)) {
								mTotalDirty.intersect(view.canvasBounds);
								view.toScreenRect(mTotalDirty, screenRect);
								// screenRect is computed before the 3-pixel expansion, so the expansion
								// only widens the area drawFrame redraws, not the locked screen
								// rect.
								view.expandDirty(mTotalDirty, 3);
								canvas=holder.lockCanvas(screenRect);
								if(canvas!=null)
								{
									canvas.save();
									canvas.setMatrix(view.displayMatrix); 
									view.drawFrame(canvas, mTotalDirty, true);
									canvas.restore();
									holder.unlockCanvasAndPost(canvas);
								}
								
								mTotalDirty.setEmpty();
								screenRect.setEmpty();
								totalElapsed += batchCount;
								int percent = (totalElapsed * 100) / max;
								m.what = 238;
								m.arg1 = percent;

								view.handler.dispatchMessage(m);
								batchCount = 0;
								try {
									Thread.sleep(20);
								} catch (InterruptedException ie) {
									ie.printStackTrace();
								}
							}

							// After the last point, the stroke region is drawn onto the offscreen
							// canvas, its bounds are pushed to the layer, the path is finished and
							// cacheUnit is cleared for the next stroke.
							if (jj == history.points.size() - 1) {
								view.drawRegion(view.onscreenCanvas, cacheUnit);
								view.drawLayer(view.onscreenBitmap, cacheUnit.bounds);
								view.finishPath();
								cacheUnit.reset();
							}
							
							// Checked after every point, so a pause or stop takes effect within
							// one point.
							while ((view.renderState!=1)) {
								if(view.renderState==4){
									try{
										canvas=holder.lockCanvas(null);
										view.redrawing=false;
										view.drawLayer(view.onscreenBitmap, view.canvasBounds);
										if(canvas!=null){
											canvas.setMatrix(view.displayMatrix); 
											view.drawFrame(canvas, view.canvasBounds,false);
											holder.unlockCanvasAndPost(canvas);
										}
								    }catch(IllegalArgumentException e){
								    	e.printStackTrace();
								    }
									return;
									
								}else
								if(view.renderState==2){
									try {
										Thread.sleep(50);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								
							}

						}

					}
			}

			// Reached only when every stroke has been replayed; stopping through renderState 4
			// returns earlier without reporting 100.
			m.what = 238;
			m.arg1 = 100;

			view.handler.dispatchMessage(m);
			

		}
		catch(Exception e){
			e.printStackTrace();
			
		}
		catch(Error e){
			e.printStackTrace();
			
		}	
		finally {
			// Runs on every exit path, including the early returns and caught errors.
			view.handler.sendEmptyMessage(255);
			view.renderState = 4;
		}

		
		
	}

}
