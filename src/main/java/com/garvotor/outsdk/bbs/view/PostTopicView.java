/*
 * Builds a full-screen form for composing a forum topic: a header, a scrollable column with an
 * optional user-name field, a title, a content box with an image thumbnail, and a post button,
 * plus a name-suggestion popup, an image action sheet and a progress layer stacked above it. The
 * image path comes from the intent's "snap_path" extra, a saved retry draft, or a gallery pick,
 * and always passes through updateImagePreview, which checks it and sets the thumbnail. Separate
 * listener, callback and task objects receive this view in their constructors and reach its
 * widgets and state through the static accessors. The draft and last post time are static, so they
 * outlive any one instance.
 */
package com.garvotor.outsdk.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.UserInfoQuery;
import com.qihoo.obfuscate.ToastUtils;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.obfuscate.BbsUtils;
import com.qihoo.obfuscate.LoginParams;
import com.qihoo.obfuscate.LoginQueryHandler;
import com.qihoo.obfuscate.PostTopicRequest;
import com.qihoo.obfuscate.NameSetParams;
import com.qihoo.obfuscate.TipBar;
import com.qihoo.obfuscate.ForumListTask;
import com.qihoo.obfuscate.UserInfoTask;
import com.qihoo.obfuscate.HeaderAction;
import com.qihoo.obfuscate.PostTopicFocusListener;
import com.qihoo.obfuscate.PostTopicPostCallback;
import com.qihoo.obfuscate.PostTopicCallback;
import com.qihoo.obfuscate.NameSuggestCallback;
import com.qihoo.obfuscate.PostTopicSubmitListener;
import com.qihoo.obfuscate.PostTopicRefreshTask;
import com.qihoo.obfuscate.PostTopicTextWatcher;
import com.qihoo.obfuscate.PostTopicClickListener;
import com.qihoo.obfuscate.PostTopicToggleListener;
import com.qihoo.obfuscate.PostTopicLoginCallback;
import com.qihoo.obfuscate.PostTopicHideListener;
import com.qihoo.obfuscate.PostTopicPickImageListener;
import com.qihoo.obfuscate.PostTopicImageResetListener;
import com.qihoo.obfuscate.PostTopicDismissListener;
import com.qihoo.obfuscate.PostTopicForumQueryTask;
import com.qihoo.obfuscate.PostDraft;
import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.component.SuggestView;

import java.io.File;

/**
 * 创建帖子窗口界面
 */

public class PostTopicView extends FrameLayout implements HeaderAction {
	/**
	 * Host activity: used as the context for every widget, to start the gallery pick, and finished
	 * by submitPost.
	 */
	private Activity activity;
	/**
	 * Launch intent: read for "snap_path" and "post_type", and passed on to every dialog and task
	 * this view creates.
	 */
	private Intent intent;

	/**
	 * After updateImagePreview, a non-null path always means a thumbnail was decoded from it,
	 * because every failure resets it to null. clearImagePath nulls it without refreshing the
	 * preview.
	 */
	private String imagePath;

	private ProgressView progressView;
	private DrawableHelper resManager;
	
	private LinearLayout rootLayout;

	private LinearLayout userInfoRow;
	private ImageView loadingIcon;
	private EditText userNameEdit;
	private EditText titleEdit;
	private EditText contentEdit;
	private ImageView imageView;

	/**
	 * Dimmed full-screen layer holding the image action sheet. A tap on it, handleBack and
	 * updateImagePreview all hide it.
	 */
	private LinearLayout menuOverlay;
	private Button postButton;
	/**
	 * Each of these three dialogs is created on first use, gets a listener bound to this view, and
	 * is then reused.
	 */
	private NameSetParams postDialog;
	private PostTopicRequest promptDialog;
	private LoginParams authDialog;
	private SuggestView suggestView;
	
	private OnClickListener postClickListener = new PostTopicSubmitListener(this);

	private Handler handler = new Handler();
	
	/**
	 * Posted from onLayout to run on a later pass of the main loop, after the layout has finished.
	 */
	private Runnable layoutRunnable = new PostTopicRefreshTask(this);

