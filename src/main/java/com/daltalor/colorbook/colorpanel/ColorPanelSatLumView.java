/*
 * Draws a two-dimensional saturation/value picker for the current hue: saturation rises left to
 * right, value falls top to bottom, and a ring thumb marks hsv[1] and hsv[2]. onMeasure takes the
 * spec width and picks the height from the screen width read in the constructor. onSizeChanged
 * makes the bounds and clip path cover the whole view. drawGradient paints one gradient row per
 * pixel, and setColor stores the colour and moves the thumb.
 */
package com.daltalor.colorbook.colorpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

public class ColorPanelSatLumView extends ColorPanelBaseView 
{
	/**
	 * Screen width in pixels, read once at construction and used only to pick the height.
	 */
	private int screenWidth;

	public ColorPanelSatLumView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
	}
	
	protected int measureWidth(int measureSpec){
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
			result = specSize;
		return result;
	}
	
	@Override
	protected void updateThumbPosition()
	{
		thumbX = width * hsv[1];
    	// Value 1 sits at the top, so y is inverted: height 150 and value 0.2 place the thumb at y
    	// 120.
    	thumbY = height - (height * hsv[2]); 
	}
	
	protected int measureHeight(int measureSpec){
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		// Height ignores the spec and steps with the screen width in pixels: a 480-wide screen
		// gets 60, 720 gets 150, and anything over 854 gets 280.
		if(screenWidth<=320)
		{
			result = 50;
		}else
		if(screenWidth<=480)
		{
			result = 60;
		}else 
		if(screenWidth<=854)
		{
			result = 150;
		}else
		{
			result = 280;
		}
		
		return result;
	}
	
	@Override
	protected void drawGradient(Canvas canvas)
	{
		canvas.save();
		canvas.clipPath(clipPath);
		
		// One 1-pixel row per y, each a horizontal gradient from saturation 0 to 1. The rows use
		// their own copy of the hue, so hsv keeps the selected saturation and value; gradientStart
		// and gradientEnd are overwritten.
		float[] rowHsv = {hsv[0], 0, 0};
		for (int y = 0; y < height; ++y)
		{
			
			// Value falls linearly down the rows: with height 150, row 0 has value 1 and row 75
			// has 0.5.
			rowHsv[2] = 1 - 1.0f * y / height;
			rowHsv[1] = 0;
			gradientStart = Color.HSVToColor(rowHsv);
			rowHsv[1] = 1;
			gradientEnd = Color.HSVToColor(rowHsv);
			
			gradient = null;
			gradient = new LinearGradient(0, 0, width, 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
			
			fillPaint.reset();
			fillPaint.setAntiAlias(true);
		
			fillPaint.setShader(gradient);
			fillPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, y, width, y + 1, fillPaint);
		}
		
		canvas.restore();
	}
	
	@Override
	protected void drawThumb(Canvas canvas)
	{
		thumbPaint.reset();
		thumbPaint.setAntiAlias(true);
		
		thumbPaint.setStyle(Paint.Style.STROKE);
		// Three circles: a semi-opaque white ring of radius thumbRadius between thin grey rings
		// 2.5 density-scaled pixels outside and inside it.
		thumbPaint.setStrokeWidth(2.5f * density);
		thumbPaint.setColor(Color.WHITE);
		thumbPaint.setAlpha(200);
		
	    canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
        
        thumbPaint.setStrokeWidth(0.5f * density);
        thumbPaint.setColor(Color.GRAY);
        canvas.drawCircle(thumbX, thumbY,thumbRadius + 2.5f * density , thumbPaint);
        
        thumbPaint.setStrokeWidth(0.5f * density);
        thumbPaint.setColor(Color.GRAY);
        canvas.drawCircle(thumbX, thumbY,thumbRadius - 2.5f * density , thumbPaint);
        
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        
        setMeasuredDimension(width, height);
    }
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		if (w > 0 && h > 0) 
		{
			setSize(w, h);
	    	// Unlike the base, the bounds fill the view with no padding, and the thumb radius is
	    	// fixed at 10 density-scaled pixels.
	    	bounds = new RectF(0, 0, w, h);
	    	cornerRadius = 8 * density;
	    	
	    	clipPath = new Path();
	    	clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
	    	
	    	thumbRadius=10 * density;
	    	
	    	updateThumbPosition();
		}
    }
	
	@Override
	public void setColor(float[] hsvColor)
	{
		color = Color.HSVToColor(hsvColor);
		hsv[0] = hsvColor[0];
		hsv[1] = hsvColor[1];
		hsv[2] = hsvColor[2];
		
		updateThumbPosition();
		
		// width stays 0 until onSizeChanged runs, so before layout only the thumb position is
		// updated.
		if(width !=0){
			gradient = new LinearGradient(0, 0, width, 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
		}
	    
	    invalidate();
	}
}
