/*
 * Fixes the adapter to one item layout. Each holder is inflated from getLayoutId() and wired for
 * item clicks, and each bind hands the item at that position to convert.
 */
package com.cr.framework.widget.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import com.cr.framework.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Single-layout adapter: every row is getLayoutId() bound by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context) {
        this(context, null);
    }

    public CommonAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    /**条目布局*/
    public abstract int getLayoutId();

    /**把 item 绑定到 holder*/
    protected abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because there is only one layout.
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, getLayoutId());
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the same mDatas that getItemCount counts.
        convert(holder, mDatas.get(position), position);
    }
}
