/*
 * Lays out an icon followed by text in a horizontal row whose child views exist only after
 * initViews runs. Until then every setter does nothing, because each one checks for a null child.
 * Calling initViews again replaces both children. The image setters swap the drawable and reapply
 * layout params, and the text setters pass straight through to the TextView.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;

/**
 * 图文，横向的
 */
public class PayImgTextView extends LinearLayout {
    /**
     * Protected so that subclasses can load drawables; setImageRes resolves resource ids through
     * it.
     */
    protected DrawableHelper resourceHelper;
    private TextView textView;
    private ImageView imageView;

    public PayImgTextView(Context context) {
        super(context);
        resourceHelper = DrawableHelper.getInstance(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Removes all children first, so repeated calls leave exactly one image and one text view;
     * earlier text and drawables are lost.
     */
    public final void initViews() {
        this.removeAllViews();
        this.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams imageLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView = new ImageView(getContext());
        imageView.setLayoutParams(imageLayoutParams);

        LayoutParams textViewLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textViewLayoutParams);

        this.addView(imageView);
        this.addView(textView);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        if (textView != null) {
            textView.setEllipsize(where);
        }
    }

    public void setImageDrawable(final Drawable drawable) {
        this.setImageDrawable(drawable, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A null drawable is ignored. The fresh params reset the gap before the text to 5dp, which
     * overrides any value set earlier by setImageLeftMargin.
     */
    public void setImageDrawable(final Drawable drawable, int width, int height) {
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
            LayoutParams layoutParams = new LayoutParams(width, height);
            layoutParams.rightMargin = AppUtils.dip2px(getContext(), 5);
            this.updateViewLayout(imageView, layoutParams);
        }
    }

    /**
     * Writes the given pixel value into the image's right margin, which is the gap between the
     * image and the text.
     */
    public void setImageLeftMargin(int leftMargin) {
        if (imageView != null) {
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            layoutParams.rightMargin = leftMargin;
            this.updateViewLayout(imageView, layoutParams);
        }

    }

    /**
     * If the helper returns null for the id, setImageDrawable ignores it and the current image
     * stays.
     */
    public void setImageRes(int res) {
        setImageDrawable(resourceHelper.getDrawable(res));
    }

    public void setSingleLine() {
        if (textView != null) {
            textView.setSingleLine();
        }
    }

    public void setSingleLine(boolean singleLine) {
        if (textView != null) {
            textView.setSingleLine(singleLine);
        }
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setTextColor(ColorStateList color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * The one-argument form uses TextView's default unit; the two-argument form lets callers pass
     * a unit such as dip, as the other components do.
     */
    public void setTextSize(float size) {
        if (textView != null) {
            textView.setTextSize(size);
        }
    }

    public void setTextSize(int unit, float size) {
        if (textView != null) {
            textView.setTextSize(unit, size);
        }
    }

}
