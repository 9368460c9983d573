/*
 * Keeps one lazily created instance. reset() releases it and clears the reference, so the next
 * getInstance() call builds a fresh one, as the conversation and message managers do.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat.DataBase;

import com.android.SYEvlaTix.Base.DataBase.DBOperation;

/**
 * 群组通知数据库管理
 */
public class GroupNoticeSqlManager extends DBOperation {

    private static GroupNoticeSqlManager sInstance;

    private static GroupNoticeSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new GroupNoticeSqlManager();
        }
        return sInstance;
    }

    /**
     * 释放当前实例（切换用户时调用），下次使用时重新打开
     */
    public static void reset() {
        getInstance().release();
        sInstance = null;
    }
}
