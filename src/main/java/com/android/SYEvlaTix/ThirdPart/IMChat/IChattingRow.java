/*
 * Contract for one kind of chat row: build or reuse its View, fill a holder from a message at a
 * list position, and report its view type.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.speedtong.sdk.im.ECMessage;

public interface IChattingRow { 
    public abstract View buildChatView(LayoutInflater inflater, View view);
    public abstract void buildChattingBaseData(Context context, BaseHolder holder, ECMessage iMessage, int position);
    public abstract int getChatViewType();
}
