/*
 * Fills a MyRightContentView with the result of a credit-balance query. A failed query or a
 * missing result gives a network toast and the load-failed state. A result that reports failure
 * gives a query-failed toast and the same state, and a result with no mobile number shows the
 * default panel. Otherwise it writes limit, levels, phone, balance, debt, repayment countdown and
 * maximum limit into the view, then shows the content. All view access goes through static
 * accessors on MyRightContentView.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.accountsetting.view.MyRightContentView;

public final class CreditQueryCallback implements RequestCallback {
  final MyRightContentView view;

  public CreditQueryCallback(MyRightContentView view) {
    this.view = view;
  }

  @Override
  public final void onQueryResult(int errorCode, String errorMsg, Object data) {
    // The data object is cast without a check; any other type would throw ClassCastException here.
    CreditInfo result = (CreditInfo) data;
    if (errorCode != 0 || result == null) {
      ToastUtils.show(MyRightContentView.getViewContext(view),
          StringResolver.getString(StringIds.network_not_connected), 0, 80);
      MyRightContentView.showLoadFailed(view);
    } else {
      if (!result.isSuccess()) {
        String msg = "Mo9信用余额查询失败, ErrCode: "
            + result.errorCode;
        Logger.debug();
        ToastUtils.show(MyRightContentView.getViewContext(view),
            StringResolver.getString(StringIds.qib_query_fail), 0);
        MyRightContentView.showLoadFailed(view);
      } else {
        if (TextUtils.isEmpty(result.mobile)) {
          MyRightContentView.showDefaultInfo(view);
        } else {
          MyRightContentView.getDetailView(view).setVisibility(View.VISIBLE);
          MyRightContentView.getAmountView(view).setText(
              AppUtils.parseLong(result.creditLimit) + "元");

          // Level, minimum level and maximum level are stored as page index, count and size, which
          // SlideInAnimTask reads to compute its slide distance.
          MyRightContentView.setPageIndex(view, result.creditLevel);
          MyRightContentView.setPageCount(view, result.creditMinLevel);
          MyRightContentView.setPageSize(view, result.creditMaxLevel);

          MyRightContentView.getPrivilegeTitle(view).setText("手机号：");
          MyRightContentView.getPrivilegeDesc(view).setText(result.mobile);

          // A positive account balance is added to the credit balance for display, while a
          // negative one is not subtracted but shown as debt below. For example, credit 500 and
          // account 200 show 700; credit 500 and account -80 show 500 and a debt of 80.
          long creditBalance = AppUtils.parseLong(result.creditBalance);
          long acctBalance = AppUtils.parseLong(result.acctBalance);
          if (acctBalance > 0) {
            creditBalance += acctBalance;
          }
          final String msg = "creditBalance="
              + creditBalance
              + "  acctBalance="
              + acctBalance;
          Logger.debug();
          MyRightContentView.getBalanceLabel(view).setText(
              "当前余额：" + creditBalance + "元");

          // The debt and repayment rows appear only when the account balance is negative;
          // otherwise both are hidden.
          if (acctBalance < 0) {
            MyRightContentView.getMethodLayout(view).setVisibility(View.VISIBLE);
            MyRightContentView.getMethodView(view).setText(
                "当前欠款：" + -acctBalance + "元");

            MyRightContentView.getRepayLayout(view).setVisibility(View.VISIBLE);
            MyRightContentView.getUsageTitle(view).setText("还款倒计时：");

            int repaymentDays = result.repaymentDays;
            // Positive days show a countdown in grey, negative days show how many days overdue,
            // and zero shows the final-day text, both of the last two in orange-red.
            if (repaymentDays > 0) {
              MyRightContentView.getUsageDesc(view).setText(repaymentDays + "天");
              MyRightContentView.getUsageDesc(view).setTextColor(0xFF4C4C4C);
            } else if (repaymentDays < 0) {
              MyRightContentView.getUsageDesc(view).setText(
                  "超过" + -repaymentDays + "天还未还款");
              MyRightContentView.getUsageDesc(view).setTextColor(0xFFED5004);
            } else if (repaymentDays == 0) {
              MyRightContentView.getUsageDesc(view).setText("最后还款日");
              MyRightContentView.getUsageDesc(view).setTextColor(0xFFED5004);
            }
          } else {
            MyRightContentView.getMethodLayout(view).setVisibility(View.GONE);
            MyRightContentView.getRepayLayout(view).setVisibility(View.GONE);
          }

          // The repayment address and maximum limit are set whether or not there is debt.
          MyRightContentView.getRepayDesc(view).setText("还款地址：" + result.repaymentUrl);

          MyRightContentView.getLimitView(view).setText(result.creditMaxLimit + "元");

          // showContent runs only after every field is written, followed by focusIconAndAmount.
          MyRightContentView.showContent(view);
          view.focusIconAndAmount();
        }
      }
    }
  }
}
