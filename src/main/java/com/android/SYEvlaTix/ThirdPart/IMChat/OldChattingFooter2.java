/*
 * Builds the chat input bar in code: a mode toggle and a text field that shares its space with a
 * hold-to-talk button. It also holds emoji, attachment and send buttons, and a bottom container
 * for the attachment panel and a lazily built emoji panel. Clicks switch between text and voice
 * mode and between the two panels, and user actions go to OnChattingFooterLinstener and
 * OnChattingPanelClickListener. The talk button's touch handler drives the recording requests. A
 * lazily built popup shows the recording hint, the volume level and a too-short warning, and its
 * update methods post to the UI thread so a recording thread can call them.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 聊天页面底部输入栏：文字/语音切换、输入框、按住说话、表情、图片拍照面板、发送，以及录音提示窗
 */
public class OldChattingFooter2 extends LinearLayout {

    /**
     * 输入栏操作回调
     */
    public interface OnChattingFooterLinstener {
        /**
         * Called together with OnVoiceRcdStartRequest, in that order, when the talk button is
         * pressed.
         */
        void OnVoiceRcdInitReuqest();

        void OnVoiceRcdStartRequest();

        /**
         * Called on release inside the cancel zone, or when the touch is cancelled.
         */
        void OnVoiceRcdCancelRequest();

        /**
         * Called on release outside the cancel zone.
         */
        void OnVoiceRcdStopRequest();

        /**
         * Gets a String copy of the field, and only when it is not blank; the field is cleared
         * afterwards.
         */
        void OnSendTextMessageRequest(CharSequence text);

        /**
         * Gets the live Editable after every change to the field, including the clearing after a
         * send.
         */
        void OnUpdateTextOutBoxRequest(CharSequence text);

        void OnSendCustomEmojiRequest(int emojiId, String emojiName);

        /**
         * Called after the delete key events have been sent to the field.
         */
        void OnEmojiDelRequest();

        /**
         * Called on each touch-down on the text field, after the bottom panels are hidden.
         */
        void OnInEditMode();

        void onPause();

        void onResume();

        void release();
    }

    /**
     * 图片拍照面板点击回调
     */
    public interface OnChattingPanelClickListener {
        void OnTakingPictureRequest();

        void OnSelectImageReuqest();

        void OnSelectFileRequest();
    }

    /** 录音振幅分级数 */
    private static final int AMPLITUDE_LEVELS = 7;

    private final Button mModeButton;
    private final CCPEditText mEditText;
    private final Button mVoiceButton;
    private final Button mSmileyButton;
    private final Button mAttachButton;
    private final Button mSendButton;
    /**
     * Holds the attachment panel and, once it is built, the emoji panel; they are shown one at a
     * time.
     */
    private final FrameLayout mBottomPanel;
    private final AppPanel mAppPanel;
    private ChatFooterPanel mSmileyPanel;

    private OnChattingFooterLinstener mFooterListener;
    private OnChattingPanelClickListener mPanelClickListener;

    private boolean mVoiceMode = false;
    /**
     * Whether the finger is in the cancel zone during the current press; reset on each touch-down.
     */
    private boolean mInCancelArea = false;
    /**
     * Set by switchChattingPanel and only read there.
     */
    private String mPanelName = SmileyPanel.APP_PANEL_NAME_DEFAULT;

    /**
     * The popup and its two views are built together on the first showVoiceRecordWindow call, and
     * are null before that.
     */
    private PopupWindow mRcdHintWindow;
    private TextView mRcdHintText;
    private ProgressBar mRcdAmplitude;

    /**
     * One dp in pixels, truncated to an int: 3 at density 3, but 2 at density 2.75.
     */
    private final int mDp;

    public OldChattingFooter2(Context context) {
        this(context, null);
    }

    public OldChattingFooter2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        setBackgroundColor(0xFFF4F4F4);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(4 * mDp, 4 * mDp, 4 * mDp, 4 * mDp);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mModeButton = createButton(context, "语音");
        bar.addView(mModeButton);

