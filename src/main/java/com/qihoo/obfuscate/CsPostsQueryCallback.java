/*
 * Updates the header badge from a query reply. When error_code is 0 and both a content object and
 * a badge exist, it shows reply_num on the badge or hides the badge.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;

import com.garvotor.outsdk.pay.view.PayHeaderView;

import org.json.JSONObject;

public final class CsPostsQueryCallback extends BaseResultHandler
{
  final PayHeaderView header;

  public CsPostsQueryCallback(PayHeaderView header)
  {
    this.header = header;
  }

  @Override
  public final void onResult(String result, Context context)
  {
    String log = "QueryCSPostsTask --> result = " + result;
    Logger.error();
    JSONObject baseObject = JsonResponse.parse(result);
    if (baseObject != null) {
      // optInt turns a missing error_code into -1, so the badge is left untouched.
      if (baseObject.optInt("error_code", -1) == 0) {
        JSONObject contentObject = baseObject.optJSONObject("content");
        if ((contentObject != null) && (PayHeaderView.getBadgeView(this.header) != null)) {
          int replyNum = contentObject.optInt("reply_num");
          // A positive count, say 3, shows "3" and returns early. Zero, a negative count or a
          // missing key (optInt gives 0) falls through and hides the badge.
          if (replyNum > 0) {
            PayHeaderView.getBadgeView(this.header).setText(String.valueOf(replyNum));
            PayHeaderView.getBadgeView(this.header).setVisibility(View.VISIBLE);
            return;
          }
          PayHeaderView.getBadgeView(this.header).setVisibility(View.GONE);
        }
      } else {
        return;
      }
    } else {
      return;
    }
  }
}
