/*
 * A comment input bar with a text field, an emoji button, a host toggle and a send button, plus a
 * bottom frame that holds an emoji grid and an app panel. Pressing the emoji button opens the grid
 * through the manual type-21 path of setMode and hides the soft keyboard. Pressing it again, or
 * touching the text field, closes the grid through closeExpressPanel and the type-20 path. Picked
 * emoji are inserted into the field. Sending, by button or by the keyboard's Enter or Send action,
 * turns each bracketed emoji name into a numbered code and passes the text with the host flag to
 * CommentFooterLinstener. Emoji names are looked up in static lists that every instance shares.
 */
package com.android.SYEvlaTix.Base.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.jzh.R;
import com.android.SYEvlaTix.Core.Utils.DensityUtil;
import com.android.SYEvlaTix.Core.Utils.LogUtil;
import com.android.SYEvlaTix.KLApplication;
import com.android.SYEvlaTix.ThirdPart.IMChat.AppPanel;
import com.android.SYEvlaTix.ThirdPart.IMChat.CCPEditText;
import com.android.SYEvlaTix.ThirdPart.IMChat.ChatFooterPanel;
import com.android.SYEvlaTix.ThirdPart.IMChat.EmojiGrid;
import com.android.SYEvlaTix.ThirdPart.IMChat.IMChattingHelper;
import com.android.SYEvlaTix.ThirdPart.IMChat.SmileyPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用评论发送组件
 */
public class CommentEmojiView extends LinearLayout {

    private static final String TAG = "CommentEmojiView";

    /**
     * Holds the output of replaceFormat. Each recursive call overwrites it, so the outermost call
     * returns what the deepest call stored. It is static and shared by all instances.
     */
    private static String result;
    /**
     * Filled by isContain from string resources and kept for the life of the process. Every
     * instance reads the same lists.
     */
    private static List<String> arrayList = new ArrayList<String>();
    private static List<String> emojiList = new ArrayList<String>();

    /**
     * Values for mChattingMode and the setMode methods. The public setMode acts only on
     * CHATTING_MODE_VOICE.
     */
    public static final int CHATTING_MODE_KEYBORD = 0X01;
    public static final int CHATTING_MODE_VOICE = 0X02;

    private FrameLayout mChattingBottomPanel;
    private ImageView mChattingExpression;
    private ImageView mChattingSend;
    private ImageView mChattingSelf;
    private CCPEditText mEditText;

    private AppPanel mAppPanel;
    private View mChattingFooterView;
    private ChatFooterPanel mChatFooterPanel;
    private InputMethodManager mInputMethodManager;

    private CommentFooterLinstener mCommentFooterLinstener;

    /**
     * Toggled by mChattingSelf and sent as fromHost with each comment.
     */
    private boolean mFHost = false;
    private boolean mShowKeyBord;

    private int mChattingMode;

