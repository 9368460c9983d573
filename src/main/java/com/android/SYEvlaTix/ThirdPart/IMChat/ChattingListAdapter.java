/*
 * Keeps its own ordered copy of chat messages and renders each one in a row built in code, chosen
 * by the row type ChattingsRowUtils assigns. The constructor registers MessageRow instances in
 * mRows; getView asks the chosen row to build or reuse a view, sets the time header, then asks the
 * row to bind the message. One MediaPlayer is shared by all voice rows. mPlayingId marks the
 * playing message, and each change to it triggers notifyDataSetChanged so the play and stop marks
 * redraw. The host should call onPause and onDestory so playback stops and the player is released.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.speedtong.sdk.im.ECFileMessageBody;
import com.speedtong.sdk.im.ECMessage;
import com.speedtong.sdk.im.ECTextMessageBody;
import com.speedtong.sdk.im.ECVoiceMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 聊天消息列表适配器：按消息类型和方向（ChattingsRowUtils）选行，文字、语音、文件、图片各有一种行
 */
public class ChattingListAdapter extends BaseAdapter {

    /** 两条消息相隔超过这个时间（毫秒）才再显示时间 */
    private static final long TIME_GAP = 3 * 60 * 1000;

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Incoming lists are copied in, so later changes to a caller's list reach the adapter only
     * through these methods.
     */
    private final ArrayList<ECMessage> mMessages = new ArrayList<ECMessage>();
    /**
     * Keyed by row type id. A row added with an id already present replaces the earlier one.
     */
    private final HashMap<Integer, IChattingRow> mRows = new HashMap<Integer, IChattingRow>();

    /**
     * Created on the first play and reused after that; onDestory releases it and sets it to null.
     */
    private MediaPlayer mMediaPlayer;
    /** 正在播放的语音消息的本地ID */
    private long mPlayingId = -1;

