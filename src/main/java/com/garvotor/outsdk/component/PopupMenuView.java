package com.garvotor.outsdk.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;

/**
 * Full-size overlay holding the header menu. It starts hidden; show() opens it at the top right,
 * show(View) right under the given anchor. A tap on an item hides the overlay and reports the
 * item's code and its position in the menu; a tap outside the list only hides it and reports the
 * close.
 */
public class PopupMenuView extends FrameLayout {

    /** Item codes, in menu order. The position is the int handed to OnItemClickListener. */
    private static final String[] CODES = {"recharge", "bank", "phone", "right", "record", "service"};

    public interface OnItemClickListener {
        void onClick(String code, int index);
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final LinearLayout menuList;
    private final TextView[] itemViews = new TextView[CODES.length];
    private String checkedCode;
    private OnItemClickListener itemClickListener;
    private OnCloseListener closeListener;

    public PopupMenuView(Activity activity, Intent intent) {
        super(activity);
        this.checkedCode = intent == null ? null : intent.getStringExtra("checked_menu");
        setBackgroundColor(Color.argb(80, 40, 40, 40));
        // A tap that misses the list lands here and closes the menu.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });

        menuList = new LinearLayout(activity);
        menuList.setOrientation(LinearLayout.VERTICAL);
        menuList.setClickable(true);
        DrawableHelper.getInstance(activity).setBackgroundRes(menuList, GSR.popup_menu_bg);
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(
                AppUtils.dipToPx(activity, 150.0F), LayoutParams.WRAP_CONTENT);
        listParams.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(menuList, listParams);

        String[] labels = {
                StringResolver.getString(StringIds.account_recharge),
                StringResolver.getString(StringIds.manage_bind_bank_card),
                StringResolver.getString(StringIds.manage_bind_phone_num),
                StringResolver.getString(StringIds.manage_my_right),
                StringResolver.getString(StringIds.account_recharge_record),
                StringResolver.getString(StringIds.settings_service_text)};
        for (int i = 0; i < CODES.length; i++) {
            TextView item = new TextView(activity);
            item.setText(labels[i]);
            item.setTag(Integer.valueOf(i));
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(AppUtils.dipToPx(activity, 16.0F), 0, AppUtils.dipToPx(activity, 16.0F), 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    checkedCode = CODES[index];
                    markChecked();
                    dismiss(false);
                    if (itemClickListener != null) {
                        itemClickListener.onClick(CODES[index], index);
                    }
                }
            });
            itemViews[i] = item;
            menuList.addView(item, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, AppUtils.dipToPx(activity, 44.0F)));
        }
        markChecked();
        setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /** Opens the menu at the top right corner of this overlay. */
    public void show() {
        show(null);
    }

    /** Opens the menu with its top right corner under the anchor's bottom right corner. */
    public void show(View anchor) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuList.getLayoutParams();
        params.topMargin = 0;
        params.rightMargin = 0;
        if (anchor != null) {
            int[] anchorPos = new int[2];
            int[] selfPos = new int[2];
            anchor.getLocationInWindow(anchorPos);
            getLocationInWindow(selfPos);
            params.topMargin = Math.max(0, anchorPos[1] + anchor.getHeight() - selfPos[1]);
            params.rightMargin = Math.max(0, selfPos[0] + getWidth() - anchorPos[0] - anchor.getWidth());
        }
        menuList.setLayoutParams(params);
        setVisibility(View.VISIBLE);
    }

    private void dismiss(boolean notifyClose) {
        setVisibility(View.GONE);
        if (notifyClose && closeListener != null) {
            closeListener.onClose();
        }
    }

    private void markChecked() {
        for (int i = 0; i < CODES.length; i++) {
            boolean checked = CODES[i].equalsIgnoreCase(checkedCode);
            itemViews[i].setTextColor(checked ? 0xffff8a00 : 0xff333333);
        }
    }
}
