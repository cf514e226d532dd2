/*
 * Shows notices, each with an optional title, an HTML body and a creation time, and opens one when
 * its jump view is tapped. A notice with no url opens the detail screen with the whole NotifyInfo.
 * A notice with a url opens a web view titled with the notice's title.
 */
package com.meldanix.bus.ui.real.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.model.NotifyInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;

public class NotifyListAdapter extends CommonAdapter<NotifyInfo> {
    private final int notifyType;

    public NotifyListAdapter(Context context, int notifyType) {
        super(context);
        this.notifyType = notifyType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.notify_list_item;
    }

    @Override
    protected void convert(ViewHolder holder, final NotifyInfo notifyInfo, int position) {
        // An empty or null title hides the view, so a recycled row does not keep text from an
        // earlier row.
        if (!TextUtils.isEmpty(notifyInfo.title)) {
            holder.setVisible(R.id.title, true);
            holder.setText(R.id.title, notifyInfo.title);
        } else {
            holder.setVisible(R.id.title, false);
        }
        if (!TextUtils.isEmpty(notifyInfo.content)) {
            holder.setVisible(R.id.content, true);
            // content goes through setHtmlText, so it is rendered as HTML rather than plain text.
            holder.setHtmlText(R.id.content, notifyInfo.content);
        } else {
            holder.setVisible(R.id.content, false);
        }
        holder.setOnClickListener(R.id.jump, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url picks the target: empty or null goes to the in-app detail screen.
                if(TextUtils.isEmpty(notifyInfo.url)){
                    LaunchUtils.launchNotifyDetail(mContext,  notifyInfo);
                }else{
                    LaunchUtils.launchWebView(mContext,notifyInfo.title , notifyInfo.url);
                }
            }
        });
        holder.setText(R.id.time, notifyInfo.createTime);
    }
}
