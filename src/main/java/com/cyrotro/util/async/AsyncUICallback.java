/*
 * Callback contract for BaseAsyncHelper: bindTask and onPreExcute run on the calling thread.
 * Later, on the main thread, onPostExcute runs, then one of onExcuteSuccess or onExcuteFail,
 * unless the tag was cancelled first.
 */
package com.cyrotro.util.async;

import com.cyrotro.util.async.entity.BaseEntity;

/**
 * 异步请求的界面回调，除bindTask外都在主线程调用
 */
public interface AsyncUICallback<T> {

    /**
     * 请求发出前，在发起请求的线程调用
     */
    void onPreExcute();

    /**
     * 请求结束后，在onExcuteSuccess或onExcuteFail之前调用
     */
    void onPostExcute();

    /**
     * 返回码为200
     */
    void onExcuteSuccess(T result);

    /**
     * 返回码不为200，或网络、解析失败
     */
    void onExcuteFail(BaseEntity result);

    /**
     * 绑定本回调所属的请求，供重试使用
     */
    void bindTask(AsyncTaskJob asyncTaskJob);

    void reTry();
}
