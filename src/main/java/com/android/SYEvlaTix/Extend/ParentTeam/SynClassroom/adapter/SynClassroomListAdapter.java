/*
 * Binds a list of VideoInfo course records into rows showing a cover image, title, lecturer, trial
 * count and purchase count, each row half the screen width tall. Rows are recycled through a
 * Holder kept in the view tag, and getView refreshes the Holder's course id on every bind so the
 * single adapter-wide row listener can read it back. A lecturer tap opens the teacher detail
 * screen with FLID, and a row tap opens the course detail screen with the course id and
 * isfromcolc.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.LocalBean.VideoInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui.ParentSynClassTeacherDetailActivity;
import com.android.SYEvlaTix.Extend.ParentTeam.SynClassroom.ui.ParentSynClassroomDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SynClassroomListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<VideoInfo> list;
    /**
     * Stays 0 with the two-argument constructor and is forwarded unchanged with every row tap.
     */
    private int isfromcolc=0;
    public SynClassroomListAdapter(Context mContext, List<VideoInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public SynClassroomListAdapter(Context mContext, List<VideoInfo> list,int isfromcolc) {
        this.mContext = mContext;
        this.list = list;
        this.isfromcolc = isfromcolc;
    }

    /*
     * 需要归类的数据集
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /*
     * 返回某一项数据
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /*
     * 返回当前项的位置
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Views are inflated and looked up once per recycled row; later binds reuse the Holder
        // from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.synclassroom_list_item, null);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.sysclassroom_list_item_rl);
            // Row height is fixed at inflation, so recycled rows keep it; e.g. a 1080-pixel-wide
            // display gives 540-pixel rows.
            holder.rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getHight()));
            holder.img = (ImageView) convertView.findViewById(R.id.sysclassroom_list_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.sysclassroom_list_item_title);
            holder.teacher = (TextView) convertView.findViewById(R.id.sysclassroom_list_item_teacher);
            holder.stnum = (TextView) convertView.findViewById(R.id.sysclassroom_list_item_st);
            holder.gmnum = (TextView) convertView.findViewById(R.id.sysclassroom_list_item_gm);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final VideoInfo video = list.get(position);
        ImageLoader.getInstance().displayImage(video.getFTitleImg(), holder.img);
        holder.teacher.setText("主讲：" + video.getFLecturerName());
        // A new listener is attached on every bind and captures this position's video, so a
        // recycled row never opens the previous record's lecturer.
        holder.teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A null or empty lecturer id makes the tap do nothing.
                if (video.getFLID() == null || "".equals(video.getFLID())) return;
                Intent intent = new Intent(mContext, ParentSynClassTeacherDetailActivity.class);
                intent.putExtra("FLID", video.getFLID());
                mContext.startActivity(intent);
            }
        });
        holder.title.setText(video.getFTitle());
        holder.stnum.setText("试听" + video.getFTestCount());
        holder.gmnum.setText(video.getFBuyCount() + "");
        // Stored on each bind so onClick, which only receives the view, finds the course currently
        // shown in it.
        holder.id = video.getFVCID();
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View arg0) {
        Holder holder = (Holder) arg0.getTag();
        Intent intent = new Intent(mContext, ParentSynClassroomDetailsActivity.class);
        intent.putExtra("id",holder.id);
        intent.putExtra("isfromcolc",isfromcolc);
        mContext.startActivity(intent);
    }

    /**
     * mContext must be an Activity or the cast throws ClassCastException; integer division rounds
     * odd widths down.
     */
    private int getHight() {
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        return display.getWidth() * 1 / 2;
    }

    class Holder {
        ImageView img;
        TextView title, teacher, stnum, gmnum;
        RelativeLayout rl;
        String id;
    }

}
