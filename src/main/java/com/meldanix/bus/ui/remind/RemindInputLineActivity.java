/*
 * Asks for a bus line number and, when the search button is pressed, opens the station choice
 * screen with the typed text. It loads nothing itself, so requestData is empty.
 */
package com.meldanix.bus.ui.remind;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldanix.bus.R;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;

public class RemindInputLineActivity extends HeadActivity {
    @BindView(R.id.line_number)
    EditText lineNumber;
    @BindView(R.id.search_btn)
    TextView searchBtn;

    @Override
    public int getLayoutId() {
        return R.layout.remind_input_line_activity;
    }

    @Override
    public void configView() {
        setTitle("输入线路");
    }

    @OnClick(R.id.search_btn)
    public void launchNext() {
        // Empty input shows a prompt toast and stays on this screen; any non-empty text is passed
        // on exactly as typed, without trimming.
        if (TextUtils.isEmpty(lineNumber.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入要提醒的公交车线路");
        } else {
            LaunchUtils.launchRemindStation(mContext, lineNumber.getText().toString());
        }
    }

    @Override
    public void requestData() {

    }

}
