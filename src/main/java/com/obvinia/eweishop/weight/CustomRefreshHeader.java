/*
 * Pull-down header for SmartRefreshLayout, built in code as a spinner and a text in a centered
 * row. onStateChanged shows the spinner only while refreshing and sets the text for each state.
 * setPrimaryColors applies the layout's colors.
 */
package com.obvinia.eweishop.weight;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 下拉刷新的头部: 转圈 + 提示文字
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar mProgress;
    private final TextView mText;

    public CustomRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 60 dp converted to pixels; at density 3 this is 180 px.
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        // Spinner side in pixels, 20 dp, for example 60 px at density 3; half of it pads the text
        // away from the spinner.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setPadding(size / 2, 0, 0, 0);
        mText.setText("下拉刷新");
        addView(mText);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // The first color fills the background, and the second colors the text and spinner;
        // further colors are ignored.
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mText.setTextColor(colors[1]);
            // setIndeterminateTintList exists only from API 21, so older devices keep the default
            // spinner color.
            if (Build.VERSION.SDK_INT >= 21) {
                mProgress.setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
            }
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        mProgress.setVisibility(newState == RefreshState.Refreshing ? VISIBLE : GONE);
        switch (newState) {
            case ReleaseToRefresh:
                mText.setText("释放立即刷新");
                break;
            case Refreshing:
                mText.setText("正在刷新...");
                break;
            case RefreshFinish:
                mText.setText("刷新完成");
                break;
            // All other states, such as pulling down or idle, show the initial prompt.
            default:
                mText.setText("下拉刷新");
                break;
        }
    }
}
