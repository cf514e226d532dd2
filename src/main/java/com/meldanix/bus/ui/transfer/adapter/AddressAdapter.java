/*
 * Lists AMap input tips in a RecyclerView, showing each Tip's name; data starts as null from the
 * constructor and refreshView swaps in whole lists.
 */
package com.meldanix.bus.ui.transfer.adapter;

import android.content.Context;

import com.amap.api.services.help.Tip;
import com.meldanix.bus.R;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class AddressAdapter extends CommonAdapter<Tip> {

    public AddressAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void convert(ViewHolder holder, Tip tip, int position) {

        holder.setText(R.id.address, tip.getName());

    }

    @Override
    public int getLayoutId() {
        return R.layout.address_item;
    }

    @Override
    public void refreshView(boolean isRefresh, List<Tip> datas) {
        // isRefresh is ignored, so every call replaces the data rather than appending to it.
        mDatas = datas;
        notifyDataSetChanged();
    }
}