        mEditText = new CCPEditText(context);
        mEditText.setMaxLines(4);
        mEditText.setHint("请输入消息");
        // The text field and the talk button both take weight 1 and only one is visible, so they
        // share the same space.
        bar.addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mVoiceButton = createButton(context, "按住 说话");
        mVoiceButton.setVisibility(View.GONE);
        bar.addView(mVoiceButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mSmileyButton = createButton(context, "表情");
        bar.addView(mSmileyButton);

        mAttachButton = createButton(context, "+");
        bar.addView(mAttachButton);

        // Hidden until the field has text; it then takes the place of the + button.
        mSendButton = createButton(context, "发送");
        mSendButton.setVisibility(View.GONE);
        bar.addView(mSendButton);

        mBottomPanel = new FrameLayout(context);
        mBottomPanel.setVisibility(View.GONE);
        addView(mBottomPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mAppPanel = new AppPanel(context);
        mAppPanel.setVisibility(View.GONE);
        mBottomPanel.addView(mAppPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mAppPanel.setOnAppPanelItemClickListener(new AppPanel.OnAppPanelItemClickListener() {
            @Override
            public void onTakingPicture() {
                if (mPanelClickListener != null) {
                    mPanelClickListener.OnTakingPictureRequest();
                }
            }

            @Override
            public void onSelectImage() {
                if (mPanelClickListener != null) {
                    mPanelClickListener.OnSelectImageReuqest();
                }
            }
        });

        // initListeners calls methods on every button and on the field, so it must run after they
        // are all assigned.
        initListeners();
    }

    private Button createButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        // Both minimum widths are cleared, so the button shrinks to its text plus the 8dp side
        // padding.
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(8 * mDp, 0, 8 * mDp, 0);
        return button;
    }

    private void initListeners() {
        mModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(!mVoiceMode);
            }
        });
        mSmileyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping emoji while the emoji panel is open closes the panels. Otherwise it
                // leaves voice mode and opens the emoji panel.
                if (mBottomPanel.getVisibility() == View.VISIBLE && mSmileyPanel != null
                        && mSmileyPanel.getVisibility() == View.VISIBLE) {
                    hideBottomPanel();
                    return;
                }
                setVoiceMode(false);
                showSmileyPanel();
            }
        });
        mAttachButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles like the emoji button but does not leave voice mode, and the app panel
                // is refreshed each time it opens.
                if (mBottomPanel.getVisibility() == View.VISIBLE && mAppPanel.getVisibility() == View.VISIBLE) {
                    hideBottomPanel();
                    return;
                }
                if (mSmileyPanel != null) {
                    mSmileyPanel.setVisibility(View.GONE);
                }
                mAppPanel.refreshAppPanel();
                mAppPanel.setVisibility(View.VISIBLE);
                mBottomPanel.setVisibility(View.VISIBLE);
            }
        });
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A whitespace-only entry, such as two spaces, is neither sent nor cleared.
                CharSequence text = mEditText.getText().toString();
                if (text.toString().trim().length() == 0) {
                    return;
                }
                if (mFooterListener != null) {
                    mFooterListener.OnSendTextMessageRequest(text);
                }
                // Clearing the field fires afterTextChanged, which hides send and shows + again.
                mEditText.setText("");
            }
        });
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideBottomPanel();
                    if (mFooterListener != null) {
                        mFooterListener.OnInEditMode();
                    }
                }
                // Returning false lets the field still handle the touch itself: focus, cursor and
                // keyboard.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, even a space, shows send instead of +.
                boolean hasText = s.length() > 0;
                mSendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
                mAttachButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
                if (mFooterListener != null) {
                    mFooterListener.OnUpdateTextOutBoxRequest(s);
                }
            }
        });
        mVoiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleVoiceTouch(event);
            }
        });
    }

    /**
     * 按住说话：按下开始录音，上滑到按钮上方松开取消，其余松开结束录音
     */
    private boolean handleVoiceTouch(MotionEvent event) {
        // Always returns true, so the button keeps receiving the move and up events of the press.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mInCancelArea = false;
            mVoiceButton.setText("松开 结束");
            if (mFooterListener != null) {
                mFooterListener.OnVoiceRcdInitReuqest();
                mFooterListener.OnVoiceRcdStartRequest();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Y is relative to the button's top, so the zone starts 40dp above it, e.g. 120px
            // above at density 3. The hint text changes only when the finger crosses that line.
            boolean cancel = event.getY() < -40 * mDp;
            if (cancel != mInCancelArea) {
                mInCancelArea = cancel;
                if (mRcdHintText != null) {
                    mRcdHintText.setText(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mVoiceButton.setText("按住 说话");
            if (mFooterListener != null) {
                // A system-cancelled touch is always treated as a cancel, wherever the finger is.
                if (mInCancelArea || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mFooterListener.OnVoiceRcdCancelRequest();
                } else {
                    mFooterListener.OnVoiceRcdStopRequest();
                }
            }
            break;
        default:
            break;
        }
        return true;
    }

    private void setVoiceMode(boolean voice) {
        mVoiceMode = voice;
        mModeButton.setText(voice ? "键盘" : "语音");
        mEditText.setVisibility(voice ? View.GONE : View.VISIBLE);
        mVoiceButton.setVisibility(voice ? View.VISIBLE : View.GONE);
        // Entering voice mode hides the panels and send and shows +. Leaving it brings send back
        // only if the field has text; with an empty field the buttons stay as voice mode left
        // them.
        if (voice) {
            hideBottomPanel();
            mSendButton.setVisibility(View.GONE);
            mAttachButton.setVisibility(View.VISIBLE);
        } else if (mEditText.getText().length() > 0) {
            mSendButton.setVisibility(View.VISIBLE);
            mAttachButton.setVisibility(View.GONE);
        }
    }

    private void showSmileyPanel() {
        // Must run first, because the emoji panel may not exist yet.
        initSmileyPanel();
        mAppPanel.setVisibility(View.GONE);
        // onResume is called each time the panel is shown, not only when it is built.
        mSmileyPanel.onResume();
        mSmileyPanel.setVisibility(View.VISIBLE);
        mBottomPanel.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // Extra watchers run alongside the internal one that swaps the send and + buttons.
        mEditText.addTextChangedListener(watcher);
    }

    public void setOnChattingFooterLinstener(OnChattingFooterLinstener listener) {
        mFooterListener = listener;
    }

    public void setOnChattingPanelClickListener(OnChattingPanelClickListener listener) {
        mPanelClickListener = listener;
    }

    /**
     * 收起表情、图片面板
     */
    public void hideBottomPanel() {
        mBottomPanel.setVisibility(View.GONE);
        mAppPanel.setVisibility(View.GONE);
        if (mSmileyPanel != null) {
            mSmileyPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 下方面板是否都没有显示
     */
    public boolean isButtomPanelNotVisibility() {
        // True whenever the container is hidden, whatever the child panels are set to.
        return mBottomPanel.getVisibility() != View.VISIBLE;
    }

    /**
     * 选择表情按钮打开的面板
     */
    public void switchChattingPanel(String panelName) {
        mPanelName = panelName;
        // The panel is reset only when it exists and the name is the default one; other names are
        // just stored.
        if (mSmileyPanel != null && SmileyPanel.APP_PANEL_NAME_DEFAULT.equals(mPanelName)) {
            mSmileyPanel.reset();
        }
    }

    /**
     * 建立表情面板（已建立时不重复），点表情插入输入框，点删除删掉光标前的字
     */
    public void initSmileyPanel() {
        // Later calls return here, so the panel and its listener are built once.
        if (mSmileyPanel != null) {
            return;
        }
        mSmileyPanel = IMChattingHelper.getChatFooterPanel(getContext());
        mSmileyPanel.setOnEmojiItemClickListener(new EmojiGrid.OnEmojiItemClickListener() {
            @Override
            public void onEmojiItemClick(int emojiid, String emojiName) {
                // The emoji's name is what goes into the field, through setEmojiText.
                mEditText.setEmojiText(emojiName);
            }

            @Override
            public void onEmojiDelClick() {
                // A DEL key down and up through the input connection removes the character before
                // the cursor, as a keyboard delete would.
                mEditText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                mEditText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                if (mFooterListener != null) {
                    mFooterListener.OnEmojiDelRequest();
                }
            }
        });
        // Added hidden; showSmileyPanel makes it visible.
        mSmileyPanel.setVisibility(View.GONE);
        mBottomPanel.addView(mSmileyPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示录音提示窗
     *
     * @param height 聊天内容区的高度，提示窗显示在它的中间
     */
    public void showVoiceRecordWindow(int height) {
        if (mRcdHintWindow == null) {
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.setBackgroundColor(0xCC000000);
            content.setPadding(16 * mDp, 16 * mDp, 16 * mDp, 16 * mDp);
            mRcdAmplitude = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            mRcdAmplitude.setMax(AMPLITUDE_LEVELS);
            content.addView(mRcdAmplitude, new LayoutParams(120 * mDp, ViewGroup.LayoutParams.WRAP_CONTENT));
            mRcdHintText = new TextView(getContext());
            mRcdHintText.setTextColor(0xFFFFFFFF);
            mRcdHintText.setGravity(Gravity.CENTER);
            content.addView(mRcdHintText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A fixed 160dp square, e.g. 480px at density 3.
            mRcdHintWindow = new PopupWindow(content, 160 * mDp, 160 * mDp);
        }
        // Each call resets the bar to 0, shows it again after tooShortPopuWindow hid it, and
        // restores the hint.
        mRcdAmplitude.setVisibility(View.VISIBLE);
        mRcdAmplitude.setProgress(0);
        mRcdHintText.setText("手指上滑，取消发送");
        // Shown only when not already up and this view is attached to a window, since
        // showAtLocation needs its token. A positive height only decides whether to shift: the
        // window then moves up by half this bar's own height, e.g. 48px for a 96px bar.
        if (!mRcdHintWindow.isShowing() && getWindowToken() != null) {
            // 提示窗居中在聊天内容区（本输入栏之上），内容区高度为 0 时居中在窗口
            mRcdHintWindow.showAtLocation(this, Gravity.CENTER, 0, height > 0 ? -getHeight() / 2 : 0);
        }
    }

    /**
     * 录音中（可能在录音线程调用）
     */
    public void showVoiceRecording() {
        // Posted to the UI thread. The cancel hint is left alone while the finger is in the cancel
        // zone.
        post(new Runnable() {
            @Override
            public void run() {
                if (mRcdHintText != null && !mInCancelArea) {
                    mRcdHintText.setText("手指上滑，取消发送");
                }
            }
        });
    }

    /**
     * 显示录音音量（可能在录音线程调用）
     *
     * @param amplitude 振幅 0~1
     */
    public void displayAmplitude(final double amplitude) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRcdAmplitude != null) {
                    // Clamped to 0-1, scaled by 7 and rounded: 0.5 gives 3.5, which rounds to 4.
                    // Before the popup exists nothing happens.
                    int level = (int) Math.round(Math.max(0, Math.min(1, amplitude)) * AMPLITUDE_LEVELS);
                    mRcdAmplitude.setProgress(level);
                }
            }
        });
    }

    /**
     * 提示录音时间太短，稍后自动关闭
     */
    public void tooShortPopuWindow() {
        mVoiceButton.setText("按住 说话");
        // If the popup was never built, showVoiceRecordWindow(0) builds it and may already show it
        // centered.
        if (mRcdHintWindow == null) {
            showVoiceRecordWindow(0);
        }
        // The text and the bar are created together, so checking the text covers the bar too.
        if (mRcdHintText != null) {
            mRcdAmplitude.setVisibility(View.GONE);
            mRcdHintText.setText("录音时间太短");
        }
        if (mRcdHintWindow != null && !mRcdHintWindow.isShowing() && getWindowToken() != null) {
            mRcdHintWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        }
        // The warning closes itself after 500 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopuWindow();
            }
        }, 500);
    }

    /**
     * 关闭录音提示窗
     */
    public void dismissPopuWindow() {
        // Does nothing if the popup was never built or is already hidden.
        if (mRcdHintWindow != null && mRcdHintWindow.isShowing()) {
            mRcdHintWindow.dismiss();
        }
    }
}
