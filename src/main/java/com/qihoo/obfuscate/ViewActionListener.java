/*
 * Callback for an action on a view, receiving an int id, the view, and any extra arguments.
 */
package com.qihoo.obfuscate;

import android.view.View;

public interface ViewActionListener {
    void onViewAction(int id, View view, Object... args);
}
