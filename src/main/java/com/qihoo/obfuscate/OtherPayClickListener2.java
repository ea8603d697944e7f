package com.qihoo.obfuscate;

import android.view.View;

final class OtherPayClickListener2 implements View.OnClickListener {
    final PayDialogView dialog;

    OtherPayClickListener2(PayDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onViewAction(65286, null);
        }
    }
}
