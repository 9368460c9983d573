/*
 * Creates new view instances of type T on demand.
 */
package com.android.SYEvlaTix.Base.Views.widget.AsymmetricGridView;

import android.view.View;

public interface PoolObjectFactory<T extends View> {
    public T createObject();
}
