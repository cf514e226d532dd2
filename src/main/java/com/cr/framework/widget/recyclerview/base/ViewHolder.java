/*
 * Wraps one inflated item view and caches its children by id, so getView searches the tree only on
 * the first request for an id. Each setter looks its view up through getView, changes it and
 * returns the holder, so calls can be chained while binding a row.
 */
package com.cr.framework.widget.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView holder for one item layout. Child views are looked up once by id and cached.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Per-holder cache; when the holder is reused for another row, the view objects under each id
     * stay the same.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    /**把 layoutId 填充到 parent 下（不附加）并包装成 ViewHolder*/
    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflating against parent gives the root layout params of the parent's type, while false
        // leaves attaching to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that isn't found yields null, which the cache can't tell from a miss, so the
        // search repeats on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view class, or a
        // ClassCastException occurs where the result is assigned.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setHtmlText(int viewId, String html) {
        TextView tv = getView(viewId);
        tv.setText(Html.fromHtml(html));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**true 显示，false 为 GONE*/
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**true 为 INVISIBLE（保留位置），false 显示*/
    public ViewHolder setInvisible(int viewId, boolean invisible) {
        getView(viewId).setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
