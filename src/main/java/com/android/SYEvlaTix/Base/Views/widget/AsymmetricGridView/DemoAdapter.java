/*
 * List adapter contract that either adds items after the current ones or replaces them all.
 */
package com.android.SYEvlaTix.Base.Views.widget.AsymmetricGridView;

import android.widget.ListAdapter;

import com.android.SYEvlaTix.Extend.ParentTeam.LocalBean.ParentTeamItem;

import java.util.List;

public interface DemoAdapter extends ListAdapter {
    void appendItems(List<ParentTeamItem> newItems);

    void setItems(List<ParentTeamItem> moreItems);

}
