/*
 * Fills one row per ActiveLineListItem with its name, start date, HTML introduction and logo
 * image. Tapping a row opens the detail screen for that item's id.
 */
package com.meldanix.bus.ui.custom.adapter;

import android.content.Context;
import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.model.ActiveLineListItem;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.glide.GlideUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

public class ActiveLineAdapter extends CommonAdapter<ActiveLineListItem> {

    public ActiveLineAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, final ActiveLineListItem item, int position) {
        holder.setText(R.id.active_name, item.name);
        holder.setText(R.id.time, item.startDate);
        // The introduction is rendered as HTML, so markup in it is formatted rather than shown as
        // text.
        holder.setHtmlText(R.id.active_content, item.introduce);
        GlideUtils.displayImage(mContext, holder.getView(R.id.image_view), item.logo, R.mipmap.ic_launcher);
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final so each row's listener keeps its own item and opens the detail for
                // that row's id.
                LaunchUtils.launchActiveLineDetail(mContext, item.id);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_active_line;
    }
}
