/*
 * Callback that receives the selected cell view and its adapter position.
 */
package com.android.SYEvlaTix.Base.Views.widget.AsymmetricGridView;

import android.view.View;

public interface onSelectItemListener {
    public void onSelectedItem(View v, int position);
}
