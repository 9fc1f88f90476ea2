/*
 * Draws an animated loading sign: style 0 is a ring of points that shrink behind a moving head,
 * any other style a band of blocks that shifts sideways, with optional centered text. While the
 * view is attached, startAnmitation runs every 100 ms, advances frameCount, turns it into maxIndex
 * through setMaxIndex and requests a redraw; onDraw reads maxIndex. The text is whatever
 * setPercent or setPercentStr last stored, empty by default.
 */
package com.cyrotro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotro.alib.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 等待样式的自定义控件：提供点状和条状，提供显示百分比数字
 * 加载动画在控件附加到窗口后持续播放
 */
public class LoadingView extends View {

    private int loadingColor = Color.GRAY;    //绘制线条和点的颜色
    private int textColor = Color.WHITE;        //字体颜色
    private float strokeWidth = 4.0f;//线条宽度
    private boolean showText = true;//是否展示文本，显示百分比整数数字或者自定义文本
    /**
     * Point radius and ring padding in ring style, band thickness in bar style.
     */
    private float loading_size = 8;    //点的尺寸
    private int pointCount = 16;    //点的数量
    private int loading_style = 0;
    private Paint paint = null;
    /**
     * Ring style: index of the largest point, from 0 to pointCount - 1. Bar style: sideways shift
     * in pixels.
     */
    private int maxIndex = 0;

