/*
 * Handles both prompt buttons with one listener and tells them apart by comparing the clicked view
 * with the dialog's OK button.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.promptdlg.PromptDlgView;

/** OK sets RESULT_OK, Cancel RESULT_CANCELED; either closes the prompt's activity. */
public final class PromptDlgClickListener implements View.OnClickListener {
  private final PromptDlgView view;

  public PromptDlgClickListener(PromptDlgView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    Activity activity = PromptDlgView.getActivity(view);
    // Any clicked view other than the OK button is reported as cancel.
    activity.setResult(v == PromptDlgView.getOkButton(view) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    activity.finish();
  }
}
