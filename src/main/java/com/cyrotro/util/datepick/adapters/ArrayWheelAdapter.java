/*
 * Supplies WheelView with an item count and the text of each element in an array held by
 * reference.
 */
package com.cyrotro.util.datepick.adapters;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器，每项显示其toString()
 */
public class ArrayWheelAdapter<T> {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // Out-of-range indices and null elements both show as an empty string, so callers need no
        // bounds check.
        if (index < 0 || index >= items.length || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
