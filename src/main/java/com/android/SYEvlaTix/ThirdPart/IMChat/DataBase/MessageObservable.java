/*
 * Passes a session's data change to every registered OnMessageChange. The observer list is copied
 * under its lock, then the callbacks run outside it, starting with the most recently registered.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat.DataBase;

import android.database.Observable;

/**
 * 消息数据变化的被观察者，数据库写入后通知所有注册的观察者
 */
public class MessageObservable extends Observable<OnMessageChange> {

    /**
     * 通知所有观察者会话数据已变化。观察者列表先复制一份，回调里注销自己也不会出错。
     *
     * @param session 会话号
     */
    public void notifyChanged(String session) {
        OnMessageChange[] observers;
        synchronized (mObservers) {
            observers = mObservers.toArray(new OnMessageChange[mObservers.size()]);
        }
        for (int i = observers.length - 1; i >= 0; i--) {
            observers[i].onChanged(session);
        }
    }
}
