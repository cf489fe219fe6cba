package com.daltalor.studio.paint.stroke;

import com.daltalor.studio.paint.brush.Brush;

import java.io.Serializable;

/**
 * The brush settings a stroke was drawn with, kept so the stroke can be drawn again.
 */
public class StrokeStyle implements Serializable {
	private static final long serialVersionUID = 1L;

	public int type;
	public int color;
	public int alpha;
	public int glow;
	public float width;
	public float height;
	public int opacity;
	public boolean useOpacity;
	public int texture;

	/**
	 * Puts these settings back on a brush made with Brush.create(type, ...).
	 */
	public void applyTo(Brush brush) {
		brush.setColor(color);
		brush.alpha = alpha;
		brush.glow = glow;
		brush.setSize(width, height);
		brush.opacity = opacity;
		brush.useOpacity = useOpacity;
	}
}
