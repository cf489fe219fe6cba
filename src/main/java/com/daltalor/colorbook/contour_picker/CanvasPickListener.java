/*
 * Canvas grid click handler that forwards only the tapped position to pickCanvas, which maps it to
 * a thumbnail path.
 */
package com.daltalor.colorbook.contour_picker;

import android.view.View;
import android.widget.AdapterView;

class CanvasPickListener implements AdapterView.OnItemClickListener{
	final CanvasPickerActivity activity;	
	CanvasPickListener(CanvasPickerActivity activity){
		this.activity = activity;
	}	

	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		activity.pickCanvas(position);
	}	
}
