/*
 * Shows a grid of brush icons and three seek bars, all set from the starting intent's "Brush ..."
 * extras, and keeps the tapped style in brushStyle. On OK it sends style, size, pressure, flow and
 * the unchanged brushColor back under the same extra keys with RESULT_OK. Cancel sets
 * RESULT_CANCELED. Both then finish.
 */
package com.daltalor.studio.brushpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;

import com.daltalor.colorbook.paintor.BrushIconAdapter;
import com.daltalor.studio.resources.IdRes;
import com.daltalor.studio.resources.LayoutIds;

/**
 * Picks a brush style, size, pressure and flow, starting on the intent's "Brush ..." extras. OK
 * returns them with the brush colour it was given; Cancel returns nothing.
 */
public class BrushPickerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	protected int brushStyle;
	protected int brushColor;
	protected GridView brushList;
	protected BrushIconAdapter brushAdapter;
	protected SeekBar sizePicker;
	protected SeekBar pressurePicker;
	protected SeekBar flowPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(LayoutIds.brush_picker);
		Intent intent = getIntent();
		// 642 is the wet-colour type in Brush. brushColor is never changed here; it is only passed
		// back on OK.
		brushStyle = intent.getIntExtra("Brush Style", 642);
		brushColor = intent.getIntExtra("Brush Color", Color.RED);

		brushList = (GridView) findViewById(IdRes.brush_list);
		brushAdapter = new BrushIconAdapter(this);
		brushList.setAdapter(brushAdapter);
		brushList.setOnItemClickListener(this);

		sizePicker = (SeekBar) findViewById(IdRes.size_picker);
		pressurePicker = (SeekBar) findViewById(IdRes.pressure_picker);
		flowPicker = (SeekBar) findViewById(IdRes.flow_seeker);
		// Size arrives as a float and is cut to an int for the bar, so 12.7 shows as 12. OK
		// returns it as a float again.
		sizePicker.setProgress((int) intent.getFloatExtra("Brush Size", 70));
		pressurePicker.setProgress(intent.getIntExtra("Brush Pressure", 255));
		flowPicker.setProgress(intent.getIntExtra("Brush Flow", 255));

		findViewById(IdRes.ok_button).setOnClickListener(this);
		findViewById(IdRes.cancel_button).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast shows that the adapter's items are Integer brush styles, so the tapped item is
		// the style itself.
		brushStyle = (Integer) brushAdapter.getItem(position);
		// marks the chosen icon
		for (int i = 0; i < brushList.getChildCount(); i++) {
			// Only the children now laid out are recoloured: the tapped one gets the highlight and
			// every other one goes transparent.
			brushList.getChildAt(i).setBackgroundColor(
					brushList.getChildAt(i) == view ? 0xFF90CAF9 : Color.TRANSPARENT);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.ok_button) {
			Intent data = new Intent();
			data.putExtra("Brush Style", brushStyle);
			// a brush is at least one pixel wide
			data.putExtra("Brush Size", (float) Math.max(1, sizePicker.getProgress()));
			data.putExtra("Brush Color", brushColor);
			data.putExtra("Brush Pressure", pressurePicker.getProgress());
			data.putExtra("Brush Flow", flowPicker.getProgress());
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
