/*
 * Draws a divider after every item of a RecyclerView laid out in one direction. getItemOffsets
 * reserves the divider's thickness after each item, and onDraw paints the drawable into that
 * reserved strip; both use size(), so the strip and the painted line always match. Any orientation
 * value other than LinearLayoutManager.VERTICAL is treated as horizontal.
 */
package com.cydemex.partner.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider after each row (VERTICAL) or column (HORIZONTAL), drawn with the given drawable, like
 * the support DividerItemDecoration.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    /**
     * Scratch rectangle reused for every child on each draw.
     */
    private final Rect bounds = new Rect();

    public MyDividerItemDecoration(Context context, int orientation, @DrawableRes int drawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * The divider's thickness: its intrinsic height (vertical) or width (horizontal), at least 1px.
     */
    private int size() {
        // Drawables with no intrinsic size report -1, so the floor still yields a 1px divider.
        return Math.max(1, orientation == LinearLayoutManager.VERTICAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // These bounds include margins and the offsets from getItemOffsets, so the bottom or
            // right edge is the end of the reserved strip.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding the translation keeps the divider with its row while the row is animated.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                // Fills the last size() pixels of the decorated bounds across the padded width: a
                // bottom of 100 with size 2 paints from 98 to 100.
                divider.setBounds(parent.getPaddingLeft(), bottom - size(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - size(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Applied to every item, the last included, so the final row also gets a divider.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
