package com.daltalor.studio.advancecolorpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.daltalor.colorbook.colorpanel.ColorPanelHueView;
import com.daltalor.colorbook.colorpanel.ColorPanelSatLumView;

/**
 * Picks a colour on a hue strip and a saturation/value panel. It starts on the intent's
 * "color-selected" and "Brush Kid Mode"; OK returns both, Cancel returns nothing.
 */
public class AdvanceColorPickerActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	protected float[] hsv = new float[3];
	protected ColorPanelHueView hueView;
	protected ColorPanelSatLumView satLumView;
	protected ToggleButton kidModeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ColorPickerLayouts.advance_color_picker);

		hueView = (ColorPanelHueView) findViewById(ColorPickerIds.colorPanelHueView1);
		satLumView = (ColorPanelSatLumView) findViewById(ColorPickerIds.colorPanelSatLumView1);
		kidModeButton = (ToggleButton) findViewById(ColorPickerIds.randomColorToggleButton1);

		// density has to be set before the panels are laid out
		float density = getResources().getDisplayMetrics().density;
		hueView.setScaleDensity(density);
		satLumView.setScaleDensity(density);

		Color.colorToHSV(getIntent().getIntExtra("color-selected", Color.RED), hsv);
		kidModeButton.setChecked(getIntent().getBooleanExtra("Brush Kid Mode", false));
		showColor();

		hueView.setOnTouchListener(this);
		satLumView.setOnTouchListener(this);
		findViewById(ColorPickerIds.color_picker_ok_button).setOnClickListener(this);
		findViewById(ColorPickerIds.color_picker_cancel_button).setOnClickListener(this);
	}

	protected void showColor() {
		hueView.setColor(hsv);
		satLumView.setColor(hsv);
	}

	/**
	 * x across the hue strip is the hue; on the panel x is the saturation and y the value, 1 at
	 * the top.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = Math.max(0, Math.min(event.getX() / v.getWidth(), 1));
		if (v == hueView) {
			hsv[0] = 360 * x;
		} else {
			hsv[1] = x;
			hsv[2] = 1 - Math.max(0, Math.min(event.getY() / v.getHeight(), 1));
		}
		showColor();
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ColorPickerIds.color_picker_ok_button) {
			Intent data = new Intent();
			data.putExtra("color-selected", Color.HSVToColor(hsv));
			data.putExtra("Brush Kid Mode", kidModeButton.isChecked());
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
