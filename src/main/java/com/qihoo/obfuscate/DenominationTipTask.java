/*
 * Sets the fixed container's denomination tip to the resolved tip string, a space, amountText
 * divided by 100 and a fixed suffix. Integer division truncates, so "1999" shows 19. Non-integer
 * amountText throws NumberFormatException when the task runs.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayFixContainer;

public final class DenominationTipTask implements Runnable
{

    final PayFixContainer container;
    final String amountText;

    public DenominationTipTask(PayFixContainer container, String amountText)
    {
        this.container = container;
        this.amountText = amountText;
    }

    @Override
    public final void run()
    {
        PayFixContainer.getDenominationTip(container).setText((new StringBuilder()).append(StringResolver.getString(StringIds.denomination_tip)).append(" ").append(Integer.valueOf(amountText).intValue() / 100).append("\u5143").toString());
    }
}
