/*
 * Loads pay records into a PayRecordView. onStart collapses the view. onResult reads the reply
 * through getJson, adds each parsed record to the view's shared list and switches between the
 * empty view and the list. The list grows across calls, so after a failed request the empty view
 * replaces the list only if no records were loaded before. The view is marked fully loaded once
 * the list reaches the reported total, and the newest creation time is kept in
 * AppUtils.lastBigTime and saved when it increases.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;

import com.garvotor.outsdk.pay.view.PayRecordView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayRecordsCallback extends AsyncResultTask
{
  final PayRecordView recordView;

  private PayRecordsCallback(PayRecordView paramPayRecordView)
  {
    this.recordView = paramPayRecordView;
  }

  /**
   * The byte argument is ignored. It only separates this public constructor from the private one.
   */
  public PayRecordsCallback(PayRecordView paramPayRecordView, byte unused)
  {
    this(paramPayRecordView);
  }

  @Override
  public final void onStart()
  {
    PayRecordView.collapse(this.recordView);
  }

  @Override
  public final void onResult(String result, Context context)
  {
    super.onResult(result, context);
    String enterLog = " Enter callback: result =" + result;
    Logger.error();
    JSONObject resultObject = getJson();
    // A reply that getJson cannot supply is handled like a failed request, but without the toast.
    if (resultObject == null)
    {
      if (PayRecordView.getRecords(this.recordView).isEmpty())
      {
        PayRecordView.getEmptyView(this.recordView).setVisibility(View.VISIBLE);
        PayRecordView.getListView(this.recordView).setVisibility(View.GONE);
      }
    }
    else
    {
      // optInt reads a missing error_code as 0, so the reply is then treated as success.
      int errorCode = resultObject.optInt("error_code");
      String errorLog = "The pay records request, errorCode=" + errorCode;
      Logger.error();
      if (errorCode != 0)
      {
        if (PayRecordView.getRecords(this.recordView).isEmpty())
        {
          PayRecordView.getEmptyView(this.recordView).setVisibility(View.VISIBLE);
          PayRecordView.getListView(this.recordView).setVisibility(View.GONE);
        }
        // The error toast shows on every non-zero code, even when earlier records stay listed.
        ToastUtils.show(PayRecordView.getContext(this.recordView), StringResolver.getString(StringIds.loading_error_tips), 0, 80);
      }
      else
      {
        int total = resultObject.optInt("total");
        String totalLog = "The pay records total =" + total;
        Logger.error();
        // A total of zero or less, including a missing key, shows the empty view and marks loading
        // finished, even if earlier pages were listed.
        if (total <= 0)
        {
          PayRecordView.getEmptyView(this.recordView).setVisibility(View.VISIBLE);
          PayRecordView.getListView(this.recordView).setVisibility(View.GONE);
          PayRecordView.markLoadedAll(this.recordView);
        }
        else
        {
          JSONArray records = resultObject.optJSONArray("records");
          // A missing records array counts as zero entries, so the outcome then depends on records
          // already in the list.
          int recordLen = records == null ? 0 : records.length();
          for (int i = 0; i < recordLen; i++)
          {
            // Each record is parsed on its own. A JSONException from a missing key drops only that
            // record, and the loop goes on.
            try
            {
              JSONObject object = records.getJSONObject(i);
              if (object != null)
              {
                PayRecord payRecord = new PayRecord();
                payRecord.id = object.getString("id");
                payRecord.status = Integer.parseInt(AppUtils.toNumeric(object.getString("status")));
                // created_time is multiplied by 1000 (5 becomes 5000). success_time keeps its raw
                // value.
                payRecord.createdTime = (Long.parseLong(AppUtils.toNumeric(object.getString("created_time"))) * 1000L);
                payRecord.successTime = Integer.parseInt(AppUtils.toNumeric(object.getString("success_time")));
                payRecord.amount = Integer.parseInt(AppUtils.toNumeric(object.getString("amount")));
                payRecord.payType = object.getString("pay_type");
                payRecord.payTypeName = object.getString("pay_type_name");
                payRecord.productName = object.getString("product_name");
                payRecord.statusText = object.getString("status_text");
                PayRecordView.getRecords(this.recordView).add(payRecord);
              }
            }
            catch (JSONException e)
            {
              e.printStackTrace();
            }
          }
          if (PayRecordView.getRecords(this.recordView).isEmpty())
          {
            PayRecordView.getEmptyView(this.recordView).setVisibility(View.VISIBLE);
            PayRecordView.getListView(this.recordView).setVisibility(View.GONE);
          }
          else
          {
            // With total 25 and 20 records held, more can still load. At 25 or more, the view is
            // marked loaded in full.
            if (PayRecordView.getRecords(this.recordView).size() >= total)
              PayRecordView.markLoadedAll(this.recordView);
            PayRecordView.getAdapter(this.recordView).setLastBigTime(PayRecordView.getLastBigTime(this.recordView));
            PayRecordView.getAdapter(this.recordView).setRecords(PayRecordView.getRecords(this.recordView));
            PayRecordView.getEmptyView(this.recordView).setVisibility(View.GONE);
            PayRecordView.getListView(this.recordView).setVisibility(View.VISIBLE);
            // The first record's createdTime is taken as the newest, so the list order must put
            // the newest record first.
            long bigTime = PayRecordView.getRecords(this.recordView).get(0).createdTime;
            if (bigTime > AppUtils.lastBigTime)
            {
              AppUtils.lastBigTime = bigTime;
              AppUtils.saveBigTime(PayRecordView.getContext(this.recordView));
            }
            String timeLog = " time=" + bigTime + " curbigtime=" + AppUtils.lastBigTime + " lastbigtime=" + PayRecordView.getLastBigTime(this.recordView);
            Logger.error();
          }
        }
      }
    }
  }
}
