/*
 * Base background task for the chat screens; it keeps the Context given at construction for
 * subclasses to use.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 聊天页面的后台任务：子类在 doInBackground 里做耗时工作，在 onPostExecute 里处理结果
 */
public abstract class ECAsyncTask extends AsyncTask<Object, Void, Object> {

    protected Context mContext;

    public ECAsyncTask(Context context) {
        mContext = context;
    }
}
