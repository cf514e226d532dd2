/*
 * Shows one bus ticket as a QR code together with its trip details. initData reads an isFirst flag
 * and a serialized ticket from the launching Intent, and configView renders that ticket at once.
 * When isFirst is set, requestData also fetches the latest ticket from the server and renders it
 * again. setData is the single rendering path for both the passed-in ticket and the fetched one.
 * If no ticket was passed, setData shows the error view until the fetch result replaces it.
 */
package com.meldanix.bus.ui.mine.ticket;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meldanix.bus.R;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.TicketInfo;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.ToastUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketCodeActivity extends HeadActivity {
    @BindView(R.id.code_image)
    ImageView codeImage;
    @BindView(R.id.ticket_buy_time)
    TextView ticketBuyTime;
    @BindView(R.id.history)
    TextView history;
    @BindView(R.id.route_name)
    TextView routeName;
    @BindView(R.id.ticket_time)
    TextView ticketTime;
    @BindView(R.id.schedule_name)
    TextView scheduleName;
    @BindView(R.id.schedule_time)
    TextView scheduleTime;
    @BindView(R.id.bus_number)
    TextView busNumber;
    @BindView(R.id.ticket_type)
    TextView ticketType;
    /**
     * When true, the history link is revealed and the latest ticket is fetched from the server
     * instead of relying only on the Intent.
     */
    private boolean isFirst;
    public TicketInfo ticketInfo;

    @Override
    public int getLayoutId() {
        return R.layout.mine_ticket_code_activity;
    }

    @Override
    public void initData() {
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        // May be null; setData turns a null ticket into the error view rather than failing.
        ticketInfo = (TicketInfo) getIntent().getSerializableExtra("ticket_info");
    }

    @Override
    public void configView() {
        setTitle("我的电子票");
        // Visibility is only ever raised here, so without isFirst the history link keeps whatever
        // visibility the layout gives it.
        if (isFirst) {
            history.setVisibility(View.VISIBLE);
        }
        setData(ticketInfo);
    }

    @Override
    public void requestData() {
        if (isFirst) {
            showProgressView();
            // The call is handed to putCall before enqueueing, and its result goes through the
            // same setData as the Intent ticket.
            Call<BaseModel<TicketInfo>> call = Api.getInstance().service.getLastTicket(1, 1);
            putCall(call);
            call.enqueue(new Callback<BaseModel<TicketInfo>>() {

                @Override
                public void onResponse(Call<BaseModel<TicketInfo>> call, Response<BaseModel<TicketInfo>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        BaseModel<TicketInfo> model = response.body();
                        // "00" renders the ticket, "300" ends this screen and routes to login,
                        // "200" shows the empty view, and any other code shows the error view plus
                        // the server message.
                        if (TextUtils.equals(model.responseCode, "00")) {
                            setData(model.responseData);
                        } else if (TextUtils.equals(model.responseCode, "300")) {
                            showEmptyView();
                            // The screen is finished first so that going back from login does not
                            // return to a ticket that could not be loaded.
                            finish();
                            LaunchUtils.launchLoginGoMain(mContext);
                        } else if (TextUtils.equals(model.responseCode, "200")) {
                            showEmptyView();
                        } else {
                            showErrorView();
                            ToastUtils.showToast(mContext, model.responseMessage);
                        }
                    } else {
                        showErrorView();
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<TicketInfo>> call, Throwable t) {
                    showErrorView("服务器请求错误");
                }
            });
        }
    }

    public void setData(TicketInfo ticket) {
        if (ticket == null) {
            showErrorView();
        } else {
            showContentView();
            // An empty or missing id leaves the code image untouched while the text fields are
            // still filled.
            if (!TextUtils.isEmpty(ticket.getTicketId())) {
                // The payload is this JSON with the id spliced in verbatim, so id A12 yields
                // {"type":"driver_scan","id":"A12"}.
                String json = "{\"type\":\"driver_scan\",\"id\":\"%s\"}";
                // Builds a 400x400 QR bitmap, passing the launcher icon as the logo drawn into it.
                Bitmap codeBitmap = CodeUtils.createImage(String.format(json, ticket.getTicketId()), 400, 400, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                codeImage.setImageBitmap(codeBitmap);
            }
            ticketBuyTime.setText(ticket.getBuyTime());
            routeName.setText(ticket.getUpStaion() + "------" + ticket.getDownStaion());
            ticketTime.setText("时间：" + ticket.getTime());
            scheduleName.setText("车次：" + ticket.getScheduleName());
            scheduleTime.setText("发车时间：" + ticket.getScheduleTime());
            busNumber.setText("车牌号：" + ticket.getNumber());
            ticketType.setText("类型：" + ticket.getTicketType());

            // The listener is set on every render, replacing the previous one, and is attached
            // even when the link stays hidden.
            history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LaunchUtils.launchTicketList(mContext);
                }
            });
        }
    }
}
