/*
 * An ImageView that draws its drawable as a circle spanning the shorter side, scaled to cover the
 * circle and centred, with an optional ring border_width pixels wide in border_color. onDraw turns
 * the drawable into a bitmap, uses it as a shader whose matrix scales and centres it, and paints a
 * filled circle. ImageView's own drawing and scale type are not used.
 */
package com.cyrotro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyrotro.alib.R;

/**
 * 圆形图片控件：图片按中心裁剪填满圆形，可带边框(border_width、border_color)
 */
public class CircleImageView extends ImageView {
    private int borderWidth = 0;
    private int borderColor = Color.BLACK;
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        // This constructor reads no attributes, so the border stays at width 0.
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray sa = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = sa.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = sa.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
        sa.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        // Nothing is drawn at all, not even the border, when there is no image or before layout.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For example, a 200x300 view gives radius 100, centred at (100, 150).
        float radius = Math.min(getWidth(), getHeight()) / 2f;

        // Centre-crop the bitmap onto the circle's square.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        // For example, with radius 100 and a 400x200 bitmap, scale is max(0.5, 1) = 1: the height
        // just fills 200 and the width overflows equally on both sides.
        shaderMatrix.setScale(scale, scale);
        // This moves the scaled bitmap's centre onto the view centre; in the example above the
        // translation is (100-200, 150-100) = (-100, 50).
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        // The image circle shrinks by the border width, leaving the outer band for the ring.
        canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);

        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // A stroke is centred on its path, so radius minus half the width keeps the ring
            // inside the view; for example, radius 100 and width 10 paint from 90 to 100.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as plain colours, are rendered at the view's
        // size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // A new bitmap is allocated on every draw for drawables that are not BitmapDrawables.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
