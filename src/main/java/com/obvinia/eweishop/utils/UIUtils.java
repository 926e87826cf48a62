package com.obvinia.eweishop.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class UIUtils {

    /**
     * Fades the view in (visible) or out and then gone.
     */
    public static void setViewVisibleOrGoneAnimate(Context context, boolean visible, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context,
                visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
