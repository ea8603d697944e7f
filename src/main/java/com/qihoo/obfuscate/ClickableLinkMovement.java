package com.qihoo.obfuscate;

import android.text.method.LinkMovementMethod;

/**
 * Opens the links of a text.
 */
public final class ClickableLinkMovement extends LinkMovementMethod {
}
