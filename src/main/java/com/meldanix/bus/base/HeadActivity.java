/*
 * Activity base that puts a shared header bar above the subclass layout and wraps that layout in a
 * StateLayout for content, progress, empty and error states. It intercepts the setContentView(int)
 * call made in BaseActivity.onCreate, so the HeadHelper exists before views are bound and before
 * configView or requestData run. Header setters delegate to HeadHelper and state methods to the
 * StateLayout; both need that setContentView call to have happened first. Tapping the empty or
 * error view calls requestData again by default.
 */
package com.meldanix.bus.base;

import android.support.annotation.DrawableRes;
import android.view.View;

import com.cr.framework.widget.statelayout.StateLayout;

public abstract class HeadActivity extends BaseActivity {

    private HeadHelper mHeadHelper;
    private StateLayout stateLayout;

    /**
     * Receives getLayoutId() from BaseActivity.onCreate, builds the header and state wrapper, and
     * passes the root to the setContentView(View) overload, which does not come back here.
     */
    @Override
    public void setContentView(int layoutResID) {
        mHeadHelper = new HeadHelper(this, layoutResID);
        stateLayout = mHeadHelper.getStateLayout();
        setContentView(mHeadHelper.getContentView());

        // Default retry: tapping the empty or error view reloads through requestData;
        // setEmptyAction and setErrorAction replace these.
        stateLayout.setEmptyAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        stateLayout.setErrorAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }


    public void setTitle(String title) {
        mHeadHelper.setTitle(title);
    }

    public void setLeftLabel(String label) {
        mHeadHelper.setLeftText(label);
    }

    public void setLeftImage(@DrawableRes int drawable) {
        mHeadHelper.setLeftImage(drawable);
    }

    public void setRightLabel(String label) {
        // Makes the right text view visible before its label is set.
        mHeadHelper.headRightText.setVisibility(View.VISIBLE);
        mHeadHelper.setRightText(label);
    }

    public void setRightImage(int drawable) {
        mHeadHelper.setRightImage(drawable);
    }

    /**
     * A null listener installs one that finishes the activity; any other listener is passed on
     * unchanged.
     */
    public void setLeftOnClickListener(View.OnClickListener listener) {
        if (listener == null) {
            mHeadHelper.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            mHeadHelper.setLeftOnClickListener(listener);
        }
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        mHeadHelper.setRightOnClickListener(listener);
    }


    public void showEmptyView(String msg) {
        stateLayout.showEmptyView(msg);
    }

    public void showEmptyView() {
        stateLayout.showEmptyView();
    }

    public void setErrorAction(View.OnClickListener listener) {
        stateLayout.setErrorAction(listener);
    }

    public void setEmptyAction(View.OnClickListener listener) {
        stateLayout.setEmptyAction(listener);
    }

    public void showErrorView(String msg) {
        stateLayout.showErrorView(msg);
    }

    public void showErrorView() {
        stateLayout.showErrorView();
    }

    public void showProgressView() {
        stateLayout.showProgressView();
    }

    public void showProgressView(String msg) {
        stateLayout.showProgressView(msg);
    }

    public void showContentView() {
        stateLayout.showContentView();
    }

    /**
     * Returns null until setContentView has run.
     */
    public StateLayout getStateLayout() {
        return stateLayout;
    }
}
