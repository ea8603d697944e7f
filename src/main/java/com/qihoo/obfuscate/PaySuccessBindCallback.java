/*
 * Handles a phone binding result for PaySuccessView. If the result string parses with errno 0, it
 * records event 62 for bind_type "0" or 64 otherwise, then refreshes the view and sets its result
 * from the view's context. A null map, an unparsable result or a non-zero errno changes nothing.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PaySuccessView;

import java.util.Map;

import org.json.JSONObject;

public final class PaySuccessBindCallback
  implements BindPhoneResultListener
{
  final PaySuccessView successView;

  public PaySuccessBindCallback(PaySuccessView successView)
  {
    this.successView = successView;
  }

  @Override
  public final void onResult(Map map)
  {
    if (map != null)
    {
      JSONObject result = JsonResponse.parse((String)map.get("result"));
      String log = "BindPhoneNumber -> result = " + result;
      Logger.error();
      if ((result != null) && (result.optInt("errno", -1) == 0))
      {
        String eventId = "0".equals(map.get("bind_type")) ? "62" : "64";
        StatManager.getInstance(PaySuccessView.getContext(this.successView)).onEvent(eventId, "1");
        this.successView.refresh();
        this.successView.setResult(PaySuccessView.getContext(this.successView));
      }
    }
  }
}