    public ChattingListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Five rows are registered: text in both directions, plus received voice, file and image.
        // The content type given to each row decides which views it builds and how it binds.
        addRow(new MessageRow(ChattingRowType.DESCRIPTION_ROW_RECEIVED.getId(), ECMessage.Type.TXT));
        addRow(new MessageRow(ChattingRowType.DESCRIPTION_ROW_TRANSMIT.getId(), ECMessage.Type.TXT));
        addRow(new MessageRow(ChattingRowType.VOICE_ROW_RECEIVED.getId(), ECMessage.Type.VOICE));
        addRow(new MessageRow(ChattingRowType.FILE_ROW_RECEIVED.getId(), ECMessage.Type.FILE));
        addRow(new MessageRow(ChattingRowType.IMAGE_ROW_RECEIVED.getId(), ECMessage.Type.IMAGE));
    }

    private void addRow(IChattingRow row) {
        mRows.put(row.getChatViewType(), row);
    }

    /**
     * 替换全部消息
     */
    public void setData(ArrayList<ECMessage> messages) {
        // Clearing first makes this a full replacement; a null list just empties the adapter.
        mMessages.clear();
        if (messages != null) {
            mMessages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * 在前面插入更早的一页消息
     */
    public void insertDataArrays(ArrayList<ECMessage> messages) {
        // Null or empty input returns early, so no needless redraw happens.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Inserting at index 0 puts the older page above the current messages, keeping its own
        // order.
        mMessages.addAll(0, messages);
        notifyDataSetChanged();
    }

    /**
     * 在后面追加新消息
     */
    public void insertDataArraysAfter(List<ECMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        mMessages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * 在后面追加一条消息
     */
    public void insertData(ECMessage message) {
        if (message == null) {
            return;
        }
        mMessages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    /**
     * 取消息，位置超出范围时为 null
     */
    @Override
    public ECMessage getItem(int position) {
        // Out-of-range positions return null instead of throwing, which getView relies on when it
        // asks for the message before position 0.
        if (position < 0 || position >= mMessages.size()) {
            return null;
        }
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions shift when older messages are inserted at the front, so these ids do not stay
        // stable.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type is reported per ChattingRowType constant, even though fewer rows are
        // registered.
        return ChattingRowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        int type = ChattingsRowUtils.getMessageRowType(getItem(position));
        // A type id with no registered row is shown with the received text row.
        return mRows.containsKey(type) ? type : ChattingRowType.DESCRIPTION_ROW_RECEIVED.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ECMessage message = getItem(position);
        IChattingRow row = mRows.get(getItemViewType(position));
        // The row returns convertView only if its holder carries the same type, so the holder read
        // from the tag always belongs to this row.
        View view = row.buildChatView(mInflater, convertView);
        BaseHolder holder = (BaseHolder) view.getTag();

        ECMessage previous = getItem(position - 1);
        // Example: messages at 10:00:00 and 10:02:30 differ by 150000 ms, which is under 3 × 60 ×
        // 1000 = 180000, so the second hides its time. The first message has no predecessor and
        // always shows its time.
        if (previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_GAP) {
            holder.timeTextView.setVisibility(View.VISIBLE);
            holder.timeTextView.setText(formatTime(message.getMsgTime()));
        } else {
            holder.timeTextView.setVisibility(View.GONE);
        }
        // Binding runs after the time header is set and receives the position, which the resend
        // handler needs.
        row.buildChattingBaseData(mContext, holder, message, position);
        return view;
    }

    public void onResume() {
        notifyDataSetChanged();
    }

    /**
     * 离开页面时停止播放语音
     */
    public void onPause() {
        stopVoice();
    }

    public void onDestory() {
        // The player is stopped before it is released; setting it to null lets a later toggleVoice
        // build a new one.
        stopVoice();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 今天的消息显示 "HH:mm"，其它显示 "MM-dd HH:mm"
     */
    private static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Same day means the same year and day of year, so a message from late yesterday uses the
        // MM-dd form.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 消息附带的显示名称（JSON 里的 DisplayName），没有时为 null
     */
    private static String getDisplayName(ECMessage message) {
        String userData = message.getUserData();
        // Only text that starts with a brace after trimming is parsed; other user data returns
        // null, and malformed JSON is caught below and also returns null.
        if (userData == null || !userData.trim().startsWith("{")) {
            return null;
        }
        try {
            JsonObject obj = new Gson().fromJson(userData, JsonObject.class);
            // A JSON null DisplayName counts as absent; a value getAsString cannot read throws
            // into the catch.
            if (obj.has("DisplayName") && !obj.get("DisplayName").isJsonNull()) {
                return obj.get("DisplayName").getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void toggleVoice(ECMessage message) {
        // Captured before stopVoice, which clears mPlayingId. Tapping the playing message only
        // stops it; tapping another message stops the current one and starts the new one. Example:
        // A is playing and B is tapped, so wasPlaying is false, A stops and B starts.
        boolean wasPlaying = mPlayingId == message.getId();
        stopVoice();
        if (wasPlaying) {
            return;
        }
        ECVoiceMessageBody body = (ECVoiceMessageBody) message.getBody();
        // Without a local file there is nothing to play, and the row keeps its play mark.
        if (body.getLocalUrl() == null) {
            return;
        }
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            // reset returns a reused player to the idle state, where setDataSource is allowed
            // again.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(body.getLocalUrl());
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback finishes, the id is cleared and rows redraw so the stop mark
                    // turns back to play.
                    mPlayingId = -1;
                    notifyDataSetChanged();
                }
            });
            // prepare blocks the calling thread until the file is ready.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mPlayingId = message.getId();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup leaves no message marked as playing; the redraw below still
            // runs.
            mPlayingId = -1;
        }
        notifyDataSetChanged();
    }

    private void stopVoice() {
        // stop is called only while something is marked playing. A player in a state that cannot
        // stop throws IllegalStateException, which is caught so clearing the mark still happens.
        if (mPlayingId != -1 && mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Redraws only when a mark was actually cleared, so calling this with nothing playing
        // changes nothing.
        if (mPlayingId != -1) {
            mPlayingId = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * 一种消息行：头像、名称、气泡内容和发送状态，收到的靠左，发出的靠右
     */
    private class MessageRow implements IChattingRow {

        /**
         * Type id this row registers under and writes into every holder it builds.
         */
        private final int mRowType;
        private final ECMessage.Type mContentType;

        MessageRow(int rowType, ECMessage.Type contentType) {
            mRowType = rowType;
            mContentType = contentType;
        }

        @Override
        public int getChatViewType() {
            return mRowType;
        }

        @Override
        public View buildChatView(LayoutInflater inflater, View view) {
            // Any recycled view whose holder has another type is dropped, and a new tree is built.
            if (view != null && view.getTag() instanceof BaseHolder && ((BaseHolder) view.getTag()).getType() == mRowType) {
                return view;
            }
            Context context = inflater.getContext();
            // Pixels per dp, truncated to an int; at density 1.5 this is 1, so every size below
            // shrinks to its dp number in pixels.
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            BaseHolder holder = new BaseHolder(mRowType);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(8 * dp, 4 * dp, 8 * dp, 4 * dp);

            holder.timeTextView = new TextView(context);
            holder.timeTextView.setTextColor(0xFF999999);
            holder.timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.timeTextView.setGravity(Gravity.CENTER);
            root.addView(holder.timeTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.lineLayout = new LinearLayout(context);
            holder.lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(holder.lineLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Line children in order: sender avatar, sending spinner, failure mark, bubble column,
            // own avatar. Binding hides the avatar of the other side, and the line gravity pushes
            // the group left or right.
            holder.fromAvatarView = createAvatar(context, dp, 0xFF5B9BD5);
            holder.lineLayout.addView(holder.fromAvatarView);

            holder.sendingProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LinearLayout.LayoutParams stateLp = new LinearLayout.LayoutParams(20 * dp, 20 * dp);
            stateLp.gravity = Gravity.CENTER_VERTICAL;
            stateLp.setMargins(4 * dp, 0, 4 * dp, 0);
            holder.lineLayout.addView(holder.sendingProgress, stateLp);

            holder.failedView = new TextView(context);
            holder.failedView.setText("!");
            holder.failedView.setTextColor(0xFFFFFFFF);
            holder.failedView.setGravity(Gravity.CENTER);
            GradientDrawable failedBg = new GradientDrawable();
            failedBg.setShape(GradientDrawable.OVAL);
            failedBg.setColor(0xFFE53935);
            holder.failedView.setBackgroundDrawable(failedBg);
            // A copy of stateLp gives the failure mark the same 20 dp size, centering and margins
            // as the spinner.
            holder.lineLayout.addView(holder.failedView, new LinearLayout.LayoutParams(stateLp));

            LinearLayout bubbleColumn = new LinearLayout(context);
            bubbleColumn.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams columnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            columnLp.setMargins(6 * dp, 0, 6 * dp, 0);
            holder.lineLayout.addView(bubbleColumn, columnLp);

            holder.userTextView = new TextView(context);
            holder.userTextView.setTextColor(0xFF888888);
            holder.userTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            bubbleColumn.addView(holder.userTextView);

            // Only image rows get an ImageView, and it becomes the click area; all other rows use
            // the text bubble.
            if (mContentType == ECMessage.Type.IMAGE) {
                holder.contentImageView = new ImageView(context);
                holder.contentImageView.setAdjustViewBounds(true);
                holder.contentImageView.setMaxWidth(160 * dp);
                holder.contentImageView.setMaxHeight(160 * dp);
                holder.contentImageView.setPadding(4 * dp, 4 * dp, 4 * dp, 4 * dp);
                bubbleColumn.addView(holder.contentImageView);
                holder.clickArea = holder.contentImageView;
            }
            // Image rows also keep this text view, as the label shown when the picture cannot be
            // decoded.
            holder.contentTextView = new CCPTextView(context);
            holder.contentTextView.setTextColor(0xFF333333);
            holder.contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.contentTextView.setMaxWidth(220 * dp);
            holder.contentTextView.setPadding(10 * dp, 8 * dp, 10 * dp, 8 * dp);
            bubbleColumn.addView(holder.contentTextView);
            if (holder.clickArea == null) {
                holder.clickArea = holder.contentTextView;
            }

            holder.toAvatarView = createAvatar(context, dp, 0xFF70AD47);
            holder.lineLayout.addView(holder.toAvatarView);

            root.setTag(holder);
            return root;
        }

        private TextView createAvatar(Context context, int dp, int color) {
            TextView avatar = new TextView(context);
            avatar.setGravity(Gravity.CENTER);
            avatar.setTextColor(0xFFFFFFFF);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(4 * dp);
            bg.setColor(color);
            avatar.setBackgroundDrawable(bg);
            avatar.setLayoutParams(new LinearLayout.LayoutParams(40 * dp, 40 * dp));
            return avatar;
        }

        @Override
        public void buildChattingBaseData(Context context, BaseHolder holder, final ECMessage message, final int position) {
            boolean receive = message.getDirection() == ECMessage.Direction.RECEIVE;
            String name = getDisplayName(message);
            if (TextUtils.isEmpty(name)) {
                // The name comes from DisplayName in the user data; otherwise it is the sender id
                // for received messages and 我 for sent ones.
                name = receive ? message.getForm() : "我";
            }
            // The avatar shows the first UTF-16 unit of the name, or nothing when the name is
            // empty.
            String initial = TextUtils.isEmpty(name) ? "" : name.substring(0, 1);

            holder.lineLayout.setGravity(receive ? Gravity.LEFT : Gravity.RIGHT);
            holder.fromAvatarView.setVisibility(receive ? View.VISIBLE : View.GONE);
            holder.toAvatarView.setVisibility(receive ? View.GONE : View.VISIBLE);
            holder.fromAvatarView.setText(initial);
            // Both avatars get the text, but the visibility lines above show only one of them.
            holder.toAvatarView.setText(initial);
            holder.userTextView.setVisibility(receive ? View.VISIBLE : View.GONE);
            holder.userTextView.setText(name);

            GradientDrawable bubble = new GradientDrawable();
            // A new bubble is made on each bind because its color depends on direction; the 8 dp
            // radius uses the float density, not the truncated dp.
            bubble.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
            bubble.setColor(receive ? 0xFFFFFFFF : 0xFFA0E75A);
            bubble.setStroke(1, 0xFFDDDDDD);
            holder.contentTextView.setBackgroundDrawable(bubble);

            ECMessage.MessageStatus status = message.getMsgStatus();
            // The sending and failed marks apply only to sent messages; received rows always hide
            // both.
            holder.sendingProgress.setVisibility(!receive && status == ECMessage.MessageStatus.SENDING
                    ? View.VISIBLE : View.GONE);
            holder.failedView.setVisibility(!receive && status == ECMessage.MessageStatus.FAILED
                    ? View.VISIBLE : View.GONE);
            // The listener is rebound on each bind so it captures this row's message and position.
            // It acts only when the adapter's context is a ChattingActivity.
            holder.failedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof ChattingActivity) {
                        ((ChattingActivity) mContext).doResendMsgRetryTips(message, position);
                    }
                }
            });

            // Cleared first because a recycled view may still hold the previous message's voice
            // listener; only voice rows set a new one.
            holder.clickArea.setOnClickListener(null);
            holder.clickArea.setClickable(false);
            if (mContentType == ECMessage.Type.TXT) {
                String text = message.getBody() instanceof ECTextMessageBody
                        ? ((ECTextMessageBody) message.getBody()).getMessage() : "";
                // A body that is not a text body shows as empty text.
                holder.contentTextView.setEmojiText2(text == null ? "" : text);
            } else if (mContentType == ECMessage.Type.VOICE) {
                int duration = message.getBody() instanceof ECVoiceMessageBody
                        ? ((ECVoiceMessageBody) message.getBody()).getDuration() : 0;
                boolean playing = mPlayingId == message.getId();
                holder.contentTextView.setText((playing ? "■ " : "▶ ") + duration + "''");
                // Example: 10 s gives (60 + 20) = 80 dp; 90 s is capped at 60, giving 180 dp.
                holder.contentTextView.setMinWidth((int) ((60 + Math.min(duration, 60) * 2)
                        * context.getResources().getDisplayMetrics().density));
                if (message.getBody() instanceof ECVoiceMessageBody) {
                    holder.clickArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleVoice(message);
                        }
                    });
                }
            } else if (mContentType == ECMessage.Type.FILE) {
                String fileName = message.getBody() instanceof ECFileMessageBody
                        ? ((ECFileMessageBody) message.getBody()).getFileName() : "";
                holder.contentTextView.setText("[文件] " + (fileName == null ? "" : fileName));
            } else {
                Bitmap bitmap = null;
                if (message.getBody() instanceof ECFileMessageBody) {
                    // The local file is decoded on every bind, aiming at about 160 dp on the long
                    // side.
                    bitmap = decodeThumbnail(((ECFileMessageBody) message.getBody()).getLocalUrl(),
                            (int) (160 * context.getResources().getDisplayMetrics().density));
                }
                if (bitmap != null) {
                    holder.contentImageView.setImageBitmap(bitmap);
                    holder.contentImageView.setVisibility(View.VISIBLE);
                    holder.contentTextView.setVisibility(View.GONE);
                } else {
                    // The old bitmap is cleared so a recycled row does not show another message's
                    // picture behind the fallback label.
                    holder.contentImageView.setImageDrawable(null);
                    holder.contentImageView.setVisibility(View.GONE);
                    holder.contentTextView.setVisibility(View.VISIBLE);
                    holder.contentTextView.setText("[图片]");
                }
            }
        }
    }

    /**
     * 按最长边不超过 max 解码本地图片，文件不存在时为 null
     */
    private static Bitmap decodeThumbnail(String path, int max) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only pass reads the size without loading pixels; a missing or unreadable file
        // leaves outWidth at 0 or below.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Picks the largest power of two that keeps the long side at least max. Example: a
        // 2000×1500 image with max 320: 2000/2 = 1000 and 2000/4 = 500 both pass, 2000/8 = 250
        // does not, so sample is 4 and the image decodes near 500×375. Images smaller than max
        // stay at sample 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
            sample *= 2;
        }
        // Fresh options clear inJustDecodeBounds, so this pass loads the pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
