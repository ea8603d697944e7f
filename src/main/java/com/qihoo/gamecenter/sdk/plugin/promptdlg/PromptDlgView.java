package com.qihoo.gamecenter.sdk.plugin.promptdlg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.PromptDlgClickListener;
import com.qihoo.obfuscate.ProgressDialogHelper;
import com.qihoo.obfuscate.DrawableHelper;

public class PromptDlgView
  extends LinearLayout
{
  private String cancelButtonText = null;
  private Button cancelButton;
  private View.OnClickListener clickListener = new PromptDlgClickListener(this);
  private String dlgText = null;
  private String dlgTitle = null;
  private LinearLayout contentLayout;
  private TextView titleView;
  private TextView messageView;
  private Button okButton;
  private Activity activity;
  private String insdkVersion;
  private String okButtonText = null;
  private DrawableHelper styleHelper;
  
  public PromptDlgView(Activity paramActivity, Intent paramIntent)
  {
    super(paramActivity);
    
    this.activity = paramActivity;
    this.insdkVersion = paramIntent.getStringExtra("insdk_version");
    this.dlgText = paramIntent.getStringExtra("dlg_text");
    this.dlgTitle = paramIntent.getStringExtra("dlg_title");
    this.okButtonText = paramIntent.getStringExtra("dlg_okbtn_txt");
    this.cancelButtonText = paramIntent.getStringExtra("dlg_cancelbtn_txt");
    
    this.styleHelper = DrawableHelper.getInstance(this.activity);
    
    setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    setGravity(17);
    setOrientation(LinearLayout.VERTICAL);
    
    this.contentLayout = new LinearLayout(activity);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ProgressDialogHelper.dpToPx(activity, 320.0F), -2);
    
    this.contentLayout.setLayoutParams(localLayoutParams);
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    this.contentLayout.setBackgroundDrawable(this.styleHelper.getDrawable(-2080374770));
    
    int j = ProgressDialogHelper.dpToPx(activity, 40.0F);
    int k = ProgressDialogHelper.dpToPx(activity, 13.0F);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-1, j);
    
    LinearLayout localLinearLayout1 = new LinearLayout(activity);
    localLinearLayout1.setLayoutParams(localLayoutParams3);
    localLinearLayout1.setGravity(16);
    
    this.styleHelper.setBackgroundRes(localLinearLayout1, -2080374700);
    
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams4.leftMargin = k;
    this.titleView = new TextView(activity);
    this.titleView.setLayoutParams(localLayoutParams4);
    this.titleView.setGravity(16);
    if (this.dlgTitle != null) {
      this.titleView.setText(this.dlgTitle);
    }
    this.titleView.setTextSize(1, 17.0F);
    this.titleView.setTextColor(-12105913);
    
    localLinearLayout1.addView(this.titleView);
    
    this.contentLayout.addView(localLinearLayout1);
    
    j = ProgressDialogHelper.dpToPx(activity, 13.0F);
    ScrollView localScrollView = new ScrollView(activity);
    
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams1.weight = 1.0F;
    localScrollView.setLayoutParams(localLayoutParams1);
    this.contentLayout.addView(localScrollView);
    
    this.messageView = new TextView(activity);
    this.messageView.setSingleLine(false);
    this.messageView.setPadding(j, j, j, j);
    this.messageView.setText(this.dlgText);
    this.messageView.setTextSize(1, 15.0F);
    this.messageView.setTextColor(-12105913);
    
    localScrollView.addView(this.messageView);
    
    k = ProgressDialogHelper.dpToPx(activity, 13.0F);
    j = ProgressDialogHelper.dpToPx(activity, 10.0F);
    LinearLayout localLinearLayout2 = new LinearLayout(activity);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams2.leftMargin = k;
    localLayoutParams2.rightMargin = k;
    localLayoutParams2.bottomMargin = j;
    localLinearLayout2.setLayoutParams(localLayoutParams2);
    
    int i = ProgressDialogHelper.dpToPx(activity, 40.0F);
    int m = ProgressDialogHelper.dpToPx(activity, 6.0F);
    LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(-1, i);
    localLayoutParams5.weight = 1.0F;
    localLayoutParams5.leftMargin = m;
    this.cancelButton = new Button(activity);
    this.cancelButton.setLayoutParams(localLayoutParams5);
    if (this.cancelButtonText == null) {
      this.cancelButtonText = "取消";
    }
    this.cancelButton.setText(this.cancelButtonText);
    this.cancelButton.setOnClickListener(this.clickListener);
    this.cancelButton.setTextColor(-16777216);
    this.styleHelper.setStateBackgroundRes(this.cancelButton, -2046820325, -2046820324, -2046820324);
    
    localLinearLayout2.addView(this.cancelButton);
    
    int n = ProgressDialogHelper.dpToPx(activity, 6.0F);
    LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(-1, i);
    localLayoutParams6.weight = 1.0F;
    localLayoutParams6.rightMargin = n;
    this.okButton = new Button(activity);
    this.okButton.setLayoutParams(localLayoutParams6);
    if (this.okButtonText == null) {
      this.okButtonText = "确定";
    }
    this.okButton.setText(this.okButtonText);
    this.okButton.setOnClickListener(this.clickListener);
    this.okButton.setTextColor(-1);
    this.styleHelper.setStateBackgroundRes(this.okButton, -2046820266, -2046820265, -2046820265);
    
    localLinearLayout2.addView(this.okButton);
    this.contentLayout.addView(localLinearLayout2);
    addView(this.contentLayout);
  }
  
  public static Button getOkButton(PromptDlgView view)
  {
    return view.okButton;
  }
  
  public static Activity getActivity(PromptDlgView view)
  {
    return view.activity;
  }
}
