/*
 * Each onRefresh calls PayRecordView.refreshRecords on the view given at construction.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayRecordView;

public final class RecordRefreshListener
  implements RefreshCallback
{
  final PayRecordView recordView;

  public RecordRefreshListener(PayRecordView recordView)
  {
    this.recordView = recordView;
  }

  @Override
  public final void onRefresh()
  {
    PayRecordView.refreshRecords(this.recordView);
  }
}
