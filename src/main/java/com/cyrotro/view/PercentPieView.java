/*
 * Draws a percentage as a pie: a background circle, then an arc from the top whose sweep is the
 * percentage in degrees, filled as a wedge or stroked as a ring depending on pieStyle, with the
 * value as text. The target comes from the XML percent attribute or from setPercent. With
 * animation on, each onDraw moves sweepAngle a step toward targetAngle, and startAnmitation keeps
 * requesting redraws every 50 ms while the target is still above the sweep. The paint style is
 * fixed at the first draw, and the size comes from the width alone.
 */
package com.cyrotro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyrotro.alib.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 比例图-饼图
 * 提供功能：
 * 1.支持一个百分比饼图显示
 * 2.动态设置百分比时有过渡动画效果 setPercent
 * 3.百分比值可以在代码中动态设置，也可以在XML中设置
 * 4.显示百分比文本
 */
public class PercentPieView extends View {

    private int bgColor = Color.GRAY;
    private int pieColor = Color.RED;
    private int textColor = Color.WHITE;
    private float strokeWidth = 6.0f; // 设置边框宽度
    private int pieStyle = 1;//指定饼图的样式 1:实心  0:空心
    private float sweepAngle = 0;//当前绘制的度数，动画时逐步变化
    /**
     * Target in degrees, 0 to 360; 100% gives 360 and 200 gives 0 after the remainder.
     */
    private float targetAngle = 0;// 目标度数
    private boolean isUp = true;//动画中度数是否增加
    private boolean showText = true;//是否显示文本信息
    private boolean showAnimation = false;//是否展示加载动画

    /**
     * Set at the first draw from pieStyle; it also picks where the text goes.
     */
    private boolean useCenter = true;

    private Paint paint = null;

    public PercentPieView(Context context) {
        super(context);
    }

