/*
 * Switches the record view among its three tabs. A click whose tag equals the current tag does
 * nothing. Otherwise it collapses an expanded view, marks the clicked tab selected and the other
 * two unselected, stores the new tag and reloads. String.valueOf turns a missing tag into "null".
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayRecordView;

public final class RecordTabClickListener
  implements View.OnClickListener
{
  final PayRecordView recordView;

  public RecordTabClickListener(PayRecordView recordView)
  {
    this.recordView = recordView;
  }

  @Override
  public final void onClick(View view)
  {
    String tag = String.valueOf(view.getTag());
    // Tags are compared, not views, so any view whose tag matches the current one is ignored.
    if (!PayRecordView.getCurrentTag(this.recordView).equals(tag))
    {
      if (PayRecordView.isExpanded(this.recordView))
        PayRecordView.collapse(this.recordView);
      if (view == PayRecordView.getTabOne(this.recordView))
      {
        PayRecordView.setTabSelected(this.recordView, PayRecordView.getTabOne(this.recordView), true);
        PayRecordView.setTabSelected(this.recordView, PayRecordView.getTabTwo(this.recordView), false);
        PayRecordView.setTabSelected(this.recordView, PayRecordView.getTabThree(this.recordView), false);
      }
      else if (view == PayRecordView.getTabTwo(this.recordView))
      {
        PayRecordView.setTabSelected(this.recordView, PayRecordView.getTabOne(this.recordView), false);
        PayRecordView.setTabSelected(this.recordView, PayRecordView.getTabTwo(this.recordView), true);
        PayRecordView.setTabSelected(this.recordView, PayRecordView.getTabThree(this.recordView), false);
      }
      else if (view == PayRecordView.getTabThree(this.recordView))
      {
        PayRecordView.setTabSelected(this.recordView, PayRecordView.getTabOne(this.recordView), false);
        PayRecordView.setTabSelected(this.recordView, PayRecordView.getTabTwo(this.recordView), false);
        PayRecordView.setTabSelected(this.recordView, PayRecordView.getTabThree(this.recordView), true);
      }
      // The tag is stored before reload runs, so the new tag is already in place during the
      // reload.
      PayRecordView.setCurrentTag(this.recordView, tag);
      this.recordView.reload();
    }
  }
}
