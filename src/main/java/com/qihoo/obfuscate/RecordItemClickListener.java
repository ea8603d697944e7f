/*
 * Toggles which record is expanded in a PayRecordView list. It stores the tapped position in the
 * adapter, then compares the tapped row with the adapter's selected view. Tapping the selected row
 * while it is expanded collapses it and resets the position to -1. Tapping it while collapsed
 * selects it again. Tapping another row collapses the old one first. Each selection also calls the
 * view's onRecordClick.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.AdapterView;

import com.garvotor.outsdk.pay.view.PayRecordView;

public final class RecordItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PayRecordView recordView;

  private RecordItemClickListener(PayRecordView recordView)
  {
    this.recordView = recordView;
  }

  /**
   * The byte argument is ignored. It only separates this public constructor from the private one.
   */
  public RecordItemClickListener(PayRecordView recordView, byte unused)
  {
    this(recordView);
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    String log = " view=" + view + " position=" + position + " id=" + id;
    Logger.error();
    PayRecordView.getAdapter(this.recordView).setSelectedPosition(position);
    // selectedView is the view the adapter holds as selected. It is null when none is held.
    View selectedView = PayRecordView.getAdapter(this.recordView).getSelectedView();
    String lastLog = " lastClickedView=" + selectedView;
    Logger.error();
    if (selectedView != null)
    {
      if (view == selectedView)
      {
        PayRecordView.getAdapter(this.recordView);
        if (RecordListAdapter.isExpanded(selectedView))
        {
          PayRecordView.getAdapter(this.recordView);
          RecordListAdapter.collapse(selectedView);
          // -1 leaves no selected position after the collapse.
          PayRecordView.getAdapter(this.recordView).setSelectedPosition(-1);
          return;
        }
        PayRecordView.getAdapter(this.recordView).setSelectedView(selectedView, position);
        this.recordView.onRecordClick(view, position);
        return;
      }
      PayRecordView.getAdapter(this.recordView);
      RecordListAdapter.collapse(selectedView);
    }
    // Also reached when nothing was selected, so a first tap always selects the tapped row.
    PayRecordView.getAdapter(this.recordView).setSelectedView(view, position);
    this.recordView.onRecordClick(view, position);
  }
}
