package com.daltalor.studio.storage.callback;

/**
 * Told by PaintStore how the save it was set for ended.
 */
public interface SaveListener {
	public void onSaveFinished(boolean result);
}
