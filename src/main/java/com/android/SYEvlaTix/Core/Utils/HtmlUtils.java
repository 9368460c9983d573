/*
 * Turns an HTML string into styled text, resolving each img source as the name of a drawable
 * resource through reflection.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import com.android.EvlaTix.jzh.R;

import java.lang.reflect.Field;

public class HtmlUtils {

	public static Spanned formatHtml(final Context mContext, String string) {
		return Html.fromHtml(string, new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				int id = getResourceId(source);
				if (id == 0) {
					return null;
				}
				Drawable drawable = mContext.getResources().getDrawable(id);
				// Html needs explicit bounds on each drawable; the drawable's own size is used
				// here.
				drawable.setBounds(0 , 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
			
		}, null);
	}
	
	// Looks up a drawable id by its field name, 0 if not found
	@SuppressWarnings("rawtypes")
	public static int getResourceId(String name){
		int drawable = 0;
		try {
			Class klass = R.drawable.class;
			Field field = klass.getField(name);
			// A missing field throws, which the empty catch turns into the default 0; the field is
			// static, so get takes null.
			drawable = Integer.parseInt(field.get(null).toString());
		} catch (Exception e) {
			
		}
		return drawable;
	}
}
