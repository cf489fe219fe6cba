/*
 * Drives the colour picker's saturation/value panel and hue strip through layout, drawing and
 * measuring, and reads the thumb positions they compute.
 */
package com.daltalor.colorbook.colorpanel;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.daltalor.studio.advancecolorpicker.AdvanceColorPickerActivity;
import com.daltalor.studio.advancecolorpicker.ColorPickerIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The colour picker's hue strip and saturation/value panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPanelTest {
	@Test
	public void panelKeepsTheChosenColourAcrossDrawingAndLayout() {
		// The chosen colour has saturation 0.5 and value 0.25, so on a 300 by 100 panel the thumb
		// belongs at x 0.5 × 300 = 150 and y (1 − 0.25) × 100 = 75.
		AdvanceColorPickerActivity picker = Robolectric.buildActivity(AdvanceColorPickerActivity.class,
				new Intent().putExtra("color-selected", Color.HSVToColor(new float[] {120, 0.5f, 0.25f})))
				.setup().get();
		ColorPanelSatLumView panel = picker.findViewById(ColorPickerIds.colorPanelSatLumView1);
		panel.layout(0, 0, 200, 100);
		panel.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		// Resizing after a draw must place the thumb from the colour again, not keep the position
		// it had at 200 wide, which would give x 100.
		panel.layout(0, 0, 300, 100);
		assertEquals(150, panel.thumbX, 0.5);
		assertEquals(75, panel.thumbY, 0.5);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void panelHeightFollowsTheScreenWidth() {
		ColorPanelSatLumView panel = new ColorPanelSatLumView(RuntimeEnvironment.getApplication(), null);
		int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
		panel.measure(spec, spec);
		assertEquals(60, panel.getMeasuredHeight());
	}

	@Test
	public void hueStripWaitsOutAZeroHeight() {
		ColorPanelHueView hue = new ColorPanelHueView(RuntimeEnvironment.getApplication(), null);
		hue.setScaleDensity(1);
		hue.layout(0, 0, 300, 0);
		hue.layout(0, 0, 300, 40);
		hue.setColor(Color.GREEN);
		// Green has hue 120, a third of 360, so on a 300 px strip the thumb sits at x 100 even
		// though the first layout had no height.
		assertEquals(100, hue.thumbX, 0.01);
	}
}
