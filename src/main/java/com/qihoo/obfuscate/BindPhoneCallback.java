/*
 * Handles the phone binding result for the result panel. When the result string parses with errno
 * 0, it records a stat event and sends action 65285 to the panel's listener.
 */
package com.qihoo.obfuscate;

import java.util.Map;

import org.json.JSONObject;

final class BindPhoneCallback
  implements BindPhoneResultListener
{
  final PayResultPanel owner;

  BindPhoneCallback(PayResultPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onResult(Map map)
  {
    if (map != null)
    {
      JSONObject reply = JsonResponse.parse((String)map.get("result"));
      if ((reply != null) && (reply.optInt("errno", -1) == 0))
      {
        // A bind_type of "0" records event 62. Any other value, null included, records 64.
        String eventId = "0".equals(map.get("bind_type")) ? "62" : "64";
        StatManager.getInstance(this.owner.activity).onEvent(eventId, "1");
        if (this.owner.listener != null)
          this.owner.listener.onViewAction(65285, null, new Object[0]);
      }
    }
  }
}
