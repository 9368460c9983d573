/*
 * Shows a seven-column grid of emoji images followed by one extra delete cell, and reports taps to
 * a single listener. setEmojis copies the given list into mEmojis and refreshes the adapter. The
 * adapter and onItemClick both treat any position at or past mEmojis.size() as the delete cell, so
 * an empty list shows only that cell.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.SYEvlaTix.Base.Views.CCPEmoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情网格：每格一个表情，最后一格是删除键
 */
public class EmojiGrid extends GridView implements AdapterView.OnItemClickListener {

    /**
     * 表情点击回调
     */
    public interface OnEmojiItemClickListener {
        /** 点了一个表情 */
        void onEmojiItemClick(int emojiid, String emojiName);

        /** 点了删除键 */
        void onEmojiDelClick();
    }

    private static final int COLUMNS = 7;

    /**
     * The grid's own copy of the emojis shown; the caller's list is not kept.
     */
    private final List<CCPEmoji> mEmojis = new ArrayList<CCPEmoji>();
    private final EmojiAdapter mAdapter = new EmojiAdapter();
    private OnEmojiItemClickListener mListener;
    /**
     * Height of every cell: 40dp in pixels, e.g. 120px at density 3.
     */
    private final int mCellSize;

    public EmojiGrid(Context context) {
        this(context, null);
    }

    public EmojiGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCellSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setNumColumns(COLUMNS);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setGravity(Gravity.CENTER);
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 设置要显示的表情
     */
    void setEmojis(List<CCPEmoji> emojis) {
        mEmojis.clear();
        // A null list just empties the grid, leaving the delete cell.
        if (emojis != null) {
            mEmojis.addAll(emojis);
        }
        mAdapter.notifyDataSetChanged();
    }

    int getEmojiCount() {
        return mEmojis.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a listener is set.
        if (mListener == null) {
            return;
        }
        if (position < mEmojis.size()) {
            CCPEmoji emoji = mEmojis.get(position);
            mListener.onEmojiItemClick(emoji.getId(), emoji.getEmojiName());
        } else {
            mListener.onEmojiDelClick();
        }
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One more than the emoji count, for the trailing delete cell. With 3 emojis,
            // positions 0-2 are emojis and position 3 is delete.
            return mEmojis.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < mEmojis.size() ? mEmojis.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep recycled ImageViews and the delete TextView apart. getView still
            // checks the type of convertView before reusing it.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < mEmojis.size() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= mEmojis.size()) {
                TextView del = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                del.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
                del.setGravity(Gravity.CENTER);
                del.setText("删除");
                return del;
            }
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The padding is an eighth of the cell, e.g. a 120px cell gets 15px on each side.
            int pad = mCellSize / 8;
            image.setPadding(pad, pad, pad, pad);
            // The emoji's ID is used directly as a drawable resource ID.
            image.setImageResource(mEmojis.get(position).getId());
            image.setContentDescription(mEmojis.get(position).getEmojiName());
            return image;
        }
    }
}
