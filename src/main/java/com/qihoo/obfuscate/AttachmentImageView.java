/*
 * Shows a bitmap fetched off the main thread for a URL, with at most one fetch per view.
 * setImageUrl calls reset first, so a new URL cancels any pending fetch and blanks the view before
 * its own fetch starts; isLoading is true while a fetch is outstanding.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.garvotor.outsdk.cservice.RepliedListItemView;

/** A post's attachment thumbnail, fetched off the main thread. */
public final class AttachmentImageView extends ImageView {
    private AsyncTask<String, Void, Bitmap> loader;

    /** row is the post the thumbnail sits in. */
    public AttachmentImageView(RepliedListItemView row, Context context) {
        super(context);
    }

    public static boolean isLoading(AttachmentImageView view) {
        return view.loader != null;
    }

    public final void setImageUrl(String url) {
        reset();
        loader = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                return ImageLoadTask.fetchBitmap(params[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Clearing here makes isLoading false once the picture lands. A fetch stopped by
                // reset never gets here, because a cancelled AsyncTask skips onPostExecute, so an
                // old URL cannot overwrite a newer one.
                loader = null;
                setImageBitmap(bitmap);
            }
        };
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /** Stops a running fetch and clears the picture. */
    public final void reset() {
        if (loader != null) {
            loader.cancel(true);
            loader = null;
        }
        setImageDrawable(null);
    }
}
