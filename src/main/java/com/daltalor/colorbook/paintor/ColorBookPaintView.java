/*
 * Paint view for the coloring book that blocks touch input until the owning ColorBookPaintor
 * reports its canvas ready, and adds button-driven zoom steps.
 */
package com.daltalor.colorbook.paintor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daltalor.studio.paintorcore.paintor.PaintView;

public class ColorBookPaintView extends PaintView {
	
	
	
	

	public ColorBookPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 应用缩放
	 */
	public void applyZoom(){
		if(zoomLevel > maxZoom)
			zoomLevel = maxZoom;
		if(zoomLevel < minZoom)
			zoomLevel = minZoom;

		// The matrix is scaled by the ratio of the new level to the previous one, e.g. going from
		// 10 to 13 scales by 1.3 around the pivot; the inverse is recomputed right after so the
		// two stay in step.
		currentMatrix.postScale(
				(1.0f * zoomLevel) / lastZoom
				, (1.0f * zoomLevel) / lastZoom
				, pivotX, pivotY);
		
		currentMatrix.invert(inverseMatrix);
		
		//缩放等级为10时重置矩阵
		if(zoomLevel == resetZoomLevel){
			restoreDefaultTransform();
		}
		redraw(null,false);
		
		lastZoom = zoomLevel;
	}

	@Override
	public void trackEvent(String action, String label){
	}	
	@Override
	public boolean handleTouch(MotionEvent event){
        // Returning true consumes the event, so touches that arrive before the canvas is ready are
        // dropped.
        if(!((ColorBookPaintor)paintor).canvasReady){
          return true;
         }else{
                 return super.handleTouch(event);
         }
}
	
	/**
	 * 强制提高等级，并重新全部渲染。
	 * 
	 */
	public void zoomIn(){
		// Levels truncate to int: from 10, zoomIn gives 13, and a following zoomOut gives
		// (int)(13*0.9)=11, not 10, before clamping.
		zoomLevel = (int) (lastZoom * (1.0f + 0.3f));
		applyZoom();
	}
	public void zoomOut(){		
		zoomLevel = (int) (lastZoom * (1.0f - 0.1f));		
		applyZoom();
	}
	/**
	 * The zoom buttons then scale around the view centre, starting from the current level.
	 */
	public void enterZoomMode(){
		pivotX = getWidth() / 2;
		pivotY = getHeight() / 2;
		lastZoom = zoomLevel;
	}
	public void commitZoom(){
		lastZoom = zoomLevel;
	}
    
    
    @Override
    public void onDraw(Canvas canvas) {
        if(isInEditMode()){
            super.onDraw(canvas);
        }
        else{
            super.onDraw(canvas);
        }
    }
}
