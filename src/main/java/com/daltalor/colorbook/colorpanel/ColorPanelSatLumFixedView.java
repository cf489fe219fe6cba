/*
 * A saturation/value panel whose measured width and height both take the measure-spec size
 * unchanged, instead of the parent's height chosen from the screen width.
 */
package com.daltalor.colorbook.colorpanel;

import android.content.Context;
import android.util.AttributeSet;

public class ColorPanelSatLumFixedView extends ColorPanelSatLumView
{
	public ColorPanelSatLumFixedView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	@Override
	protected int measureWidth(int measureSpec){
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		return specSize;
	}
	
	@Override
	protected int measureHeight(int measureSpec){
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		return specSize;
	}
}
