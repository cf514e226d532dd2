/*
 * Edits one boarding reminder, either a new one built from a bus line and chosen station or an
 * existing one passed in for editing. initData reads the intent extras and chooses the mode, then
 * setData fills the header fields and, when editing, restores the saved station distance, times
 * and repeat days. The four setting rows open dialogs that update shared fields:
 * remindStationIndex, cycleMask/cycles, and the begin and end Calendars. onSave validates those
 * fields, submits them as a form map, and on success posts "remind_list_refresh" so the list
 * screen reloads before it is opened.
 */
package com.meldanix.bus.ui.remind;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.RealBusInfo;
import com.meldanix.bus.ui.real.model.RealSiteInfo;
import com.meldanix.bus.ui.remind.model.RemindInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.CalendarUtils;
import com.cr.framework.utils.ToastUtils;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemindSaveActivity extends HeadActivity {


    @BindView(R.id.line_name)
    TextView lineName;
    @BindView(R.id.station_name)
    TextView stationName;
    @BindView(R.id.next_station_name)
    TextView nextStationName;
    @BindView(R.id.station_count)
    TextView stationCount;
    @BindView(R.id.station_count_layout)
    RelativeLayout stationCountLayout;
    @BindView(R.id.cycle)
    TextView cycle;
    @BindView(R.id.cycle_layout)
    RelativeLayout cycleLayout;
    @BindView(R.id.begin_time)
    TextView beginTime;
    @BindView(R.id.begin_time_layout)
    RelativeLayout beginTimeLayout;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.end_time_layout)
    RelativeLayout endTimeLayout;

    /**
     * Line being set up in create mode. It is left null when editing.
     */
    private RealBusInfo mBusInfo;

    /**
     * Station at stationIndex on mBusInfo. Its stationPointId is sent as Siteid for new reminders.
     */
    private RealSiteInfo choiceSite;

    private int stationIndex;

    private Call<BaseModel<String>> call;

    /**
     * Both Calendars start at the current date and time. Only hour and minute are changed later,
     * so the submitted millis keep the creation or loaded date and seconds.
     */
    private Calendar beginCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();

    /**
     * Selected cycle indices rebuilt from a saved mask. cycles is the same set as an array, used
     * to pre-check the repeat dialog.
     */
    private ArrayList<Integer> remindTypes;
    private Integer[] cycles;

    /**
     * Index into R.array.remind, sent as SiteDiff. It defaults to the first entry.
     */
    private int remindStationIndex = 0;
    /**
     * Sum of 2^(index + 1) over the selected repeat days. A value of 0 means none are selected and
     * blocks saving.
     */
    private int cycleMask;

    private boolean isEdit;//是否是修改

    private RemindInfo mRemindInfo;
    /**
     * Sent unchanged as udType. It comes from the intent (default 1) for new reminders and from
     * the saved reminder when editing.
     */
    private int udType;

    @Override
    public int getLayoutId() {
        return R.layout.remind_edit_activity;
    }

    @Override
    public void configView() {
        setTitle("上车提醒设置");
        setRightLabel("保存");
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
    }

    private void onSave() {
        // Checks run in order and stop at the first failure, one toast each: repeat days first,
        // then both time texts, then the time order.
        if (cycleMask == 0) {
            ToastUtils.showToast(mContext, "请选择提醒周期");
        } else if (TextUtils.isEmpty(beginTime.getText().toString())) {
            ToastUtils.showToast(mContext, "请选择出发时间");
        } else if (TextUtils.isEmpty(endTime.getText().toString())) {
            ToastUtils.showToast(mContext, "请选择返程时间");
        } else if (beginCalendar.after(endCalendar)) {
            ToastUtils.showToast(mContext, "结束时间不可在开始时间之前");
        } else {
            showProgressDialog("提交中");
            Map<String, String> params = new HashMap<>();
            // Editing sends the existing Id with the saved line and site. Creating sends no Id and
            // takes the line and station from the chosen bus info.
            if (isEdit) {
                params.put("Id", mRemindInfo.id);
                params.put("LineId", mRemindInfo.lineId + "");
                params.put("Siteid", mRemindInfo.siteId + "");
            } else {
                params.put("LineId", mBusInfo.lineId + "");
                params.put("Siteid", choiceSite.stationPointId + "");
            }
            params.put("Type", cycleMask + "");
            params.put("udType", udType + "");
            // Times are sent as epoch millis from the Calendars, not as the hh:mm text shown on
            // screen.
            params.put("StartTime", beginCalendar.getTimeInMillis() + "");
            params.put("EndTime", endCalendar.getTimeInMillis() + "");
            params.put("SiteDiff", remindStationIndex + "");
            call = Api.getInstance().service.submitRemind(params);
            putCall(call);
            call.enqueue(new Callback<BaseModel<String>>() {
                @Override
                public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                    dismissProgressDialog();
                    BaseModel<String> baseModel = response.body();
                    if (response.isSuccessful() && baseModel != null) {
                        if (TextUtils.equals(baseModel.responseCode, "00")) {
                            ToastUtils.showToast(mContext, "提交成功");
                            // Posts true under the tag that RemindListActivity.requestData
                            // subscribes to, causing a full refresh of the list.
                            EventBus.getDefault().post(true, "remind_list_refresh");
                            LaunchUtils.launchRemindList(mContext);
                        } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                            LaunchUtils.launchLoginGoMain(mContext);
                        } else {
                            ToastUtils.showToast(mContext, baseModel.responseMessage);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                    // Network failures show the throwable's message and leave the screen open for
                    // a retry.
                    dismissProgressDialog();
                    ToastUtils.showToast(mContext, t.getMessage());
                }
            });
        }

    }


    @Override
    public void initData() {
        // The mode flag decides which extras are read. Create mode needs "real_bus_info"; edit
        // mode needs "remind_info".
        isEdit = getIntent().getBooleanExtra("remind_is_edit", false);
        if (!isEdit) {
            mBusInfo = (RealBusInfo) getIntent().getSerializableExtra("real_bus_info");
            stationIndex = getIntent().getIntExtra("remind_station_choice_index", 0);
            udType = getIntent().getIntExtra("ud_type", 1);
        } else {
            mRemindInfo = (RemindInfo) getIntent().getSerializableExtra("remind_info");
            udType = mRemindInfo.udType;
        }
        setData();
    }

    private void setData() {
        if (!isEdit) {
            // stationIndex defaults to 0 and must index mBusInfo.sites.
            choiceSite = mBusInfo.sites.get(stationIndex);
            lineName.setText(mBusInfo.busLineName);
            stationName.setText(choiceSite.name);
            // The last station has no next one, so the placeholder text is shown instead.
            if (stationIndex < mBusInfo.sites.size() - 1) {
                nextStationName.setText(mBusInfo.sites.get(stationIndex + 1).name);
            } else {
                nextStationName.setText("无");
            }
        } else {
            if (mRemindInfo == null) {
                // Finishing here skips restoring every edit field.
                finish();
            } else {
                lineName.setText(mRemindInfo.lineName);
                stationName.setText(mRemindInfo.siteName);
                if (!TextUtils.isEmpty(mRemindInfo.nextSiteName)) {
                    nextStationName.setText(mRemindInfo.nextSiteName);
                } else {
                    nextStationName.setText("无");
                }
                remindStationIndex = mRemindInfo.siteDiff;
                // The saved siteDiff must be a valid index into R.array.remind, or this lookup
                // throws.
                stationCount.setText(getResources().getTextArray(R.array.remind)[remindStationIndex]);
                beginCalendar.setTimeInMillis(mRemindInfo.startTime);
                endCalendar.setTimeInMillis(mRemindInfo.endTime);
                beginTime.setText(CalendarUtils.getInstance().get2Time(beginCalendar));
                endTime.setText(CalendarUtils.getInstance().get2Time(endCalendar));
                if (!TextUtils.isEmpty(mRemindInfo.remindTypeDesc)) {
                    cycle.setText(mRemindInfo.remindTypeDesc);
                }
                if (mRemindInfo.remindType > 0) {
                    // remindType is a bit mask: day i of the cycle array is bit (i + 1)
                    int remaining = mRemindInfo.remindType;
                    remindTypes = new ArrayList<>();
                    // Scans bits 7 down to 1, taking the largest first. For 10: bit 3 (8) leaves
                    // 2, which adds index 2, then bit 1 (2) adds index 0. Inserting at the front
                    // yields [0, 2]. A leftover 1 maps to no index.
                    for (int i = 6; i >= 0; i--) {
                        if (remaining >= Math.pow(2, i + 1)) {
                            remaining = remaining - (int) Math.pow(2, i + 1);
                            remindTypes.add(0, i);
                        }
                    }
                }
                // Keeps the saved mask so the cycle check passes without reopening the repeat
                // dialog.
                cycleMask = mRemindInfo.remindType;
                cycles = remindTypes.toArray(new Integer[remindTypes.size()]);
            }
        }
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.station_count_layout, R.id.cycle_layout, R.id.begin_time_layout, R.id.end_time_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.station_count_layout:
                new MaterialDialog.Builder(mContext)
                        .title("提醒站距")
                        .items(R.array.remind)
                        .itemsCallbackSingleChoice(remindStationIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                remindStationIndex = which;
                                stationCount.setText(getResources().getStringArray(R.array.remind)[which]);
                                return true;
                            }
                        })
                        .show();
                break;
            case R.id.cycle_layout:
                new MaterialDialog.Builder(mContext)
                        .title("重复")
                        .items(R.array.cycle)
                        .itemsCallbackMultiChoice(cycles, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // The mask is rebuilt from scratch on each confirmation, so
                                // deselected days drop out.
                                cycleMask = 0;
                                cycles = which;
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < which.length; i++) {
                                    if (i != 0)
                                        sb.append(",");
                                    // Shifts by one so index 0 maps to 2, not 1. For example,
                                    // selecting items 0 and 2 gives 2 + 8 = 10, the same value
                                    // setData decodes.
                                    cycleMask += (int) Math.pow(2, which[i] + 1);
                                    sb.append(getResources().getStringArray(R.array.cycle)[which[i]]);
                                }
                                cycle.setText(sb.toString());
                                return true;
                            }
                        })
                        .positiveText("确定")
                        .show();
                break;
            case R.id.begin_time_layout:
                choiceTime(beginCalendar, beginTime);
                break;
            case R.id.end_time_layout:
                choiceTime(endCalendar, endTime);
                break;
        }
    }

    /**
     * Opens a 24-hour picker seeded from the given Calendar. On confirm it writes the hour and
     * minute back into that same Calendar and its TextView, so begin and end stay independent.
     */
    public void choiceTime(final Calendar calendar, final TextView textView) {
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // The label is refreshed from the Calendar itself, so the text and the millis sent
                // by onSave always agree.
                textView.setText(CalendarUtils.getInstance().get2Time(calendar));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show(getFragmentManager(), "datepickerdialog");
    }

}
