package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayTypeView;

public final class PayTypeClickListener
  implements View.OnClickListener
{
  final PayTypeView payTypeView;

  private PayTypeClickListener(PayTypeView paramPayTypeView)
  {
    this.payTypeView = paramPayTypeView;
  }

  /**
   * The byte argument is ignored and only gives this public constructor a distinct signature.
   */
  public PayTypeClickListener(PayTypeView paramPayTypeView, byte unused)
  {
    this(paramPayTypeView);
  }

  @Override
  public final void onClick(View paramView)
  {
    // Clicking the already selected view does nothing. Any other view becomes selected.
    if (paramView != this.payTypeView.selectedView)
      PayTypeView.selectView(this.payTypeView, paramView);
  }
}
