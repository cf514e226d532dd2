/*
 * Collects a travel request. The user picks start and end places through a search screen whose
 * results arrive in onActivityResult, and a route type that decides which of the two time fields
 * are shown and required. For each shown time the user picks an hour and minute. The two Calendar
 * fields are shared: choiceTime changes them in place, and submitTip validates the visible fields
 * and sends both regions, both timestamps and the route type in an asynchronous Retrofit call. A
 * success response closes the screen.
 */
package com.meldanix.bus.ui.custom.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.constant.RequestCode;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.CalendarUtils;
import com.cr.framework.utils.ToastUtils;
import com.iflytek.iflyapp.annotation.aspect.SingleClick;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class NewTipActivity extends HeadActivity {


    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.start_address)
    TextView startAddress;
    @BindView(R.id.line_type)
    TextView lineType;
    @BindView(R.id.back_time)
    TextView backTime;
    @BindView(R.id.end_address)
    TextView endAddress;
    @BindView(R.id.apply_info)
    TextView applyInfo;
    /**
     * Set only from search results in onActivityResult, together with the matching address text;
     * submitTip reads their areaName once that text is non-empty.
     */
    private RegionInfo startRegion, endRegion;

    /**
     * Both start at the moment the activity is created. choiceTime changes only hour and minute,
     * so the date, seconds and milliseconds stay from creation time. Both values are always sent,
     * whatever the route type.
     */
    private Calendar startCalendar = Calendar.getInstance(), backCalendar = Calendar.getInstance();
    /**
     * Index into R.array.route_type: 0 shows and requires only the start time, 1 only the return
     * time, 2 both. It is also the preselected dialog item and is sent unchanged in the request.
     */
    int mRouteType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.tip_activity;
    }

    @Override
    public void configView() {
        setTitle("出行需求");
        setRightLabel("提交");
        // The header's right label acts as the submit button.
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitTip();
            }
        });
    }

    @Override
    public void initData() {
        mRouteType = 0;
    }

    @Override
    public void requestData() {

    }

    /**
     * Each clickable field either opens a picker dialog or launches another screen; address picks
     * come back through onActivityResult, keyed by request code.
     */
    @OnClick({R.id.start_time, R.id.start_address, R.id.line_type, R.id.back_time, R.id.end_address, R.id.apply_info})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_address:
                LaunchUtils.launchSearch(NewTipActivity.this, RequestCode.CODE_START);
                break;
            case R.id.line_type:
                new MaterialDialog.Builder(this)
                        .title("线路类型")
                        .items(R.array.route_type)
                        .itemsCallbackSingleChoice(mRouteType, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                mRouteType = which;
                                // Only the time fields the chosen type uses stay visible. A hidden
                                // field keeps its old text, but submitTip checks only the fields
                                // that mRouteType requires.
                                switch (which) {
                                    case 0:
                                        backTime.setVisibility(View.GONE);
                                        startTime.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        startTime.setVisibility(View.VISIBLE);
                                        backTime.setVisibility(View.VISIBLE);
                                        break;
                                    case 1:
                                        backTime.setVisibility(View.VISIBLE);
                                        startTime.setVisibility(View.GONE);
                                        break;
                                }
                                // The label is read from the same array the dialog lists, so index
                                // which matches the item the user tapped.
                                lineType.setText(getResources().getTextArray(R.array.route_type)[which]);
                                dialog.dismiss();
                                return true;
                            }
                        })
                        .show();
                break;
            case R.id.back_time:
                choiceTime(backCalendar, backTime);
                break;
            case R.id.start_time:
                choiceTime(startCalendar, startTime);
                break;
            case R.id.end_address:
                LaunchUtils.launchSearch(NewTipActivity.this, RequestCode.CODE_END);
                break;
            case R.id.apply_info:
                // Opens a bundled asset page in a web view with the given title.
                LaunchUtils.launchWebView(mContext, "申请须知", "file:///android_asset/apply.html");
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast: start place, end
     * place, the times the route type requires, then, for type 2, that the start time is not after
     * the return time.
     */
    public void submitTip() {
        if (TextUtils.isEmpty(startAddress.getText().toString())) {
            ToastUtils.showToast(mContext, "请选择起点");
            return;
        }
        if (TextUtils.isEmpty(endAddress.getText().toString())) {
            ToastUtils.showToast(mContext, "请选择终点");
            return;
        }
        if ((mRouteType == 0 || mRouteType == 2) && TextUtils.isEmpty(startTime.getText().toString())) {
            ToastUtils.showToast(mContext, "请选择出发时间");
            return;
        }
        if ((mRouteType == 1 || mRouteType == 2) && TextUtils.isEmpty(backTime.getText().toString())) {
            ToastUtils.showToast(mContext, "请选择返程时间");
            return;
        }
        // after is strict, so equal times pass. Both calendars keep the creation date, so start
        // 18:00 with return 08:00 fails here.
        if (mRouteType == 2 && startCalendar.after(backCalendar)) {
            ToastUtils.showToast(mContext, "返程时间不可在出发时间之前");
            return;
        }
        // backCalendar's millis are sent even for route type 0; they hold the creation time unless
        // a return time was picked earlier under another type.
        Call<BaseModel<JSONObject>> call = Api.getInstance().service
                .getDemand(startRegion.areaName, endRegion.areaName, startCalendar.getTimeInMillis(), backCalendar.getTimeInMillis(), mRouteType);
        call.enqueue(new retrofit2.Callback<BaseModel<JSONObject>>() {
            public void onResponse(Call<BaseModel<JSONObject>> call, Response<BaseModel<JSONObject>> response) {
                BaseModel<JSONObject> model = response.body();
                // An HTTP error or an empty body shows nothing; only an application response code
                // is acted on.
                if (response.isSuccessful() && model != null) {
                    // "00" shows the server message and closes the screen, "300" sends the user to
                    // login, and any other code shows the server message.
                    if (TextUtils.equals(model.responseCode, "00")) {
                        ToastUtils.showToast(mContext, model.responseMessage);
                        finish();
                    } else if (TextUtils.equals(model.responseCode, "300")) {
                        LaunchUtils.launchLoginGoMain(mContext);
                    } else {
                        ToastUtils.showToast(mContext, model.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<JSONObject>> call, Throwable t) {
                ToastUtils.showToast(mContext, "服务器请求失败!");
            }
        });
        putCall(call);
    }

    /**
     * Opens a 24-hour time picker seeded with the calendar's current hour and minute. On confirm
     * it writes the picked hour and minute into that same calendar, which submitTip later reads,
     * and shows the formatted time in the given view. The picked second is ignored. Example:
     * picking 07:45 on a calendar created at 14:05:12 leaves it at 07:45:12 on the same day.
     */
    public void choiceTime(final Calendar calendar, final TextView textView) {
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                textView.setText(CalendarUtils.getInstance().get2Time(calendar));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show(getFragmentManager(), "datepickerdialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search leaves the previous region and text unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.CODE_START:
                    // The search screen must return a RegionInfo under the "search_address" extra.
                    // The region field and its text view are updated together, so the address
                    // check in submitTip matches the region that is sent.
                    startRegion = (RegionInfo) data.getSerializableExtra("search_address");
                    startAddress.setText(startRegion.title);
                    break;
                case RequestCode.CODE_END:
                    endRegion = (RegionInfo) data.getSerializableExtra("search_address");
                    endAddress.setText(endRegion.title);
                    break;
            }
        }
    }
}
