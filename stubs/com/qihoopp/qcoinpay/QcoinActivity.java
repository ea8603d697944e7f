// Stand-in for the Q-coin pay plugin's activity (com.qihoopp.qcoinpay). The SDK starts it for
// result with the order's token and seckey; 100 would mean paid. This stand-in pays nothing: it
// finishes at once with RESULT_CANCELED.
package com.qihoopp.qcoinpay;

import android.app.Activity;
import android.os.Bundle;

public class QcoinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
