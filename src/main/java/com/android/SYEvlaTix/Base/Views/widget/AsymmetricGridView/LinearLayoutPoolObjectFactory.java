/*
 * Factory that builds a new IcsLinearLayout with the Context given at construction, each time a
 * PoolObjectFactory is asked for an object.
 */
package com.android.SYEvlaTix.Base.Views.widget.AsymmetricGridView;

import android.content.Context;

public class LinearLayoutPoolObjectFactory implements PoolObjectFactory<IcsLinearLayout> {

    private final Context context;
    public LinearLayoutPoolObjectFactory(Context context) {
        this.context = context;
    }

    @Override
    public IcsLinearLayout createObject() {
        return new IcsLinearLayout(context, null);
    }
}
