/*
 * Draws a divider: it fills the whole view with a background color, then draws one line through
 * the middle of the longer side, either solid between the paddings or as a row of short dashes.
 * Both colors and the dash switch are read from XML only by the two attribute-taking constructors;
 * the one-argument constructor keeps the field defaults. The paint is created on the first draw
 * and reused, and each draw sets its color.
 */
package com.cyrotro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotro.alib.R;

/**
 * 分隔线自定义样式
 */
public class DeviderView extends View {

    /**
     * Length of each dash and of each gap after it, in pixels, so with 6 the dashes start 12
     * pixels apart.
     */
    private int dashSize = 6;//虚线节点的大小
    private int deviderBgColor = Color.TRANSPARENT;// 中间分割背景颜色
    private int dashColor = Color.GRAY;// 中间分隔虚线颜色
    private boolean showDash = false;// 是否展示虚线
    /**
     * Shift of the first dash from the start edge; dashes ignore padding, unlike the solid line.
     */
    private float offset = 1.5f;
    private float strokeWidth = 2.0f; // 设置边框宽度
    private Paint paint;

    public DeviderView(Context context) {
        super(context);
    }

    public DeviderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public DeviderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * 获取XML中设置的属性
     *
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // A color given as a resource reference is resolved through the resources; a literal
        // color, or no attribute at all, goes through getColor with the gray or transparent
        // default.
        TypedArray sa = context.obtainStyledAttributes(attrs, R.styleable.DeviderView);
        //设置虚线颜色
        int dashColorRes = sa.getResourceId(R.styleable.DeviderView_deviderColor, -1);
        if (dashColorRes == -1) {
            dashColor = sa.getColor(R.styleable.DeviderView_deviderColor, Color.GRAY);
        } else {
            dashColor = context.getResources().getColor(dashColorRes);
        }

        //设置背景颜色
        int deviderBgColorRes = sa.getResourceId(R.styleable.DeviderView_deviderBgColor, -1);
        if (deviderBgColorRes == -1) {
            deviderBgColor = sa.getColor(R.styleable.DeviderView_deviderBgColor, Color.TRANSPARENT);
        } else {
            deviderBgColor = context.getResources().getColor(deviderBgColorRes);
        }
        showDash = sa.getBoolean(R.styleable.DeviderView_showDash, false);
        sa.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);//抗锯齿
            paint.setStyle(Paint.Style.FILL); //设置实心
            paint.setStrokeWidth(strokeWidth);
        }

        //获取View的宽高
        int width = getWidth();
        int height = getHeight();

        // 绘制背景颜色
        paint.setColor(deviderBgColor);
        canvas.drawRect(0, 0, width, height, paint);

        // 画分隔线：宽不小于高时画水平线，否则画垂直线
        paint.setColor(dashColor);
        // A square view counts as horizontal.
        if (width >= height) {
            // Centers the stroke on the middle row; height / 2 is integer division, so height 5
            // with stroke 2 gives 2 - 1 = 1, and a view thinner than the stroke is clamped to 0.
            float startY = height / 2 - strokeWidth / 2;
            if (startY < 0) {
                startY = 0;
            }
            if (showDash) {
                // Dash i starts at offset + 2 * dashSize * i, so with the defaults dash 2 runs
                // from 25.5 to 31.5; the count is width / dashSize.
                for (int i = 0; i < width / dashSize; i++) {
                    float startX = offset + dashSize * i * 2;
                    canvas.drawLine(startX, startY, startX + dashSize, startY, paint);
                }
            } else {
                // The solid line runs from the left padding to the width minus the right padding.
                canvas.drawLine(getPaddingLeft(),
                        startY,
                        width - getPaddingRight(), startY, paint);
            }

        } else {
            // Same centering as the horizontal case, applied to the width.
            float startX = width / 2 - strokeWidth / 2;
            if (startX < 0) {
                startX = 0;
            }
            if (showDash) {
                for (int i = 0; i < height / dashSize; i++) {
                    float startY = offset + dashSize * i * 2;
                    canvas.drawLine(startX, startY, startX, startY + dashSize, paint);
                }

            } else {
                canvas.drawLine(startX,
                        getPaddingTop(),
                        startX,
                        height - getPaddingBottom(),
                        paint);
            }

        }
    }
}
