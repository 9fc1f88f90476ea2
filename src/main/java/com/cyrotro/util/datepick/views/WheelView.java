/*
 * A picker view that draws an ArrayWheelAdapter's items in rows, with the current item centred
 * between two lines. The height is split into visibleItems equal rows. A drag shifts all text by
 * dragOffset, and each time the offset passes half a row, setCurrentItem steps by one;
 * setCurrentItem clamps the index and notifies listeners. Lifting the finger clears the offset,
 * and there is no fling or animation.
 */
package com.cyrotro.util.datepick.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cyrotro.util.datepick.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示若干行，中间一行为当前项(加粗并上下画线)，上下拖动切换
 */
public class WheelView extends View {
    /**
     * In sp, converted to pixels in the constructor so the text follows the user's font scale.
     */
    private static final int TEXT_SIZE_SP = 18;
    private static final int LINE_COLOR = Color.parseColor("#cccccc");
    private static final int TEXT_COLOR = Color.parseColor("#999999");
    private static final int CURRENT_TEXT_COLOR = Color.parseColor("#333333");

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem = 0;
    /**
     * onMeasure asks for twice the text size per row; for example, 5 rows of 36px text want 360px.
     */
    private int visibleItems = 5;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Paint textPaint;
    private Paint currentPaint;
    private Paint linePaint;
    /**
     * Y of the previous touch event, so each move adds only the distance since then.
     */
    private float lastY;
    /**
     * 本次拖动中尚未换项的距离(px)，超过半行即换一项
     */
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics());
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Copies textPaint so size and alignment match; only colour and weight differ.
        currentPaint = new Paint(textPaint);
        currentPaint.setColor(CURRENT_TEXT_COLOR);
        currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Only redraws: currentItem keeps its old value.
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // requestLayout is needed because the height that onMeasure wants depends on visibleItems.
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no adapter or no items the call does nothing, so the index is not stored for later.
        if (count == 0) {
            return;
        }
        // For example, with 10 items, 15 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        // Listeners fire only on a real change, so setting the current index again is silent.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    /**
     * 不做滚动动画，直接切换
     */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float getRowHeight() {
        // Before layout the height is 0, so a row is taken as twice the text size, matching
        // onMeasure.
        return getHeight() > 0 ? getHeight() / (float) visibleItems : textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.getTextSize() * 2 * visibleItems);
        // The width fills what the parent offers. resolveSize keeps the wanted height unless the
        // parent's spec is exact, which overrides it, or at-most, which caps it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = getRowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // For example, a 500px height with 5 rows gives rowHeight 100, so the lines sit at y 200
        // and 300.
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);

        int count = getItemsCount();
        // One extra row is drawn on each side; for example, 5 visible rows give half 3 and offsets
        // -3..3, so a row sliding in during a drag is already drawn.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // count is 0 without an adapter, so nothing is drawn and viewAdapter is never
            // dereferenced while null.
            if (index < 0 || index >= count) {
                continue;
            }
            Paint paint = i == 0 ? currentPaint : textPaint;
            float rowCenter = centerY + i * rowHeight + dragOffset;
            // Ascent is negative, so subtracting the mean of descent and ascent puts the middle of
            // the glyph box on rowCenter.
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(viewAdapter.getItemText(index).toString(), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once it starts on the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                float rowHeight = getRowHeight();
                // Dragging down brings the previous item to the middle, dragging up the next one.
                while (dragOffset > rowHeight / 2 && currentItem > 0) {
                    // For example, with rowHeight 100, a 130px drag down passes 50: the offset
                    // becomes 30 and the item moves back one, while the remaining 30 still shifts
                    // the text.
                    dragOffset -= rowHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (dragOffset < -rowHeight / 2 && currentItem < count - 1) {
                    dragOffset += rowHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At either end, an offset that would pull past the first or last item is dropped,
                // so the wheel does not stretch beyond its items.
                if ((currentItem <= 0 && dragOffset > 0) || (currentItem >= count - 1 && dragOffset < 0)) {
                    dragOffset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the offset snaps back; the item chosen during the move stays current.
                dragOffset = 0;
                invalidate();
                break;
        }
        // Every event is consumed so that moves and the up keep arriving after the down.
        return true;
    }
}
