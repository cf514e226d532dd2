/*
 * Shows a single notification passed as a serialized extra, with its title, creation time and
 * HTML-formatted body. Nothing is fetched from the network.
 */
package com.meldanix.bus.ui.real;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.meldanix.bus.R;
import com.meldanix.bus.base.BaseActivity;
import com.meldanix.bus.model.NotifyInfo;

public class NotifyDetailActivity extends BaseActivity {
    private NotifyInfo mNotifyInfo;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.notify_detail_activity;
    }

    @Override
    public void initData() {
        // Required: configView dereferences this object, so launching without the extra fails
        // there.
        mNotifyInfo = (NotifyInfo) getIntent().getSerializableExtra("notify_info");
    }

    @Override
    public void configView() {
        title.setText(mNotifyInfo.title);
        time.setText(mNotifyInfo.createTime);
        // The content is parsed as HTML so that its markup renders as styled text instead of raw
        // tags.
        content.setText(Html.fromHtml(mNotifyInfo.content));
    }

    @Override
    public void requestData() {

    }
}
