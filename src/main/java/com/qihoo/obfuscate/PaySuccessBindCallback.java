package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PaySuccessView;

import java.util.Map;

import org.json.JSONObject;

/**
 * After a phone bind on the success view, records a stat and refreshes the view.
 */
public final class PaySuccessBindCallback
  implements BindPhoneResultListener
{
  final PaySuccessView successView;

  public PaySuccessBindCallback(PaySuccessView paramPaySuccessView)
  {
    this.successView = paramPaySuccessView;
  }

  @Override
  public final void onResult(Map map)
  {
    if (map != null)
    {
      JSONObject localJSONObject = JsonResponse.parse((String)map.get("result"));
      String log = "BindPhoneNumber -> result = " + localJSONObject;
      Logger.error();
      // Only an explicit errno of 0 counts. A missing errno reads as -1, and a null map does
      // nothing.
      if ((localJSONObject != null) && (localJSONObject.optInt("errno", -1) == 0))
      {
        // A bind_type of "0" records "62". Any other value, or none, records "64".
        String str = "0".equals((String)map.get("bind_type")) ? "62" : "64";
        StatManager.getInstance(PaySuccessView.getContext(this.successView)).onEvent(str, "1");
        this.successView.refresh();
        this.successView.setResult(PaySuccessView.getContext(this.successView));
      }
    }
  }
}
