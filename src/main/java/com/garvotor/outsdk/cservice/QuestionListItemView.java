/*
 * Builds one row of a question list: a top line with the last-update time, stretched to fill the
 * width, and a status tag at its right, and under it up to two lines of question text followed by
 * an icon. The constructor builds the view tree once, and bind fills it from a QuestionItem, so a
 * recycled row is refilled rather than rebuilt. The status tag's look depends on item.status: 2
 * gets a themed background with white text, 3 and every other value share plain grey text but show
 * different labels.
 */
package com.garvotor.outsdk.cservice;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.QuestionItem;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;

public class QuestionListItemView extends LinearLayout {
	/**
	 * Kept from construction because every dp conversion in the constructor and in bind needs it.
	 */
	private Context context;

	private TextView updateTimeView;
	private TextView statusView;
	private TextView contentView;
	private DrawableHelper themeHelper;
	public QuestionListItemView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		themeHelper = DrawableHelper.getInstance(this.context);
		this.updateTimeView = new TextView(this.context);
		this.updateTimeView.setSingleLine();
		this.updateTimeView.setTextColor(Color.LTGRAY);
		// The 10dp bottom padding is the gap between the time line and the question text below it.
		this.updateTimeView.setPadding(0, 0, 0, AppUtils.dipToPx(this.context, 10));
		this.updateTimeView.setEllipsize(TruncateAt.END);
		this.updateTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.textSizeDp(this.context, 13.3f));

		this.statusView = new TextView(this.context);
		this.statusView.setSingleLine();
		this.statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.textSizeDp(this.context, 12));
		LinearLayout contentRow = new LinearLayout(this.context);
		contentRow.setGravity(Gravity.CENTER);
		contentRow.setOrientation(LinearLayout.HORIZONTAL);
		// Weight 1 gives the question text the row's spare or missing width, so long text is
		// ellipsized while the icon keeps its wrap size.
		LinearLayout.LayoutParams wrapParams = newWrapParams();
		wrapParams.weight = 1;

		contentView = new TextView(this.context);
		contentView.setMaxLines(2);
		contentView.setEllipsize(TruncateAt.END);
		// Adds 20 extra pixels between the two lines, with the spacing multiplier left at 1.
		contentView.setLineSpacing(20,1);
		contentView.setTextColor(Color.BLACK);
		contentView.setPadding(0, AppUtils.dipToPx(this.context, 5), AppUtils.dipToPx(this.context, 5), 0);
		contentView.setLayoutParams(wrapParams);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.textSizeDp(this.context, 13.3f));
		contentRow.addView(contentView);

		// drawable resource ids are resolved by DrawableHelper
		ImageView img = new ImageView(this.context);
		img.setImageDrawable(themeHelper.getDrawable(67108951));
		contentRow.addView(img, newWrapParams());

		LinearLayout timeRow = new LinearLayout(this.context);
		timeRow.setOrientation(LinearLayout.HORIZONTAL);
		// The time row is added before the content row, which places time and status above the
		// question text.
		addView(timeRow, generateDefaultLayoutParams());
		// A new params object is needed because the earlier one now belongs to contentView, and
		// changing a shared instance would change both views.
		wrapParams =newWrapParams();
		wrapParams.weight = 1;
		timeRow.addView(updateTimeView, wrapParams);
		timeRow.addView(statusView, newWrapParams());

		addView(contentRow, generateDefaultLayoutParams());
		themeHelper.setStateBackgroundRes(this, -2080374691, -2080374692, -2080374691);
		setPadding(AppUtils.dipToPx(this.context, 10), AppUtils.dipToPx(this.context, 10), AppUtils.dipToPx(this.context, 10),
				AppUtils.dipToPx(this.context, 10));
	}


	/**
	 * Each call returns a new instance, so no two children share one params object.
	 */
	private static LinearLayout.LayoutParams newWrapParams() {
		return new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public final QuestionListItemView bind(QuestionItem item) {
		// item.time is shown unchanged after a fixed last-updated label.
		this.updateTimeView.setText("最后更新："+item.time);
		if (item.status == 2) { // newly replied
			themeHelper.setBackgroundRes(this.statusView, -2080374574);
			statusView.setText(StringResolver.getString(StringIds.cservice_new_replied));
			statusView.setTextColor(Color.WHITE);
		} else {
			// Removing the background undoes the status-2 styling when a recycled row is bound to
			// an item with another status.
			this.statusView.setBackgroundDrawable(null);
			this.statusView.setTextColor(Color.LTGRAY);
			if (item.status == 3) { // replied
				statusView.setText(StringResolver.getString(StringIds.cservice_had_reply));
			} else {
				statusView.setText(StringResolver.getString(StringIds.cservice_had_send));
			}
		}
		// The padding is applied again after the background changes, because setting a background
		// drawable can replace a view's padding with the drawable's own.
		this.statusView.setPadding(AppUtils.dipToPx(this.context,4),0,AppUtils.dipToPx(this.context,4),0);
		this.contentView.setText(item.content);
		return this;
	}

}
