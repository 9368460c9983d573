/*
 * Wraps a scrolling content view under a hidden header and turns a downward drag, made while the
 * content is at its top, into a refresh request. onInterceptTouchEvent decides when to take over
 * the gesture. onTouchEvent then moves the header by changing its top margin and sets the status.
 * On release, either startRefreshing runs the listener on a new thread or finishRefreshing hides
 * the header. The status field and the header margin are the shared state, and updateHeader
 * follows each status change so the label and spinner match; after a refresh the header stays open
 * until finishRefreshing is called, from any thread.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新容器：包住一个列表，列表在顶部时下拉露出头部，松手超过头部高度时在后台线程调用刷新回调，
 * 回调处理完后调用 finishRefreshing 收起头部
 */
public class RefreshableView extends LinearLayout {

    /**
     * 刷新回调，在后台线程调用
     */
    public interface PullToRefreshListener {
        void onRefresh();
    }

    /**
     * 手指按下时的回调
     */
    public interface OnPullDownOnTouchListener {
        void OnPullDownOnTouch();
    }

    /**
     * Header states: DONE and PULL_TO_REFRESH share the pull label, RELEASE_TO_REFRESH means the
     * header is pulled fully open, and REFRESHING blocks new drags until finishRefreshing resets
     * to DONE.
     */
    private static final int STATUS_DONE = 0;
    private static final int STATUS_PULL_TO_REFRESH = 1;
    private static final int STATUS_RELEASE_TO_REFRESH = 2;
    private static final int STATUS_REFRESHING = 3;

    private final LinearLayout mHeader;
    private final ProgressBar mProgressBar;
    private final TextView mDescription;
    /**
     * Header height in pixels, 50dp scaled by density (150 at density 3); the hidden margin, the
     * release point and the drag clamp are all derived from it.
     */
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private PullToRefreshListener mListener;
    private OnPullDownOnTouchListener mPullDownOnTouchListener;
    private int mId;
    private boolean mPullEnabled = true;
    private int mStatus = STATUS_DONE;
    private float mDownY;
    /**
     * True only after onInterceptTouchEvent has claimed the gesture; until then onTouchEvent hands
     * events to LinearLayout.
     */
    private boolean mDragging;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(HORIZONTAL);
        mHeader.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        mHeader.addView(mProgressBar);
        mDescription = new TextView(context);
        mDescription.setTextColor(0xFF888888);
        mDescription.setPadding(mHeaderHeight / 5, 0, 0, 0);
        mHeader.addView(mDescription);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // A negative top margin equal to the height places the header entirely above the visible
        // area, so the content fills the view until a drag shrinks the margin.
        lp.topMargin = -mHeaderHeight;
        // Index 0 makes the header the first child; isContentAtTop treats child 1 as the wrapped
        // content.
        addView(mHeader, 0, lp);
        updateHeader();
    }

    /**
     * 设置刷新回调
     *
     * @param listener 回调（后台线程）
     * @param id 区分不同页面的编号
     */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    public void setOnPullDownOnTouchListener(OnPullDownOnTouchListener listener) {
        mPullDownOnTouchListener = listener;
    }

    /**
     * 是否允许下拉
     */
    public void setPullEnabled(boolean enabled) {
        mPullEnabled = enabled;
    }

    /**
     * 头部当前露出的高度
     */
    public int getTopViewHeight() {
        // The margin runs from minus the height (hidden) to plus the height; with a 150px header,
        // margin -30 gives 120 and the hidden -150 gives 0.
        return Math.max(0, mHeaderHeight + getHeaderMargin());
    }

    /**
     * 刷新完成，收起头部；在后台线程调用时转到界面线程执行
     */
    public void finishRefreshing() {
        // Views are changed only on the main thread, so a call from the refresh thread reposts
        // itself through the view's message queue and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    finishRefreshing();
                }
            });
            return;
        }
        mStatus = STATUS_DONE;
        setHeaderMargin(-mHeaderHeight);
        updateHeader();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fires on every finger-down over this view or its children, before any child sees the
        // event, whether or not a pull follows.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mPullDownOnTouchListener != null) {
            mPullDownOnTouchListener.OnPullDownOnTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Raw screen Y is the reference for all later distances in both touch methods;
            // mDragging is cleared so each new gesture starts unclaimed.
            mDownY = ev.getRawY();
            mDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Intercept only a downward move larger than the touch slop, with pulling enabled, no
            // refresh running and the content at its top; upward or small moves stay with the
            // child.
            if (mPullEnabled && mStatus != STATUS_REFRESHING && ev.getRawY() - mDownY > mTouchSlop && isContentAtTop()) {
                mDragging = true;
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // Half the finger travel moves the header: with a 150px header, a 240px pull gives
            // distance 120 and margin -30 (pull state), while 300px or more gives margin 0 or
            // higher (release state). The cast truncates the float difference before the division.
            int distance = (int) (ev.getRawY() - mDownY) / 2;
            if (distance < 0) {
                distance = 0;
            }
            // Capping distance at twice the height keeps the margin at most plus the height.
            setHeaderMargin(Math.min(distance, mHeaderHeight * 2) - mHeaderHeight);
            mStatus = getHeaderMargin() >= 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
            updateHeader();
            return true;
        // Lifting or cancelling ends the drag: a header pulled fully open starts a refresh,
        // otherwise it springs back hidden.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDragging = false;
            if (mStatus == STATUS_RELEASE_TO_REFRESH) {
                startRefreshing();
            } else {
                finishRefreshing();
            }
            return true;
        default:
            return true;
        }
    }

    private void startRefreshing() {
        mStatus = STATUS_REFRESHING;
        // Margin 0 shows the header at exactly its full height while loading.
        setHeaderMargin(0);
        updateHeader();
        // The listener is read once into a local, so the thread calls the one registered at
        // release time; with no listener the header closes at once.
        final PullToRefreshListener listener = mListener;
        if (listener == null) {
            finishRefreshing();
            return;
        }
        // Each release starts a new thread named with the page id, so onRefresh runs off the main
        // thread and hides the header only through finishRefreshing.
        new Thread("RefreshableView-" + mId) {
            @Override
            public void run() {
                listener.onRefresh();
            }
        }.start();
    }

    /**
     * 内容（头部之后的第一个子视图）是否已在顶部
     */
    private boolean isContentAtTop() {
        // Without a second child there is no content to test, so no pull is allowed.
        if (getChildCount() < 2) {
            return false;
        }
        View content = getChildAt(1);
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // An empty list counts as at top; otherwise the first row must be position 0 and not
            // scrolled above the list's top padding.
            if (list.getChildCount() == 0) {
                return true;
            }
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        // Any other view counts as at top when it has no vertical scroll.
        return content.getScrollY() == 0;
    }

    private int getHeaderMargin() {
        return ((LayoutParams) mHeader.getLayoutParams()).topMargin;
    }

    private void setHeaderMargin(int margin) {
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        lp.topMargin = margin;
        // Setting the params back requests a new layout, which is what moves the header on screen.
        mHeader.setLayoutParams(lp);
    }

    private void updateHeader() {
        // DONE and PULL_TO_REFRESH both fall to the default branch.
        switch (mStatus) {
        case STATUS_RELEASE_TO_REFRESH:
            mProgressBar.setVisibility(View.GONE);
            mDescription.setText("释放加载更多");
            break;
        case STATUS_REFRESHING:
            mProgressBar.setVisibility(View.VISIBLE);
            mDescription.setText("正在加载…");
            break;
        default:
            mProgressBar.setVisibility(View.GONE);
            mDescription.setText("下拉加载更多");
            break;
        }
    }
}
