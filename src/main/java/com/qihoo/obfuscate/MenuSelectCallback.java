/*
 * Routes popup menu choices. "service", in any letter case, opens customer service with "2" when
 * checked is positive and "0" otherwise. Any other name starts the activity again with its intent
 * plus function code 27 and the chosen menu name.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class MenuSelectCallback implements MenuSelectListener {

	final PayCenter center;

	public MenuSelectCallback(PayCenter payCenter) {
		center = payCenter;
	}

	@Override
	public final void onMenuSelected(String name, int checked) {
		if ("service".equalsIgnoreCase(name)) {
			PayUtils.startCustomerService(PayCenter.getActivity(center),
					PayCenter.getIntent(center), checked > 0 ? "2" : "0");
		} else {
			Activity activity = PayCenter.getActivity(center);
			Intent intent = PayCenter.getIntent(center);
			Bundle bundle = new Bundle();
			bundle.putInt("function_code", 27);
			bundle.putString("checked_menu", name);
			// The clone keeps the added extras out of PayCenter's own intent.
			Intent copy = (Intent) intent.clone();
			copy.putExtras(bundle);
			activity.startActivity(copy);
		}
	}
}
