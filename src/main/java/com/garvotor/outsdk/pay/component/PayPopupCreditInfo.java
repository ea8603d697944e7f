/*
 * Builds a vertical payment panel with a tips line and a clickable card row that shows the current
 * bank icon, name and tail number, plus a drop-down arrow. setInfoList or setBoundCardList fill
 * allItems with every option followed by an add-card entry. They fill visibleItems with the same
 * entries minus the current selection, and visibleItems is what the popup lists. initViews must
 * run first, because it creates the child views used by the setters, setEnabled and showPopup.
 * Picking a popup row rebuilds visibleItems and reports the new index in allItems to the
 * ViewActionListener with action 65295, and static accessors expose private state to code outside
 * the class.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.ArrowAnimationListener;
import com.qihoo.obfuscate.BankCard;
import com.qihoo.obfuscate.BankIconResolver;
import com.qihoo.obfuscate.CardRowClickListener;
import com.qihoo.obfuscate.CreditListAdapter;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.PayPopupListView;
import com.qihoo.obfuscate.PopupDismissListener;
import com.qihoo.obfuscate.PopupItemClickListener;
import com.qihoo.obfuscate.ViewActionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayPopupCreditInfo extends LinearLayout implements OnItemClickListener {

    /**
     * Holds HTML, so every result is either passed through Html.fromHtml or embedded in a larger
     * HTML string.
     */
    private final String tailFormat = "尾号&nbsp;%s";

    private PayImgTextView bankText;

    private TextView subTextView;
    private TextView tipsView;

    /**
     * Label of the add-card entry that is appended last to allItems; showDefaultCard, setInfoList
     * and setBoundCardList replace it only when given non-empty text, and the new label persists
     * into later list builds.
     */
    private String addCardText = "添加新的银行卡";
    private LinearLayout cardRow;
    private ImageView arrowView;

    private ViewActionListener listener;
    /**
     * Display text of the last chosen entry, matched by string equality against entry texts; it
     * survives list rebuilds so the same choice is restored, and stays null until the first popup
     * click.
     */
    private String selectedItem;

    /**
     * Every option in order, ending with the add-card entry; indexes reported to the listener
     * refer to positions in this list.
     */
    private ArrayList<Pair<Integer, String>> allItems = new ArrayList<Pair<Integer, String>>();

    /**
     * Entries offered in the popup: allItems without the current selection, or empty when there is
     * nothing besides the add-card entry.
     */
    private ArrayList<Pair<Integer, String>> visibleItems = new ArrayList<Pair<Integer, String>>();

    /**
     * Upper bound on cards kept by setBoundCardList; cards beyond it are dropped.
     */
    private final int maxShown = 3;

    /**
     * Copied into the popup only when the popup is first created, so a later initViews with
     * another style does not change an existing popup.
     */
    private int listStyle;

    private CreditListAdapter adapter;

    private PayPopupListView popup;

    private DrawableHelper theme;

    public PayPopupCreditInfo(Context context) {
        super(context);

        theme = DrawableHelper.getInstance(context);
        setOrientation(VERTICAL);

        selectedItem = null;

    }

    // Creates the card popup list on first use, then starts the arrow rotation.
    public static void showPopup(PayPopupCreditInfo info) {
        // The popup, its ListView, adapter and listeners are built once per view; later calls go
        // straight to the arrow animation and reuse them, so changes to visibleItems need only
        // notifyDataSetChanged on the same adapter.
        if (info.popup == null) {
            info.popup = new PayPopupListView(info.getContext());
            PayPopupListView popup = info.popup;
            popup.listStyle = info.listStyle;
            popup.listView = new ListView(popup.context);
            popup.listView.setDividerHeight(1);
            popup.listView.setCacheColorHint(Color.TRANSPARENT);
            popup.listView.setDivider(new ColorDrawable(0xffefefef));
            popup.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            popup.listView.setFadingEdgeLength(3);
            popup.listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            popup.listView.setPadding(1, 1, 1, 1);
            popup.popupWindow.setContentView(popup.listView);

            info.adapter = new CreditListAdapter(info, (byte) 0);
            if (popup.listView == null) {
                throw new IllegalArgumentException("@PayPopupListView: \u8bbe\u7f6e adapter \u4e4b\u524d\u5fc5\u987b\u5148\u8c03\u7528 initialize(int) \u65b9\u6cd5");
            }
            ViewParent parent = popup.listView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(popup.listView);
            }
            popup.listView.setAdapter(info.adapter);

            if (popup.listView == null) {
                throw new IllegalArgumentException("@PayPopupListView: \u8bbe\u7f6e ItemClickListener \u4e4b\u524d\u5fc5\u987b\u5148\u8c03\u7528 initialize(int) \u65b9\u6cd5");
            }
            popup.listView.setOnItemClickListener(new PopupItemClickListener(popup, info));
            popup.popupWindow.setOnDismissListener(new PopupDismissListener(info));
        }
        // Turns the arrow half a turn about its own centre over 180 ms with deceleration;
        // setFillBefore keeps the start angle applied before the animation begins.
        Animation animation = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(180L);
        animation.setFillBefore(true);
        animation.setInterpolator(new DecelerateInterpolator(2.0f));
        animation.setAnimationListener(new ArrowAnimationListener(info));
        info.arrowView.startAnimation(animation);
    }

    public static ImageView getArrowView(PayPopupCreditInfo info) {
        return info.arrowView;
    }

    public static DrawableHelper getDrawableHelper(PayPopupCreditInfo info) {
        return info.theme;
    }

    public static CreditListAdapter getAdapter(PayPopupCreditInfo info) {
        return info.adapter;
    }

    public static LinearLayout getCardRow(PayPopupCreditInfo info) {
        return info.cardRow;
    }

    public static PayPopupListView getPopup(PayPopupCreditInfo info) {
        return info.popup;
    }

    public static ArrayList<Pair<Integer, String>> getVisibleItems(PayPopupCreditInfo info) {
        return info.visibleItems;
    }

    /**
     * Rebuilds every child view from scratch, so a second call discards earlier text and icons; it
     * must run before any method that touches tipsView, cardRow, bankText, subTextView or
     * arrowView, or those calls hit null fields.
     */
    public final void initViews(int listStyle) {
        removeAllViews();

        this.listStyle = listStyle;

        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsParams.bottomMargin = AppUtils.dip2px(getContext(), 10.0f);

        tipsView = new TextView(getContext());
        tipsView.setLayoutParams(tipsParams);
        tipsView.setText("·使用已关联信用卡进行支付");
        tipsView.setTextColor(0xff666666);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(
                getContext(), 13.3f));
        addView(tipsView);

        LinearLayout.LayoutParams cardRowParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, AppUtils.dip2px(getContext(), 36.0f));

        cardRow = new LinearLayout(getContext());
        cardRow.setLayoutParams(cardRowParams);
        cardRow.setGravity(Gravity.CENTER_VERTICAL);
        cardRow.setOrientation(HORIZONTAL);
        // The whole row is the click target; setEnabled(false) disables it, and a disabled view
        // does not deliver clicks to this listener.
        cardRow.setOnClickListener(new CardRowClickListener(this));
        theme.setStateBackgroundRes(cardRow,
                -2080374674,
                -2080374673,
                -2080374674);
        addView(cardRow);

        LinearLayout.LayoutParams bankTextParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bankTextParams.leftMargin = AppUtils.dip2px(getContext(), 5.0f);
        bankTextParams.rightMargin = AppUtils.dip2px(getContext(), 5.0f);

        bankText = new PayImgTextView(getContext());
        bankText.setLayoutParams(bankTextParams);
        bankText.initViews();
        bankText.setTextColor(Color.BLACK);
        bankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(
                getContext(), 13.3f));
        bankText.setSingleLine();
        cardRow.addView(bankText);

        // Weight 1 lets the tail-number text take the row's leftover width, which pushes the arrow
        // to the right end.
        LinearLayout.LayoutParams subTextParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

        subTextView = new TextView(getContext());
        subTextView.setLayoutParams(subTextParams);
        subTextView.setSingleLine();
        subTextView.setGravity(Gravity.CENTER_VERTICAL);
        subTextView.setTextColor(0xff666666);
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(
                getContext(), 13.3f));
        cardRow.addView(subTextView);

        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                AppUtils.dip2px(getContext(), 16.0f), AppUtils.dip2px(getContext(), 16.0f));
        arrowParams.rightMargin = AppUtils.dip2px(getContext(), 5.0f);

        arrowView = new ImageView(getContext());
        arrowView.setLayoutParams(arrowParams);
        theme.setImageRes(arrowView, 67108865);
        cardRow.addView(arrowView);

    }

    public final void setListener(ViewActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the add-card entry in the row instead of a bank; non-empty text also becomes the
     * add-card label for later list builds.
     */
    public final void showDefaultCard(String text) {
        bankText.setImageDrawable(theme
                .getDrawable(67108973), AppUtils.dip2px(
                getContext(), 16.0f), AppUtils.dip2px(getContext(), 16.0f));
        if (!TextUtils.isEmpty(text)) {
            addCardText = String.valueOf(text);
        }
        bankText.setText(addCardText);
        subTextView.setText("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // With no listener set, the click is ignored and visibleItems and the selection stay
        // unchanged.
        if (listener != null) {
            // position indexes visibleItems, which leaves out the entry currently shown in the
            // row.
            selectedItem = visibleItems.get(position).second;
            String selected = selectedItem;
            visibleItems.clear();
            int index = 0;
            // Rebuilds visibleItems from allItems without every entry whose text equals the
            // choice, and index ends at the last such position. Example: allItems [A, B, C] and
            // visibleItems [A, C]; tapping position 1 picks C, visibleItems becomes [A, B] and
            // index 2 is reported.
            for (int i = 0; i < allItems.size(); i++) {
                Pair<Integer, String> item = allItems.get(i);
                if (item.second.equals(selected)) {
                    index = i;
                } else {
                    visibleItems.add(item);
                }
            }
            // Required because visibleItems was changed in place under the adapter.
            adapter.notifyDataSetChanged();
            listener.onViewAction(65295, this, index);
        }
    }

    /**
     * Shows one bank card directly in the row: the icon is looked up by bank code, the bank name
     * goes on the left and the tail number goes in the grey sub text.
     */
    public void setBankInfo(BankCard data) {
        Log.d("CreditInfo", data.toString());
        bankText.setImageDrawable(BankIconResolver.getBankIcon(getContext(),
                data.bankCode), AppUtils.dip2px(getContext(), 16.0f), AppUtils.dip2px(
                getContext(), 16.0f));
        bankText.setText(data.bankName);
        // tailFormat is HTML, so it is parsed and "&nbsp;" becomes a non-breaking space.
        subTextView.setText(Html.fromHtml(String.format(tailFormat, data.tailNumber)));
    }

    /**
     * Works like setInfoList, but builds each entry from a BankCard: a bank icon id from the
     * card's code and HTML text made of the bank name, two non-breaking spaces and the grey tail
     * number. selectedItem is therefore matched against these HTML strings.
     */
    public void setBoundCardList(List<BankCard> cardList, String title) {

        allItems.clear();
        visibleItems.clear();
        boolean empty = true;
        List<String> list = new ArrayList<String>();
        if (cardList != null) {
            int i = 0;
            for (Iterator<BankCard> localIterator = cardList.iterator(); localIterator
                    .hasNext();) {
                BankCard boundCard = localIterator.next();
                Pair<Integer, String> data = new Pair<Integer, String>(
                        BankIconResolver.getBankIconId(boundCard.bankCode),
                        boundCard.bankName + "&nbsp;&nbsp;<font color="
                                + "\"#666666\">"
                                + String.format(tailFormat, boundCard.tailNumber)
                                + "</font>");
                allItems.add(data);
                visibleItems.add(data);
                list.add(data.second);
                i++;
                // The count is checked after the card is added, so the card that reaches maxShown
                // is kept and the loop then stops; empty was already cleared by an earlier card.
                if (i >= maxShown) {
                    break;
                }
                empty = false;
            }
        }
        if (!TextUtils.isEmpty(title)) {
            addCardText = String.valueOf(title);
        }
        Pair<Integer, String> addData = new Pair<Integer, String>(
                67108973, addCardText);
        allItems.add(addData);
        list.add(addData.second);
        // selected is a position in list, which mirrors allItems one to one; once addData is
        // appended, visibleItems holds the same entries in the same order, so removing that
        // position drops exactly the selected card.
        int selected = 0;
        if (!empty) {
            visibleItems.add(addData);
            if (list.contains(selectedItem)) {
                selected = list.indexOf(selectedItem);
                visibleItems.remove(selected);
            } else {
                visibleItems.remove(0);
            }
        }

        // Reports the selected allItems index with action 65295, the same action that onItemClick
        // sends.
        if (listener != null) {
            listener.onViewAction(65295, this,
                    empty ? 1 : selected);
        }

        // With no cards the whole row, arrow included, is hidden, so nothing can open the popup
        // from it.
        cardRow.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows one entry's icon id, resolved through the theme, and its text in the row, and clears
     * the sub text.
     */
    public void setCurrentInfo(Pair<Integer, String> info) {
        bankText.setImageDrawable(theme.getDrawable(info.first), AppUtils.dip2px(
                getContext(), 16.0f), AppUtils.dip2px(getContext(), 16.0f));
        bankText.setText(info.second);
        subTextView.setText("");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        cardRow.setEnabled(enabled);
        if (!enabled) {
            theme.setImageRes(arrowView,
                    67108867);
        } else {
            theme.setImageRes(arrowView, 67108865);
        }
    }

    /**
     * Replaces all options with infoList plus the add-card entry and restores the previous
     * selection by text; a null or empty list leaves only the add-card entry in allItems and an
     * empty visibleItems.
     */
    public void setInfoList(List<Pair<Integer, String>> infoList, String title) {

        allItems.clear();
        visibleItems.clear();
        boolean empty = true;
        List<String> list = new ArrayList<String>();
        if (infoList != null) {
            for (Iterator<Pair<Integer, String>> localIterator = infoList
                    .iterator(); localIterator.hasNext();) {
                Pair<Integer, String> item = localIterator.next();

                allItems.add(item);
                visibleItems.add(item);
                list.add(item.second);
                empty = false;
            }
        }
        if (!TextUtils.isEmpty(title)) {
            addCardText = String.valueOf(title);
        }
        Pair<Integer, String> addData = new Pair<Integer, String>(
                67108973, addCardText);
        allItems.add(addData);
        list.add(addData.second);
        // Example: options [A, B] and the add label C give list [A, B, C]. With selectedItem B,
        // selected is 1 and visibleItems becomes [A, C]. With no match, A counts as selected,
        // visibleItems becomes [B, C] and 0 is reported.
        int selected = 0;
        if (!empty) {
            visibleItems.add(addData);
            if (list.contains(selectedItem)) {
                selected = list.indexOf(selectedItem);
                visibleItems.remove(selected);
            } else {
                visibleItems.remove(0);
            }
        }

        if (listener != null) {
            listener.onViewAction(65295, this,
                    empty ? 1 : selected);
        }

        cardRow.setVisibility(empty ? View.GONE : View.VISIBLE);

    }

    /**
     * A null or empty label hides the tips line so that it takes no space in the layout.
     */
    public void setTipsLabel(CharSequence label) {
        if (TextUtils.isEmpty(label)) {
            tipsView.setText("");
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setText(label);
            tipsView.setVisibility(View.VISIBLE);
        }
    }
}
