/*
 * Builds a full-screen prompt dialog as a view tree, filled from the launching Intent's extras.
 * The constructor reads the version, message, title and button labels. It then centres a
 * fixed-width card holding a title bar, a scrolling message and a row with a cancel button and an
 * OK button. Both buttons report to one shared click listener created with this view. The static
 * accessors expose the OK button and the owning activity to code that holds only the view.
 */
package com.qihoo.gamecenter.sdk.plugin.promptdlg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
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
  /**
   * A field initializer, so it runs before the constructor body with this view as its argument.
   * The same listener instance is attached to both buttons below.
   */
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
  
  public PromptDlgView(Activity activity, Intent intent)
  {
    super(activity);
    
    this.activity = activity;
    // Each extra is read once; a missing extra stays null. The title is then left unset and the
    // button labels fall back to fixed defaults further down.
    this.insdkVersion = intent.getStringExtra("insdk_version");
    this.dlgText = intent.getStringExtra("dlg_text");
    this.dlgTitle = intent.getStringExtra("dlg_title");
    this.okButtonText = intent.getStringExtra("dlg_okbtn_txt");
    this.cancelButtonText = intent.getStringExtra("dlg_cancelbtn_txt");
    
    // Every background and drawable below comes from styleHelper, so it must be obtained before
    // any child view is styled.
    this.styleHelper = DrawableHelper.getInstance(this.activity);
    
    setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    setGravity(Gravity.CENTER);
    setOrientation(LinearLayout.VERTICAL);
    
    this.contentLayout = new LinearLayout(activity);
    // The card is always 320 dp wide, converted to pixels for the device density, whatever the
    // screen size. Its height follows its content.
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ProgressDialogHelper.dpToPx(activity, 320.0F), LayoutParams.WRAP_CONTENT);
    
    this.contentLayout.setLayoutParams(contentParams);
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    this.contentLayout.setBackgroundDrawable(this.styleHelper.getDrawable(-2080374770));
    
    int size = ProgressDialogHelper.dpToPx(activity, 40.0F);
    int margin = ProgressDialogHelper.dpToPx(activity, 13.0F);
    // The title bar is a fixed 40 dp tall; the title inside is vertically centred and indented 13
    // dp from the left.
    LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, size);
    
    LinearLayout titleBar = new LinearLayout(activity);
    titleBar.setLayoutParams(titleBarParams);
    titleBar.setGravity(Gravity.CENTER_VERTICAL);
    
    this.styleHelper.setBackgroundRes(titleBar, -2080374700);
    
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    titleParams.leftMargin = margin;
    this.titleView = new TextView(activity);
    this.titleView.setLayoutParams(titleParams);
    this.titleView.setGravity(Gravity.CENTER_VERTICAL);
    if (this.dlgTitle != null) {
      this.titleView.setText(this.dlgTitle);
    }
    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
    this.titleView.setTextColor(-12105913);
    
    titleBar.addView(this.titleView);
    
    this.contentLayout.addView(titleBar);
    
    // size is reused here as the 13 dp padding on all four sides of the message text.
    size = ProgressDialogHelper.dpToPx(activity, 13.0F);
    ScrollView scrollView = new ScrollView(activity);
    
    LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The message sits in a ScrollView with weight 1, so long text scrolls inside the card rather
    // than growing the text view without limit.
    scrollParams.weight = 1.0F;
    scrollView.setLayoutParams(scrollParams);
    this.contentLayout.addView(scrollView);
    
    this.messageView = new TextView(activity);
    this.messageView.setSingleLine(false);
    this.messageView.setPadding(size, size, size, size);
    // dlgText is set without a null check; a missing extra leaves the message area empty.
    this.messageView.setText(this.dlgText);
    this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
    this.messageView.setTextColor(-12105913);
    
    scrollView.addView(this.messageView);
    
    margin = ProgressDialogHelper.dpToPx(activity, 13.0F);
    size = ProgressDialogHelper.dpToPx(activity, 10.0F);
    LinearLayout buttonRow = new LinearLayout(activity);
    LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    buttonRowParams.leftMargin = margin;
    buttonRowParams.rightMargin = margin;
    buttonRowParams.bottomMargin = size;
    buttonRow.setLayoutParams(buttonRowParams);
    
    int buttonHeight = ProgressDialogHelper.dpToPx(activity, 40.0F);
    int cancelMargin = ProgressDialogHelper.dpToPx(activity, 6.0F);
    // Both buttons are MATCH_PARENT with weight 1, so the row splits evenly between them. The 6 dp
    // margins sit on cancel's left and OK's right, on top of the row's 13 dp side margins.
    LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
    cancelParams.weight = 1.0F;
    cancelParams.leftMargin = cancelMargin;
    this.cancelButton = new Button(activity);
    this.cancelButton.setLayoutParams(cancelParams);
    // The default label applies only when the extra was absent; an empty string from the Intent is
    // kept as is.
    if (this.cancelButtonText == null) {
      this.cancelButtonText = "取消";
    }
    this.cancelButton.setText(this.cancelButtonText);
    this.cancelButton.setOnClickListener(this.clickListener);
    this.cancelButton.setTextColor(Color.BLACK);
    // The cancel and OK buttons get different state backgrounds from styleHelper. In each call the
    // last two ids are equal, so those two states share one image.
    this.styleHelper.setStateBackgroundRes(this.cancelButton, -2046820325, -2046820324, -2046820324);
    
    buttonRow.addView(this.cancelButton);
    
    int okMargin = ProgressDialogHelper.dpToPx(activity, 6.0F);
    LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
    okParams.weight = 1.0F;
    okParams.rightMargin = okMargin;
    this.okButton = new Button(activity);
    this.okButton.setLayoutParams(okParams);
    if (this.okButtonText == null) {
      this.okButtonText = "确定";
    }
    this.okButton.setText(this.okButtonText);
    this.okButton.setOnClickListener(this.clickListener);
    this.okButton.setTextColor(Color.WHITE);
    this.styleHelper.setStateBackgroundRes(this.okButton, -2046820266, -2046820265, -2046820265);
    
    buttonRow.addView(this.okButton);
    this.contentLayout.addView(buttonRow);
    addView(this.contentLayout);
  }
  
  /**
   * Static accessors give callers outside the class, such as the shared click listener, access to
   * these private fields.
   */
  public static Button getOkButton(PromptDlgView view)
  {
    return view.okButton;
  }
  
  public static Activity getActivity(PromptDlgView view)
  {
    return view.activity;
  }
}