    public PercentPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);

    }

    public PercentPieView(Context context, AttributeSet attrs, int defStyle) {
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
        TypedArray sa = context.obtainStyledAttributes(attrs, R.styleable.PercentPieView);
        //设置圆形背景的颜色
        int bgColorRes = sa.getResourceId(R.styleable.PercentPieView_bgColor, -1);
        if (bgColorRes == -1) {
            bgColor = sa.getColor(R.styleable.PercentPieView_bgColor, Color.GRAY);
        } else {
            bgColor = context.getResources().getColor(bgColorRes);
        }
        //设置百分比的颜色
        int pieColorRes = sa.getResourceId(R.styleable.PercentPieView_pieColor, -1);
        if (pieColorRes == -1) {
            pieColor = sa.getColor(R.styleable.PercentPieView_pieColor, Color.RED);
        } else {
            pieColor = context.getResources().getColor(pieColorRes);
        }

        //设置文字的颜色
        int textColorRes = sa.getResourceId(R.styleable.PercentPieView_textColor, -1);
        if (textColorRes == -1) {
            textColor = sa.getColor(R.styleable.PercentPieView_textColor, Color.WHITE);
        } else {
            textColor = context.getResources().getColor(textColorRes);
        }
        //获得百分比设置的模式：这里指的是填充、不填充
        pieStyle = sa.getInt(R.styleable.PercentPieView_pieStyle, 1);

        //设置默认百分比：若百分比大于100，取余数，转换成对应的百分比值
        targetAngle = sa.getInteger(R.styleable.PercentPieView_percent, 0);
        // Percent becomes degrees: 25 gives 90 and 100 a full circle. Above 100 the remainder of
        // 100 is taken first, so 130 gives 30%.
        if (targetAngle > 100) {
            targetAngle = targetAngle % 100;
        }
        targetAngle = (float) (targetAngle * 3.6);

        showText = sa.getBoolean(R.styleable.PercentPieView_showText, true);//是否显示文本信息
        sa.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);//抗锯齿
            if (pieStyle == 0) {//空心
                paint.setStyle(Paint.Style.STROKE);
                useCenter = false;
            } else {
                paint.setStyle(Paint.Style.FILL); //设置实心
                useCenter = true;
            }

        }

        paint.setStrokeWidth(strokeWidth);
        int width = getWidth();//控件的宽
        //设置参加饼图的大小
        RectF oval = new RectF(10, 10, width - 10, width - 10);
        float cX = width / 2;

        //绘制背景圆圈
        paint.setColor(bgColor);
        canvas.drawCircle(cX, cX, cX - 10,
                paint);

        //绘制百分比圆圈
        paint.setColor(pieColor);
        if (showAnimation) {//支持加载动画
            // Each frame moves a quarter of the remaining gap, at least 10 degrees: going from 0
            // to 360 gives 90, 157, 207 and so on, with the last step capped at 360.
            int angle = (int) (Math.abs(this.targetAngle - this.sweepAngle) / 4);
            angle = angle < 10 ? 10 : angle;
            isUp = (this.targetAngle >= this.sweepAngle);//目标度数比当前度数大，百分比增加，否则减少
            this.sweepAngle = isUp ? this.sweepAngle + angle : this.sweepAngle - angle;
            if (this.sweepAngle < 0) {
                this.sweepAngle = 0;
            } else if (this.sweepAngle > 360) {
                this.sweepAngle = 360;
            } else if (this.sweepAngle > this.targetAngle) {
                this.sweepAngle = this.targetAngle;
            }
            canvas.drawArc(oval, -90, sweepAngle, useCenter, paint);// 绘制扇形
        } else {
            // Without animation the arc jumps straight to the target.
            this.sweepAngle = this.targetAngle;
            canvas.drawArc(oval, -90, sweepAngle, useCenter, paint);// 绘制扇形
        }

        if (showText) {//绘制文本
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth / 2);
            paint.setTextSize(24);
            paint.setColor(textColor);
            NumberFormat format = DecimalFormat.getInstance();
            format.setMaximumFractionDigits(2);
            // The text follows the drawn sweep, not the target, so it counts up during animation;
            // 90 degrees shows "25%".
            String percentStr = format.format(sweepAngle / 3.6) + "%";
            Rect bounds = new Rect();// 返回包围整个字符串的最小的一个Rect区域
            paint.getTextBounds(percentStr, 0, percentStr.length(), bounds);

            // A ring centers the text vertically; a wedge puts its baseline 8 pixels above the
            // center below 200 degrees, otherwise below the center.
            if (!useCenter) {
                canvas.drawText(percentStr, cX - bounds.width() / 2,
                        bounds.height() / 2 + cX, paint);// 画出进度百分比
            } else {
                if (this.sweepAngle < 200) {
                    canvas.drawText(percentStr, cX - bounds.width() / 2,
                            cX - 8, paint);// 画出进度百分比
                } else {
                    canvas.drawText(percentStr, cX - bounds.width() / 2,
                            cX + bounds.height() + 8, paint);// 画出进度百分比
                }
            }

        }



    }

    /**
     * 通过代码设置百分比
     *
     * @param percent
     * @param needAnim
     */
    public void setPercent(int percent, boolean needAnim) {
        showAnimation = needAnim;
        // Same conversion as the XML value: above 100 the remainder of 100, then degrees.
        this.targetAngle = (int) ((percent > 100 ? percent % 100 : percent) * 3.6f);
        startAnmitation();
    }

    /**
     * 通过代码设置百分比，带过渡动画
     *
     * @param percent
     */
    public void setPercent(int percent) {
        setPercent(percent, true);
    }

    /**
     * 动态更新View，进而实现动画过度
     */
    private void startAnmitation() {
        // Stepping happens in onDraw; this redraws and, after 50 ms, repeats only while the target
        // is still above the sweep, so a drop or a jump without animation stops after one check.
        postInvalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (targetAngle > sweepAngle) {
                    startAnmitation();
                }
            }
        }, 50);

    }

}
