/*
 * Draws a horizontal colour slider: a rounded bar filled with a left-to-right gradient, a dark
 * border, and a rectangular thumb filled with the current colour. onSizeChanged builds the bounds,
 * clip path and thumb rect. onDraw then paints the gradient, border and thumb in that order, and
 * skips drawing until a nonzero size is known. The selected colour lives in hsv, and
 * componentIndex picks which of its entries positions the thumb. Subclasses replace
 * setColor(float[]), the thumb position and the drawing steps; the base setColor only logs.
 */
package com.daltalor.colorbook.colorpanel;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ColorPanelBaseView extends View 
{	
	/**
	 * Colour painted inside the thumb; only subclass setColor overloads assign it.
	 */
	public int color;
	public float[] hsv = new float[3];	
	public int componentIndex;
	
	protected Paint fillPaint = new Paint();
	protected Paint strokePaint = new Paint();
	protected Paint thumbPaint = new Paint();
		
	/**
	 * Zero means no size has been applied yet, which onDraw checks before drawing.
	 */
	protected int width = 0;
	protected int height;
	protected int padding;
	public float cornerRadius;
	protected float thumbRadius;
	/**
	 * Multiplies the stroke widths; it stays 0 until setScaleDensity is called.
	 */
	protected float density;
	
	protected RectF thumbRect = new RectF();
	protected RectF bounds;
	protected Path clipPath;
	/**
	 * Built on the first draw from gradientStart and gradientEnd and reused after that, so later
	 * changes to those fields only show once gradient is set back to null.
	 */
	protected Shader gradient;

	protected MaskFilter shadowFilter = new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL);

	protected float thumbX;
	protected float thumbY;
	protected int gradientStart;
	protected int gradientEnd;
	
	public ColorPanelBaseView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public ColorPanelBaseView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public ColorPanelBaseView(Context context)
	{
		super(context);
	}
	
	protected void updateThumbPosition()
	{
		// Treats hsv[componentIndex] as a 0..1 fraction of the width: width 200 and 0.25 put the
		// thumb at x 50.
		thumbX = width * hsv[componentIndex];
    	thumbY = height * 0.5f;
	}
	
	public void setSize(int w, int h)
	{
		width = w;
    	height = h;
	}
	
	protected void drawBorder(Canvas canvas)
	{
		strokePaint.reset();
    	strokePaint.setAntiAlias(true);
    	strokePaint.setStyle(Paint.Style.STROKE);
    	strokePaint.setStrokeWidth(1.5f*density);
    	strokePaint.setColor(Color.DKGRAY);
    	
    	canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
	}
	
	protected void drawGradient(Canvas canvas)
	{
		canvas.save();
		canvas.clipPath(clipPath);
		
		fillPaint.reset();
		fillPaint.setAntiAlias(true);
		
		if (gradient == null)
		{
			gradient = new LinearGradient(0, 0, width, 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
		}
	
		fillPaint.setShader(gradient);
		fillPaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(clipPath, fillPaint);
		
		canvas.restore();
	}
	
	protected void drawThumb(Canvas canvas)
	{
		// The thumb rect is h - 4 wide, so moving its left edge to thumbX - height/2 puts it
		// around thumbX: h 40 gives a 36-wide thumb from thumbX - 20 to thumbX + 16.
		thumbRect.offsetTo(thumbX - height / 2, 2);
		
		thumbPaint.reset();
		thumbPaint.setAntiAlias(true);
		thumbPaint.setStyle(Paint.Style.FILL);
		thumbPaint.setColor(color);
		canvas.drawRoundRect(thumbRect, 2, 2, thumbPaint);
		
		// The outline is drawn twice: first blurred in dark grey as a shadow, then sharp in grey
		// on top. The mask filter is cleared so the second stroke is not blurred.
		thumbPaint.setStyle(Paint.Style.STROKE);
		thumbPaint.setStrokeWidth(1.5f * density);
		thumbPaint.setColor(Color.DKGRAY);
		thumbPaint.setMaskFilter(shadowFilter);
        canvas.drawRoundRect(thumbRect, 2, 2, thumbPaint);
        
        thumbPaint.setStyle(Paint.Style.STROKE);
		thumbPaint.setStrokeWidth(1.5f * density);
		thumbPaint.setColor(Color.GRAY);
		thumbPaint.setMaskFilter(null);
        canvas.drawRoundRect(thumbRect, 2, 2, thumbPaint);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (width != 0 && height != 0)
		{
	        drawGradient(canvas);
	        drawBorder(canvas);
	        drawThumb(canvas);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		if (w > 0 && h > 0) 
		{
			setSize(w, h);
	    	padding = 10;
	    	// The bar is inset 2 px at the sides and 10 px at the top and bottom. The corner
	    	// radius is half the height (integer division) minus 3, so h 40 gives 17.
	    	bounds = new RectF(2, padding, w - 2, h - padding);
	    	cornerRadius = (h / 2) - 3;
	    	
	    	clipPath = new Path();
	    	clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
	    	
	    	thumbRadius = h / 2;
	    	thumbRect = new RectF(0, 2, h - 4, h - 2);
	    	
	    	// The thumb position depends on width, so it is recomputed after the new size is
	    	// stored.
	    	updateThumbPosition();
	    	
    		invalidate();
		}
    }
	
	public void setColor(int colorIn)
    { 
		// colorToHSV writes into the shared hsv array before the overload runs, so hsv holds the
		// new colour even where the overload ignores it.
		Color.colorToHSV(colorIn, hsv);
		setColor(hsv);
    }
	
	public void setColor(float[] hsvColor)
	{
		Log.e("color picker","no set color");
	}
	
	public void setScaleDensity(float density){
		this.density=density;
	}
}