	/**
	 * Shared by all instances. The constructor keeps it only for retry launches, and setDraft and
	 * getDraft are the only other access.
	 */
	private static PostDraft draft;

	/**
	 * Static, so it persists across screens. This class only stores and returns it through
	 * setLastPostTime and getLastPostTime.
	 */
	private static long lastPostTime = 0;

	/**
	 * Chains to the private constructor first so FrameLayout is set up before any child is built.
	 * Children are added in order, and FrameLayout draws later children above earlier ones, so the
	 * suggestion popup, menu overlay and progress view cover the form.
	 */
	public PostTopicView(Activity activity, Intent intent) {
		this(activity);
		this.activity = activity;
		this.intent = intent;
		
		// May be null when the extra is absent; updateImagePreview treats null and empty the same
		// way.
		this.imagePath = this.intent.getStringExtra("snap_path");
		resManager = DrawableHelper.getInstance(this.activity);
			
		rootLayout = new LinearLayout(this.activity); // 创建一个线性布局
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL); // 设置布局方式为垂直
		addView(rootLayout);

		HeaderView headerView = new HeaderView(this.activity, this);
		headerView.setTitleText(StringResolver.getString(StringIds.topic_header_title));
		rootLayout.addView(headerView);

		ScrollView scrollView = new ScrollView(this.activity);
		// Zero height with weight 1 makes the scroll view take whatever space the header and post
		// button leave.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0F));
		rootLayout.addView(scrollView);

		LinearLayout layout = new LinearLayout(this.activity);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(AppUtils.dip2px(this.activity, 25.0F), 0, AppUtils.dip2px(this.activity, 25.0F), 0);
		scrollView.addView(layout);

		// This one params object is shared by userNameEdit and titleEdit, so changing it resizes
		// both fields.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				AppUtils.dip2px(this.activity, 44.0F));
		layoutParams.topMargin = AppUtils.dip2px(this.activity, 13.0F);
		int paddingIn = AppUtils.dip2px(this.activity, 8.0F);

