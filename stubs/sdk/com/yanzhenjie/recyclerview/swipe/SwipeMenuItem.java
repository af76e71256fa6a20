// Stand-in for the SwipeRecyclerView 1.0 library: one button of a swipe menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.ViewGroup;

public class SwipeMenuItem {
    private int backgroundDrawable;
    private int image;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        backgroundDrawable = resId;
        return this;
    }

    public int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public SwipeMenuItem setImage(int resId) {
        image = resId;
        return this;
    }

    public int getImage() {
        return image;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }
}
