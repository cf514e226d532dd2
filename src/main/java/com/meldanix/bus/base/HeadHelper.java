/*
 * Builds the header-plus-content view used by HeadActivity and HeadFragment: a vertical
 * LinearLayout holding layout_head and, below it, a StateLayout that wraps the caller's layout.
 * The constructor does this in a fixed order and binds the four header views. The getters then
 * hand the root and the StateLayout to the host, while the setters change header text, images,
 * visibility and click handling.
 */
package com.meldanix.bus.base;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldanix.bus.R;
import com.cr.framework.widget.statelayout.StateLayout;

public class HeadHelper {

    /**
     * Filled by ButterKnife.bind in initHeadView.
     */
    @BindView(R.id.head_title) TextView headTitle;
    @BindView(R.id.head_left_text) TextView headLeftText;
    @BindView(R.id.head_right_text) TextView headRightText;
    @BindView(R.id.head_layout) RelativeLayout headLayout;

    private Context mContext;
    private LayoutInflater mInflater;
    private View mUserView;
    private LinearLayout mContentView;
    private StateLayout stateLayout;

    public HeadHelper(Context context, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Order matters: the root must exist before the header is inflated into it, and the header
        // is added first so it stays above the StateLayout, which wraps the user view inflated
        // just before it.
        initContentView();
        initHeadView();
        initUserView(layoutId);
        initStateLayout();
    }

    private void initContentView() {
        mContentView = new LinearLayout(mContext);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
    }

    private void initHeadView() {
        // Given a root, inflate attaches layout_head to mContentView and returns mContentView, so
        // binding searches the whole root.
        View headView = mInflater.inflate(R.layout.layout_head, mContentView);
        ButterKnife.bind(this, headView);
        // Default back action finishes the host, cast to BaseActivity; setLeftOnClickListener
        // replaces it.
        headLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).finish();
            }
        });
    }

    private void initUserView(int layoutId) {
        mUserView = mInflater.inflate(layoutId, null);
    }

    private void initStateLayout() {

        // Makes the StateLayout fill the width and the height left below the header.
        LinearLayout.LayoutParams stateParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        stateLayout = new StateLayout(mContext);

        FrameLayout.LayoutParams userParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        stateLayout.addView(mUserView, userParams);
        mContentView.addView(stateLayout, stateParams);
    }

    public StateLayout getStateLayout() {
        return stateLayout;
    }

    public LinearLayout getContentView() {
        return mContentView;
    }

    public void setLeftVisibility(boolean isVisibility) {
        headLeftText.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        headTitle.setText(title);
    }

    public void setLeftText(String text) {
        // Removes any icon set by setLeftImage so only the text shows.
        headLeftText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        headLeftText.setText(text);
    }

    public void setRightText(String text) {
        headRightText.setText(text);
    }

    public void setLeftImage(@DrawableRes int drawable) {
        // Puts the icon to the left of any existing text, which is kept.
        headLeftText.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    public void setRightImage(int drawable) {
        // The right image is set as the view background, not as a compound drawable, so it is
        // drawn to the view's bounds.
        headRightText.setBackgroundResource(drawable);
    }

    public void setLeftOnClickListener(final View.OnClickListener listener) {
        // Replaces the previous click handler, including the default finish action, and forwards
        // each click to listener.
        headLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }

    public void setRightOnClickListener(final View.OnClickListener listener) {
        headRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }
}
