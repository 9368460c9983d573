/*
 * Fills each row of a selection dialog from an SRSelDialogInfo, showing its name and a check image
 * drawn as checked or unselected from isSelect.
 */
package com.android.SYEvlaTix.Extend.SchoolReport.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Base.Adapter.BaseListAdapter;
import com.android.SYEvlaTix.Core.Utils.ViewHolder;
import com.android.SYEvlaTix.Extend.SchoolReport.LocalBean.SRSelDialogInfo;

import java.util.List;

public class SchoolReportSelDialogAdapter extends
        BaseListAdapter<SRSelDialogInfo> {
    public SchoolReportSelDialogAdapter(Context context, List<SRSelDialogInfo> list) {
        super(context, list);

    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_dialog_list_item, null);

        }
        // State is read fresh from the list on every bind, so toggling isSelect only shows once
        // the list redraws.
        SRSelDialogInfo selDialogInfo = getList().get(position);
        TextView tvName = ViewHolder.get(convertView, R.id.name);
        ImageView ivCheck = ViewHolder.get(convertView, R.id.img);
        // The drawable is set as the image view's background, and both branches set it, so a
        // recycled row never keeps a stale check state.
        if (selDialogInfo.isSelect()) {
            ivCheck.setBackgroundResource(R.drawable.icon_memberrel_checked);
        } else {
            ivCheck.setBackgroundResource(R.drawable.icon_memberrel_unselect);
        }
        tvName.setText(selDialogInfo.getName());
        return convertView;
    }

}
