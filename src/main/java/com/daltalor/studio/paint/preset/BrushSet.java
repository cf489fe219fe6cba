package com.daltalor.studio.paint.preset;

import com.daltalor.studio.paint.brush.Brush;

/**
 * A set of brush presets. The painter sets sizeFactor from its brush size and calls applyPreset
 * on each brush it makes.
 */
public abstract class BrushSet {
	/** position of the next brush type */
	public int index = 0;
	public float sizeFactor = 1f;

	public abstract int nextBrushType();

	public abstract void applyPreset(Brush brush);

	public abstract boolean isCustomizable();

	public abstract boolean isRandom();

	public abstract boolean isBuiltIn();

	public abstract int getCategory();
}
