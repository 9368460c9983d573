/*
 * Footer panel holding one EmojiGrid, 200dp high, filled from the emoticon cache. Item clicks go
 * to the grid's listener, onResume reloads the grid when its count no longer matches the cache
 * size, and reset scrolls back to the first emoji.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.android.SYEvlaTix.Base.Views.EmoticonUtil;

/**
 * 表情面板：显示 EmoticonUtil 加载的全部表情
 */
public class SmileyPanel extends ChatFooterPanel {

    /** 默认面板（表情） */
    public static final String APP_PANEL_NAME_DEFAULT = "emoji";

    private final EmojiGrid mEmojiGrid;

    public SmileyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mEmojiGrid = new EmojiGrid(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        addView(mEmojiGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mEmojiGrid.setEmojis(EmoticonUtil.getInstace().getEmojiCache());
    }

    @Override
    public void setOnEmojiItemClickListener(EmojiGrid.OnEmojiItemClickListener listener) {
        mEmojiGrid.setOnEmojiItemClickListener(listener);
    }

    /**
     * 表情可能在面板创建后才加载完，显示前按需刷新
     */
    @Override
    public void onResume() {
        // Counts are compared rather than contents; any mismatch reloads the whole list from the
        // cache.
        if (mEmojiGrid.getEmojiCount() != EmoticonUtil.getEmojiSize()) {
            mEmojiGrid.setEmojis(EmoticonUtil.getInstace().getEmojiCache());
        }
    }

    @Override
    public void reset() {
        mEmojiGrid.setSelection(0);
    }
}
