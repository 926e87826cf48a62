// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), not served by any registry: a
// layout holding the header made by the default creator above its one content view. Pulling the
// content down from its top past the header's height refreshes; pulling it up at its bottom loads
// more, until finishLoadMoreWithNoMoreData() (a new refresh allows loading more again).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private RefreshHeader mHeader;
    /**
     * Colours the creator set before the header existed
     */
    private int[] mPrimaryColors;
    private final int mTouchSlop;
    private final int mMinTrigger;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mNoMoreData;
    private int mOffset;
    private ValueAnimator mAnimator;
    private float mDownY;
    /**
     * 0 not dragging, 1 pulling down, 2 pulling up
     */
    private int mDragMode;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        // With no creator set, this stub makes no header at all, unlike SmartRefreshLayout, which
        // falls back to a built-in header.
        mHeader = sHeaderCreator == null ? null : sHeaderCreator.createRefreshHeader(context, this);
        if (mHeader != null) {
            if (mPrimaryColors != null) {
                mHeader.setPrimaryColors(mPrimaryColors);
            }
            addView(mHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        mPrimaryColors = new int[primaryColorId.length];
        for (int i = 0; i < mPrimaryColors.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        if (mHeader != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            animateOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        return finishLoadMore();
    }

    private void startRefresh() {
        mNoMoreData = false;
        setState(RefreshState.Refreshing);
        animateOffset(triggerHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    /**
     * Loading more shows no footer and moves no content in this stub, unlike SmartRefreshLayout,
     * which shows a footer below the content while it loads.
     */
    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        if (mHeader != null && old != state) {
            mHeader.onStateChanged(this, old, state);
        }
    }

    private int triggerHeight() {
        return mHeader == null ? mMinTrigger : Math.max(mHeader.getView().getHeight(), mMinTrigger / 2);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader == null || child != mHeader.getView()) {
                return child;
            }
        }
        return null;
    }

    private void setOffset(int offset) {
        mOffset = offset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(offset - mHeader.getView().getHeight());
        }
    }

    private void animateOffset(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(250);
        mAnimator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        if (target == 0) {
            mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (!canceled && mState != RefreshState.Refreshing && mState != RefreshState.Loading) {
                        setState(RefreshState.None);
                    }
                }
            });
        }
        mAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOffset(mOffset);
    }

    /**
     * Decides on a move whether the gesture is a pull: down at the content's top, or up at its end.
     */
    private boolean startDrag(float y) {
        View content = content();
        if (content == null || mState == RefreshState.Refreshing || mState == RefreshState.Loading) {
            return false;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
            mDragMode = 1;
        } else if (dy < -mTouchSlop && !mNoMoreData && !content.canScrollVertically(1)) {
            mDragMode = 2;
        }
        return mDragMode != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragMode != 0 || startDrag(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == 0 && !startDrag(ev.getY())) {
                    return true;
                }
                if (mDragMode == 1) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    setOffset((int) Math.max(0, (ev.getY() - mDownY) / 2));
                    setState(mOffset >= triggerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode == 1) {
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else {
                        animateOffset(0);
                    }
                } else if (mDragMode == 2 && mDownY - ev.getY() > mMinTrigger / 2) {
                    startLoadMore();
                }
                mDragMode = 0;
                return true;
            default:
                return true;
        }
    }
}
