/*
 * Runs a quick credit payment across two lazily built pages, an SMS verify page and a result
 * panel, and serves as the action listener for both. onViewAction routes action ids. 65291 sends
 * the pay request with a QuickPayResultCallback, which writes resultCode back and switches pages.
 * 65285 and 65286 are offered to the open pages first and handled here only if neither consumes
 * them. 65294 opens customer service. The activity must implement ActivityInitInterface, because
 * finishWithCallback casts it to deliver the result message.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;

public final class PayFlowController
  implements ViewActionListener
{
  /**
   * Null until showSmsVerify first runs. After that the same page is reused, so later calls only
   * show it again.
   */
  public CreditPayView smsVerifyPage;
  protected ViewActionListener listener;
  PayResultPanel resultPage;
  Activity activity;
  /**
   * Set when payment is requested, as the page amount divided by 100 with integer division (1999
   * gives 19). The success message shows this value.
   */
  long payAmount;
  /**
   * Starts at -1 until a pay result arrives. The callback then sets 0 for success, -2 for ongoing
   * and 1 for anything else.
   */
  int resultCode;
  /**
   * Copied into each page only when that page is built, so a later change does not reach a page
   * that already exists.
   */
  public int payChannel;
  private PayType payType;
  private Handler handler;
  private Intent intent;
  /**
   * 320 dp converted to pixels once, then used as the width bound whenever either page is shown.
   */
  private int maxWidth;

  public PayFlowController(Activity activity, Intent intent, PayType payType)
  {
    this.intent = intent;
    this.activity = activity;
    this.maxWidth = AppUtils.dpToPx(this.activity, 320.0F);
    this.resultCode = -1;
    this.payType = payType;
  }

  public final void showSmsVerify()
  {
    // The setup below runs only on first build, so the tips or state reset happen then and not on
    // later shows.
    if (this.smsVerifyPage == null)
    {
      this.smsVerifyPage = new CreditPayView(this.activity, this.intent, this.payType);
      this.smsVerifyPage.setChannel(this.payChannel);
      this.smsVerifyPage.setClosable(false);
      this.smsVerifyPage.fullScreen = true;
      this.smsVerifyPage.build();
      this.smsVerifyPage.setListener(this);
      // With auto pay the user is told to enter the SMS code (showVerifyTips toasts it).
      // Otherwise a variable amount resets the pay state.
      if (this.smsVerifyPage.canAutoPay())
      {
        this.smsVerifyPage.showVerifyTips("", true);
      }
      else if (!this.smsVerifyPage.isFixedAmount)
      {
        this.smsVerifyPage.resetPayState();
      }
    }
    this.smsVerifyPage.show(this.maxWidth);
  }

  final void showResultPage()
  {
    // Built lazily like the SMS page. initLayout must come before setListener, because the panel
    // passes on its listener only once its views exist.
    if (this.resultPage == null)
    {
      this.resultPage = new PayResultPanel(this.activity, this.intent, "CREDIT_QUICKPAY");
      this.resultPage.setChannel(this.payChannel);
      this.resultPage.initLayout();
      this.resultPage.setClosable(true);
      this.resultPage.build();
      this.resultPage.setListener(this);
    }
    this.resultPage.show(this.maxWidth);
  }

  public final void setListener(ViewActionListener actionListener)
  {
    this.listener = actionListener;
  }

  /**
   * Delivers the message for the current resultCode to the activity, then submits the collected
   * stats with the user id extra read from the intent.
   */
  public final void finishWithCallback()
  {
    ((ActivityInitInterface)this.activity).execCallback(PayUtils.getResultMessage(this.resultCode));
    StatManager.getInstance(this.activity).submit(this.intent.getStringExtra("qihoo_user_id"));
  }

  /**
   * Each case offers the action to the open pages in a fixed order (SMS page, then result panel)
   * before acting on it here. Ids with no case are ignored.
   */
  @Override
  public final void onViewAction(int actionId, View view, Object... objects)
  {
    switch (actionId)
    {
    case 65285:
    {
      // the action goes on only if no open page consumed it
      boolean unhandled;
      if (this.smsVerifyPage != null)
        unhandled = !this.smsVerifyPage.handleAction(65285);
      else
        unhandled = true;
      // If the SMS page already handled the action, && short-circuits and the result page's
      // handleAction is never called.
      if (this.resultPage != null)
        unhandled = unhandled && !this.resultPage.handleAction(65285);
      if (unhandled)
      {
        // This stat is recorded only for signed-in users whose result was success (0) or
        // ongoing (-2).
        if ((!UserSession.isGuest()) && ((this.resultCode == 0) || (this.resultCode == -2)))
          StatManager.getInstance(this.activity).onEvent("67", "1");
        // A first arg of Boolean true asks for confirmation before leaving. Anything else,
        // no args included, finishes at once with the callback.
        if ((objects != null) && (objects.length > 0))
        {
          Object first = objects[0];
          if ((first instanceof Boolean) && (((Boolean)first).booleanValue()))
          {
            PayDialog dialog = new PayDialog(this.activity);
            int payChannel = this.payChannel;
            dialog.applyStyle();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setHeaderVisible(false);
            dialog.setMaskColor(GSR.pay_float_bg);
            LinearLayout container = new LinearLayout(this.activity);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(0, 2, 0, 0);
            int padding = AppUtils.dpToPx(this.activity, 10.0F);
            // Horizontal padding is 1.5 times the vertical, e.g. 10 dp at 3x density gives 30 px
            // vertical and 45 px horizontal.
            int extra = padding * 3 / 2;
            LinearLayout header = new LinearLayout(this.activity);
            header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            header.setPadding(extra, padding, extra, padding);
            header.setBackgroundColor(-394759);
            ImageView logo = new ImageView(this.activity);
            logo.setImageDrawable(DrawableHelper.getInstance(this.activity).getDrawable(GSR.pay_float_title));
            logo.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dpToPx(this.activity, 119.0F), AppUtils.dpToPx(this.activity, 20.0F)));
            header.addView(logo);
            View divider = new View(this.activity);
            divider.setBackgroundColor(-1447447);
            container.addView(header);
            container.addView(divider, -1, 1);
            container.addView(dialog.createMessageView("支付尚未完成，您确认退出此次支付吗？", 17));
            dialog.setContent(container, AppUtils.dpToPx(this.activity, 300.0F), -2);
            // Exit finishes with the callback, the other button sends 65286, and cancelling
            // returns to the SMS page with the code cleared.
            dialog.setPositiveButton("退出", new ExitClickListener(this), GSR.pay_float_other_pay_d, GSR.pay_float_other_pay_p);
            dialog.setNegativeButton("其他支付方式", new OtherPayClickListener(this), GSR.paybtn_default, GSR.paybtn_pressed);
            dialog.setOnCancelListener(new PayCancelListener(this));
            dialog.show();
            StatManager.getInstance(this.activity).onEvent("80", "2");
            // This break leaves the whole switch, so the activity stays open and the dialog's
            // buttons or cancel decide what happens next.
            break;
          }
        }
        finishWithCallback();
        this.activity.finish();
      }
      break;
    }
    // Offered to the pages as in 65285. If neither consumes it, the outer listener gets it with
    // the SMS page's amount, or 0L when that page was never built.
    case 65286:
    {
      boolean unhandled;
      if (this.smsVerifyPage != null)
        unhandled = !this.smsVerifyPage.handleAction(65286);
      else
        unhandled = true;
      if (this.resultPage != null)
        unhandled = unhandled && !this.resultPage.handleAction(65286);
      if ((this.listener != null) && (unhandled))
        this.listener.onViewAction(65286, null, this.smsVerifyPage != null ? this.smsVerifyPage.getAmountValue() : 0L);
      break;
    }
    case 65291:
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
      // If the page does not consume the action, a pay request is sent with the page's params, and
      // QuickPayResultCallback handles the reply.
      if (!this.smsVerifyPage.handleAction(65291))
      {
        StatManager.getInstance(this.activity).onEvent("21", "2");
        this.payAmount = (this.smsVerifyPage.getAmount() / 100L);
        PayRequestHelper.INSTANCE.requestPay(this.activity, this.intent, this.payType, this.smsVerifyPage.buildPayParams(), new QuickPayResultCallback(this));
      }
      break;
    case 65294:
    {
      // A first arg of Boolean true gives state 2. False, a non-Boolean or no args give 0. The
      // state is passed to startCustomerService as a string.
      int state;
      if ((objects != null) && (objects.length > 0) && ((objects[0] instanceof Boolean)))
        state = ((Boolean)objects[0]).booleanValue() ? 2 : 0;
      else
        state = 0;
      PayUtils.startCustomerService(this.activity, this.intent, String.valueOf(state));
      break;
    }
    default:
      break;
    }
  }
}
