/*
 * Serves a pager of up to eight ImageViews for pinned items, and a tap on a page opens
 * InfoDetailActivity for the TopInfo at the same index. The view list and the TopInfo list must
 * line up by position.
 */
package com.android.SYEvlaTix.Extend.ParentTeam.info.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.SYEvlaTix.Extend.ParentTeam.info.LocalBean.TopInfo;
import com.android.SYEvlaTix.Extend.ParentTeam.info.ui.InfoDetailActivity;

import java.util.List;

public class InfoTopListAdapter extends PagerAdapter {
    private List<ImageView> list = null;
    private Context context;
    private List<TopInfo> rList;

    public InfoTopListAdapter(Context context, List<ImageView> list, List<TopInfo> rList) {
        this.context = context;
        this.list = list;
        this.rList = rList;
    }

    /**
     * At most 8 pages. With 12 images, getCount returns 8 and pages 8 to 11 are never created.
     */
    @Override
    public int getCount() {
        // 最多显示8页
        return list.size() < 8 ? list.size() : 8;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position, not by the object argument. This works because each page
        // object is the view at that position.
        container.removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Sets a new listener each time the page is created. It captures the position so that
        // rList, indexed the same way as list, gives the matching id.
        list.get(position).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, InfoDetailActivity.class);
                intent.putExtra("id", rList.get(position).getFIID());
                context.startActivity(intent);
            }
        });
        // Returns the view itself as the page key, which is why isViewFromObject can compare the
        // two with ==.
        container.addView(list.get(position), 0);
        return list.get(position);

    }

}
