/*
 * Save completion hook: hides the progress indicator on every finish and clears the canvas only
 * when the save succeeded, ending the save-and-new flow.
 */
package com.daltalor.colorbook.paintor;

import com.daltalor.studio.storage.callback.SaveListener;

class SaveCallback implements SaveListener {
	final ColorBookPaintor paintor;

	public SaveCallback(ColorBookPaintor con) {
		paintor = con;
	}

	@Override
	public void onSaveFinished(boolean result) {
		paintor.hideProgress();

		if (result == true) {

			paintor.clearCanvas();
		}

	}
}
