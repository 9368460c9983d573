/*
 * Shows a list of integers as text cells in an adapter view and keeps a single highlighted cell
 * through the static ParentSynClassroomDetailsActivity.selectNum, which the activity and this
 * adapter share. Each getView builds a fresh cell and highlights it when its position equals
 * selectNum. A click restyles the old and new cells directly, stores the new position in selectNum
 * and sends that position to the caller's handler.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.ToastUtils;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui.ParentSynClassroomDetailsActivity;

import java.util.List;

public class SynClassroomDetailsGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<Integer> mList;
    private Handler mHandler;

    public SynClassroomDetailsGvAdapter(Context mContext, List<Integer> mList, Handler mHandler) {
        this.mList = mList;
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    /*
     * 需要归类的数据集
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /*
     * 返回某一项数据
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /*
     * 返回当前项的位置
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Integer t = mList.get(position);
        final TextView v;
        // A new cell is inflated on every call instead of reusing convertView, so unselected cells
        // always start in the layout's default style and need no reset.
        v = (TextView) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.synclassroom_details_gv_item, null);
        // Re-applies the selection highlight when the grid redraws, using the same background and
        // blue text as the click handler.
        if (position == ParentSynClassroomDetailsActivity.selectNum) {
            v.setBackgroundResource(R.drawable.synclassroom_details_bg_n);
            if (v.isSelected()) {
                ToastUtils.showMessage(mContext, t + "被选择了");
            }
            v.setTextColor(Color.parseColor("#0c80e8"));
        }
        v.setText("" + t);
        v.setTag(t);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // getChildAt counts visible children, so the old selection is offset by the first
                // visible position; it is absent when scrolled out of view.
                TextView vv = (TextView) parent.getChildAt(ParentSynClassroomDetailsActivity.selectNum
                        - ((AdapterView<?>) parent).getFirstVisiblePosition());
                if (vv != null) {
                    vv.setBackgroundResource(R.drawable.synclassroom_details_bg);
                    vv.setTextColor(Color.parseColor("#333333"));
                }
                v.setBackgroundResource(R.drawable.synclassroom_details_bg_n);
                v.setTextColor(Color.parseColor("#0c80e8"));
                // selectNum is overwritten only after the old cell was looked up, because that
                // lookup needs the previous value; e.g. selectNum 7 with first visible position 4
                // restyles child 3.
                ParentSynClassroomDetailsActivity.selectNum = position;
                Message message = mHandler.obtainMessage();
                message.what = 0;
                message.obj = position;
                mHandler.sendMessage(message);
            }
        });
        return v;
    }
}
