/*
 * Builds an explanation text over a grid of bank cells, each a PayImgTextView with an icon looked
 * up from the bank's code and the bank's name. buildViews must run first, because every other
 * method uses the views it creates. The separator size, icon margin and clickability are read only
 * when setBanks builds cells, so they must be set before that call. setBanks rebuilds the grid
 * from scratch each time, filling rows of three.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.BankIconResolver;

/** An explanation line over a grid of banks (icon and name), three to a row: the banks a pay type supports. */
public final class PayBankGridView extends APayWidget {
    private LinearLayout content;
    private TextView explainView;
    private LinearLayout grid;
    private String payTypeCode;
    private int separatorLineSize;
    private int pitLeftMargin;
    private boolean bankClickable = true;

    public PayBankGridView(Context context) {
        super(context);
    }

    @Override
    public void buildViews(int style) {
        // Earlier children are cleared so that calling buildViews again replaces the views instead
        // of adding a second set.
        removeAllViews();
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = AppUtils.dipToPx(getContext(), 10);
        content.setPadding(pad, pad, pad, pad);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        explainView = new TextView(getContext());
        explainView.setTextColor(0xff4b4b47);
        // The default size goes through scaleTextSize, while setExplainTextSize later sets a raw
        // dip size with no scaling.
        explainView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3f));
        content.addView(explainView);
        grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        content.addView(grid);
    }

    /** Empties the explanation and the grid. */
    public void reset() {
        // Only the contents are cleared and the views stay, so setExplain and setBanks still work
        // afterwards.
        explainView.setText("");
        grid.removeAllViews();
    }

    public boolean supportsPayType(String code) {
        // The match is case-insensitive against exactly two codes; a null code gives false,
        // because equalsIgnoreCase(null) returns false.
        return "CREDIT_QUICKPAY".equalsIgnoreCase(code) || "MOBILE_PAYPALM".equalsIgnoreCase(code);
    }

    public void setPayTypeCode(String code) {
        payTypeCode = code;
    }

    /**
     * Used as the top margin of each bank row when setBanks builds it; rows that already exist
     * keep their old margin.
     */
    public void setSeparatorLineSize(int size) {
        separatorLineSize = size;
    }

    public void setPITLeftMargin(int margin) {
        pitLeftMargin = margin;
    }

    public void setBankClickable(boolean clickable) {
        bankClickable = clickable;
    }

    public void setExplain(String explain) {
        explainView.setText(explain);
    }

    public void setExplainTextColor(int color) {
        explainView.setTextColor(color);
    }

    public void setExplainTextSize(float size) {
        explainView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /** One cell per "code~name" entry; entries without both parts are left out. */
    public void setBanks(String[] banks) {
        grid.removeAllViews();
        LinearLayout row = null;
        int side = AppUtils.dipToPx(getContext(), 16);
        for (String bank : banks) {
            // split drops trailing empty strings but keeps leading ones: "ICBC~" yields one part
            // and is skipped, "~Name" yields two and is kept with an empty code, and "a~b~c"
            // yields three and is skipped.
            String[] parts = bank == null ? new String[0] : bank.split("~");
            if (parts.length != 2) {
                continue;
            }
            // A new row starts before the first kept cell and whenever the current row already
            // holds three, so seven valid entries give rows of 3, 3 and 1.
            if (row == null || row.getChildCount() == 3) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = separatorLineSize;
                grid.addView(row, rowParams);
            }
            PayImgTextView cell = new PayImgTextView(getContext());
            cell.initViews();
            cell.setGravity(Gravity.CENTER_VERTICAL);
            cell.setImageDrawable(BankIconResolver.getBankIcon(getContext(), parts[0]), side, side);
            cell.setImageLeftMargin(pitLeftMargin);
            cell.setText(parts[1]);
            cell.setTextColor(0xff4b4b47);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 12f));
            cell.setSingleLine();
            cell.setClickable(bankClickable);
            // Width 0 with weight 1 shares the row's width equally among its cells, so the cells
            // of a short last row stretch; a lone cell spans the whole row.
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
