/*
 * Finds the GSR drawable field named bank_icon_ plus the trimmed, lower-cased bank code by
 * reflection, then loads it through DrawableHelper, using the default icon when nothing is found.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garvotor.outsdk.res.drawable.GSR;

import java.lang.reflect.Field;

public final class BankIconResolver {
	public static int getBankIconId(String bankCode) {
		int iconId = GSR.bank_icon_default;
		
		try {
			// For example, " Xy " looks up bank_icon_xy. A missing field, a null code or any other
			// exception keeps the default id.
			Field f = GSR.class.getField("bank_icon_" + bankCode.trim().toLowerCase());
			iconId = f.getInt(f);
		} catch (Exception e) {
		}

		return iconId;
	}
	
	public static Drawable getBankIcon(Context context, String bankCode) {
		DrawableHelper helper = DrawableHelper.getInstance(context);
		Drawable drawable = null;
		if (helper != null) {
			// The result is null only when there is no DrawableHelper or both lookups return null.
			drawable = helper.getDrawable(getBankIconId(bankCode));
			if (drawable == null) {
				drawable = helper.getDrawable(GSR.bank_icon_default);
			}
		}

		return drawable;
	}

}