    private final OnTouchListener mOnTouchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the field closes the emoji grid and notifies the listener. Returning false
            // lets the field still handle the touch, so the cursor can move and the keyboard can
            // open.
            closeExpressPanel();
            if (mCommentFooterLinstener != null) {
                mCommentFooterLinstener.OnInEditMode();
            }
            return false;
        }
    };
    
	private final OnClickListener mChattingSendClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String val = mEditText.getText().toString();
			LogUtil.d(TAG, "send msg onClick:" + val);
			// Whitespace-only text such as "  " is logged and dropped. An entirely empty string
			// has length 0, so it fails this test and reaches the listener.
			if (val.trim().length() == 0 && val.length() != 0) {
				LogUtil.d(TAG, "empty message cant be sent");
			} else {
				if (mCommentFooterLinstener != null) {
					mCommentFooterLinstener.OnComment(replaceFormat(val), mFHost);
				}
			}
		}
	};


    /**
     * Open or closed state of the emoji grid. The expression button toggles on this flag.
     */
    private boolean isExpressShow = false;

    private final OnClickListener mChattingExpressionClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {

            mChattingMode = CHATTING_MODE_KEYBORD;

            // Opening resets the footer panel and shows it through the manual type-21 path, which
            // also hides the keyboard.
            if (!isExpressShow) {
                isExpressShow = true;
                if (mChatFooterPanel != null) {
                    mChatFooterPanel.reset();
                }
                // 21: expression panel
                setMode(CHATTING_MODE_VOICE, 21, true);
                mChattingExpression.setImageResource(R.drawable.icon_chat_face_p);

            } else {
                closeExpressPanel();
            }
        }
    };

    private final EmojiGrid.OnEmojiItemClickListener mEmojiItemClickListener = new EmojiGrid.OnEmojiItemClickListener() {
        @Override
        public void onEmojiItemClick(int emojiid, String emojiName) {
            mEditText.setEmojiText(emojiName);

        }

        @Override
        public void onEmojiDelClick() {
            // A DEL key-down followed by a key-up acts on the field like a single backspace press.
            mEditText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            mEditText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }

    };

    private final TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL is reported for a hardware Enter key. Both cases fire the send button, and
            // returning true consumes the action.
            boolean enterAction =
                    (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND);
            if (enterAction) {
                mChattingSend.performClick();
            }
            return enterAction;
        }
    };

    public CommentEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initChatFooter(context);
    }

    public CommentEmojiView(Context context) {
        this(context, null);
    }

    public CommentEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
	private void initChatFooter(Context context) {

        long start = System.currentTimeMillis();
        // Passing this as the root attaches the layout, so the findViewById calls below search it.
        this.mChattingFooterView = inflate(context, R.layout.comment_emoji_layout, this);
        this.mEditText = (CCPEditText) findViewById(R.id.detail_et_comment);
        this.mChattingBottomPanel = (FrameLayout) findViewById(R.id.comment_bottom_panel);
        this.mChattingSend = (ImageView) findViewById(R.id.detail_add_comment_submit);
        mChattingSelf = (ImageView) findViewById(R.id.detail_comment_is_open);

        mChattingSelf.setImageResource(R.drawable.icon_chat_open_n);

        this.mChattingExpression = (ImageView) findViewById(R.id.detail_comment_ib_face);
        mChattingExpression.setImageResource(R.drawable.icon_chat_face_n);

        enableChattingSend(false);

        resetEnableEnterkey();
        this.mEditText.setOnEditorActionListener(mOnEditorActionListener);
        this.mEditText.setOnTouchListener(this.mOnTouchListener);
        this.mChattingSend.setOnClickListener(this.mChattingSendClickListener);
        this.mChattingSelf.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Flips the host flag and swaps the icon to match.
                if (!mFHost) {
                    mFHost = true;
                    mChattingSelf.setImageResource(R.drawable.icon_chat_lz_n);
                } else {
                    mFHost = false;
                    mChattingSelf.setImageResource(R.drawable.icon_chat_open_n);
                }
            }
        });

        this.mChattingExpression.setOnClickListener(this.mChattingExpressionClickListener);

        // Must run before setBottomPanelHeight, which calls setPanelHeight on mAppPanel.
        initAppPanel();

        setBottomPanelHeight(-1);

        LogUtil.i(TAG, "init time:" + (System.currentTimeMillis() - start));
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Callers get the focus changes of the text field, not of this container.
        mEditText.setOnFocusChangeListener(l);
    }

    public final void resetEnableEnterkey() {
    }

    private void initAppPanel() {
        this.mAppPanel = ((AppPanel) findViewById(R.id.comment_app_panel));
        // Starting height of 320 dp. setBottomPanelHeight replaces it during setup.
        int heightByDp = DensityUtil.fromDPToPix(getContext(), 320);
        mAppPanel.setPanelHeight(heightByDp);
    }

    private void setBottomPanelHeight(int h) {

        // A non-positive height means a default is chosen. If the screen width is at least its
        // height, for example 1920x1080, h becomes 230 dp. In portrait h keeps its input, -1 from
        // initChatFooter, and that value goes to the app panel.
        if (h <= 0) {
                int[] displays = getDisplayScreenMetrics();
                if (displays[0] >= displays[1]) {
                    h = DensityUtil.fromDPToPix(getContext(), 230);
                }

        }
        if (h > 0 && this.mChattingBottomPanel != null) {

            LogUtil.d(TAG, "set bottom panel height: " + h);
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, h);
            // Existing layout params are edited in place so their other settings are kept. Only
            // the height changes.
            if (mChattingBottomPanel.getLayoutParams() != null) {
                lp = mChattingBottomPanel.getLayoutParams();
            }
            lp.height = h;
        }
        this.mAppPanel.setPanelHeight(h);
    }

    private void enableChattingSend(boolean flag) {
    	this.mChattingSend.getParent().requestLayout();
    }

    public final void hideBottomPanel() {
        // 20: no bottom panel
        setMode(CHATTING_MODE_VOICE, 20, false);
    }

    public void setMode(int mode) {
        setMode(mode, true);
    }

    public final void setMode(int mode, boolean requestFocus) {
        // Only CHATTING_MODE_VOICE does anything here: it takes the non-manual type-20 path, which
        // hides the bottom frame and both panels.
        switch (mode) {
            case CHATTING_MODE_VOICE:
                setMode(CHATTING_MODE_VOICE, 20, false);
                break;
        }
    }

    private void setMode(int mode, int bottomPanelType, boolean fromManual) {
        // Manual calls can open panels. Non-manual calls only close them, and only for type 20.
        if (fromManual) {
            switch (mode) {
                case CHATTING_MODE_KEYBORD:
                    requestFocusEditText(true);
                    this.mInputMethodManager.showSoftInput(this.mEditText, 0);
                    break;
                case CHATTING_MODE_VOICE:
                    // 22: app panel, 21: expression panel
                    if (bottomPanelType == 22) {
                        // App panel path: the panel is created if needed, the emoji grid is
                        // hidden, the app panel is shown and the field loses focus.
                        if (this.mAppPanel == null) {
                            initAppPanel();
                        }
                        this.mAppPanel.initFlipperRotateMe();
                        if (mChatFooterPanel != null) {
                            this.mChatFooterPanel.setVisibility(View.GONE);
                        }
                        this.mAppPanel.setVisibility(View.VISIBLE);
                        requestFocusEditText(false);
                    } else if (bottomPanelType == 21) {
                        if (this.mAppPanel != null) {
                            this.mAppPanel.setVisibility(View.GONE);
                        }
                        // The emoji panel is built on its first opening.
                        if (this.mChatFooterPanel == null) {
                            initChattingFooterPanel();
                        }
                        this.mChatFooterPanel.onResume();
                        if (mChatFooterPanel != null) {
                            this.mChatFooterPanel.setVisibility(View.VISIBLE);
                        }


                        // The field keeps focus so that picked emoji go in at the cursor, while
                        // the soft keyboard is hidden in favour of the grid.
                        requestFocusEditText(true);
                        hideInputMethod();
                        mChattingBottomPanel.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    // Any other mode shows the bottom frame and the app panel.
                    this.mChattingBottomPanel.setVisibility(View.VISIBLE);
                    this.mAppPanel.setVisibility(View.VISIBLE);
            }
        } else if (bottomPanelType == 20) {
            hideChatFooterPanel();
        }
    }

    public void requestFocusEditText(boolean isFocus) {
        if (isFocus)
            this.mEditText.requestFocus();
        else
            this.mEditText.clearFocus();
    }

    private void hideInputMethod() {
        // Hides the keyboard and then records it as hidden.
        hideSoftInputFromWindow(this);
        setKeyBordShow(false);
    }


    public void hideSoftInputFromWindow(View view) {
        // Any exception while hiding is printed and swallowed, so the caller continues.
        try {
            InputMethodManager v = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (v != null) {
                v.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCommentFooterLinstener(CommentFooterLinstener l) {
        this.mCommentFooterLinstener = l;
    }

    private void setKeyBordShow(boolean show) {
        // Stores the keyboard state. A log line is written only when the keyboard is hidden.
        this.mShowKeyBord = show;
        if (!show)
            LogUtil.d(TAG, "set Show KeyBord " + show);
        this.mShowKeyBord = show;
    }


    public void clearEditText() {
        // Drops any IME composing span, then empties the field.
        this.mEditText.clearComposingText();
        this.mEditText.setText("");
    }

    public void setHint(String hint) {
        this.mEditText.setHint(hint);
    }

    /**
     * OnComment receives the converted text and the host flag. OnInEditMode fires when the field
     * is touched.
     */
    public static interface CommentFooterLinstener {
        void OnComment(String text, boolean fromHost);

        void OnEmojiDelRequest();

        void OnInEditMode();
    }

    private void initChattingFooterPanel() {
        if (this.mChatFooterPanel == null) {
        	// Reuses the footer panel held by IMChattingHelper when it returns one. Otherwise a
        	// new SmileyPanel is built.
        	if(IMChattingHelper.getChatFooterPanel(getContext()) == null){
        		mChatFooterPanel = new SmileyPanel(getContext(), null);
        	}else{
        		mChatFooterPanel = IMChattingHelper.getChatFooterPanel(getContext());
        	}
        }
        // Emoji clicks on this panel insert into this view's field.
        mChatFooterPanel.setOnEmojiItemClickListener(mEmojiItemClickListener);
        if (mChatFooterPanel != null) {
            mChatFooterPanel.setVisibility(GONE);
        }
        if (mChattingBottomPanel != null) {
            // The panel is added hidden. The type-21 path of setMode later makes it visible.
            mChattingBottomPanel.addView(mChatFooterPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (this.mEditText.getText().length() > 0) {

        }
    }

    private void hideChatFooterPanel() {
        // mAppPanel must already exist here, which initChatFooter ensures.
        this.mChattingBottomPanel.setVisibility(View.GONE);
        this.mAppPanel.setVisibility(View.GONE);
        if (this.mChatFooterPanel != null)
            this.mChatFooterPanel.setVisibility(View.GONE);
    }

    public void closeExpressPanel() {
        isExpressShow = false;
        hideBottomPanel();

        // Also runs when the field is touched, so tapping the field closes the grid and restores
        // the plain face icon.
        mAppPanel.refreshAppPanel();
        mChattingExpression.setImageResource(R.drawable.icon_chat_face_n);
    }

    private int[] getDisplayScreenMetrics() {
        // Returns {width, height} in pixels. An Activity context reads its window's
        // DisplayMetrics; any other context uses the window service's default display.
        int[] displays = new int[2];

        if (getContext() instanceof Activity) {
            DisplayMetrics dMetrics = new DisplayMetrics();
            Activity app = (Activity) getContext();
            app.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
            displays[0] = dMetrics.widthPixels;
            displays[1] = dMetrics.heightPixels;
        } else {
            Context app = getContext();
            WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            displays[0] = display.getWidth();
            displays[1] = display.getHeight();
        }
        return displays;
    }

    private static String replaceFormat(String input) {
        // pEnd is searched from pStart, so a "]" before the first "[" is ignored. Example: in "hi
        // [abc]", where "abc" is entry 0, the token "[abc]" becomes getEmojiString(1) = "{:001:}"
        // everywhere it appears. Replacing stops at the first bracketed name not in the list, so a
        // known name after it stays as typed.
        int pStart = input.indexOf("[");
        int pEnd = input.indexOf("]", pStart);
        if (pStart >= 0 && pEnd >= 0) {
            String token = input.substring(pStart, pEnd + 1);
            String key = input.substring(pStart + 1, pEnd);
            int resultint = isContain(key);
            if (resultint > -1) {
                result = input.replace(token, getEmojiString(resultint + 1));
                // The recursive call leaves its final text in result, which this call then
                // returns.
                replaceFormat(result);
            } else {
                result = input;
            }
        } else {
            result = input;
        }
        return result;
    }

    /**
     * The lists are filled on the first call. A match returns the name's index in arr_emoji_text.
     */
    private static int isContain(String tmp) {
        String arrEmoji[] = (KLApplication.getInstance_2().getResources())
                .getStringArray(R.array.arr_emoji_text);
        String arrEmojiText[] = (KLApplication.getInstance_2().getResources())
                .getStringArray(R.array.arr_emoji);
        // The lists grow only from their current size, so the first call fills them and later
        // calls add nothing.
        for (int i = arrayList.size(); i < arrEmoji.length; i++) {
            arrayList.add(arrEmoji[i]);
        }
        for (int i = emojiList.size(); i < arrEmojiText.length; i++) {
            emojiList.add(arrEmojiText[i]);
        }
        // Linear search in which the first equal name wins; -1 means no match.
        for (int i = 0; i < arrayList.size(); i++) {
            String str = arrayList.get(i);
            if (str.equals(tmp)) {
                return i;
            }
        }
        return -1;
    }

    private static String getEmojiString(int i) {
        // Builds "{:" + number + ":}" and pads the number, so 1 gives "{:001:}" and 12 gives
        // "{:012:}".
        StringBuffer emoji = new StringBuffer();
        emoji.append("{");
        emoji.append(":");
        if (i < 10) {
            emoji.append("00");
        } else {
            emoji.append("0");
        }
        emoji.append(i);
        emoji.append(":");
        emoji.append("}");
        return emoji.toString();
    }
}
