/*
 * Ad grid click handler: takes the icon id at the tapped position from the activity's ad adapter
 * and passes it to trackIconClick.
 */
package com.daltalor.colorbook.contour_picker;

import android.view.View;
import android.widget.AdapterView;

class AdItemClickListener implements AdapterView.OnItemClickListener{
	final CanvasPickerActivity activity;	
	AdItemClickListener(CanvasPickerActivity activity){
		this.activity = activity;
	}	

	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		Integer icon = (Integer)activity.adsAdapter.getItem(position);
		activity.trackIconClick(icon);
	}	
}
