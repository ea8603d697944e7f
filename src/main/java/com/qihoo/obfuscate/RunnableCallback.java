/*
 * Adapts a Runnable to Callback; execute runs it and does nothing when it is null.
 */
package com.qihoo.obfuscate;

public final class RunnableCallback implements Callback {
  final Runnable runnable;

  public RunnableCallback(Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void execute() {
    if (runnable != null) {
      runnable.run();
    }
  }
}
