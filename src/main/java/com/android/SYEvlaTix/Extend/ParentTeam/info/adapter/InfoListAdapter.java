/*
 * Binds a List of Info to news-list rows and starts InfoDetailActivity with the item's id when a
 * row is tapped. getView reuses rows through a Holder kept in each row's tag and stores the item
 * id in it. onClick, which the adapter registers on every row, reads that id back. The type field
 * picks one of three row styles and is also passed to the detail screen.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.ImageLoaderUtil;
import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.Info;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The adapter is also the shared click listener for every row, so onClick can only tell rows apart
 * through the Holder in the row's tag.
 */
public class InfoListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<Info> mList;
    /**
     * -1 gives the default row. 1 gives a two-line title with only the source shown. 2 shows the
     * item's state in place of the time. The value is forwarded as the "isfromcolc" extra.
     */
    private int type = -1;
    /**
     * Caches a row's child views and the id of the item last bound to that row, so the row can be
     * reused and clicked without another lookup.
     */
    class Holder {
        TextView tvTitle;
        TextView tvFrom;
        TextView tvComments;
        ImageView ivComments;
        TextView tvTime;
        ImageView iv;
        String id;
    }

    public InfoListAdapter(Context context, List<Info> list) {
        this.mContext = context;
        this.mList = list;

    }

    public InfoListAdapter(Context context, List<Info> list, int i) {
        this.mContext = context;
        this.mList = list;
        type = i;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // convertView is null only when the ListView has no recycled row to offer. In that case a
        // row is inflated once and its views are cached in a new Holder.
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.info_list_item, null);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.info_list_item_title);
            holder.tvFrom = (TextView) convertView.findViewById(R.id.info_list_item_from);
            holder.tvComments = (TextView) convertView.findViewById(R.id.info_list_item_comments);
            holder.ivComments = (ImageView) convertView.findViewById(R.id.info_list_item_comments_iv);
            holder.tvTime = (TextView) convertView.findViewById(R.id.info_list_item_time);
            holder.iv = (ImageView) convertView.findViewById(R.id.info_list_item_IV);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        Info info = mList.get(position);
        // The image is loaded only for a non-null, non-empty URL. Otherwise it is set to GONE, so
        // a reused row does not keep the image from an earlier item.
        if (info.getFTitleImg() != null && !"".equals(info.getFTitleImg())) {
            holder.iv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getFTitleImg(),
                    holder.iv,
                    ImageLoaderUtil.getInstance()
                            .getDisplayOptions(
                                    5,//圆角图片的角度,
                                    R.drawable.detailpic_no // 加载图片出现问题，则显示此图片
                            ));
        } else {
            holder.iv.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(info.getFTitle());
        // With a count of 0, both the count text and its icon are hidden.
        if (info.getFCommentCount() != 0) {
            holder.tvComments.setVisibility(View.VISIBLE);
            holder.ivComments.setVisibility(View.VISIBLE);
            holder.tvComments.setText(info.getFCommentCount() + "");
        } else {
            holder.tvComments.setVisibility(View.GONE);
            holder.ivComments.setVisibility(View.GONE);
        }
        String time = info.getFPubTime();
        // Keeps the text between the first "-" and the last space. For example, "YYYY-MM-DD hh:mm"
        // becomes "MM-DD". If there is no space after that hyphen, substring throws, and a null
        // time fails before that.
        time = time.substring(time.indexOf("-") + 1, time.lastIndexOf(" "));
        holder.tvTime.setText(info.getFForm() + "  " + time);

        // Replaces the source-plus-date text set just above with the source alone.
        if (type == 1) {
            holder.tvTitle.setSingleLine(false);
            holder.tvTitle.setLines(2);
            holder.tvTitle.setMaxLines(2);
            holder.tvFrom.setVisibility(View.GONE);
            holder.tvTime.setText(info.getFForm());

        } else if (type == 2) {// 显示资讯状态
            holder.tvTitle.setSingleLine(false);
            holder.tvTitle.setLines(2);
            holder.tvTitle.setMaxLines(2);
            holder.tvFrom.setVisibility(View.GONE);
            if (info.getFState() == 0) {
                holder.tvTime.setText("草稿");
                holder.tvTime.setTextColor(Color.parseColor("#333333"));
            } else if (info.getFState() == 1) {
                holder.tvTime.setText("发布");
                holder.tvTime.setTextColor(Color.parseColor("#333333"));
            } else if (info.getFState() == 2) {
                holder.tvTime.setText("暂停");
                holder.tvTime.setTextColor(Color.parseColor("#ff9900"));
            } else if (info.getFState() == 3) {
                holder.tvTime.setText("删除");
                holder.tvTime.setTextColor(Color.parseColor("#333333"));
            }
        }
        // Must be stored on every bind, because a reused row would otherwise open the previous
        // item.
        holder.id = info.getFIID();
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Holder set when the row was inflated.
        Holder holder = (Holder) view.getTag();
        Intent intent = new Intent(mContext, InfoDetailActivity.class);

        intent.putExtra("id", holder.id);
        intent.putExtra("isfromcolc", type);
        mContext.startActivity(intent);
    }
}
