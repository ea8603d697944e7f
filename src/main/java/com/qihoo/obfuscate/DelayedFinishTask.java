/*
 * Runnable that closes the shared dialog manager, posted by BbsUtils.openUrl after a URL could not
 * be opened.
 */
package com.qihoo.obfuscate;

final class DelayedFinishTask implements Runnable {
    @Override
    public final void run() {
        DialogManager.INSTANCE.close(true);
    }
}
