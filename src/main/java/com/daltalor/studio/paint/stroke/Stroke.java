package com.daltalor.studio.paint.stroke;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.daltalor.studio.paint.brush.Brush;

import java.util.ArrayList;

/**
 * A stroke: its style, its points (StrokePoint) and the area it has painted so far. The brush
 * draws each piece from the last point to the new one.
 */
public class Stroke {
	public StrokeStyle style;
	public ArrayList points = new ArrayList();
	public Rect bounds = new Rect();

	/**
	 * Distance drawn so far and distance since the last bead, for brushes that change along
	 * the stroke (rainbow, necklace).
	 */
	public float travelled;
	public float sinceBead;

	private Brush brush;

	public Stroke() {
	}

	public int getType() {
		return style.type;
	}

	/**
	 * Takes the brush and records its settings as this stroke's style.
	 */
	public void setBrush(Brush brush) {
		this.brush = brush;
		style = new StrokeStyle();
		style.type = brush.type;
		style.color = brush.getColor();
		style.alpha = brush.alpha;
		style.glow = brush.glow;
		style.width = brush.width;
		style.height = brush.height;
		style.opacity = brush.opacity;
		style.useOpacity = brush.useOpacity;
		style.texture = brush.type;
	}

	public Brush getBrush() {
		return brush;
	}

	/**
	 * first starts the stroke over at this point.
	 */
	public void addPoint(StrokePoint point, boolean first) {
		if (first) {
			reset();
		}
		points.add(point);
	}

	public void reset() {
		points.clear();
		bounds.setEmpty();
		travelled = 0;
		sinceBead = 0;
	}

	/**
	 * Draws from the last point to point, adds point and returns the area painted.
	 */
	public Rect drawSegment(Canvas canvas, StrokePoint point, boolean firstInPath) {
		StrokePoint last = points.isEmpty() ? point : (StrokePoint) points.get(points.size() - 1);
		points.add(point);
		Rect dirty = brush.drawLine(canvas, this, last, point);
		bounds.union(dirty);
		return dirty;
	}

	/**
	 * The last piece of the stroke; a stroke that never moved leaves a dot.
	 */
	public Rect drawEnd(Canvas canvas, StrokePoint point, boolean firstInPath) {
		return drawSegment(canvas, point, firstInPath);
	}

	public Rect drawPoint(Canvas canvas, StrokePoint point) {
		return drawSegment(canvas, point, false);
	}

	/**
	 * Draws the whole recorded stroke at once with the given brush.
	 */
	public Rect draw(Canvas canvas, Brush brush) {
		Stroke copy = new Stroke();
		copy.setBrush(brush);
		for (int i = 0; i < points.size(); i++) {
			copy.drawSegment(canvas, (StrokePoint) points.get(i), i == 0);
		}
		return new Rect(copy.bounds);
	}
}
