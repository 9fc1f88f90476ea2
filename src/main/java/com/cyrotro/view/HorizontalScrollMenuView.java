/*
 * A horizontally scrolling row of text radio buttons with an indicator image that slides under the
 * checked item. initMenu rebuilds the buttons from a list of strings, then polls every 100 ms
 * until they are measured; reSizeMenus then stretches them to share the screen width if they fit,
 * and checks the start item. checkItem is the path every selection takes: it checks the button,
 * slides the indicator from the last left offset to the new one, matches its width, may notify the
 * listener and scrolls to the item. Offsets come from getCurrentCheckedRadioLeft, which uses an
 * explicit button width when one is set and otherwise sums measured widths.
 */
package com.cyrotro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.cyrotro.alib.R;

import java.util.ArrayList;

/**
 * 水平滚动组合单选按钮
 */
public class HorizontalScrollMenuView extends RelativeLayout {

    /**
     * These defaults and the fields below hold resource ids, not color or drawable values.
     */
    private final int DEFAULT_BG_MENU_SELECTOR = R.drawable.lib_selector_scroll_menu;
    private final int DEFAULT_BG_MENU_INDICATOR = android.R.color.transparent;
    private final int DEFAULT_COLOR_MENU_TEXT = android.R.color.darker_gray;

    private int bgMenuSelector = DEFAULT_BG_MENU_SELECTOR;
    private int bgMenuIndicator = DEFAULT_BG_MENU_INDICATOR;
    private int colorMenuText = DEFAULT_COLOR_MENU_TEXT;

    private HorizontalScrollView mHorizontalScrollView;
    private RadioGroup mRadioGroup;
    private ImageView mImageView;
    /**
     * Left offset of the indicator after the last checkItem; the next slide starts from here.
     */
    private float mCurrentCheckedRadioLeft;

    private ArrayList<RadioButton> radioButtonList = new ArrayList<>();
    private ArrayList<String> radioMenus = new ArrayList<>();
    private ScrollMenuListener menuListener;
    private int curIndex = -1;

    public HorizontalScrollMenuView(Context context) {
        super(context);
        init();
    }

    /**
     * 添加菜单项点击监听事件
     *
     * @param menuListener
     */
    public void addMenuListener(ScrollMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * 初始个菜单项
     *
     * @param list         菜单数据集合
     * @param checkedIndex 初始选中项
     */
    public void initMenu(ArrayList<String> list, int checkedIndex, ScrollMenuListener menuListener) {
        // All earlier buttons and labels are dropped first, so calling initMenu again rebuilds the
        // menu.
        radioMenus.clear();
        radioButtonList.clear();
        mRadioGroup.removeAllViews();
        // An index past the end becomes the last index, so 5 items with 7 gives 4; a negative
        // index is kept, and with a null list the value passes through.
        curIndex = list != null && checkedIndex >= list.size() ? list.size() - 1 : checkedIndex;
        if (list != null) {
            radioMenus.addAll(list);
            for (int i = 0; i < radioMenus.size(); i++) {
                final int tempIndex = i;
                RadioButton mRadio = new RadioButton(getContext());
                mRadio.setText(radioMenus.get(i));
                mRadio.setGravity(Gravity.CENTER);
                // A transparent button drawable hides the radio circle, leaving only the
                // background selector and the text.
                mRadio.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                mRadio.setBackgroundResource(bgMenuSelector);
                mRadio.setTextColor(getResources().getColorStateList(colorMenuText));
                mRadio.setPadding(40, 0, 40, 0);
                mRadio.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 只发生点击事件，而非选中事件的，不处理
                        if (v instanceof RadioButton) {
                            if (((RadioButton) v).isChecked()) {
                                checkItem(tempIndex, true);
                            }
                        }

                    }
                });
                radioButtonList.add(mRadio);
                // Adding to the RadioGroup makes checking one button uncheck the others.
                mRadioGroup.addView(mRadio, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            }
            startResizeMenus();
        }

