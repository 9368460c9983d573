package com.android.SYEvlaTix.ThirdPart.IMChat.DataBase;

/**
 * 消息数据变化的观察者
 */
public interface OnMessageChange {

    /**
     * 某个会话的数据发生了变化
     *
     * @param session 会话号
     */
    void onChanged(String session);
}