		this.userNameEdit = new EditText(this.activity);
		this.userNameEdit.setVisibility(View.GONE);
		this.userNameEdit.setLayoutParams(layoutParams);
		this.userNameEdit.setHintTextColor(-3355444);
		this.userNameEdit.setHint(StringResolver.getString(StringIds.topic_user_name_hint));
		this.userNameEdit.setSingleLine();
		this.userNameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		this.userNameEdit.setGravity(Gravity.CENTER_VERTICAL);
		this.userNameEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.activity, 13.3F));
		this.userNameEdit.setTextColor(-13421773);
		this.userNameEdit.setOnFocusChangeListener(new PostTopicFocusListener(this));
		this.userNameEdit.addTextChangedListener(new PostTopicTextWatcher(this));
		this.userNameEdit.setOnClickListener(new PostTopicClickListener(this));
		setBgMdpi(this.userNameEdit, -2046820209);
		this.userNameEdit.setPadding(paddingIn, 0, paddingIn, 0);
		layout.addView(this.userNameEdit);

		LinearLayout.LayoutParams userInfoRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userInfoRowParams.topMargin = AppUtils.dip2px(this.activity, 13.0F);
		this.userInfoRow = new LinearLayout(this.activity);
		this.userInfoRow.setOrientation(LinearLayout.HORIZONTAL);
		this.userInfoRow.setGravity(Gravity.CENTER);
		this.userInfoRow.setVisibility(View.GONE);
		this.userInfoRow.setLayoutParams(userInfoRowParams);
		layout.addView(this.userInfoRow);

		LinearLayout.LayoutParams loadingIconParams = new LinearLayout.LayoutParams(AppUtils.dip2px(this.activity, 15.0F),
				AppUtils.dip2px(this.activity, 15.0F));
		loadingIconParams.rightMargin = AppUtils.dip2px(this.activity, 5.0F);
		this.loadingIcon = new ImageView(this.activity);
		this.loadingIcon.setLayoutParams(loadingIconParams);
		resManager.setBackgroundRes(this.loadingIcon, 67109032);
		this.userInfoRow.addView(this.loadingIcon);

		TextView textView = new TextView(this.activity);
		textView.setText(StringResolver.getString(StringIds.query_user_info));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.activity, 13.3F));
		this.userInfoRow.addView(textView);
		Logger.log();

		// The name lookup and spinner run only when no user name is known. The row stays hidden
		// otherwise.
		if (TextUtils.isEmpty(UserSession.userName)) {
			// The pivot is the icon's centre (0.5 of its own size), and it makes a full 360-degree
			// turn every 1000 ms, repeated without end. The linear interpolator keeps the speed
			// constant.
			Logger.log();

			RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF,
					0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(1000L);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			this.loadingIcon.setAnimation(rotateAnimation);
			this.userInfoRow.setVisibility(View.VISIBLE);
			
			UserInfoQuery query = new UserInfoQuery(this.activity);
			// The callback holds this view and can reach the row, icon and name field through the
			// static getters to update them when the query returns.
			query.execute(new PostTopicLoginCallback(this));
		}
		
		this.titleEdit = new EditText(this.activity);
		this.titleEdit.setLayoutParams(layoutParams);
		this.titleEdit.setSingleLine();
		this.titleEdit.setGravity(Gravity.CENTER_VERTICAL);
		this.titleEdit.setHintTextColor(-3355444);
		this.titleEdit.setHint(StringResolver.getString(StringIds.topic_title_hint));
		this.titleEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.activity, 13.3F));
		this.titleEdit.setTextColor(-13421773);
		setBgMdpi(this.titleEdit, -2046820209);
		this.titleEdit.setPadding(paddingIn, 0, paddingIn, 0);
		layout.addView(this.titleEdit);

		LinearLayout.LayoutParams contentBoxParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		contentBoxParams.topMargin = AppUtils.dip2px(this.activity, 13.0F);
		LinearLayout contentBox = new LinearLayout(this.activity);
		contentBox.setLayoutParams(contentBoxParams);
		contentBox.setOrientation(LinearLayout.VERTICAL);
		// The 100 dp minimum keeps the box a usable size while the content is empty.
		contentBox.setMinimumHeight(AppUtils.dip2px(this.activity, 100.0F));
		setBgMdpi(contentBox, -2046820209);
		layout.addView(contentBox);
		this.contentEdit = new EditText(this.activity);
		this.contentEdit.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// A transparent background lets the surrounding box's drawable act as the field's frame.
		this.contentEdit.setBackgroundColor(0);
		this.contentEdit.setHintTextColor(-3355444);
		this.contentEdit.setHint(StringResolver.getString(StringIds.topic_content_hint));
		this.contentEdit.setLineSpacing(3.4F, 1.0F);
		this.contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.activity, 13.3F));
		this.contentEdit.setPadding(paddingIn, paddingIn, paddingIn, paddingIn);
		this.contentEdit.setTextColor(-13421773);
		contentBox.addView(this.contentEdit);

		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.leftMargin = paddingIn;
		imageParams.bottomMargin = paddingIn * 2;
		this.imageView = new ImageView(this.activity);
		this.imageView.setLayoutParams(imageParams);
		this.imageView.setBackgroundDrawable(resManager.getDrawable(-2080374642));
		this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.imageView.setOnClickListener(new PostTopicToggleListener(this));
		contentBox.addView(this.imageView);

		LinearLayout.LayoutParams postButtonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				AppUtils.dip2px(this.activity, 47.0F));
		postButtonParams.setMargins(AppUtils.dip2px(this.activity, 25.0F),
				AppUtils.dip2px(this.activity, 13.0F),
				AppUtils.dip2px(this.activity, 25.0F),
				AppUtils.dip2px(this.activity, 10.0F));
		this.postButton = new Button(this.activity);
		this.postButton.setLayoutParams(postButtonParams);
		this.postButton.setTextColor(-1);
		this.postButton.setText(StringResolver.getString(StringIds.topic_post_btn));
		this.postButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(this.activity, 14.7F));
		this.postButton.setOnClickListener(postClickListener);
		resManager.setStateBackgroundRes(this.postButton, -2046820283, -2046820282, -2080374627);
		// Added to rootLayout rather than the scroll content, so the button stays fixed below the
		// scrolling form.
		rootLayout.addView(this.postButton);

		// Bound to the name field. It is positioned only through topMargin under top gravity,
		// which updateSuggestPosition recomputes from the field's on-screen position.
		this.suggestView = new SuggestView(this.activity, this.userNameEdit);
		LayoutParams suggestParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		suggestParams.leftMargin = AppUtils.dip2px(this.activity, 19.0F);
		suggestParams.rightMargin = AppUtils.dip2px(this.activity, 19.0F);
		suggestParams.gravity = Gravity.TOP;
		this.suggestView.setLayoutParams(suggestParams);
		this.suggestView.hide();
		addView(this.suggestView);

		this.menuOverlay = new LinearLayout(this.activity);
		this.menuOverlay.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.menuOverlay.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		this.menuOverlay.setBackgroundColor(Color.argb(80, 40, 40, 40));
		this.menuOverlay.setVisibility(View.GONE);
		this.menuOverlay.setPadding(AppUtils.dip2px(this.activity, 22.0F), 0,
				AppUtils.dip2px(this.activity, 22.0F), 0);
		this.menuOverlay.setOnClickListener(new PostTopicHideListener(this));
		addView(this.menuOverlay);

		LinearLayout menuBox = new LinearLayout(this.activity);
		menuBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		menuBox.setBackgroundDrawable(resManager.getDrawable(-2080374644));
		menuBox.setOrientation(LinearLayout.VERTICAL);
		this.menuOverlay.addView(menuBox);

		// Each returned row carries LinearLayout.LayoutParams, so it can be cast and given an
		// extra margin before it is added.
		View itemView = createActionItem(67109003, StringResolver.getString(StringIds.topic_change_img_btn));
		itemView.setOnClickListener(new PostTopicPickImageListener(this));
		LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
		itemLayoutParams.topMargin = AppUtils.dip2px(this.activity, 16.0F);
		menuBox.addView(itemView, itemLayoutParams);

		View resetAvatarView = createActionItem(67109005, StringResolver.getString(StringIds.topic_del_img_btn));
		resetAvatarView.setOnClickListener(new PostTopicImageResetListener(this));
		menuBox.addView(resetAvatarView);

		// Icon id 0 tells createActionItem to build a text-only row.
		View cancelView = createActionItem(0, StringResolver.getString(StringIds.cancel));
		cancelView.setOnClickListener(new PostTopicDismissListener(this));
		LinearLayout.LayoutParams cancelLayoutParams = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
		cancelLayoutParams.bottomMargin = AppUtils.dip2px(this.activity, 16.0F);
		menuBox.addView(cancelView, cancelLayoutParams);

		progressView = new ProgressView(this.activity);
		progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
		progressView.setMessage(StringResolver.getString(StringIds.loading_tip));
		addView(progressView);

		// Any post_type other than "post_retry", including a missing extra, drops the saved draft.
		// For example, "post_retry" keeps it, while null clears it.
		if (!"post_retry".equals(this.intent.getStringExtra("post_type"))) {
			draft = null;
		}

		// On a retry, the draft's image path replaces the one taken from "snap_path".
		if (draft != null) {
			this.imagePath = draft.imagePath;
			titleEdit.setText(draft.title);
			contentEdit.setText(draft.content);
		}

		// Runs after menuOverlay exists, so its hide step applies here too.
		updateImagePreview();
		
	}

	private PostTopicView(Context context) {
		super(context);
	}

	/**
	 * Returns the title with leading and trailing whitespace removed, so a title of only spaces
	 * becomes "".
	 */
	public static String getTitleText(PostTopicView view) {
		return view.titleEdit.getText().toString().trim();
	}
	
	public static EditText getTitleEdit(PostTopicView view) {
		return view.titleEdit;
	}
	
	public static String getContentText(PostTopicView view) {
		return view.contentEdit.getText().toString().trim();
	}
	
	public static String getImagePath(PostTopicView view) {
		return view.imagePath;
	}
	
	public static EditText getContentEdit(PostTopicView view) {
		return view.contentEdit;
	}

	public static Button getPostButton(PostTopicView postTopicView) {
		return postTopicView.postButton;
	}
	
	/**
	 * Lazily creates one dialog per view and attaches a NameSuggestCallback bound to that view.
	 */
	public static NameSetParams getPostDialog(PostTopicView view) {
		if (view.postDialog == null) {
			view.postDialog = new NameSetParams(view.activity, view.intent);
			view.postDialog.listener = new NameSuggestCallback(view);
		}
		return view.postDialog;
	}
	
	public static void showPostFailTips(PostTopicView view) {
		new TipBar(view.activity, view.intent).show(1, StringResolver.getString(StringIds.topic_post_fail_tips));		
	}
	
	public static PostTopicRequest getPromptDialog(PostTopicView view) {
		if (view.promptDialog == null) {
			view.promptDialog = new PostTopicRequest(view.activity, view.intent);
			view.promptDialog.listener = new PostTopicPostCallback(view);
		}
		return view.promptDialog;
	}
	
	/**
	 * Returns its argument so callers can store and use the time in a single expression.
	 */
	public static long setLastPostTime(long time) {
		lastPostTime = time;
		return time;
	}

	/**
	 * Builds a centred 49 dp action row with a pressed-state background. When icon is non-zero, a
	 * 21x20 dp icon comes before the label.
	 */
	private View createActionItem(int icon, String content) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				AppUtils.dip2px(activity, 49.0F));
		layoutParams.leftMargin = AppUtils.dip2px(activity, 16.0F);
		layoutParams.topMargin = AppUtils.dip2px(activity, 13.0F);
		layoutParams.rightMargin = AppUtils.dip2px(activity, 16.0F);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER);
		resManager.setStateBackgroundRes(layout, -2080374603, -2080374602, -2080374603);
		
		if (icon != 0) {
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppUtils.dip2px(activity, 21.0F),
					AppUtils.dip2px(activity, 20.0F));
			iconParams.rightMargin = AppUtils.dip2px(activity, 5.0F);
			
			ImageView iconView = new ImageView(activity);
			iconView.setLayoutParams(iconParams);
			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
			iconView.setBackgroundDrawable(resManager.getDrawable(icon));
			layout.addView(iconView);
		}
		
		TextView textView = new TextView(activity);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(-8092540);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 16.0F));
		textView.setText(content);
		layout.addView(textView);
		
		return layout;
	}

	/**
	 * Returns its argument, so a caller can store and pass the same draft in one step.
	 */
	public static PostDraft setDraft(PostDraft draft) {
		PostTopicView.draft = draft;
		return draft;
	}
	
	public static SuggestView getSuggestView(PostTopicView postTopicView) {
		return postTopicView.suggestView;
	}
	
	public static long getLastPostTime() {
		return lastPostTime;
	}

	/**
	 * Opens the system image picker with request code 1000. The chosen image reaches this view
	 * only when the host passes the result to onImagePicked.
	 */
	public static void pickImage(PostTopicView postTopicView) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		postTopicView.activity.startActivityForResult(intent, 1000);
	}
	
	public static Activity getActivity(PostTopicView view) {
		return view.activity;
	}
	
	public static PostDraft getDraft() {
		return PostTopicView.draft;
	}
	
	public static LinearLayout getMenuOverlay(PostTopicView view) {
		return view.menuOverlay;
	}
	
	/**
	 * Checks imagePath in order: the file exists, its size is within the limit, and its extension
	 * is allowed. Then it decodes a thumbnail bounded to 60x60 dp. Each failure shows a toast and
	 * leaves the bitmap null, which switches to the default image, clears imagePath and tags the
	 * view "no".
	 */
	private void updateImagePreview() {
		Bitmap bitmap = null;

		if (!TextUtils.isEmpty(this.imagePath)) {
			File file = new File(this.imagePath);
			
			Boolean isValid = false;
			
			if (file.isFile() && file.exists()) {
				// 图片大小上限 5MB
				if (file.length() > 5242880L) {
					// For example, a 6,000,000-byte file is over 5,242,880 bytes, so it gets this
					// toast and no decode.
					ToastUtils.show(this.activity, StringResolver.getString(StringIds.topic_img_over_limit_tips), 0);
				} else {
					String extension = AppUtils.getFileExtension(file.getName());
					if (!TextUtils.isEmpty(extension)) {
						// Wrapping the extension in pipes matches only whole entries. For example,
						// "png" becomes "|png|", which is found, while "pn" becomes "|pn|", which
						// is not.
						String imgType = "|" + extension + "|";
						Logger.log();
						isValid = "|jpg|jpeg|gif|png|".indexOf(imgType) >= 0;
					}

					if (!isValid) {
						ToastUtils.show(this.activity, StringResolver.getString(StringIds.topic_img_type_error_tips), 0);
					} else {
						try {
							bitmap = AppUtils.decodeBitmap(file, AppUtils.dip2px(this.activity, 60.0F), AppUtils.dip2px(this.activity, 60.0F));
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							ToastUtils.show(this.activity, StringResolver.getString(StringIds.topic_img_open_failed_tips), 0);
						}
					}
				}
			} else {
				ToastUtils.show(this.activity, StringResolver.getString(StringIds.topic_img_not_exist_tips), 0);
			}
		}

		// The tag records whether the thumbnail shows the chosen image ("yes") or the default
		// ("no"), for code that reads the image view later.
		String tag = "yes";

		if (bitmap == null) {
			imagePath = null;
			// The default bitmap from the resource helper is scaled to the same 60 dp bounds, so
			// both states have the same size.
			bitmap = AppUtils.scaleBitmap(this.resManager.getBitmap(), AppUtils
					.dip2px(this.activity, 60.0F), AppUtils.dip2px(this.activity,
					60.0F));
			tag = "no";
		}

		imageView.setTag(tag);
		imageView.setImageBitmap(bitmap);

		if (this.menuOverlay != null) {
			this.menuOverlay.setVisibility(View.GONE);
		}
	}
	
	public static LinearLayout getUserInfoRow(PostTopicView view) {
		return view.userInfoRow;
	}
	
	public static ImageView getLoadingIcon(PostTopicView view) {
		return view.loadingIcon;
	}
	
	public static EditText getUserNameEdit(PostTopicView view) {
		return view.userNameEdit;
	}
	
	public static ImageView getImageView(PostTopicView view) {
		return view.imageView;
	}

	/**
	 * Returns null so callers can assign the result. It does not refresh the thumbnail or its tag.
	 */
	public static String clearImagePath(PostTopicView postTopicView) {
		postTopicView.imagePath = null;
		return null;
	}

	public static DrawableHelper getResManager(PostTopicView postTopicView) {
		return postTopicView.resManager;
	}
	
	public static Intent getIntent(PostTopicView postTopicView) {
		return postTopicView.intent;
	}
	
	/**
	 * When the forum side is not logged in, this reuses or creates the login dialog. With a valid,
	 * logged-in session it may notify success and then starts a user-info query; otherwise it
	 * reports failure. When already logged in, it starts a forum-list query bound to this view.
	 */
	public static void submitPost(PostTopicView view) {
		if (!BbsUtils.isBbsLoggedIn()) {
			if (view.authDialog == null) {
				view.authDialog = new LoginParams(view.activity, view.intent);
				view.authDialog.listener = new PostTopicCallback(view);
			}
			
			LoginParams dialog = view.authDialog;
			boolean authenticated = false;

			if (UserSession.isSessionValid() && UserSession.isLoggedIn()) {
				authenticated = true;
			}

			if (authenticated) {
				if (BbsUtils.isBbsLoggedIn() && dialog.listener != null) {
					dialog.listener.onSuccess();
				}
				UserInfoTask task = new UserInfoTask(dialog.context, dialog.intent);
				task.execute(new LoginQueryHandler(dialog, (byte) 0));
			} else {
				if (dialog.listener != null) {
					dialog.listener.onFailure();
				}
			}
		} else {
			PostTopicForumQueryTask forumQueryCallback = new PostTopicForumQueryTask(view);
			ForumListTask task = new ForumListTask(view.activity, view.intent);
			task.execute(forumQueryCallback);
		}
		
		// Reached on every branch, just after any task is started, so the activity closes whatever
		// the login state.
		view.activity.finish();
	}
	
	/**
	 * Sets the popup's top margin to the name field's bottom edge, relative to this view, plus 2
	 * px. For example, a field at window y 300 inside this view at y 100, with height 88, gives
	 * 300 - 100 + 88 + 2 = 290.
	 */
	public static void updateSuggestPosition(PostTopicView view) {
		int[] nameEditPos = AppUtils.getLocationInWindow(view.userNameEdit);
		int[] pos = AppUtils.getLocationInWindow(view);
		int topMargin = nameEditPos[1] - pos[1] + view.userNameEdit.getHeight() + 2;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.suggestView.getLayoutParams();
		params.topMargin = topMargin;
		view.suggestView.setLayoutParams(params);
	}

	/**
	 * Ignores cancelled results and null data. Otherwise it looks up the picked item's file path
	 * in the media store and sends it through updateImagePreview. An empty or null cursor gives
	 * the not-found toast instead.
	 */
	public final void onImagePicked(int resultCode, Intent pickedData) {
		if (resultCode == Activity.RESULT_OK && pickedData != null) {
			Uri uri = pickedData.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor;
			cursor = this.activity.getContentResolver().query(uri, proj, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Reads the first row's file-path column, which was the only column asked for in
				// the projection.
				this.imagePath = cursor.getString(cursor.getColumnIndex(proj[0]));
				updateImagePreview();
				cursor.close();
			} else {
				if (cursor != null) {
					cursor.close();
				}
				ToastUtils.show(this.activity, StringResolver.getString(StringIds.topic_img_not_exist_tips), 0);
			}
		}
	}

	@Override
	public final void dismiss() {
		
	}
	
	/**
	 * Returns false when the back press only closed the suggestion popup or, failing that, the
	 * menu overlay. It returns true only when neither is showing, so one press closes at most one
	 * layer.
	 */
	public final boolean handleBack() {
		if (this.suggestView.isShown()) {
			this.suggestView.hide();
			return false;
		} else if (this.menuOverlay.isShown()) {
			this.menuOverlay.setVisibility(View.GONE);
			return false;
		}

		return true;
	}
	
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger.log();
        // Re-posts the repositioning only when the layout really changed while the popup is
        // visible, so a steady layout does not cause repeated posts.
        if (changed && this.suggestView != null && this.suggestView.getVisibility() == View.VISIBLE) {
        	this.handler.post(this.layoutRunnable);
        }
    }
	
	public void setBgMdpi(View view, int drawableId) {
		resManager.setBackgroundRes(view, drawableId);
	}

	public static Context getContext(PostTopicView view) {
		return view.getContext();
	}
	
	public static ProgressView getProgressView(PostTopicView postTopicView) {
		return postTopicView.progressView;
	}

	/**
	 * Turns the post button back on and restores its label, for callers that had changed the
	 * button while a post was in progress.
	 */
	public static void resetPostButton(PostTopicView postTopicView) {
		postTopicView.postButton.setEnabled(true);
		postTopicView.postButton.setText(StringResolver.getString(StringIds.topic_post_btn));
	}
	
	/**
	 * Trimmed like the title and content, so a name of only spaces reads as "".
	 */
	public static String getUserName(PostTopicView view) {
		return view.userNameEdit.getText().toString().trim();
	}

}
