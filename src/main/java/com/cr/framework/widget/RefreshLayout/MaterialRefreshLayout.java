/*
 * Lets the user drag the scrolling child away from an edge it has reached while a bar with a
 * spinner opens in the gap. onInterceptTouchEvent steals the gesture once startPull accepts it.
 * onTouchEvent then scales finger travel into mPull, which setPull applies to the child's
 * translation and the bar's height. On release, animateTo either holds at mBarHeight or returns to
 * zero, then hides the bar and resets mDirection.
 */
package com.cr.framework.widget.RefreshLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh container for one scrolling child (the first child in XML). Pulling down while
 * the child is at its top, or up while it is at its bottom (load-more enabled), drags the child
 * and opens a bar with a spinner. Released past the bar height, the bar stays open and the
 * listener is told; onComplete() closes it again.
 */
public class MaterialRefreshLayout extends FrameLayout {

    /**
     * Finger travel is halved: 100 px of movement opens 50 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int WAVE_COLOR = Color.parseColor("#EEEEEE");

    /**
     * Minimum movement before a move counts as a pull, so taps and small jitters still reach the
     * child.
     */
    private final int mTouchSlop;
    /**松手后触发刷新所需、以及刷新中保持的高度*/
    private final int mBarHeight;
    /**
     * Upper bound on mPull; dragging further changes nothing.
     */
    private final int mMaxPull;

    private View mChildView;
    private FrameLayout mHeadView;
    private FrameLayout mFootView;
    private ProgressBar mHeadProgress;
    private ProgressBar mFootProgress;

    private MaterialRefreshListener mRefreshListener;
    /**
     * These three flags are read only when a pull starts, so changing one affects the next pull,
     * not the current one.
     */
    private boolean isLoadMore = true;
    private boolean isShowProgressBg = true;
    private boolean isWaveShow = true;

