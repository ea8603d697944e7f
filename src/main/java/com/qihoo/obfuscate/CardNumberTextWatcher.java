/*
 * Rewrites the card number after each edit into groups of four joined by single spaces, then moves
 * the cursor past or back over a space at a group boundary.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 卡号监听变换器，每4位数字插入一个空格
 *
 */
final class CardNumberTextWatcher implements TextWatcher {
    final EditText editText;

    final CardNumberFormatter formatter;

    private int previousCursor = 0;

    CardNumberTextWatcher(CardNumberFormatter formatter, EditText editText) {
        this.formatter = formatter;
        this.editText = editText;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
        // Remembers where the edit began, so afterTextChanged can tell typing from deleting at a
        // boundary.
        previousCursor = start;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Detached while rewriting, because setText would otherwise call this watcher again from
        // inside itself.
        editText.removeTextChangedListener(this);

        // The cursor is read from the raw text, before reformatting.
        final int selectedCursor = editText.getSelectionStart();

        StringBuilder sb = new StringBuilder();
        int nonCharCount = 0;
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            if (c != ' ') {
                if (nonCharCount % 4 == 0 && nonCharCount > 0) {
                    sb.append(" ");
                }
                sb.append(s.charAt(i));
                ++nonCharCount;
            }
        }
        String formatText = sb.toString();
        editText.setText(formatText);

        int position = 0;
        if (selectedCursor == 0) {
            position = 0;
        } else if (selectedCursor == formatText.length()) {
            position = formatText.length() - s.length();
        } else if (selectedCursor % 5 == 0) {
            // At a multiple of five the cursor sits at a space slot. Typing 5 after 1234 leaves
            // cursor 5 with edit start 4, so it moves to 6 in "1234 5". Deleting that 5 leaves
            // cursor 5 equal to the edit start, so it moves back to 4 in "1234".
            position = previousCursor == selectedCursor ? -1 : 1;
        } else {
            position = 0;
        }
        editText.setSelection(selectedCursor + position);

        editText.addTextChangedListener(this);
    }

}
