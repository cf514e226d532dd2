/*
 * Switches a frame between its content and one state view (empty, error, progress or a custom
 * empty view) by setting the visibility of every child. isStateView tells the built-in and custom
 * views apart, so all other children, however added, count as content. Each show method sets the
 * message, falling back to a default, then calls show so that one state is visible.
 */
package com.cr.framework.widget.statelayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows either its content (every child added from XML or by addView) or one of the empty, error
 * and progress views, which it builds itself. It starts on the content.
 */
public class StateLayout extends FrameLayout {

    private static final String EMPTY_MSG = "暂无数据";
    private static final String ERROR_MSG = "加载失败，点击重试";
    private static final String PROGRESS_MSG = "加载中...";

    private TextView mEmptyView;
    private TextView mErrorView;
    private LinearLayout mProgressView;
    private TextView mProgressText;
    /**showCustomEmptyView 设置的空视图，替换默认空视图*/
    private View mCustomEmptyView;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added before any XML children and left GONE, so the content shows until a show method is
        // called.
        mEmptyView = createMessageView(context);
        mErrorView = createMessageView(context);

        mProgressView = new LinearLayout(context);
        mProgressView.setOrientation(LinearLayout.VERTICAL);
        mProgressView.setGravity(Gravity.CENTER);
        // Clickable, so taps on the progress view are consumed here and don't reach views below.
        mProgressView.setClickable(true);
        mProgressView.addView(new ProgressBar(context));
        mProgressText = createMessageView(context);
        mProgressView.addView(mProgressText, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addStateView(mEmptyView);
        addStateView(mErrorView);
        addStateView(mProgressView);
    }

    private TextView createMessageView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private void addStateView(View view) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean isStateView(View view) {
        // Identity checks; mCustomEmptyView may be null, which no child equals.
        return view == mEmptyView || view == mErrorView || view == mProgressView || view == mCustomEmptyView;
    }

    /**
     * Makes target the only visible child; a null target shows the content children instead.
     */
    private void show(View target) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                // Every state view except target is hidden, so showing a custom empty view hides
                // the default one, and the other way round.
                child.setVisibility(child == target ? VISIBLE : GONE);
            } else {
                // Content children are all shown or all hidden together; a content child that was
                // GONE on its own becomes visible on showContentView.
                child.setVisibility(target == null ? VISIBLE : GONE);
            }
        }
    }

    public void showContentView() {
        show(null);
    }

    public void showEmptyView() {
        showEmptyView(null);
    }

    /**msg 为空时显示默认文字*/
    public void showEmptyView(String msg) {
        // TextUtils.isEmpty covers both null and "", so either gives the default text.
        mEmptyView.setText(TextUtils.isEmpty(msg) ? EMPTY_MSG : msg);
        show(mEmptyView);
    }

    public void showErrorView() {
        showErrorView(null);
    }

    public void showErrorView(String msg) {
        mErrorView.setText(TextUtils.isEmpty(msg) ? ERROR_MSG : msg);
        show(mErrorView);
    }

    public void showProgressView() {
        showProgressView(null);
    }

    public void showProgressView(String msg) {
        mProgressText.setText(TextUtils.isEmpty(msg) ? PROGRESS_MSG : msg);
        show(mProgressView);
    }

    /**
     * Shows view as the empty state. It replaces the custom view of an earlier call.
     */
    public void showCustomEmptyView(View view, FrameLayout.LayoutParams lp) {
        if (mCustomEmptyView != null) {
            // The earlier custom view is removed, so at most one custom empty view is a child.
            removeView(mCustomEmptyView);
        }
        // Set before addView and show, so isStateView already treats the new view as a state view
        // and the content is hidden.
        mCustomEmptyView = view;
        addView(view, lp);
        show(view);
    }

    /**点击空视图时执行*/
    public void setEmptyAction(View.OnClickListener listener) {
        // Only the default empty view gets this listener, not a custom one.
        mEmptyView.setOnClickListener(listener);
    }

    /**点击错误视图时执行（如重新请求）*/
    public void setErrorAction(View.OnClickListener listener) {
        mErrorView.setOnClickListener(listener);
    }
}
