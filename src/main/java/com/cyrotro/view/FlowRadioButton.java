/*
 * A radio button that, in each constructor, replaces its padding with a fixed compact layout and
 * sets its text size to 14 dip.
 */
package com.cyrotro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

public class FlowRadioButton extends RadioButton {
    public FlowRadioButton(Context context) {
        super(context);
        adjustForPadding();
    }

    public FlowRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adjustForPadding();
    }

    public FlowRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        adjustForPadding();
    }



    /**
     * Left padding becomes 8 plus half of any existing left padding, so 20 set in XML gives 18;
     * right padding becomes 0 and top and bottom 4 pixels. The attribute constructors have already
     * applied XML padding in super, so it is read here.
     */
    public void adjustForPadding(){
        int left =8;
        if(getPaddingLeft()>0){
            left = left + getPaddingLeft()/2;
        }
        this.setPadding(left, 4, 0, 4);
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
