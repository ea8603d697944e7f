/*
 * Builds the card shown after a payment and switches it between success, failure and phone binding
 * states. createContentView builds the status line, divider and response area in a vertical
 * container, and setStatus later styles them and may append to that container. The pay type given
 * at construction chooses the stat event when the binding form is added. The binding result comes
 * back through BindPhoneCallback.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.garvotor.outsdk.pay.component.PayImgTextView;
import com.garvotor.outsdk.pay.component.PayResponseContent;
import com.garvotor.outsdk.res.drawable.GSR;

/**
 * Result card with a status line, a divider and a response area. A status of 2 also appends a
 * phone binding form.
 */
public final class PayResultPanel extends PayBaseView
{
  private PayImgTextView statusText;
  private PayResponseContent responseContent;
  /**
   * Replaced on every setStatus(2) call, and each new form's view is added to the container.
   */
  private BindPhoneForm bindPhoneForm;
  private View divider;
  private View bindPhoneView;
  private LinearLayout container;
  /**
   * Compared with "CREDIT_QUICKPAY" and "SMS" in setStatus. Any other value records no stat.
   */
  private String payType = "";

  public PayResultPanel(Activity activity, Intent intent, String payType)
  {
    super(activity, intent);
    this.payType = payType;
  }

  /**
   * Full width (-1 is MATCH_PARENT) with the given height; -2 passed as height means WRAP_CONTENT.
   */
  private static LinearLayout.LayoutParams createParams(int height)
  {
    return new LinearLayout.LayoutParams(-1, height);
  }

  /**
   * Needs createContentView to have run first, because every branch uses the views it builds. Status
   * values other than 0, 1 and 2 change nothing.
   */
  public final void setStatus(int status, String title, String content)
  {
    switch (status)
    {
    default:
      return;
    case 0:
      this.statusText.setImageRes(GSR.pay_float_ok);
      this.statusText.setText(" " + title);
      this.responseContent.setContent(status, content);
      this.divider.setBackgroundColor(-8010673);
      this.responseContent.setVisibility(View.VISIBLE);
      return;
    // Failure also calls setBackToGame on the response area, which the success case does not.
    case 1:
      this.divider.setBackgroundColor(-25206);
      this.statusText.setImageRes(GSR.pay_float_failure);
      this.statusText.setText(" " + title);
      this.responseContent.setContent(status, content);
      this.responseContent.setVisibility(View.VISIBLE);
      this.responseContent.setBackToGame();
      return;
    // Case 2 has no body, so control leaves the switch and runs the binding steps below.
    case 2:
    }
    this.statusText.setImageRes(GSR.pay_float_ok);
    this.statusText.setText(" " + title);
    this.divider.setBackgroundColor(-8010673);
    // The response area is GONE here, and the phone binding form takes its place.
    this.responseContent.setVisibility(View.GONE);
    LinearLayout.LayoutParams params = createParams(-2);
    params.bottomMargin = AppUtils.dpToPx(this.activity, 12.0F);
    this.bindPhoneForm = new BindPhoneForm(this.activity, this.intent);
    // Builds the form with view type 2. BindPhoneCallback receives its result and, on success,
    // sends 65285 to this panel's listener.
    this.bindPhoneView = this.bindPhoneForm.createView(2);
    this.bindPhoneForm.setResultListener(new BindPhoneCallback(this));
    this.bindPhoneView.setLayoutParams(params);
    this.container.addView(this.bindPhoneView);
    if ("CREDIT_QUICKPAY".equals(this.payType))
      StatManager.getInstance(this.activity).onEvent("60", "2");
    else if ("SMS".equals(this.payType))
      StatManager.getInstance(this.activity).onEvent("60", "3");
  }

  @Override
  public final void setListener(ViewActionListener actionListener)
  {
    super.setListener(actionListener);
    // Before createContentView the content area is null, so a listener set at that point is not passed on
    // to it.
    if (this.responseContent != null)
      this.responseContent.setListener(actionListener);
  }

  /**
   * Adds the rows top to bottom: status text, a 1 dp divider and the response area, each with a 12
   * dp bottom margin. It returns the container that setStatus appends to later.
   */
  @Override
  protected final View createContentView(int viewType)
  {
    this.container = new LinearLayout(this.activity);
    this.container.setOrientation(LinearLayout.VERTICAL);
    int verMargin = AppUtils.dpToPx(this.activity, 12.0F);
    LinearLayout.LayoutParams params = createParams(-2);
    params.bottomMargin = verMargin;
    this.statusText = new PayImgTextView(this.activity);
    this.statusText.initViews();
    this.statusText.setLayoutParams(params);
    this.statusText.setTextColor(-10066330);
    this.statusText.setTextSize(1, AppUtils.spToPx(this.activity, 22.0F));
    this.statusText.setSingleLine();
    this.container.addView(this.statusText);
    params = createParams(AppUtils.dpToPx(this.activity, 1.0F));
    params.bottomMargin = verMargin;
    this.divider = new View(this.activity);
    this.divider.setLayoutParams(params);
    this.divider.setBackgroundColor(-8010673);
    this.container.addView(this.divider);
    params = createParams(-2);
    params.bottomMargin = verMargin;
    this.responseContent = new PayResponseContent(this.activity);
    this.responseContent.setLayoutParams(params);
    this.responseContent.initViews();
    this.container.addView(this.responseContent);
    return this.container;
  }
}
