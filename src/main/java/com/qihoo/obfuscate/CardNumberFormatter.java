/*
 * Sets up an EditText for card number entry: digits only, a length cap that leaves room for
 * grouping spaces, and a watcher that inserts them.
 */
package com.qihoo.obfuscate;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * 卡号格式化
 *
 */
public final class CardNumberFormatter {

    private static CardNumberFormatter instance;

    private CardNumberFormatter() {
    }

    public static CardNumberFormatter getInstance() {
        if (instance == null) {
            instance = new CardNumberFormatter();
        }
        return instance;
    }

    public final void applyFormat(final EditText cardNumberInput, int cardNumberLength) {
        cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // One space per full group of four, minus one when the last group is full: 16 digits give
        // 16 + 4 - 1 = 19, and 19 digits give 19 + 4 = 23.
        int maxLenth = cardNumberLength + cardNumberLength / 4;
        if (cardNumberLength % 4 == 0) {
            maxLenth -= 1;
        }
        cardNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenth)});
        cardNumberInput.addTextChangedListener(new CardNumberTextWatcher(this, cardNumberInput));
    }
}
