/*
 * Lists a line's stops in order with their sequence numbers, marks stops that have a vehicle and
 * highlights one selected stop. mSelectIndex starts at the first row. It changes through
 * setSelectIndex or through a tap, which rebinds every row and then calls the base adapter's item
 * click listener.
 */
package com.meldanix.bus.ui.real.adapter;

import android.content.Context;
import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.ui.real.model.RealSiteInfo;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

public class StationAdapter extends CommonAdapter<RealSiteInfo> {
    /**
     * Row position of the highlighted stop; 0 highlights the first stop until another one is
     * chosen.
     */
    private int mSelectIndex = 0;


    public int getSelectIndex() {
        return mSelectIndex;
    }

    public StationAdapter(Context context) {
        super(context);
    }


    /**
     * Only stores the index without rebinding any row, so the caller must refresh the adapter for
     * the highlight to move.
     */
    public void setSelectIndex(int selectIndex) {
        this.mSelectIndex = selectIndex;
    }


    @Override
    public int getLayoutId() {
        return R.layout.real_site_item;
    }

    @Override
    protected void convert(final ViewHolder holder, RealSiteInfo realSiteInfo, final int position) {
        holder.setText(R.id.sequence, realSiteInfo.stationSequence + "");
        holder.setText(R.id.site_name, realSiteInfo.name);
        // The first stop hides bus_layout; every other row shows it.
        if (position == 0) {
            holder.setVisible(R.id.bus_layout, false);
        } else {
            holder.setVisible(R.id.bus_layout, true);
        }
        // The bus marker and the checked state of bus_line both follow hasVehicle. INVISIBLE keeps
        // the marker's space, so the rows stay aligned.
        if (realSiteInfo.hasVehicle) {
            holder.getView(R.id.has_bus).setVisibility(View.VISIBLE);
            holder.setChecked(R.id.bus_line, true);
        } else {
            holder.getView(R.id.has_bus).setVisibility(View.INVISIBLE);
            holder.setChecked(R.id.bus_line, false);
        }
        // The checked state on sequence and site_name draws the highlight. Each row sets it one
        // way or the other, so a recycled view never keeps a stale highlight.
        if (position == mSelectIndex) {
            holder.setChecked(R.id.sequence, true);
            holder.setChecked(R.id.site_name, true);
        } else {
            holder.setChecked(R.id.sequence, false);
            holder.setChecked(R.id.site_name, false);
        }
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is updated before the listener runs, so getSelectIndex already
                // returns the clicked position inside the callback. The whole list is rebound to
                // clear the old highlight.
                mSelectIndex = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
    }
}
