/*
 * AppCompatRatingBar with only the code and XML-inflation constructors; it adds no behaviour of
 * its own.
 */
package com.easy.module.ratingbar;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

/**
 * 评分星星条, 触摸选分, getRating() 取分
 */
public class ScaleRatingBar extends AppCompatRatingBar {
    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
