/*
 * Builds its two tiles in code rather than from a layout, as a horizontal, vertically centered
 * row. Taps on a tile are forwarded to the one registered listener, and nothing happens while none
 * is set. setPanelHeight can pin the panel to a fixed pixel height, which onMeasure enforces on
 * the next layout pass. refreshAppPanel clears any stuck pressed highlight on both tiles.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 聊天输入框下方的功能面板：图片、拍照
 */
public class AppPanel extends LinearLayout {

    /**
     * 功能项点击回调
     */
    interface OnAppPanelItemClickListener {
        /** 拍照 */
        void onTakingPicture();

        /** 从图库选图片 */
        void onSelectImage();
    }

    /**
     * −1 means no fixed height; any value of 0 or less has the same effect.
     */
    private int mPanelHeight = -1;
    private OnAppPanelItemClickListener mListener;
    private TextView mImageItem;
    private TextView mCameraItem;

    public AppPanel(Context context) {
        this(context, null);
    }

    public AppPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Tiles are created as soon as the panel is constructed, so later calls to
        // initFlipperRotateMe add nothing.
        initFlipperRotateMe();
    }

    void setOnAppPanelItemClickListener(OnAppPanelItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 设置面板高度（像素），不大于0时按内容高度
     */
    public void setPanelHeight(int height) {
        mPanelHeight = height;
        requestLayout();
    }

    /**
     * 建立功能项（已建立时不重复）
     */
    public void initFlipperRotateMe() {
        // Both tiles are created together, so checking one is enough to avoid adding duplicates.
        if (mImageItem != null) {
            return;
        }
        mImageItem = createItem("图片");
        mImageItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectImage();
                }
            }
        });
        mCameraItem = createItem("拍照");
        mCameraItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTakingPicture();
                }
            }
        });
    }

    /**
     * 功能项回到未按下的状态
     */
    public void refreshAppPanel() {
        if (mImageItem != null) {
            mImageItem.setPressed(false);
            mCameraItem.setPressed(false);
        }
    }

    private TextView createItem(String text) {
        TextView item = new TextView(getContext());
        // 64 dp in pixels: at density 2 this is 128 px with a margin of 32 px. There is no right
        // margin, so the last tile sits flush.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        int margin = size / 4;
        LayoutParams lp = new LayoutParams(size, size);
        lp.setMargins(margin, margin, 0, margin);
        item.setGravity(Gravity.CENTER);
        item.setText(text);
        item.setBackgroundColor(0xFFE8E8E8);
        item.setTextColor(0xFF333333);
        addView(item, lp);
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mPanelHeight > 0) {
            // EXACTLY forces this height whatever the parent offers; without a fixed height the
            // parent's spec passes through unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mPanelHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
