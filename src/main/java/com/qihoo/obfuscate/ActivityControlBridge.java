package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.garvotor.outsdk.modules.Pay;
import com.garvotor.outsdk.pay.view.PayCenter;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * The pay module's hold on the activity. Building it opens the first pay screen: the credit card
 * page when quick pay is the type to use and the amount is within its limit, else the mini SMS
 * dialog when SMS pay can run, else the pay center. Then it passes the activity's events on.
 */
public final class ActivityControlBridge implements ActivityControlInterface {
    private final Pay pay;

    public ActivityControlBridge(Pay pay, ActivityControlInterface host) {
        this.pay = pay;
        Activity activity = Pay.getActivity(pay);
        FrameLayout container = new FrameLayout(activity);
        Pay.setContainer(pay, container);
        activity.setContentView(container);
        PayTypeCodes.markStartTime();
        Pay.pickUpCreditCardType(pay);
        if (Pay.isQuickPayType(pay) && Pay.isDefaultQuickPay(pay) && Pay.isAmountWithinQuickPayLimit(pay)) {
            Pay.showCreditPage(pay);
        } else {
            Pay.callShowPay(pay, true, 0L);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayCenter center = Pay.getPayCenter(pay);
        if (center != null) {
            center.onActivityResult(requestCode, resultCode);
        }
        // back from customer service: the credit page's service icon reads its replies again
        PayFlowController creditPage = Pay.getCreditPayPage(pay);
        if (requestCode == 108 && creditPage != null && creditPage.smsVerifyPage != null) {
            creditPage.smsVerifyPage.refreshAmountView();
        }
    }

    /** Back on the pay center is its own: it closes what is open, asks to confirm, or reports and finishes. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PayCenter center = Pay.getPayCenter(pay);
        if (keyCode == KeyEvent.KEYCODE_BACK && center != null && center.getParent() != null) {
            if (center.handleBack()) {
                Pay.getActivity(pay).finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        PayCenter center = Pay.getPayCenter(pay);
        if (center != null) {
            center.startPayContainer();
        }
    }

    @Override
    public void onPause() {
    }

    /**
     * The pay center, when it is shown, hands its result to the game here, whatever ended the
     * activity. The SMS pay dialog and the credit quick pay page hand theirs when the player leaves
     * them.
     */
    @Override
    public void onDestroy() {
        PayCenter center = Pay.getPayCenter(pay);
        if (center != null) {
            center.stopPayContainer();
        }
    }
}
