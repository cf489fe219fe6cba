/*
 * Forwards a click on any dialog button to paintor.onDialogConfirm, ignoring which button was
 * pressed.
 */
package com.daltalor.studio.paintorcore.paintor;

import android.content.DialogInterface;

class PaintorDialogListener implements DialogInterface.OnClickListener {
    final Paintor paintor;

    PaintorDialogListener(Paintor paintor) {
        this.paintor = paintor;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        paintor.onDialogConfirm();
    }
}
