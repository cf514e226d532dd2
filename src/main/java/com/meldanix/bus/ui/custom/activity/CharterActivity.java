/*
 * Collects a chartered-bus booking form, validates it and posts it to the server. Tapping the
 * header's right label runs submitCharter. It first checks the trip dates through isRightDate,
 * then the addresses, passenger count and phone, and finally builds a string map for Api's
 * submitChartered call. Taps on the form go through onViewClicked. The address fields open a
 * search screen whose result comes back through onActivityResult into startRegion and bournRegion.
 * The date fields call choiceDate on the shared leave and back Calendars. The line type dialog
 * sets mCharterType, which both isRightDate and the request read.
 */
package com.meldanix.bus.ui.custom.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.cr.framework.utils.PhoneUtils;
import com.cr.framework.utils.ToastUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CharterActivity extends HeadActivity {
    @BindView(R.id.start_address)
    TextView startAddress;
    @BindView(R.id.bourn_address)
    TextView bournAddress;
    @BindView(R.id.leave_time)
    TextView leaveTime;
    @BindView(R.id.back_time)
    TextView backTime;
    @BindView(R.id.is_bill)
    CheckBox isBill;
    @BindView(R.id.is_eat)
    CheckBox isEat;
    @BindView(R.id.is_toll)
    CheckBox isToll;

    @BindView(R.id.line_type)
    TextView lineType;
    @BindView(R.id.person_count)
    EditText personCount;
    @BindView(R.id.bus_count)
    EditText busCount;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.remark)
    EditText remark;

    /**
     * Set only from the search screen's result; its title is what gets displayed, while its
     * areaName is what gets submitted.
     */
    private RegionInfo startRegion;
    private RegionInfo bournRegion;

    /**
     * Initialised at construction, and choiceDate changes only year, month and day, so the time of
     * day captured here stays in the before() comparisons and in the millisecond values sent.
     */
    private Calendar backCalendar = Calendar.getInstance();
    private Calendar leaveCalendar = Calendar.getInstance();
    /**
     * Captured once when the activity is created and not refreshed on submit, so "today" means the
     * moment of creation.
     */
    private Calendar nowCalendar = Calendar.getInstance();

    /**
     * 1-based line type, one more than the item's position in R.array.chartered_type; the value 2
     * is the case where isRightDate skips the return date and backTime is hidden.
     */
    private int mCharterType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.charter_activity;
    }

    @Override
    public void configView() {
        setTitle("商务包车");
        setRightLabel("提交");
        // Submission runs only from the header's right label; this class has no other path into
        // submitCharter.
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCharter();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and, for most
     * fields, moves focus there; the request is sent only when every check passes.
     */
    private void submitCharter() {
        if (isRightDate()) {
            // The address text is only filled by onActivityResult, which also sets the region read
            // when building the map below.
            if (TextUtils.isEmpty(startAddress.getText())) {
                ToastUtils.showToast(mContext, "请输入起始地");
                startAddress.requestFocus();
            } else if (TextUtils.isEmpty(bournAddress.getText())) {
                ToastUtils.showToast(mContext, "请输入目的地");
                bournAddress.requestFocus();
            } else if (TextUtils.isEmpty(personCount.getText())) {
                ToastUtils.showToast(mContext, "请输入人数");
                personCount.requestFocus();
            } else {
                int count;
                try {
                    // Integer.valueOf throws for non-digit text or a value beyond int range, e.g.
                    // "abc" or "99999999999", and that is reported as an invalid count; "0" parses
                    // and is rejected by the next check.
                    count = Integer.valueOf(personCount.getText().toString());
                } catch (Exception e) {
                    ToastUtils.showToast(mContext, "请输入正确的人数!");
                    personCount.requestFocus();
                    return;
                }

                if (count <= 0) {
                    ToastUtils.showToast(mContext, "请输入大于0的人数!");
                    personCount.requestFocus();
                } else if (TextUtils.isEmpty(phone.getText())) {
                    ToastUtils.showToast(mContext, "请输入手机号");
                    phone.requestFocus();
                } else if (!PhoneUtils.isPhoneNumber(phone.getText().toString())) {
                    ToastUtils.showToast(mContext, "请输入正确的手机号");
                    phone.requestFocus();
                } else {
                    // Every value is sent as a string: times as epoch milliseconds, flags as
                    // "true" or "false", and mCharterType as its digit.
                    Map<String, String> map = new HashMap<>();
                    map.put("StartingStation", startRegion.areaName);
                    map.put("TerminalStation", bournRegion.areaName);
                    map.put("CharteredType", mCharterType + "");
                    map.put("JourneyTime", leaveCalendar.getTimeInMillis() + "");
                    // ReturnTime is included for every line type, also type 2 where the return
                    // date was not validated, carrying backCalendar's current value.
                    map.put("ReturnTime", backCalendar.getTimeInMillis() + "");
                    map.put("PeopleNumber", count + "");
                    map.put("ContactNumber", phone.getText().toString());
                    map.put("IsNeedInvoice", isBill.isChecked() ? "true" : "false");
                    map.put("IsProvideDriverMeal", isEat.isChecked() ? "true" : "false");
                    map.put("IsProvideRoadToll", isToll.isChecked() ? "true" : "false");
                    map.put("Remark", remark.getText().toString());

                    // Enqueued asynchronously, so the callbacks run later and may close the
                    // activity.
                    Call<BaseModel<JSONObject>> call = Api.getInstance().service.submitChartered(map);
                    call.enqueue(new Callback<BaseModel<JSONObject>>() {
                        @Override
                        public void onResponse(Call<BaseModel<JSONObject>> call, Response<BaseModel<JSONObject>> response) {
                            BaseModel<JSONObject> model = response.body();
                            // An HTTP error or an empty body falls through with no toast.
                            if (response.isSuccessful() && model != null) {
                                // Code "00" means success: the server message is shown and the
                                // screen closes; "300" sends the user to login; any other code
                                // only shows the message.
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
                        public void onFailure(Call<BaseModel<JSONObject>> call, Throwable throwable) {
                            ToastUtils.showToast(mContext, "服务器请求失败!");
                        }
                    });

                    // Registers the call with the base activity's putCall.
                    putCall(call);
                }
            }
        }
    }

    @Override
    public void requestData() {

    }

    @OnClick({R.id.start_address, R.id.bourn_address, R.id.introductions,
            R.id.leave_time, R.id.back_time, R.id.line_type})
    public void onViewClicked(View view) {
        // Each id handled here must also appear in the @OnClick list above, because the binding
        // class attaches listeners only to those views.
        switch (view.getId()) {
            case R.id.start_address:
                // The request code tells onActivityResult whether the result fills the start or
                // the destination.
                LaunchUtils.launchSearch(this, RequestCode.CODE_START);
                break;
            case R.id.bourn_address:
                LaunchUtils.launchSearch(this, RequestCode.CODE_END);
                break;
            case R.id.line_type:
                new MaterialDialog.Builder(this)
                        .title("线路类型")
                        .items(R.array.chartered_type)
                        .itemsCallbackSingleChoice(mCharterType - 1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Example: choosing the second item gives which = 1, so
                                // mCharterType becomes 2 and the return date row is hidden; any
                                // other item shows it again.
                                mCharterType = which + 1;
                                if (which == 1) {
                                    backTime.setVisibility(View.GONE);
                                } else {
                                    backTime.setVisibility(View.VISIBLE);
                                }
                                lineType.setText(getResources().getTextArray(R.array.chartered_type)[which]);
                                dialog.dismiss();
                                return true;
                            }
                        }).show();
                break;
            case R.id.leave_time:
                choiceDate(leaveCalendar, leaveTime);
                break;
            case R.id.back_time:
                choiceDate(backCalendar, backTime);
                break;
            case R.id.introductions:
                LaunchUtils.launchWebView(mContext, "包车说明", "file:///android_asset/baoche.html");
                break;
        }
    }

    /**
     * The passed Calendar is mutated in place, so the picked date is what isRightDate and
     * submitCharter read later; the dialog opens on the calendar's current date.
     */
    public void choiceDate(final Calendar calendar, final TextView textView) {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Calendar months are 0-based, so monthOfYear 2 is shown as 3; the label
                        // is an unpadded year-month-day.
                        textView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(getFragmentManager(), "datepickerdialog");
    }

    /**
     * Returns true only when the dates fit the line type; the emptiness check reads the label
     * text, so a date counts as chosen once choiceDate has written it.
     */
    private boolean isRightDate() {
        boolean result = false;
        // Type 2 needs only a departure date not before nowCalendar; every other type also needs a
        // return date not earlier than departure.
        if (mCharterType==2) {
            if (TextUtils.isEmpty(leaveTime.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择去程时间！");
                leaveTime.requestFocus();
            } else if (leaveCalendar.before(nowCalendar)) {
                ToastUtils.showToast(mContext, "去程日期不能早于今天");
            } else {
                result = true;
            }
        } else {
            if (TextUtils.isEmpty(leaveTime.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择去程时间！");
                leaveTime.requestFocus();
            } else if (leaveCalendar.before(nowCalendar)) {
                ToastUtils.showToast(mContext, "去程日期不能早于今天");
            } else if (TextUtils.isEmpty(backTime.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择回程时间！");
                backTime.requestFocus();
            } else if (backCalendar.before(leaveCalendar)) {
                ToastUtils.showToast(mContext, "回程日期不能早于出发日期");
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, leaving any earlier region in place; the "search_address"
        // extra must hold a RegionInfo for the cast to succeed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode.CODE_START:
                    startRegion = (RegionInfo) data.getSerializableExtra("search_address");
                    startAddress.setText(startRegion.title);
                    break;
                case RequestCode.CODE_END:
                    bournRegion = (RegionInfo) data.getSerializableExtra("search_address");
                    bournAddress.setText(bournRegion.title);
                    break;
            }
        }
    }
}
