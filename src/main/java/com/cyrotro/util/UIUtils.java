/*
 * Builds a loading dialog from a layout and loads images from URLs into ImageViews. syncLoadImg
 * records the latest URL for each view in a shared weak map, downloads on a thread pool, then
 * posts to the main thread. There the bitmap is applied only if the view's recorded URL still
 * matches, so a recycled list row never shows an older image that finished late.
 */
package com.cyrotro.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.alib.R;
import com.cyrotro.util.async.NetUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UIUtils {
    /**
     * A cached pool hands each download a free or new thread, so simultaneous downloads run in
     * parallel with no bound.
     */
    private static final ExecutorService IMG_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * 每个ImageView最后一次请求的地址：列表复用的控件只显示最后请求的图片
     */
    private static final Map<ImageView, String> IMG_REQUESTS = new WeakHashMap<ImageView, String>();

    /**
     * 创建加载对话框(不显示，由调用者show)，message非空时显示在进度圈下
     */
    public static Dialog showProgressDialog(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_pop_progress, null);
        if (!TextUtils.isEmpty(message)) {
            TextView tvTips = (TextView) view.findViewById(R.id.tv_pop_loading_tips);
            tvTips.setText(message);
        }
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 子线程下载图片，主线程设置到imageView上；下载失败时不改变imageView
     */
    public static void syncLoadImg(Context context, final ImageView imageView, final String url) {
        synchronized (IMG_REQUESTS) {
            // The URL is recorded before the download starts, so a later call for the same view
            // overwrites it and that later call wins.
            IMG_REQUESTS.put(imageView, url);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        IMG_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = NetUtil.getRequestStreamViaGet(url);
                // The whole body is already in memory; decodeStream gives null for data that is
                // not an image, and the view is then left unchanged.
                final Bitmap bitmap = is == null ? null : BitmapFactory.decodeStream(is);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (IMG_REQUESTS) {
                            // For example, if a view requests A and then B and A finishes last,
                            // the map holds B and A is dropped. Removing the entry once it matches
                            // means that if one view asks for the same URL twice, only the first
                            // to finish is applied.
                            if (!TextUtils.equals(url, IMG_REQUESTS.get(imageView))) {
                                return;
                            }
                            IMG_REQUESTS.remove(imageView);
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
