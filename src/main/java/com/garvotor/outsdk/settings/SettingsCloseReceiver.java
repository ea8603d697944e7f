/*
 * Dispatches three broadcast actions to the TopActivityMonitor given at construction.
 * action_matrix_destroyed and action_confirm_dialog_ok both dismiss the settings view if it is
 * visible, action_confirm_dialog_cancel reaches into monitor.settingsView, and any other action is
 * ignored.
 */
package com.garvotor.outsdk.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.obfuscate.TopActivityMonitor;

/**
 *  广播接收者. 用于Matrix的退出等行为.
 */
public final class SettingsCloseReceiver extends BroadcastReceiver {

	final TopActivityMonitor monitor;
	public SettingsCloseReceiver(TopActivityMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Calling equals on the literal keeps each branch false instead of throwing when
		// getAction() returns null.
		if ("action_matrix_destroyed".equals(intent.getAction())) {
			monitor.dismissSettingsIfVisible();
		}else if ("action_confirm_dialog_ok".equals(intent.getAction())) {
			monitor.dismissSettingsIfVisible();
		}else if ("action_confirm_dialog_cancel".equals(intent.getAction())){
			// Cancelling the close hides the close button that the long press showed.
			monitor.settingsView.hideCloseButton();
		}
	}
}
