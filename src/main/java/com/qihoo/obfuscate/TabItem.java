/*
 * Holds one tab's icon and title, plus a two-element offset that starts at zero.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.component.CustomTabView;

public final class TabItem {

	public TabIcon icon;
	public String title;
	public int[] offset;

	final CustomTabView tabView;

	public TabItem(CustomTabView tabView) {
		this.tabView = tabView;
		this.offset = new int[]{0, 0};
	}
}
