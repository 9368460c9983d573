/*
 * LinearLayout with only the two-argument constructor, so it can be built from XML attributes but
 * not from a Context alone.
 */
package com.android.SYEvlaTix.Base.Views.widget.AsymmetricGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 网格中每一行使用的 LinearLayout（由 LinearLayoutPoolObjectFactory 创建并复用）
 */
public class IcsLinearLayout extends LinearLayout {

	public IcsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
