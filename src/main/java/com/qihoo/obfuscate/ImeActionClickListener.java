/*
 * Treats the keyboard's Done or unspecified editor action in a text field as a tap on that field
 * by passing it to the container's onClick; other actions return false for default handling.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class ImeActionClickListener
    implements android.widget.TextView.OnEditorActionListener
{

    final APayContainer container;

    public ImeActionClickListener(APayContainer container)
    {
        this.container = container;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean flag;
        // Done and an unspecified action both count as a click. Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
        {
            // The TextView itself is passed as the clicked view, so onClick receives the field,
            // not a button.
            container.onClick(v);
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
