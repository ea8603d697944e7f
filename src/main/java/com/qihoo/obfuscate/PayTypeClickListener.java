/*
 * Selects a tapped pay type row in a PayTypeView. Tapping the row that is already selected does
 * nothing.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayTypeView;

public final class PayTypeClickListener
  implements View.OnClickListener
{
  final PayTypeView payTypeView;

  private PayTypeClickListener(PayTypeView payTypeView)
  {
    this.payTypeView = payTypeView;
  }

  /**
   * The byte argument is ignored. It only separates this public constructor from the private one.
   */
  public PayTypeClickListener(PayTypeView payTypeView, byte unused)
  {
    this(payTypeView);
  }

  @Override
  public final void onClick(View view)
  {
    if (view != this.payTypeView.selectedView)
      PayTypeView.selectView(this.payTypeView, view);
  }
}
