/*
 * Lists a line's stops so the user can pick where to get off, after a boarding stop fixed at
 * upIndex. convert marks the boarding row with the up icon and the chosen row with the down icon,
 * and hides the icon on every other row. A tap at or before upIndex only shows a toast. A later
 * tap moves selectPosition and rebinds the old and new rows.
 */
package com.meldanix.bus.ui.real.adapter;

import android.content.Context;
import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.ui.real.model.RealSiteInfo;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class ChoiceDownAdapter extends CommonAdapter<RealSiteInfo> {
    private final int upIndex;
    /**
     * -1 means no stop has been chosen yet; callers read the choice through getSelectPosition.
     */
    private int selectPosition = -1;

    public int getSelectPosition() {
        return selectPosition;
    }

    public ChoiceDownAdapter(Context context, int upIndex, List<RealSiteInfo> datas) {
        super(context, datas);
        this.upIndex = upIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_choice_down_item;
    }

    @Override
    protected void convert(final ViewHolder holder, RealSiteInfo realSiteInfo, final int position) {
        // The boarding row is tested first, so it keeps the up icon whatever selectPosition holds.
        if (position == upIndex) {
            holder.setInvisible(R.id.image_state, false);
            holder.setImageResource(R.id.image_state, R.mipmap.icon_up);
        } else if (selectPosition != -1 && position == selectPosition) {
            holder.setInvisible(R.id.image_state, false);
            holder.setImageResource(R.id.image_state, R.mipmap.icon_down);
        } else {
            holder.setInvisible(R.id.image_state, true);
        }
        holder.setText(R.id.station_name, realSiteInfo.name);
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position <= upIndex) {
                    ToastUtils.showToast(mContext, "下车站不可在上车站之前！");
                } else {
                    // Rebinding only the previous row and the new row is enough to move the down
                    // icon, for example from row 5 to row 7.
                    notifyItemChanged(selectPosition);
                    selectPosition = position;
                    notifyItemChanged(selectPosition);
                }
            }
        });
    }
}