    /**1 下拉，-1 上拉，0 空闲*/
    private int mDirection;
    /**
     * True from an accepted pull until the finger lifts or the gesture is cancelled.
     */
    private boolean isDragging;
    /**
     * Set while the bar is held open after release; it blocks new pulls until onComplete.
     */
    private boolean isRefreshing;
    /**
     * Reference Y: the down position at first, then moved to where the pull was accepted, so the
     * drag starts at zero.
     */
    private float mTouchY;
    /**
     * Current open height in pixels, 0 to mMaxPull; each animation starts from it.
     */
    private float mPull;
    private ValueAnimator mAnimator;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBarHeight = dp(64);
        mMaxPull = dp(128);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is treated as content; with no child, mChildView stays null and no
        // pull ever starts.
        mChildView = getChildAt(0);
        mHeadProgress = new ProgressBar(getContext());
        mFootProgress = new ProgressBar(getContext());
        mHeadView = createBar(mHeadProgress, Gravity.TOP);
        mFootView = createBar(mFootProgress, Gravity.BOTTOM);
    }

    private FrameLayout createBar(ProgressBar progressBar, int gravity) {
        FrameLayout bar = new FrameLayout(getContext());
        bar.setVisibility(GONE);
        int padding = dp(6);
        progressBar.setPadding(padding, padding, padding, padding);
        bar.addView(progressBar, new LayoutParams(dp(40), dp(40), Gravity.CENTER));
        // Bars start GONE with height 0; setPull grows the height, and top or bottom gravity keeps
        // each bar against its edge.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, 0, gravity));
        return bar;
    }

    /**是否显示进度圈的圆形背景*/
    public void setShowProgressBg(boolean isShowProgressBg) {
        this.isShowProgressBg = isShowProgressBg;
    }

    /**是否显示拉开区域的背景色*/
    public void setWaveShow(boolean isWaveShow) {
        this.isWaveShow = isWaveShow;
    }

    /**是否允许上拉加载更多*/
    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**刷新或加载结束，收起进度条；空闲时无效果*/
    public void onComplete() {
        if (isRefreshing) {
            isRefreshing = false;
            animateTo(0);
        }
    }

    /**
     * Starts a pull when the finger has moved past the touch slop towards an edge the child has
     * reached.
     */
    private boolean startPull(float y) {
        // A pull can't start while refreshing or while a bar is still closing, since mDirection
        // returns to 0 only when an uncancelled close ends.
        if (mChildView == null || isRefreshing || mDirection != 0) {
            return false;
        }
        float dy = y - mTouchY;
        // canScrollVertically(-1) false means the child is at its top; with a slop of 8, a move of
        // 10 px down there starts a downward pull.
        if (dy > mTouchSlop && !mChildView.canScrollVertically(-1)) {
            mDirection = 1;
        } else if (dy < -mTouchSlop && isLoadMore && !mChildView.canScrollVertically(1)) {
            mDirection = -1;
        } else {
            return false;
        }
        isDragging = true;
        // Resetting the reference here makes the pull start at zero instead of jumping by the
        // slop.
        mTouchY = y;
        FrameLayout bar = mDirection > 0 ? mHeadView : mFootView;
        ProgressBar progressBar = mDirection > 0 ? mHeadProgress : mFootProgress;
        bar.setBackgroundColor(isWaveShow ? WAVE_COLOR : Color.TRANSPARENT);
        if (isShowProgressBg) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.WHITE);
            progressBar.setBackground(circle);
        } else {
            progressBar.setBackground(null);
        }
        bar.setVisibility(VISIBLE);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the child; the child gets a
                // cancel and later moves arrive in onTouchEvent.
                if (startPull(ev.getY())) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taken so that the moves still arrive when no child handles the touch.
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    // Reached when no child consumed the down, so the pull starts here without
                    // interception.
                    startPull(ev.getY());
                } else {
                    // Multiplying by mDirection keeps the offset positive for both pulls: an
                    // upward drag of 120 px with mDirection -1 gives 60; moving back past the
                    // start clamps it to 0.
                    float offset = (ev.getY() - mTouchY) * mDirection * DRAG_RATE;
                    setPull(Math.max(0, Math.min(mMaxPull, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Release at or beyond the bar height triggers a refresh; anything less snaps
                    // back.
                    if (mPull >= mBarHeight) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        isRefreshing = true;
        // Animates from the current pull back to the bar height, and the listener is told at once,
        // not after the animation.
        animateTo(mBarHeight);
        if (mRefreshListener != null) {
            if (mDirection > 0) {
                // onComplete must follow when the work ends, or the bar stays open and blocks
                // further pulls.
                mRefreshListener.onRefresh(this);
            } else {
                mRefreshListener.onRefreshLoadMore(this);
            }
        }
    }

    /**拖动距离：移动子视图并拉开对应一侧的进度条*/
    private void setPull(float offset) {
        mPull = offset;
        // The child moves by the same amount the bar grows: down for a pull from the top, up for
        // one from the bottom.
        mChildView.setTranslationY(offset * mDirection);
        FrameLayout bar = mDirection > 0 ? mHeadView : mFootView;
        bar.getLayoutParams().height = (int) offset;
        bar.requestLayout();
    }

    private void animateTo(final float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from mPull lets an interrupted animation continue from where it stopped.
        mAnimator = ValueAnimator.ofFloat(mPull, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPull((Float) animation.getAnimatedValue());
            }
        });
        // Only the close hides the bar and clears mDirection; opening to mBarHeight keeps both.
        if (target == 0) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    // cancel() also fires onAnimationEnd, so this flag keeps a replaced close from
                    // hiding the bar behind the newer animation.
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled) {
                        (mDirection > 0 ? mHeadView : mFootView).setVisibility(GONE);
                        // Back to idle, which lets startPull accept a new gesture.
                        mDirection = 0;
                    }
                }
            });
        }
        mAnimator.start();
    }
}
