/*
 * Callback with one method, which the header click listeners call with the clicked view.
 */
package com.qihoo.obfuscate;

import android.view.View;

public abstract interface ViewClickCallback
{
  public abstract void onHeaderAction(View view);
}
