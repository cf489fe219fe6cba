/*
 * Checks the width, height, alpha and glow BrushPresets gives a brush of each type at a chosen
 * size factor.
 */
package com.daltalor.colorbook.brush;

import static org.junit.Assert.*;

import com.daltalor.studio.paint.brush.Brush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrushPresetsTest {

	/**
	 * A fresh BrushPresets per call, with sizeFactor set before applyPreset, so each brush sees
	 * only its own factor.
	 */
	static Brush preset(int type, float sizeFactor) {
		BrushPresets presets = new BrushPresets();
		presets.sizeFactor = sizeFactor;
		Brush brush = Brush.create(type, RuntimeEnvironment.getApplication());
		presets.applyPreset(brush);
		return brush;
	}

	@Test
	public void sizesAlphaAndGlowFollowTheType() {
		// no branch: 12 / 5 gives 15 by 36 at size factor 4
		Brush pen = preset(2001, 4);
		assertEquals(15f, pen.width, 0);
		assertEquals(36f, pen.height, 0);

		Brush wet = preset(642, 2);
		assertEquals(60f, wet.width, 0);
		assertEquals(90f, wet.height, 0);
		assertEquals(255, wet.glow);
		assertEquals(255, wet.alpha);

		Brush pencil = preset(784, 2);
		assertEquals(240, pencil.alpha);

		// the width is floored at 1
		Brush neon = preset(130, 0.1f);
		assertEquals(1f, neon.width, 0);
		assertEquals(0f, neon.height, 0);
	}
}
