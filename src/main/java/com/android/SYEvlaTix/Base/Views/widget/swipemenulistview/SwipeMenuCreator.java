/*
 * Callback that is handed a SwipeMenu through create.
 */
package com.android.SYEvlaTix.Base.Views.widget.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
