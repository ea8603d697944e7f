/*
 * Hosts a registration screen with a title bar and a name-registration form. It also carries out
 * the two blocking registration flows those views call into: one sends an SMS and polls for the
 * result, the other registers by account name and password. Both child views report to one shared
 * callback, which reaches this class through its static bridge methods. The class keeps two pieces
 * of overlay state. One is an optional progress view whose dismissal is gated by allowDismiss; the
 * other is an optional hint view anchored near a given child.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.AppInfo;
import com.qihoo.gamecenter.sdk.plugin.component.ProgressView;
import com.qihoo.obfuscate.ClientInfoHelper;
import com.qihoo.obfuscate.ConfigStore;
import com.qihoo.obfuscate.DeviceIdHelper;
import com.qihoo.obfuscate.HttpAgent;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.DigestUtil;
import com.qihoo.obfuscate.RegisterCallback;
import com.qihoo.obfuscate.RegisterOperationHandler;
import com.qihoo.obfuscate.RequestSigner;
import com.qihoo.obfuscate.ShowHintRunnable;
import com.qihoo.obfuscate.DrawableHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterMainLayout
  extends FrameLayout
{
  private Activity activity;
  private RegisterTitleBar titleBar;
  private Intent intent;
  private LinearLayout containerLayout;
  private LinearLayout.LayoutParams nameLayoutParams;
  private ProgressView progressView;
  private String insdkVersion;
  private boolean landscape;
  /**
   * Holds the flag passed to the latest showProgress call. It decides whether a back press may
   * close the progress overlay.
   */
  private boolean allowDismiss = true;
  private View hintView;
  
  /**
   * A single callback instance is shared by the title bar and the name form, so both route their
   * actions back to this layout.
   */
  private RegisterCallback operationListener = new RegisterCallback(this);
  
  public RegisterMainLayout(Activity activity, Intent intent)
  {
    super(activity);
    this.activity = activity;
    this.intent = intent;
    this.insdkVersion = this.intent.getStringExtra("insdk_version");
    this.landscape = this.intent.getBooleanExtra("screen_orientation", false);
    setBackgroundDrawable(DrawableHelper.getInstance(this.activity).getDrawable(-2080374753));
    this.containerLayout = new LinearLayout(this.activity);
    this.containerLayout.setOrientation(LinearLayout.VERTICAL);
    LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    containerParams.gravity = Gravity.CENTER;
    addView(this.containerLayout, containerParams);
    titleBar = new RegisterTitleBar(this.activity, this.insdkVersion);
    titleBar.setOperationListener(this.operationListener);
    this.containerLayout.addView(this.titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    
    boolean portrait = this.intent.getExtras().getBoolean("screen_orientation", true);
    RegisterName registerName = new RegisterName(this.activity, this.insdkVersion, portrait);
    
    this.nameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    this.containerLayout.addView(registerName, this.nameLayoutParams);
    registerName.setOperationListener(this.operationListener);
    
    // The form is pre-filled only when a non-empty account name was passed in the Intent.
    String name = this.intent.getStringExtra("register_name");
    if (!TextUtils.isEmpty(name)) {
      registerName.setAccount(name);
    }
  }
  
  public final boolean handleBack()
  {
    // Returns true whenever a cancelable overlay is showing, even if allowDismiss is false and the
    // overlay therefore stays. Otherwise it returns false, so the caller handles back normally.
    if ((this.progressView != null) && this.progressView.isCancelable())
    {
      dismissProgress(false);
      return true;
    }
    return false;
  }
  
  /**
   * 生成“未注册成功”的结果 JSON
   */
  private static String buildErrorJson(String randCode)
  {
    // Uses regist_errno 9999, the same value polling treats as still pending, so consumers read it
    // as not registered. Returns null if the JSON cannot be built.
    String result;
    try
    {
      JSONObject json = new JSONObject();
      json.put("isRegisterSucc", "no");
      json.put("mobile_phone_number", "");
      json.put("rand_code", randCode);
      json.put("regist_errno", 9999);
      result = json.toString();
    } catch (JSONException e2) {
      e2.printStackTrace();
      result = null;
    }
    return result;
  }
  
  public static Map checkMobileRegister(RegisterMainLayout layout, String mobile, String randCode)
  {
    // These bridges run network calls on the calling thread, and the SMS check can block for about
    // 30 seconds, so callers must not use the UI thread.
    return layout.checkMobileRegister(mobile, randCode);
  }
  
  public static Map registerByName(RegisterMainLayout layout, String account, String password, String uc, String sc)
  {
    return layout.registerByName(account, password, uc, sc);
  }
  
  /**
   * 发送注册短信，然后轮询服务器的注册结果（最多 30 秒）
   */
  private Map checkMobileRegister(String mobile, String randCode)
  {
    Map localHashMap = new HashMap();
    String smsBody = buildSmsBody(mobile, randCode);
    
    try {
      // The SMS goes out before polling starts. A send failure is only logged, and polling still
      // proceeds.
      SmsManager.getDefault().sendTextMessage("10690000000", null, smsBody, null, null);
      Logger.log("RegisterMainLayout", "SMS: " + smsBody);
    } catch (Exception e){
      e.printStackTrace();
    }
    // The poll URL carries the same randCode that was embedded in the SMS, which ties the server's
    // answer to this message.
    String pollUrl = "https://openapi.example/internal/check_is_mobile_register_succ.json?rand_code=" + randCode;
    HttpAgent httpServerAgent = ConfigStore.getHttpAgent(this.activity);
    long st, et;
    st = et = System.currentTimeMillis();
    // The loop sleeps 5 s after each attempt and checks elapsed time afterwards. That gives polls
    // at roughly 0, 5, 10, 15, 20 and 25 s, followed by the error result once 30 s have passed.
    while ((et - st) < 30000) {
      String pollResponse = httpServerAgent.get(pollUrl);
      // An empty response ends polling at once with the not-registered result rather than
      // retrying.
      if (!TextUtils.isEmpty(pollResponse)) {
        try {
          JSONObject jsonObject = new JSONObject(pollResponse);
          JSONObject ret = jsonObject.getJSONObject("ret");
          int errno = ret.getInt("regist_errno");
          // Only 9999 means pending. Any other errno, success or failure, is returned as is, with
          // the mobile number added under mobile_password.
          if (errno == 9999) {
            // 9999：尚未注册完成，继续轮询
          }else {
            Logger.log("RegisterMainLayout", "轮询返回：" + ret.toString());
            ret.put("mobile_password", mobile);
            localHashMap.put("result", ret.toString());
            return localHashMap;
          }
        } catch (JSONException e1) {
          // A malformed response or missing field does not end the loop; it falls through to the
          // next sleep and poll.
          e1.printStackTrace();
        }
      } else{
        localHashMap.put("result", buildErrorJson(randCode));
        return localHashMap;
      }

      /**
       * 每间隔5s轮询一次
       */
      try {
        Thread.sleep(5000);
      } catch (InterruptedException e){
        e.printStackTrace();
      }
      et= System.currentTimeMillis();
    }
    localHashMap.put("result", buildErrorJson(randCode));
    return localHashMap;
  }
  
  /**
   * 按用户名注册
   */
  private Map registerByName(String account, String password,String uc, String sc)
  {
    Map localHashMap = new HashMap();
    String sign = null;
    int code;
    // sign stays null if the account or password is empty, which produces the failure map below
    // without a network call.
    if ((!TextUtils.isEmpty(account)) && (!TextUtils.isEmpty(password))) {
      HashMap paramsMap = new HashMap();
      paramsMap.put("account", account);
      // 邮箱账号类型为 1，其他为 4
      boolean isEmail = Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", account);
      if (isEmail) {
        code = 1;
      }else{
        code = 4;
      }
      paramsMap.put("type", String.valueOf(code));
      // 密码加密规则
      paramsMap.put("pwdmethod", String.valueOf(1));
      // Only the digest of the password is sent. The plain password is added later, and only to a
      // successful result.
      paramsMap.put("password", DigestUtil.digest(password));
      paramsMap.put("fields", "qid,username,loginemail");
      paramsMap.put("head_type", "m");
      paramsMap.put("mid", DeviceIdHelper.getMid(this.activity));
      // sc and uc are sent only as a pair; if either is empty, both are omitted.
      if ((!TextUtils.isEmpty(sc)) && (!TextUtils.isEmpty(uc))) {
        paramsMap.put("sc", sc);
        paramsMap.put("uc", uc);
      }
      paramsMap.put("method", "CommonAccount.register");
      // The signed value is the full request URL and is used directly as the GET target below.
      sign = RequestSigner.sign(paramsMap, AppInfo.getAppId(this.activity));
      Logger.log("TRACE_ACCOUNT", "getRegisterUrl=" + sign);
    }
    Logger.log("RegisterMainLayout", "nameRegister----regUrl=" + sign);
    
    if (sign == null) {
      localHashMap.put("error_md5", "md5 failure");
      localHashMap.put("http_error_code", String.valueOf(1));
    } else {
      String responseText = ConfigStore.getHttpAgent(this.activity).get(sign);
      if (!TextUtils.isEmpty(responseText)) {
        try {
          JSONObject jsonObject = new JSONObject(responseText);
          Logger.log("RegisterMainLayout", "nameRegister----HttpServerAgent=" + jsonObject);
          code = jsonObject.getInt("errno");
          if (0 == code) {
            // On errno 0 the caller gets the whole response with http_error_code 0. The response
            // must contain a data object, or the exception path reports failure.
            jsonObject.getJSONObject("data").put("password", password);
            localHashMap.put("result", jsonObject.toString());
            localHashMap.put("http_error_code", String.valueOf(0));
          } else {
            localHashMap.put("error_md5", "md5 failure");
            // These errnos are passed to the caller as server answers: code 0 plus the raw
            // response, although error_md5 is also set. Any other errno is reported as failure
            // with code 1 and no result.
            switch (code) {
              case 213:
              case 215:
              case 225:
              case 231:
              case 232:
              case 1030:
              case 1033:
              case 1034:
              case 1035:
              case 1037:
              case 1060:
              case 1070:
              case 1250:
              case 1251:
              case 1252:
              case 5010:
              case 5011:
                localHashMap.put("http_error_code", String.valueOf(0));
                localHashMap.put("result", responseText);
                break;
              default:
                localHashMap.put("http_error_code", String.valueOf(1));
                break;
            }
          }
        } catch (Exception e){
          localHashMap.put("error_md5", "md5 failure");
          localHashMap.put("http_error_code", String.valueOf(1));
          e.printStackTrace();
        }
      } else {
        localHashMap.put("error_md5", "md5 failure");
        localHashMap.put("http_error_code", String.valueOf(1));
      }
    }
    return localHashMap;
  }
  
  // 累加 view 相对于本布局的偏移
  public static void getRelativeLocation(RegisterMainLayout layout, View view, int[] location)
  {
    // Adds to the existing values, so callers must start location at zero. Example: a view with
    // left 10 inside a parent at left 20 scrolled by 5 gives 10 + 20 − 5 = 25.
    location[0] += view.getLeft();
    location[1] += view.getTop();
    ViewParent parent;
    // The walk stops at this layout or at the first non-View parent. Only ancestors' scroll
    // offsets are subtracted, not the starting view's own.
    for (parent = view.getParent(); ((parent instanceof View)) && (parent != layout); parent = ((View)parent).getParent())
    {
      view = (View)parent;
      location[0] += view.getLeft() - view.getScrollX();
      location[1] += view.getTop() - view.getScrollY();
    }
  }
  
  public static void showHintView(RegisterMainLayout layout, String tip, View anchor)
  {
    // Any existing hint is removed right away. The new one is built later on the anchor's message
    // queue, after its pending layout.
    if (layout.hintView != null) {
      layout.removeHintView();
    }
    anchor.post(new ShowHintRunnable(layout, anchor, tip));
  }
  
  public static void showProgress(RegisterMainLayout layout, String message, String tips, boolean allowDismiss)
  {
    // Stores the new allowDismiss and removes any current overlay first, so at most one
    // ProgressView is ever attached.
    layout.hideProgress(allowDismiss);
    layout.progressView = new ProgressView(layout.activity, tips);
    layout.progressView.setMessage(message);
    layout.progressView.show();
    layout.addView(layout.progressView);
  }
  
  private void dismissProgress(boolean force)
  {
    // A forced call always hides the overlay; an unforced one, used by back handling, hides it
    // only when allowDismiss is set.
    if ((force) || (this.allowDismiss)) {
      hideProgress(true);
    }
  }
  
  public static String getInsdkVersion(RegisterMainLayout layout) {
    return layout.insdkVersion;
  }
  
  /**
   * 短彩信内容
   */
  private String buildSmsBody(String mobile, String randCode) {
    String appInfo = ClientInfoHelper.getClientInfo(getContext(), this.intent);
    // The SMS body has the form digest##randCode##clientInfo, with the lower-cased digest of the
    // mobile number first.
    String md5Mobile = DigestUtil.digest(mobile).toLowerCase();
    String smsBody = String.format("%s##%s##%s", new Object[] { md5Mobile, randCode, appInfo });
    try {
      smsBody = new String(smsBody.getBytes("UTF-8"), "GB2312");
      Logger.log("RegisterMainLayout", "转码 -> UTF-8 -> GB2312");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return smsBody;
  }
  
  private void removeHintView()
  {
    if (this.hintView != null)
    {
      removeView(this.hintView);
      this.hintView = null;
    }
  }
  
  private void hideProgress(boolean force)
  {
    // allowDismiss is overwritten even when no overlay is showing, which is how showProgress
    // records its flag.
    this.allowDismiss = force;
    if (this.progressView != null)
    {
      this.progressView.hide();
      removeView(this.progressView);
      this.progressView = null;
    }
  }
  
  public static void dismissProgressIfShown(RegisterMainLayout layout) {
    // Forced dismissal ignores allowDismiss.
    layout.dismissProgress(true);
  }
  
  public static boolean isLandscape(RegisterMainLayout layout) {
    return layout.landscape;
  }
  
  public static Context getHostContext(RegisterMainLayout layout) {
    return layout.getContext();
  }
  
  public static void clearHintView(RegisterMainLayout layout) {
    layout.removeHintView();
  }
  
  public static Activity getActivity(RegisterMainLayout layout) {
    return layout.activity;
  }
  
  public static View setHintView(RegisterMainLayout layout, View hintView) {
    // Only records the view so removeHintView can detach it later; adding it to the layout is left
    // to the caller.
    layout.hintView = hintView;
    return hintView;
  }
}
