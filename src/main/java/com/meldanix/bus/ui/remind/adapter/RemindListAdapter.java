/*
 * Binds each RemindInfo to one row of the reminder list, showing the line, the station, an
 * optional next station, an enable switch and a reminder-type label. Tapping a row opens the
 * reminder save screen for that item. Long presses and switch changes are passed by position to
 * the OnRemindListener given through setOnRemindListener. The listener is checked for null at each
 * event, so it can be set after rows are bound and they still reach it.
 */
package com.meldanix.bus.ui.remind.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meldanix.bus.R;
import com.meldanix.bus.ui.remind.OnRemindListener;
import com.meldanix.bus.ui.remind.model.RemindInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.suke.widget.SwitchButton;

public class RemindListAdapter extends CommonAdapter<RemindInfo> {

    /**
     * Receives long-press and switch events. While it is null, those events are ignored.
     */
    private OnRemindListener onRemindListener;

    public void setOnRemindListener(OnRemindListener onRemindListener) {
        this.onRemindListener = onRemindListener;
    }

    public RemindListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, final RemindInfo remindInfo, final int position) {
        holder.setText(R.id.line_name,remindInfo.lineName);
        holder.setText(R.id.station_name,remindInfo.siteName);
        // The next-station text is emptied when there is none, so a recycled row drops the old one.
        holder.setText(R.id.next_station_name, TextUtils.isEmpty(remindInfo.nextSiteName) ? "" : "下一站:" + remindInfo.nextSiteName);
        SwitchButton switchButton = holder.getView(R.id.switch_btn);
        // Set from the model on every bind, so a recycled switch shows this item's state and not
        // the previous row's.
        switchButton.setChecked(remindInfo.isEnable);
        holder.setText(R.id.remind_day, "提醒·" + remindInfo.remindTypeDesc);
        // Returns true only when a listener handled the long press. Returning true consumes the
        // gesture, so the row's click handler does not also fire on release.
        holder.setOnLongClickListener(R.id.layout, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean consumed = false;
                if(onRemindListener != null){
                    onRemindListener.onItemLongClick(position);
                    consumed = true;
                }
                return consumed;
            }
        });
        // Fires on every change of checked state but reports only the bound position; the new
        // state is not passed on.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(onRemindListener != null){
                    onRemindListener.onSwitchButtonClick(position);
                }
            }
        });
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchRemindSave(mContext,remindInfo);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.remind_list_item;
    }
}
