/*
 * Parcelable grid item that reports how many columns and rows it spans.
 */
package com.android.SYEvlaTix.Base.Views.widget.AsymmetricGridView;

import android.os.Parcelable;

public interface AsymmetricItem extends Parcelable {
    int getColumnSpan();
    int getRowSpan();
}
