/*
 * Runs form POST requests off the main thread and delivers typed replies back on it. doNetRequst
 * registers an AsyncTaskJob in a shared pending list, runs the POST and the Gson parse on a cached
 * pool, and posts the outcome to the main thread. cancleRequst drops jobs by tag, so their replies
 * are swallowed. Network and parse errors both become a BaseEntity with CODE_NET_FAIL and a
 * message, so callbacks see a single shape for every failure.
 */
package com.cyrotro.util.async;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyrotro.util.LogUtil;
import com.cyrotro.util.async.entity.BaseEntity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步网络请求基类：子线程POST表单，gson解析返回的JSON，主线程回调
 */
public class BaseAsyncHelper {
    private static final int CODE_SUCCESS = 200;
    /**
     * 网络或解析失败时的返回码
     */
    public static final int CODE_NET_FAIL = -123456789;
    private static final String MSG_NET_FAIL = "网络连接失败，请检查网络后重试";
    private static final String MSG_PARSE_FAIL = "数据解析异常，请稍后重试";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();
    /**
     * 尚未回调的请求；被取消的请求从这里移除，结束后不再回调
     */
    private static final List<AsyncTaskJob> PENDING_JOBS = new ArrayList<AsyncTaskJob>();

    /**
     * 发起请求：回调可为null，此时请求照常执行
     */
    protected <T extends BaseEntity> void doNetRequst(String requestTag, final String requestUrl,
            final HashMap<String, String> paramtersMap, final Class<T> clazz, final AsyncUICallback<T> callback) {
        final AsyncTaskJob job = new AsyncTaskJob(requestTag, requestUrl, paramtersMap, clazz, callback);
        synchronized (PENDING_JOBS) {
            // The job is registered before the callback hooks and before the work starts, so a
            // cancel issued from onPreExcute, or at any later point, still suppresses the reply.
            PENDING_JOBS.add(job);
        }
        if (callback != null) {
            callback.bindTask(job);
            callback.onPreExcute();
        }
        // The handler is bound to the main looper, so replies reach the main thread whichever
        // thread started the request.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BaseEntity entity;
                try {
                    String json = NetUtil.getRequestStringViaPost(requestUrl, paramtersMap);
                    // Gson returns null for an empty body, which is reported as a parse failure.
                    entity = GSON.fromJson(json, clazz);
                    if (entity == null) {
                        entity = failEntity(MSG_PARSE_FAIL);
                    }
                } catch (IOException e) {
                    LogUtil.e("request failed: " + requestUrl, e);
                    entity = failEntity(MSG_NET_FAIL);
                } catch (RuntimeException e) {
                    LogUtil.e("bad response: " + requestUrl, e);
                    entity = failEntity(MSG_PARSE_FAIL);
                }
                final BaseEntity result = entity;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING_JOBS) {
                            // remove returns false when cancleRequst already took the job out, and
                            // then nothing is delivered. Removing the job here also stops finished
                            // jobs from piling up in the list.
                            if (!PENDING_JOBS.remove(job)) {
                                return;
                            }
                        }
                        // Without a callback the request still ran and left the list; only
                        // delivery is skipped.
                        if (callback == null) {
                            return;
                        }
                        callback.onPostExcute();
                        // A failure entity never carries 200, so a 200 reply is always of clazz.
                        if (result.getCode() == CODE_SUCCESS) {
                            // For example, {"code":200,"data":"x"} parsed as StringEntity goes
                            // here, while {"code":500} goes to onExcuteFail. A body with no code
                            // field leaves code at 0, which also counts as a failure.
                            callback.onExcuteSuccess(clazz.cast(result));
                        } else {
                            callback.onExcuteFail(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 取消该标签下所有未完成的请求：请求结束后不再回调
     */
    public static void cancleRequst(String requestTag) {
        synchronized (PENDING_JOBS) {
            Iterator<AsyncTaskJob> iterator = PENDING_JOBS.iterator();
            while (iterator.hasNext()) {
                // TextUtils.equals treats two nulls as equal, so cancleRequst(null) cancels every
                // job that was started with a null tag.
                if (TextUtils.equals(requestTag, iterator.next().getRequestTag())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The code is CODE_NET_FAIL, never 200, so this entity always reaches onExcuteFail, carrying
     * the message as given.
     */
    private static BaseEntity failEntity(String message) {
        BaseEntity entity = new BaseEntity();
        entity.setCode(CODE_NET_FAIL);
        entity.setMessage(message);
        return entity;
    }
}
