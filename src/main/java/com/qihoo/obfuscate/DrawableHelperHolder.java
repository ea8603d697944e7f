/*
 * Holds the shared DrawableHelper, created when this class is first initialized.
 */
package com.qihoo.obfuscate;

/**
 * DrawableHelper的单例持有类
 */
final class DrawableHelperHolder {
    static DrawableHelper instance = new DrawableHelper((byte) 0);
}
