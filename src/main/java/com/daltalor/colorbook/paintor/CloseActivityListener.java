/*
 * Dialog button handler that finishes the paintor activity; it backs the OK button shown when a
 * painting fails to load.
 */
package com.daltalor.colorbook.paintor;

import android.content.DialogInterface;

 class CloseActivityListener implements DialogInterface.OnClickListener {
	final ColorBookPaintor paintor;
	
	public CloseActivityListener(ColorBookPaintor con) {
		paintor = con;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		
		paintor.finish();
	}
}
