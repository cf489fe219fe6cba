/*
 * A hue slider whose bar is a precomputed bitmap of fully saturated, full-value hues running from
 * 0 to 360 across the width. setSize rebuilds the bitmap for each new size. setColor stores the
 * whole HSV colour, derives the thumb colour from it and moves the thumb to hsv[0].
 */
package com.daltalor.colorbook.colorpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;

public class ColorPanelHueView extends ColorPanelBaseView 
{
	private Bitmap hueBitmap;
	
	public ColorPanelHueView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		componentIndex = 0;
		hsv[1] = hsv[2] = 1.0f;
	}
	
	private void buildHueBitmap()
	{
		int[] pixels = new int[width * height];
	    
	    int w = width;
	    int h = height;

	    float[] hsv = new float[3];
	    hsv[2] = 1.0f;
	    
	    for (int y = 0; y < h; ++y)
	    {
	    	hsv[1] = 1.0f;
	    	int offset = y * w;
	    	for (int x = 0; x < w; ++x)
	    	{
	    		// Hue depends only on x, so every row is the same: a 180-wide bar steps 2 degrees
	    		// per pixel.
	    		hsv[0] = 360.0f * x / w;
	    		pixels[offset + x] = Color.HSVToColor(hsv);
	    	}
	    }
	    
	    hueBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
	
	@Override
	protected void updateThumbPosition()
	{
		// hsv[0] is in degrees, so it is divided by 360: hue 180 on a 200-wide bar gives x 100.
		thumbX = (width * hsv[componentIndex]) / 360.0f;
    	thumbY = height * 0.5f;
	}
	
	@Override
	public void setSize(int w, int h)
	{
		width = w;
    	height = h;
    	
    	buildHueBitmap();
	}
	
	@Override
	protected void drawGradient(Canvas canvas)
	{
		canvas.save();
		canvas.clipPath(clipPath);
		
		if (hueBitmap != null)
		{
			canvas.drawBitmap(hueBitmap, 0, 0, null);
		}
		canvas.restore();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes are ignored here too, as the base has made no bounds for them.
		if (w > 0 && h > 0)
		{
    	// Replaces the base's half-height corner radius with 8 density-scaled pixels and rebuilds
    	// the clip path on the bounds the base call just made.
    	cornerRadius = 8 * density;
    	clipPath = new Path();
    	clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
		}
	}
	
	@Override
	public void setColor(float[] hsvColor)
	{
		hsv[0] = hsvColor[0];
		hsv[1] = hsvColor[1];
		hsv[2] = hsvColor[2];
		
		color = Color.HSVToColor(hsv);

		hsv[0] = hsvColor[0];
		hsv[1] = hsvColor[1];
		hsv[2] = hsvColor[2];

		updateThumbPosition();
		invalidate();
	}
}
