/*
 * Uploads a local image file through HttpRequester.upload and returns the server's response text,
 * or null when there is nothing to send or the upload throws. The file path arrives as the first
 * argument. Its extension sets the filetype form field and picks the content type. The session
 * cookies held by BbsUtils are attached before the request is sent.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * post to upload the image file
 */
public final class ImageUploadTask extends AsyncHttpTask {

    private HttpRequester httpClient;

    public ImageUploadTask(Context context, Intent intent) {
        super(context, intent);
        httpClient = HttpRequester.create(context);
    }

    @Override
    protected final String runInBackground(final String... args) {
        // At least one argument is required; a call with no arguments throws
        // ArrayIndexOutOfBoundsException.
        final String imgPath = args[0];

        final String ext = AppUtils.getFileExtension(imgPath);
        // A path whose extension comes back empty skips the upload entirely and falls through to
        // return null.
        if (!TextUtils.isEmpty(ext)) {
            // http request parameters
            List<BasicNameValuePair> imgParams = new ArrayList<BasicNameValuePair>();
            // The extension is sent with a leading dot added, so an extension of png sends
            // filetype .png.
            imgParams.add(new BasicNameValuePair("filetype", "." + ext));
            imgParams.add(new BasicNameValuePair("type", "image"));
            // only known image extensions get a content type
            String contentType;
            // The pipe-delimited lookup matches whole extensions only and is case-sensitive, so pn
            // or JPG get a null content type. Such files are still uploaded, just without a type.
            if (TextUtils.isEmpty(ext)) {
                contentType = null;
            } else if ("|jpg|jpeg|gif|png|".indexOf("|" + ext + "|") == -1) {
                contentType = null;
            } else {
                // jpg is the only extension that gets renamed: it maps to image/jpeg, while jpeg,
                // gif and png map directly, e.g. gif gives image/gif.
                if ("jpg".equals(ext)) {
                    contentType = "image/" + "jpeg";
                } else {
                    contentType = "image/" + ext;
                }
                String msg = "getImageContenType() ----> contentType = " + contentType;
                Logger.log();
            }
            // file need to upload
            UploadFile imgFile = new UploadFile(imgPath, contentType, "Filedata");

            // get the request cookies
            httpClient.cookies = BbsUtils.cookies;

            // post the request
            try {
                // Any exception from the upload is printed and swallowed, and the method then
                // returns null.
                return httpClient.upload("http://bbs.example/misc.php?mod=swfupload&action=swfupload&operation=upload&from=mobile&tj=zhushou",
                        imgParams, imgFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
