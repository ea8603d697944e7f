package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class ImeActionClickListener
    implements android.widget.TextView.OnEditorActionListener
{

    final APayContainer container;

    public ImeActionClickListener(APayContainer aPayContainer)
    {
        container = aPayContainer;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag;
        // 6 is EditorInfo.IME_ACTION_DONE and 0 is IME_ACTION_UNSPECIFIED; both count as a click.
        // Returning true consumes the action.
        if (i == 6 || i == 0)
        {
            container.onClick(textview);
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
