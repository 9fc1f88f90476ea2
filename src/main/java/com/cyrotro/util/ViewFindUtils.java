/*
 * Wraps findViewById with an unchecked generic cast: a mismatched type fails with
 * ClassCastException where the result is assigned, and an unknown id gives null.
 */
package com.cyrotro.util;

import android.app.Activity;
import android.view.View;

/**
 * findViewById的泛型封装，返回值按接收变量的类型转换
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