        // The listener passed here replaces any set earlier, even with null; the resize runs
        // later, so its callback reaches this listener.
        this.menuListener = menuListener;

    }

    /**
     * 延迟调整菜单大小，直到能获取到菜单的宽度
     */
    private void startResizeMenus() {
        // Before layout the buttons have no width, so the total offset is 0 and the check
        // reschedules itself every 100 ms until measurement is done.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty menu has nothing to resize.
                if (radioButtonList.isEmpty()) {
                    // getCurrentCheckedRadioLeft reads the list's first element and would throw on
                    // an empty list.
                    return;
                }
                //未获取正确的坐标，重试
                if (getCurrentCheckedRadioLeft(radioButtonList.size()) == 0) {
                    startResizeMenus();

                } else {
                    reSizeMenus();//重新设置单选按钮大小
                }
            }
        }, 100);
    }

    /**
     * 重新设置菜单大小
     */
    private void reSizeMenus() {

        if (!radioButtonList.isEmpty()) {
            // Reset so the first slide of the indicator starts at the left edge.
            mCurrentCheckedRadioLeft = 0;
            // Offset at index size is the total width of all buttons.
            float allWidth = getCurrentCheckedRadioLeft(radioButtonList.size());
            int width = getResources().getDisplayMetrics().widthPixels;
            // Buttons are stretched only when they all fit on screen: a 1080 pixel screen with 4
            // buttons totalling 600 gives each 270; otherwise natural widths stay and the row
            // scrolls.
            if (width > allWidth) {

                int perWidth = width / radioButtonList.size();
                for (RadioButton radio : radioButtonList) {
                    ViewGroup.LayoutParams params = radio.getLayoutParams();
                    params.width = perWidth;
                    radio.setLayoutParams(params);
                    radio.measure(perWidth, radio.getMeasuredHeight());
                }
            }
            // A start index above 0 is checked without a callback; 0 or a negative index checks
            // the first item and does notify the listener.
            if (curIndex > 0) {
                checkItem(curIndex, false);
            } else {
                checkItem(0, true);
            }

        }
    }


    public HorizontalScrollMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //获取自定义的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScrollMenu, defStyle, 0);
        bgMenuSelector = ta.getResourceId(R.styleable.ScrollMenu_bg_selector, DEFAULT_BG_MENU_SELECTOR);
        bgMenuIndicator = ta.getResourceId(R.styleable.ScrollMenu_bg_indicator, DEFAULT_BG_MENU_INDICATOR);
        colorMenuText = ta.getResourceId(R.styleable.ScrollMenu_menu_text_color, DEFAULT_COLOR_MENU_TEXT);
        ta.recycle();
        init();
    }

    public HorizontalScrollMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // The layout is inflated without a parent and then added as this view's only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_view_horizontal_scroll_menu, null);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        mImageView = (ImageView) view.findViewById(R.id.img_menu_indicator);
        mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        mImageView.setBackgroundResource(bgMenuIndicator);
        addView(view);

    }


    /**
     * 选中某个菜单项，并移动指示器
     *
     * @param index    选择项
     * @param callBack 是否需要触发监听回调
     */
    private void checkItem(int index, boolean callBack) {
        // The unclamped index is stored; the clamped one is used below.
        curIndex = index;
        index = index >= radioButtonList.size() ? radioButtonList.size() - 1 : index;
        RadioButton currentCheckedRadioButton = radioButtonList.get(index);
        if (currentCheckedRadioButton != null) {
            currentCheckedRadioButton.setChecked(true);
        }
        float tagerLeft = getCurrentCheckedRadioLeft(index);
        AnimationSet animationSet = new AnimationSet(true);
        // The animation only moves the drawn image; fill-after keeps it at the target after the
        // 300 ms slide.
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, tagerLeft, 0f, 0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(300);
        mImageView.startAnimation(animationSet);
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        // The indicator takes the button's explicit width when set, otherwise its measured width.
        int width = radioButtonList.get(index).getLayoutParams().width;
        if (width > 0) {
            layoutParams.width = width;
        } else {
            layoutParams.width = radioButtonList.get(index).getMeasuredWidth();
        }
        mImageView.setLayoutParams(layoutParams);
        if (callBack) {
            if (menuListener != null) {
                menuListener.onItemChecked(index);
            }
        }
        mCurrentCheckedRadioLeft = tagerLeft;
        // Scrolls so the checked button's left edge comes to the start of the visible area.
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft, 0);
    }

    /**
     * 获取菜单项坐标
     *
     * @param index 菜单项所在索引
     * @return 坐标X
     */
    private float getCurrentCheckedRadioLeft(int index) {
        int width = 0;
        float left = 0.f;
        // With an explicit width, as set by reSizeMenus, the offset is index * width, so width 270
        // and index 2 give 540; the width is read from the button before index, so index may equal
        // the size. Otherwise the measured widths of all earlier buttons are summed, which is 0
        // before layout.
        int i = index > 1 ? index - 1 : 0;
        width = radioButtonList.get(i).getLayoutParams().width;
        if (width > 0) {
            left = index * width;
        } else {
            for (int k = 0; k < index; k++) {
                left += radioButtonList.get(k).getMeasuredWidth();
            }
        }
        return left;
    }

    /**
     * 设置菜单项选中项
     *
     * @param index 选中项
     */
    public void setCheckedItemIndex(int index) {
        // Selecting from code never calls the listener.
        checkItem(index, false);
    }

    public interface ScrollMenuListener {
        void onItemChecked(int index);
    }
}
