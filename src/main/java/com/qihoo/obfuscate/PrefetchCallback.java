/*
 * Applies the user config reply requested by PayGuideConfig.prefetch. On success it copies the
 * guide, SMS, customer service, multi-bind refresh and credit amount settings into PayGuideConfig.
 * It also updates the bound-card cache and its success flag, and marks the prefetch done. On an
 * error or a null result nothing changes, so the cache stays as prefetch reset it.
 */
package com.qihoo.obfuscate;

import java.util.ArrayList;

final class PrefetchCallback implements RequestCallback {
    @Override
    public final void onComplete(int errno, String errmsg, Object obj) {
        UserConfigResult result = (UserConfigResult) obj;

        String log = "localErrCode=" + errno;
        Logger.log();
        log = "localErrMsg=" + errmsg;
        Logger.log();

        if (errno == 0 && result != null) {
            PayGuideConfig.needGuide = result.needGuide;
            log = "sNeedGuide=" + PayGuideConfig.needGuide;
            Logger.log();
            PayGuideConfig.smsPayEnabled = result.canUseSms;
            log = "sSmsPayEnable=" + PayGuideConfig.smsPayEnabled;
            Logger.log();
            PayGuideConfig.customerServiceEnabled = result.customerService;
            log = "sShowCustomerService="
                    + PayGuideConfig.customerServiceEnabled;
            Logger.log();
            PayGuideConfig.shouldRefreshMultiBind = result.creditReloadMulti;
            log = "sShouldRefreshMultiBind="
                    + PayGuideConfig.shouldRefreshMultiBind;
            Logger.log();
            PayGuideConfig.creditVerifyAmount = result.creditVerifyAmount;
            log = "sCreditVerifyAmount=" + PayGuideConfig.creditVerifyAmount;
            Logger.log();

            boolean userCardsSucc = result.bindQuerySucc;
            log = "sBindQuerySucc=" + userCardsSucc;
            Logger.log();

            BoundCardCache.setBindQuerySucceeded(userCardsSucc);

            ArrayList bankCardList = result.bindCards;
            // Only non-null cards are logged.
            if (bankCardList != null && bankCardList.size() > 0) {
                for (BankCard bankCard : (ArrayList<BankCard>) bankCardList) {
                    if (bankCard != null) {
                        log = "BoundCard=" + bankCard.toString();
                        Logger.log();
                    }
                }
            }

            // Replaces the cache even when the list is null or empty, which leaves it empty.
            BoundCardCache.setBoundCards(bankCardList);
            // Set last, after every setting above has been copied.
            PayGuideConfig.prefetchDone = true;
        }
    }
}
