package com.garvotor.outsdk.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.CheckBoxClickDispatcher;
import com.qihoo.obfuscate.CheckBoxToggleListener;
import com.qihoo.obfuscate.DrawableHelper;

/**
 * Text with a box image on its left (box_on / box_off). A tap flips the box first
 * (CheckBoxToggleListener) and then runs the listener given to setOnClickListener, so that
 * listener already sees the new state.
 */
public class CustomCheckBox extends TextView {

    private final OnClickListener toggleListener;
    private boolean checked;

    public CustomCheckBox(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(AppUtils.dipToPx(context, 6.0F));
        toggleListener = new CheckBoxToggleListener(this);
        super.setOnClickListener(new CheckBoxClickDispatcher(this, null));
        refreshBox();
    }

    public static OnClickListener getClickListener(CustomCheckBox checkBox) {
        return checkBox.toggleListener;
    }

    public static boolean isChecked(CustomCheckBox checkBox) {
        return checkBox.checked;
    }

    /** Sets the state and its box image; the second argument (false on a tap) is not used. */
    public void setChecked(boolean checked, boolean init) {
        this.checked = checked;
        refreshBox();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(new CheckBoxClickDispatcher(this, listener));
    }

    protected final void refreshBox() {
        DrawableHelper.getInstance(getContext()).setCompoundDrawables(this,
                checked ? GSR.box_on : GSR.box_off, 0, 0);
    }
}
