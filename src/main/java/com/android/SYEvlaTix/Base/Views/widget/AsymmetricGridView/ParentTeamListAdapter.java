/*
 * Adapter that shows each ParentTeamItem as an icon cell and turns a press and release on the icon
 * into a selection callback. getView inflates the cell, sets the item's icon as the background and
 * attaches a touch listener. Pressing shrinks the icon and shows the finger image, and release or
 * cancel restores both. Only a release notifies the listener set through setListener, passing the
 * whole cell and its position. appendItems and setItems change the backing list and then refresh
 * any attached view.
 */
package com.android.SYEvlaTix.Base.Views.widget.AsymmetricGridView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Extend.ParentTeam.LocalBean.ParentTeamItem;

import java.util.List;

public class ParentTeamListAdapter extends ArrayAdapter<ParentTeamItem> implements DemoAdapter{

    private final LayoutInflater layoutInflater;
    private onSelectItemListener listener;
    Animation centerScaleAnimation;

    public ParentTeamListAdapter(Context context,
			List<ParentTeamItem> items) {
		super(context, 0, items);
        layoutInflater = LayoutInflater.from(context);
	}

    public ParentTeamListAdapter(Context context) {
        super(context, 0);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Inflates a new cell on each call, and captures position and the cell as finals so the touch
     * listener can report them later.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ParentTeamItem item = getItem(position);
        final View v = layoutInflater.inflate(R.layout.ybjy_find_item, parent, false);
        final ImageView v1 = (ImageView)v.findViewById(R.id.item_icon);
        v1.setBackgroundResource(item.getIcon());
        final ImageView finger = (ImageView)v.findViewById(R.id.country_find_finger);
        v1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this
                // listener. Moves and other actions also return true, while cancel and up return
                // false.
                boolean isTouch = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scaleAnimation(v1,true);
                    finger.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scaleAnimation(v1,false);
                    finger.setVisibility(View.GONE);
                    isTouch = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release selects the item; a cancelled gesture shrinks back without
                    // calling the listener.
                    scaleAnimation(v1,false);
                    finger.setVisibility(View.GONE);
                    if (listener!=null){
                        listener.onSelectedItem(v,position);
                    }
                    isTouch = false;
                }
                return isTouch;
            }
        });
        return v;
    }

    @SuppressLint("NewApi")
    @Override
    public void appendItems(List<ParentTeamItem> newItems) {
        addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<ParentTeamItem> moreItems) {
        // Clearing first makes this a replacement, and appendItems then adds the new items and
        // notifies once.
        clear();
        appendItems(moreItems);
    }

    public void setListener(onSelectItemListener listener){
        this.listener = listener;
    }

    /**
     * A press shrinks the view from full size to 90% around its centre, and a release grows it
     * from 90% back to full, each over 50 ms. The field is replaced on every call, so all cells
     * share the latest animation.
     */
    private void scaleAnimation(final View v,boolean isScale) {
        if(isScale){
            centerScaleAnimation = new ScaleAnimation(
                    1, 0.9f, 1, 0.9f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }else {
            centerScaleAnimation = new ScaleAnimation(
                    0.9f, 1, 0.9f, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        centerScaleAnimation.setDuration(50);// 设置动画持续时间
        // Keeps the view at 90% after the press animation ends, until the release animation runs.
        centerScaleAnimation.setFillAfter(true);
        centerScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setEnabled(true);
            }
        });
        v.setAnimation(centerScaleAnimation);
        centerScaleAnimation.startNow();
    }

}
