/*
 * Downloads an image on a background thread and shows it in a ViewAttachmentLayout's image view,
 * then hides that layout's progress bar.
 */
package com.qihoo.obfuscate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.garvotor.outsdk.cservice.ViewAttachmentLayout;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/** Fetches an attachment's full image off the main thread into a ViewAttachmentLayout. */
public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    private final ViewAttachmentLayout layout;

    public ImageLoadTask(ViewAttachmentLayout layout) {
        this.layout = layout;
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        // Only the first argument, the image URL, is used.
        return fetchBitmap(params[0]);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        // A failed load leaves the image view as it was, but the spinner below is hidden either
        // way.
        if (bitmap != null) {
            ViewAttachmentLayout.getImageView(layout).setImageBitmap(bitmap);
        }
        ViewAttachmentLayout.getProgressBar(layout).setVisibility(View.GONE);
    }

    /** The picture at url, or null when it cannot be fetched or decoded. */
    public static Bitmap fetchBitmap(String url) {
        // Each fetch gets its own client, and the finally block releases it whether the request
        // succeeds, returns early or throws.
        HttpClientFactory factory = HttpClientFactory.getDefault();
        try {
            HttpResponse response = factory.execute(new HttpGet(url));
            HttpEntity entity = response.getEntity();
            // Any status other than 200, or a response without a body, counts as failure.
            if (response.getStatusLine().getStatusCode() != 200 || entity == null) {
                return null;
            }
            byte[] data = EntityUtils.toByteArray(entity);
            // decodeByteArray gives null for bytes it cannot decode as an image, and that null is
            // returned as a failure.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            // Any exception, from the network or from decoding, ends as a null result.
            Logger.log();
            return null;
        } finally {
            factory.release();
        }
    }
}
