/*
 * Holds one request's tag, URL, form parameters, result class and callback in final fields.
 * BaseAsyncHelper keeps these objects in its pending list, matching by identity when a reply
 * arrives and by tag when cancelling.
 */
package com.cyrotro.util.async;

import java.util.HashMap;

/**
 * 一次网络请求的全部参数，可据此重新发起请求
 */
@SuppressWarnings("rawtypes")
public class AsyncTaskJob {
    private final String requestTag;
    private final String requestUrl;
    /**
     * The caller's map is kept as is, and the background POST reads that same map, so changes made
     * after the request starts show in both.
     */
    private final HashMap<String, String> paramtersMap;
    private final Class clazz;
    private final AsyncUICallback asyncUICallback;

    public AsyncTaskJob(String requestTag, String requestUrl, HashMap<String, String> paramtersMap, Class clazz,
            AsyncUICallback asyncUICallback) {
        this.requestTag = requestTag;
        this.requestUrl = requestUrl;
        this.paramtersMap = paramtersMap;
        this.clazz = clazz;
        this.asyncUICallback = asyncUICallback;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public HashMap<String, String> getParamtersMap() {
        return paramtersMap;
    }

    public Class getClazz() {
        return clazz;
    }

    public AsyncUICallback getAsyncUICallback() {
        return asyncUICallback;
    }
}
