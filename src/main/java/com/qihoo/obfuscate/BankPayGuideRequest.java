/*
 * Background HTTP task that fetches the mobile pay guide for one bank, appending the bank code
 * given at construction to the request URL. The task machinery calls doInBackground, which passes
 * its arguments to performRequest.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

public final class BankPayGuideRequest extends AsyncHttpTask {
    private String bankCode = "";

    public BankPayGuideRequest(Context context, Intent intent, String bankCode) {
        super(context, intent);
        this.bankCode = bankCode;
    }

    @Override
    protected final String performRequest(String... params) {
        return httpHelper.fetch(new StringBuilder("https://openapi.payservice.example/page/mobile_pay_guide.json?bank_code=").append(this.bankCode).toString());
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return performRequest((String[]) params);
    }
}
