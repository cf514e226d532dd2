package com.cr.framework.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cr.framework.widget.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter that owns the data list and the item click listener. Subclasses create and bind
 * the holders; they call setListener for each new holder so that a tap on the item's root view
 * reaches the OnItemClickListener.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    /**
     * The list passed to the constructor or to refreshView(List) is kept as it is, not copied, so
     * the caller and the adapter share it. Subclasses may assign it, even to null.
     */
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**在 onCreateViewHolder 中调用：点击条目根布局时回调 mOnItemClickListener*/
    protected void setListener(final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**当前数据（即显示中的列表本身，可直接修改后 notify）*/
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Shows the given list itself from now on. Passing back the list the adapter already holds
     * just redraws it.
     */
    public void refreshView(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * isRefresh true: the rows are replaced by a copy of datas; false (load more): datas is
     * appended. A null datas adds nothing.
     */
    public void refreshView(boolean isRefresh, List<T> datas) {
        if (isRefresh || mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**清空列表（共享的列表也一并清空）*/
    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