    private String percentStr = "";

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * 初始化XML属性
     *
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray sa = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);

        int loadingColorRes = sa.getResourceId(R.styleable.LoadingView_loading_color, -1);
        if (loadingColorRes == -1) {
            loadingColor = sa.getColor(R.styleable.LoadingView_loading_color, Color.GRAY);
        } else {
            loadingColor = context.getResources().getColor(loadingColorRes);
        }

        int textColorRes = sa.getResourceId(R.styleable.LoadingView_loading_text_color, -1);
        if (textColorRes == -1) {
            textColor = sa.getColor(R.styleable.LoadingView_loading_text_color, Color.WHITE);
        } else {
            textColor = context.getResources().getColor(textColorRes);
        }

        showText = sa.getBoolean(R.styleable.LoadingView_loading_show_text, true);//是否显示文本信息
        loading_style = sa.getInt(R.styleable.LoadingView_loading_style, 0);//加载样式
        loading_size = sa.getDimensionPixelOffset(R.styleable.LoadingView_loading_size, 8);//点的尺寸
        // The XML default is 8 points; only the one-argument constructor keeps the field's 16.
        pointCount = sa.getInteger(R.styleable.LoadingView_loading_point_count, 8);//点的个数
        sa.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);//抗锯齿
            paint.setStyle(Paint.Style.FILL); //设置填充
        }
        paint.setColor(loadingColor);
        paint.setStrokeWidth(strokeWidth);

        float padding = loading_size;
        int width = getWidth();
        int height = getHeight();
        float cX = width / 2;
        float cY = height / 2;

        if (loading_style == 0) {
            //画出圆形排列的点
            int dushu = 360 / pointCount;
            // The ring fits the shorter side, and its center is placed at half that side on both
            // axes.
            int cirW = width > height ? height : width;
            cX = cirW / 2;
            cY = cX;
            // Padding is taken off each side: side 100 with size 8 gives diameter 84 and radius
            // 42.
            cirW = (int) (cirW - 2 * padding);//外切圆的直径
            float radius = cirW / 2;//圆半径

            Point[] points = new Point[pointCount];// 圆上的各点坐标集合

            float[] positionX;
            // Angles run clockwise from the top; each step's y comes from the cosine, the
            // right-hand x from the circle equation, and the left-hand mirror is stored at
            // pointCount - i.
            for (int i = 0; i <= pointCount / 2; i++) {
                int tempDuShu = dushu * i;//度数
                double hudu = 2 * tempDuShu * Math.PI / 360;
                double y = Math.cos(hudu);

                float pointY = (float) (cY - radius * y);//点的Y坐标

                positionX = getPositionX(radius, cX, cY, pointY);
                points[i] = new Point((int) positionX[1], (int) pointY);// 靠右边的半圆的点

                //靠左边的点
                if (i > 0 && i <= pointCount / 2) {
                    points[pointCount - i] = new Point((int) positionX[0], (int) pointY);
                }
            }

            //绘制点形成的圆形
            for (int i = 0; i < points.length; i++) {
                Point point = points[i];
                if (point != null) {
                    // A point's radius is loading_size minus how far it trails the head, wrapped
                    // round the ring: with maxIndex 3 and size 8, point 3 has radius 8, point 2
                    // has 7 and point 0 has 5.
                    int temp = maxIndex - i;
                    if (temp < 0) {
                        temp = temp + points.length;
                    }
                    canvas.drawCircle(point.x, point.y, loading_size - temp, paint);
                }
            }

        } else {
            //画出条形进度
            int posY = (int) ((height - loading_size) / 2);
            int blockBlank = 24;//画方块的间隔
            int blockWidth = 120;//方块的长度
            // The shift wraps at one period of 144 pixels; shift 30 gives a first block from 0 to
            // 90, then a block from 114 to 234.
            maxIndex = maxIndex % (blockBlank + blockWidth);
            int startX = blockWidth - maxIndex;
            for (int i = 0; i <= width / blockWidth; i++) {
                if (i == 0 && startX > 0) {
                    canvas.drawRect(0, posY, startX, posY + loading_size, paint);

                } else {
                    startX = startX + blockBlank;
                    canvas.drawRect(startX, posY, startX + blockWidth, posY + loading_size, paint);
                    startX = startX + blockWidth;
                }

            }
        }

        if (showText) {//绘制文本
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth / 2);
            paint.setTextSize(24);
            paint.setColor(textColor);

            Rect bounds = new Rect();// 返回包围整个字符串的最小的一个Rect区域
            paint.getTextBounds(percentStr, 0, percentStr.length(), bounds);
            // The baseline goes half the text height below the center, which centers the text
            // vertically.
            canvas.drawText(percentStr, cX - bounds.width() / 2,
                    bounds.height() / 2 + cY, paint);
        }
    }

    // 获取圆在指定纵坐标处的两个横坐标
    private float[] getPositionX(float radius, float cX, float cY,
                                 float pointY) {
        float[] x = new float[2];
        // From the circle equation, x = cX ± sqrt(r² - (cY - y)²).
        float longitudinalValue = radius * radius - (cY - pointY) * (cY - pointY);// 纵坐标y取值范围[Y0+R,Y0-R]
        x[0] = (float) (cX - Math.sqrt(longitudinalValue)); // 左侧的点
        x[1] = (float) (cX + Math.sqrt(longitudinalValue));
        return x;
    }

    public void setMaxIndex(int index) {
        if (pointCount >= 1) {
            // In ring style the frame count wraps to a point index; in bar style it is wrapped in
            // onDraw.
            this.maxIndex = loading_style == 0 ? index % pointCount : index;
        }
    }

    public void setPercent(double percent) {
        NumberFormat format = DecimalFormat.getInstance();
        // Formats with the default locale and at most two decimals, so 40 gives "40%" and 12.5
        // gives "12.5%".
        format.setMaximumFractionDigits(2);
        this.percentStr = format.format(percent) + "%";
    }

    public void setPercentStr(String percentStr) {
        this.percentStr = percentStr;
    }

    int frameCount = 0;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each step reposts itself every 100 ms until the view is detached.
        startAnmitation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeCallbacks finds the pending step because the same nextStep instance is always
        // posted.
        removeCallbacks(nextStep);
    }

    private final Runnable nextStep = new Runnable() {
        @Override
        public void run() {
            startAnmitation();
        }
    };

    /**
     * 循环执行加载动画
     */
    private void startAnmitation() {
        //模拟点的滚动
        if (1 == loading_style) {
            // Style 1 shifts the band 10 pixels per step; other styles move the head one point.
            frameCount += 10;
        } else {
            frameCount++;
        }
        setMaxIndex(frameCount);
        postInvalidate();
        postDelayed(nextStep, 100);
    }
}
