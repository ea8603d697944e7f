package com.qihoo.obfuscate;

import android.graphics.Bitmap;

/** Result of SecurityCodeLoader: the captcha image and its token, or a null image on failure. */
public interface SecurityCodeCallback {
    void onResult(Bitmap image, String token);
}
