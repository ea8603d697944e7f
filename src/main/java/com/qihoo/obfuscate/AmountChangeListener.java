package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class AmountChangeListener implements BalanceQueryListener
{
    final APayContainer container;

    public AmountChangeListener(APayContainer container)
    {
        this.container = container;
    }

    @Override
    public final void onAmountChanged(long balance, String... args)
    {
        // Only the 360bi and CREDIT_MO9 pay types sync the amount, button and account field; all
        // others go straight to onAmountChanged.
        if ("360bi".equalsIgnoreCase(container.getPayType()) || "CREDIT_MO9".equalsIgnoreCase(container.getPayType()))
        {
            // Integer division truncates, so balance = 1999 passes 19.
            APayContainer.setLastBalance(container, balance / 100L);
            // The button is disabled only when a balance is shown and it is below the amount due.
            if (APayContainer.getBalanceView(container).hasBalance() && balance < container.getAmount())
                container.payButton.setEnabled(false);
            else
                container.payButton.setEnabled(true);
            if ("CREDIT_MO9".equalsIgnoreCase(container.getPayType()))
            {
                // With no account name, the field is cleared and left editable; otherwise it shows
                // the name and is locked.
                if (TextUtils.isEmpty(APayContainer.getBalanceView(container).getBalanceText()))
                {
                    APayContainer.getPhoneInput(container).setText("");
                    APayContainer.getPhoneInput(container).setEnabled(true);
                } else
                {
                    APayContainer.getPhoneInput(container).setText(APayContainer.getBalanceView(container).getBalanceText());
                    APayContainer.getPhoneInput(container).setEnabled(false);
                }
                // 第一个附加参数为还款地址
                String repaymentUrl = AppUtils.getItem(0, args);
                if (TextUtils.isEmpty(repaymentUrl))
                {
                    container.setTipsText();
                } else
                {
                    String explain = PayExplainHelper.loadExplain(container.activity, container.intent, container.payChannel);
                    // Tips stay unchanged when the explain text is empty. {repayment_url} becomes
                    // repaymentUrl, and each CR, LF or comma becomes its own <br/>.
                    if (!TextUtils.isEmpty(explain))
                        container.setTipsText((new StringBuilder("<font color=\"#D3D3D3\">")).append(explain.replace("{repayment_url}", repaymentUrl).replaceAll("[\r\n,\n\r]", "<br/>")).append("</font>").toString());
                }
                // Focusable follows enabled, so a locked name field cannot take focus.
                APayContainer.getPhoneInput(container).setFocusable(APayContainer.getPhoneInput(container).isEnabled());
            }
        }
        // Runs for every pay type, after any button change above.
        container.onAmountChanged(balance);
    }

    @Override
    public final void onQueryStart()
    {
        container.payButton.setEnabled(false);
    }

    @Override
    public final void onAmountInvalid()
    {
        container.payButton.setEnabled(false);
    }
}
