/*
 * Builds a two-page guide card: a fixed-size frame holding a FlipperViewer with two pages, plus
 * two page-indicator dots drawn over its bottom edge. The first page's underlined link goes to
 * UserGuideActionListener. The second page's button uses UserGuideDismissListener in the 65282
 * style and UserGuideSkipListener otherwise, and that page's sizes and margins also depend on the
 * style. The paging state (current index, whether flipping is allowed, whether a scroll has
 * happened) and the dot drawables and views live in fields. These are reached only through static
 * accessors that take the view as an argument, and UserGuidePageChangeListener receives this view.
 * The dot views and flipper exist only after buildLayout, so their accessors return null before
 * then.
 */
package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UserGuideActionListener;
import com.qihoo.obfuscate.UserGuideDismissListener;
import com.qihoo.obfuscate.UserGuidePageChangeListener;
import com.qihoo.obfuscate.UserGuideSkipListener;
import com.garvotor.outsdk.component.FlipperViewer;

/**
 * 新手引导的UI
 */
public class UserGuideView extends LinearLayout {
	private Context context;
	/**
	 * Default style, replaced by the value passed to buildLayout; 65282 selects the wider, shorter
	 * card layout.
	 */
	private int style = 65281;
	private DrawableHelper drawableProvider;
	/**
	 * Dot drawables are loaded in the constructor, so the drawable accessors work before
	 * buildLayout runs.
	 */
	private Drawable selectedDot; 
	/**
	 * The two dots are created in buildLayout with the first showing the selected image, which
	 * matches pageIndex 0.
	 */
	private ImageView selectedDotView;
	private Drawable unselectedDot;
	private ImageView unselectedDotView;
	private FlipperViewer flipper;
	/**
	 * Starts at 0 and changes only through setPageIndex.
	 */
	private int pageIndex = 0; // 当前页面
	/**
	 * Flag that only turns on: markScrolled sets it to true and nothing in this class resets it.
	 */
	private boolean scrolledOnce = false;
	/**
	 * Starts false and changes only through setFlipEnabled.
	 */
	private boolean flipEnabled = false;//标志当前是否可以滑动
	//-----------------------------------------------------------------------------------------------
	public UserGuideView(Context context) {
		super(context);
		this.context = context;
		// The helper is kept for the whole view because buildLayout uses it for every background.
		drawableProvider = DrawableHelper.getInstance(this.context);
		this.selectedDot = this.drawableProvider.getDrawable(0x04000082);
		this.unselectedDot = this.drawableProvider.getDrawable(0x04000081);
	}
	//-----------------------------------------------------------------------------------------------   
	/**
	 * 隐藏该UI
	 */
	public static void hideGuide(UserGuideView guideView) {
		Logger.log();
		// Only hides the view. It stays attached, and pageIndex, flipEnabled and scrolledOnce keep
		// their values.
		guideView.setVisibility(View.GONE); 	
	}
	//-----------------------------------------------------------------------------------------------
	/**
	 * 构造UI布局
	 */
	public final void buildLayout(final int style) {
		this.style = style;
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setGravity(Gravity.CENTER);
		// A clickable, long-clickable full-size layout consumes touches outside the card, so they
		// do not reach views behind it.
		this.setClickable(true);
		this.setLongClickable(true);
		FrameLayout mainFrame = new FrameLayout(this.context);
		// The 65282 style gives a 389x287dp card; any other style gives 290x392dp.
		if (this.style == 65282) {
			mainFrame.setLayoutParams(new LinearLayout.LayoutParams(
					AppUtils.dip2px(this.context, 389), AppUtils
					.dip2px(this.context, 287)));
		} else {
			mainFrame.setLayoutParams(new LinearLayout.LayoutParams(
					AppUtils.dip2px(this.context, 290), AppUtils
					.dip2px(this.context, 392)));

		}

		this.drawableProvider.setBackgroundRes(mainFrame,
				-2080374659);
		this.addView(mainFrame);

		this.flipper = new FlipperViewer(this.context);
		this.flipper
				.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The listener is given this view so it can update the paging fields through the static
		// accessors.
		this.flipper
				.setOnScrollListener(new UserGuidePageChangeListener(this, (byte) 0));

		{ // page1

			LinearLayout ug = null;
			{
				LinearLayout viewLayout = null;
				{
					LinearLayout.LayoutParams mainLL = null;
					{
						mainLL = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						ug = new LinearLayout(this.context);
						ug.setLayoutParams(mainLL);
						ug.setOrientation(LinearLayout.VERTICAL);
						ug.setGravity(Gravity.CENTER_HORIZONTAL);
						{
							LinearLayout.LayoutParams titLP = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							// New params start with a zero top margin, so each += here and below
							// acts like a plain assignment.
							titLP.topMargin += AppUtils
									.dip2px(this.context, 6);
							TextView title = new TextView(this.context);
							title.setLayoutParams(titLP);
							title
									.setText(StringResolver
											.getString(StringIds.pay_user_guide_money_title));
							title.getPaint().setFakeBoldText(true);
							title.setTextColor(0xffF46710);
							title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
									AppUtils.scaleTextSize(this.context, 18f));
							ug.addView(title);

							{
								LinearLayout.LayoutParams picLP = new LinearLayout.LayoutParams(AppUtils.dip2px(this.context, 129), AppUtils.dip2px(this.context, 142));
								picLP.topMargin += AppUtils.dip2px(this.context, 13);
								ImageView imgView = new ImageView(this.context);
								imgView.setLayoutParams(picLP);
								imgView.setScaleType(ScaleType.FIT_XY);
								// The picture is set as a background, so the FIT_XY scale type
								// above has no image to act on.
								this.drawableProvider.setBackgroundRes(imgView, 67108992);
								ug.addView(imgView);
							}


							{
								LinearLayout.LayoutParams tipLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								tipLP.topMargin += AppUtils.dip2px(this.context, 13);
								TextView tipText = new TextView(this.context); 
								tipText.setLayoutParams(tipLP);
								tipText.setText(StringResolver.getString(StringIds.pay_user_guide_money_tips));
								tipText.setTextColor(0xff595148);
								// Single-line mode stops the tip from wrapping, so text wider than
								// the card is cut off.
								tipText.setSingleLine();
								tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.context, 13.3f));
								ug.addView(tipText);
							}
							
							{
								LinearLayout.LayoutParams jumpLP = new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								jumpLP.topMargin += AppUtils
										.dip2px(this.context, 8);
								SpannableString spStr = SpannableString
										.valueOf(StringResolver
												.getString(StringIds.pay_user_guide_jump_btn));
								// Underlines the first two characters. The resolved string must have
								// at least two characters or setSpan throws
								// IndexOutOfBoundsException.
								spStr.setSpan(new UnderlineSpan(), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								TextView jumpText = new TextView(
										this.context);
								jumpText.setLayoutParams(jumpLP);
								jumpText.setGravity(Gravity.CENTER);
								jumpText.setText(spStr);
								jumpText.setTextColor(0xff1F7CD3);

								jumpText.setTextSize(
										TypedValue.COMPLEX_UNIT_DIP,
										AppUtils.scaleTextSize(this.context, 14.7f));
								// The link's click listener is given this view.
								jumpText
										.setOnClickListener(new UserGuideActionListener(
												this));

								ug.addView(jumpText);
							}
						}
					}

					viewLayout = ug;
				}

				this.flipper.addView(viewLayout);
			}
		}

		{ // page2


			// In the 65282 style page two uses tighter spacing (6dp title, 10dp gaps, 135dp
			// picture) and a dismiss listener. Otherwise it uses 26dp, 23dp and 15dp gaps, a 167dp
			// picture and a skip listener.
			if (this.style == 65282) {
				LinearLayout ug = null;
				{
					LinearLayout viewLayout = null;
					{
						// Plain ViewGroup params are used here because the page is added directly
						// to the flipper.
						ViewGroup.LayoutParams mainLL = null;
						{
							mainLL = new ViewGroup.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT);
							ug = new LinearLayout(this.context);
							ug.setLayoutParams(mainLL);
							ug.setOrientation(LinearLayout.VERTICAL);
							ug.setGravity(Gravity.CENTER_HORIZONTAL);
							{
								LinearLayout.LayoutParams titLP = new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								titLP.topMargin += AppUtils.dip2px(
										this.context, 6);
								TextView title = new TextView(this.context);
								title.setLayoutParams(titLP);
								title
										.setText(StringResolver
												.getString(StringIds.pay_user_guide_guard_title));
								title.getPaint().setFakeBoldText(true);
								title.setTextColor(0xffF46710);
								title.setTextSize(
										TypedValue.COMPLEX_UNIT_DIP,
										AppUtils.scaleTextSize(this.context, 18f));
								ug.addView(title);

								{
									LinearLayout.LayoutParams pictureLP = new LinearLayout.LayoutParams(
											AppUtils.dip2px(this.context,
													135),
											AppUtils.dip2px(this.context,
													135));
									pictureLP.topMargin += AppUtils
											.dip2px(this.context, 10);
									ImageView picture = new ImageView(
											this.context);
									picture
											.setLayoutParams(pictureLP);
									picture
											.setScaleType(ScaleType.FIT_XY);
									this.drawableProvider
											.setBackgroundRes(picture,
													67108991);
									ug.addView(picture);
								}

								{
									LinearLayout.LayoutParams tipLP = new LinearLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
									tipLP.topMargin += AppUtils.dip2px(
											this.context, 10);
									TextView tipText = new TextView(
											this.context);
									tipText.setLayoutParams(tipLP);
									tipText
											.setText(StringResolver
													.getString(StringIds.pay_user_guide_guard_tips));
									tipText.setTextColor(0xff595148);
									tipText.setSingleLine();
									tipText
											.setTextSize(
													TypedValue.COMPLEX_UNIT_DIP,
													AppUtils
															.scaleTextSize(
																	this.context,
																	13.3f));
									ug.addView(tipText);
								}
								{
									LinearLayout.LayoutParams tryLP = new LinearLayout.LayoutParams(
											AppUtils.dip2px(
													this.context, 97),
											AppUtils.dip2px(
													this.context, 31));
									tryLP.topMargin += AppUtils
											.dip2px(this.context, 10);
									Button tryBtn = new Button(
											this.context);
									tryBtn.setLayoutParams(tryLP);
									tryBtn.setGravity(Gravity.CENTER);
									tryBtn
											.setText(StringResolver
													.getString(StringIds.pay_user_guide_try_btn));
									tryBtn.setTextColor(0xffffffff);
									tryBtn
											.setTextSize(
													TypedValue.COMPLEX_UNIT_DIP,
													AppUtils
															.scaleTextSize(
																	this.context,
																	13.3f));
									this.drawableProvider
											.setBackgroundRes(tryBtn,
													-2080374658);
									tryBtn
											.setOnClickListener(new UserGuideDismissListener(
													this));
									ug.addView(tryBtn);
								}
							}
						}
						viewLayout = ug;
					}
					// The flipper now holds two pages in order; the two dots below assume exactly
					// this count.
					this.flipper.addView(viewLayout);
				}
			} else {
				LinearLayout ug = null;
				{
					LinearLayout viewLayout = null;
					{
						ViewGroup.LayoutParams mainLL = null;
						{
							
							mainLL = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							ug = new LinearLayout(this.context);
							ug.setLayoutParams(mainLL);
							ug.setOrientation(LinearLayout.VERTICAL);
							ug.setGravity(Gravity.CENTER_HORIZONTAL);
							{
								LinearLayout.LayoutParams titLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								titLP.topMargin += AppUtils.dip2px(this.context, 26);
								TextView title = new TextView(this.context);
								title.setLayoutParams(titLP);
								title.setText(StringResolver.getString(StringIds.pay_user_guide_guard_title));
								title.getPaint().setFakeBoldText(true);
								title.setTextColor(0xffF46710);
								title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.context, 18f));
								ug.addView(title);

								{
									LinearLayout.LayoutParams pictureLP = new LinearLayout.LayoutParams(AppUtils.dip2px(this.context, 167), AppUtils.dip2px(this.context, 167));
									pictureLP.topMargin += AppUtils.dip2px(this.context, 23);
									ImageView picture = new ImageView(this.context);
									picture.setLayoutParams(pictureLP);
									picture.setScaleType(ScaleType.FIT_XY);
									this.drawableProvider.setBackgroundRes(picture, 67108991);
									ug.addView(picture);
								}
								{
									LinearLayout.LayoutParams tipLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									tipLP.topMargin += AppUtils.dip2px(this.context, 23);
									TextView tipText = new TextView(this.context);
									tipText.setLayoutParams(tipLP);
									tipText.setText(StringResolver.getString(StringIds.pay_user_guide_guard_tips));
									tipText.setTextColor(0xff595148);
									tipText.setSingleLine();
									tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.context, 13.3f));
									ug.addView(tipText);
								}
								{
									LinearLayout.LayoutParams tryLP = new LinearLayout.LayoutParams(AppUtils.dip2px(this.context, 97), AppUtils.dip2px(this.context, 31));
									tryLP.topMargin += AppUtils.dip2px(this.context, 15);
									Button tryBtn = new Button(this.context);
									tryBtn.setLayoutParams(tryLP);
									tryBtn.setGravity(Gravity.CENTER);
									tryBtn.setText(StringResolver.getString(StringIds.pay_user_guide_try_btn));
									tryBtn.setTextColor(0xffffffff);
									tryBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.context, 13.3f));
									this.drawableProvider.setBackgroundRes(tryBtn, -2080374658);
									// Unlike the landscape branch, this button uses the skip
									// listener rather than the dismiss listener.
									tryBtn.setOnClickListener(new UserGuideSkipListener(this));
									ug.addView(tryBtn);
								}
							}
						}
						viewLayout = ug;
					}
					this.flipper.addView(viewLayout);
				}
			}
		}
		// The flipper is added to the frame before the dots, so the FrameLayout draws the dots on
		// top of the pages.
		mainFrame.addView(this.flipper);
		FrameLayout.LayoutParams flowerLP = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flowerLP.bottomMargin = AppUtils.dip2px(this.context, 10);
		// Bottom-centre gravity with a 10dp margin places the dots just above the card's lower
		// edge.
		flowerLP.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		LinearLayout dotsLayout = new LinearLayout(this.context);
		dotsLayout.setLayoutParams(flowerLP);
		dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
		{
			// Both dots share these 6dp-square params, with 2dp on each side, so they sit 4dp
			// apart.
			LinearLayout.LayoutParams dotLP = new LinearLayout.LayoutParams(
					AppUtils.dip2px(this.context, 6), AppUtils.dip2px(this.context,
							6));
			dotLP.leftMargin = AppUtils.dip2px(this.context, 2);
			dotLP.rightMargin = AppUtils.dip2px(this.context, 2);
			this.selectedDotView = new ImageView(this.context);
			this.selectedDotView.setLayoutParams(dotLP);
			this.selectedDotView.setScaleType(ScaleType.FIT_XY);
			// The first dot starts as the selected one and the second as unselected. Whatever
			// swaps them later uses the accessors below.
			this.selectedDotView.setImageDrawable(this.selectedDot);
			dotsLayout.addView(this.selectedDotView);
			this.unselectedDotView = new ImageView(this.context);
			this.unselectedDotView.setLayoutParams(dotLP);
			this.unselectedDotView.setScaleType(ScaleType.FIT_XY);
			this.unselectedDotView.setImageDrawable(this.unselectedDot);
			dotsLayout.addView(this.unselectedDotView);
		}
		mainFrame.addView(dotsLayout);
	}
	//-----------------------------------------------------------------------------------------
	/** 提供给外部使用 */
	public static boolean setFlipEnabled(UserGuideView guideView, boolean flipEnabled) {
		// The value of the assignment is returned, so callers get back the flag they passed in.
		return guideView.flipEnabled = flipEnabled;
	}
	//-----------------------------------------------------------------------------------------------
	/** 提供给外部使用 */
	public static boolean hasScrolled(UserGuideView guideView) {
		// True once markScrolled has been called on this view.
		return guideView.scrolledOnce;
	}
	
	/** 提供给外部使用 */
	public static int setPageIndex(UserGuideView guideView,
			int pageIndex) {
		// Stores the index without touching the flipper or the dots and returns the index just
		// set.
		return guideView.pageIndex = pageIndex;
	}
	
	/** 提供给外部使用 */
	public static Drawable getSelectedDot(UserGuideView guideView) {
		return guideView.selectedDot;
	}
	
	/** 提供给外部使用 */
	public static ImageView getSelectedDotView(UserGuideView guideView) {
		return guideView.selectedDotView;
	}

	/** 提供给外部使用 */
	public static Drawable getUnselectedDot(UserGuideView guideView) {
		return guideView.unselectedDot;
	}

	/** 提供给外部使用 */
	public static ImageView getUnselectedDotView(UserGuideView guideView) {
		return guideView.unselectedDotView;
	}

	/** 提供给外部使用 */
	public static boolean isFlipEnabled(UserGuideView guideView) {
		return guideView.flipEnabled;
	}

	/** 提供给外部使用 */
	public static int getPageIndex(UserGuideView guideView) {
		return guideView.pageIndex;
	}
	/** 提供给外部使用 */
	public static boolean markScrolled(UserGuideView guideView) {
		// Always returns true, the value just assigned.
		return guideView.scrolledOnce = true;
	}
//-----------------------------------------------------------------------------------------------	
}//end class
