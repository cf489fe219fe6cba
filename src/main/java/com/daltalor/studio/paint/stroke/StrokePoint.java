package com.daltalor.studio.paint.stroke;

import java.io.Serializable;

/**
 * One recorded touch point of a stroke, in canvas pixels. pressure runs 0..255.
 */
public class StrokePoint implements Serializable {
	private static final long serialVersionUID = 1L;

	public float x;
	public float y;
	public int pressure;

	public StrokePoint(float x, float y, int pressure) {
		this.x = x;
		this.y = y;
		this.pressure = pressure;
	}
}
