package com.qihoo.obfuscate;

/** Hears a balance row's query: started, the balance (fen, then extras such as a repayment url), or failed. */
public interface BalanceQueryListener {
    void onQueryStart();

    void onAmountChanged(long amount, String... extras);

    void onAmountInvalid();
}
