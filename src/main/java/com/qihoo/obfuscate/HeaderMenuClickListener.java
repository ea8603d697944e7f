/*
 * Handles a tap on the header menu. The badge is hidden on every tap; only when a menu listener is
 * set does it record event 50 and pass the view on.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayHeaderView;

public final class HeaderMenuClickListener
  implements View.OnClickListener
{
  final PayHeaderView header;

  public HeaderMenuClickListener(PayHeaderView header)
  {
    this.header = header;
  }

  @Override
  public final void onClick(View v)
  {
    PayHeaderView.getBadgeView(this.header).setVisibility(View.GONE);
    if (PayHeaderView.getMenuBtnListener(this.header) != null)
    {
      StatManager.getInstance(PayHeaderView.getHostContext(this.header)).onEvent("50", "1");
      PayHeaderView.getMenuBtnListener(this.header).onHeaderAction(v);
    }
  }
}
