/*
 * Supplies the tiles for the asymmetric grid. Each ParentTeamItem becomes an ImageView whose
 * background is the item's icon resource. The tile's span comes from the item itself through
 * AsymmetricItem. setItems replaces the adapter's list and appendItems extends it, each followed
 * by a refresh.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Views.widget.AsymmetricGridView.DemoAdapter;
import com.android.SYEvlaTix.Extend.ParentTeam.LocalBean.ParentTeamItem;

import java.util.List;

/**
 * Grid adapter for the asymmetric grid. The resource id 0 passed to super is unused, because
 * getView inflates its own layout.
 */
public class ParentTeamListAdapter extends ArrayAdapter<ParentTeamItem> implements DemoAdapter {

    private final LayoutInflater layoutInflater;

    public ParentTeamListAdapter(final Context context, final List<ParentTeamItem> items) {
        // ArrayAdapter works on the given list directly, so addAll and clear change the caller's
        // list; a fixed-size list such as one from Arrays.asList throws
        // UnsupportedOperationException on those calls.
        super(context, 0, items);
        layoutInflater = LayoutInflater.from(context);
    }

    public ParentTeamListAdapter(final Context context) {
        super(context, 0);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
    	ParentTeamItem viewModel = getItem(position);
        // Inflates a new view on every call and ignores convertView, so nothing from a previous
        // row carries over.
        final ImageView v = (ImageView) layoutInflater.inflate(R.layout.parent_team_item, parent, false);
        // An icon of 0 clears the background, leaving an empty tile.
        v.setBackgroundResource(viewModel.getIcon());

        return v;
    }

    @Override
    public void appendItems(final List<ParentTeamItem> newItems) {
        addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void setItems(final List<ParentTeamItem> moreItems) {
        // Clears first so appendItems adds to an empty list, giving a full replacement.
        clear();
        appendItems(moreItems);
    }
}
