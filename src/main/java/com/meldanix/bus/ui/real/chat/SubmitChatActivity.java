/*
 * Lets the user write a chat post, attach up to nine images and choose a nearby station before
 * submitting it. Images come from ImageSelector through onActivityResult and live in the images
 * list shared with GridSelectAdapter. Tapping the grid's extra cell calls openCamera, which
 * reaches the selector only after a camera permission check run by SysPermissionAspect.
 * requestData fetches stations near the current location, and updateSite fills the station label
 * and a single-choice dialog whose index picks the site id. submit compresses each image into a
 * multipart body and sends the post; on success it posts "chat_list_refresh" so the list reloads,
 * then finishes.
 */
package com.meldanix.bus.ui.real.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.R;
import com.meldanix.bus.aop.SysPermissionAspect;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.HeadActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.SiteInfo;
import com.meldanix.bus.ui.real.chat.adapter.GridSelectAdapter;
import com.meldanix.bus.utils.LaunchUtils;
import com.meldanix.bus.utils.map.GDLocationUtil;
import com.cr.framework.utils.BitmapUtil;
import com.cr.framework.utils.ToastUtils;
import com.iflytek.iflyapp.annotation.aspect.Permission;
import com.jhworks.library.ImageSelector;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitChatActivity extends HeadActivity {
    // AspectJ join point data for the permission check around openCamera
    private static Annotation openCameraAnnotation;
    private static JoinPoint.StaticPart openCameraJoinPoint;

    @BindView(R.id.chat_content)
    EditText chatContent;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.station_name)
    TextView stationName;

    private ImageSelector selector;
    /**
     * Shared with GridSelectAdapter and the selector; onActivityResult replaces it with each new
     * selection.
     */
    private ArrayList<String> images = new ArrayList<>();
    private Call<BaseModel<String>> call;
    private Call<BaseModel<List<SiteInfo>>> siteCall;
    private GridSelectAdapter gridSelectAdapter;
    /**
     * mSites, items and mCurrentIndex stay index-aligned: items holds the site names in mSites
     * order, and mCurrentIndex is the chosen entry, 0 until the dialog changes it.
     */
    private List<SiteInfo> mSites;
    private List<String> items = new ArrayList<>();
    private int mCurrentIndex = 0;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Builds the static description of openCamera's execution once, when the class loads;
        // openCamera combines it with the current instance to form each join point.
        Factory factory = new Factory("SubmitChatActivity.java", SubmitChatActivity.class);
        openCameraJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "openCamera", "com.meldanix.bus.ui.real.chat.SubmitChatActivity", "", "", "",
                "void"), 105);
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_chat_submit;
    }

    @Override
    public void configView() {
        initImageConfig();
        setRightLabel("发表");
        setLeftLabel("取消");
        setTitle("发布动态");
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        gridSelectAdapter = new GridSelectAdapter(mContext, images);
        // Caps the grid at nine, matching count(9) in initImageConfig.
        gridSelectAdapter.setMaxPosition(9);
        gridView.setAdapter(gridSelectAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells below getListSize are picked images and open a preview at that index, and
                // the cell after them starts the selector; with three images, position 3 opens the
                // camera.
                if (position < gridSelectAdapter.getListSize()) {
                    LaunchUtils.launchBigImage(mContext, position, images);
                } else {
                    openCamera();
                }
            }
        });
    }

    /**
     * Runs the camera launch through SysPermissionAspect, which checks the camera permission first.
     */
    @Permission("android.permission.CAMERA")
    private void openCamera() {
        try {
            // The selector is not started here. The instance and join point are wrapped in
            // OpenCameraClosure and handed to the aspect, which proceeds into openCameraBody only
            // if its permission check allows it.
            JoinPoint point = Factory.makeJP(openCameraJoinPoint, this, this);
            SysPermissionAspect aspect = SysPermissionAspect.aspectOf();
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new OpenCameraClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = openCameraAnnotation;
            // The Permission annotation is found by reflection on the first call and cached in the
            // static field for later calls.
            if (annotation == null) {
                annotation = SubmitChatActivity.class.getDeclaredMethod("openCamera").getAnnotation(Permission.class);
                openCameraAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingPoint, (Permission) annotation);
        } catch (Throwable thrown) {
            // Checked throwables from the aspect or from reflection are rethrown unchecked through
            // rethrow.
            throw rethrow(thrown);
        }
    }

    static final void openCameraBody(SubmitChatActivity activity, JoinPoint point) {
        // onActivityResult matches request code 1000 to read the selection.
        activity.selector.start(activity, 1000);
    }

    private void initImageConfig() {
        selector = ImageSelector.create();
        // Multi-select of at most nine images, with the camera shown and the current images
        // preselected.
        selector.multi().origin(images).showCamera(true).count(9);
    }

    public void submit() {
        if (TextUtils.isEmpty(chatContent.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入内容");
            chatContent.requestFocus();
        } else {
            Map<String, RequestBody> paramsMap = new HashMap<>();
            for (int i = 0; i < images.size(); i++) {
                // Each image is compressed first, and the compressed file is what gets uploaded.
                File file = new File(BitmapUtil.compressImage(images.get(i)));
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                // The key carries the file name as well: for i = 0 and a.jpg it is file0";
                // filename="a.jpg, so a part header written as name="<key>" reads name="file0";
                // filename="a.jpg".
                paramsMap.put("file" + i + "\"; filename=\"" + file.getName(), fileBody);
            }
            // Site id 0 is sent when no stations were loaded; otherwise the site at mCurrentIndex
            // is used.
            int siteId = 0;
            if (mSites != null && !mSites.isEmpty()) {
                siteId = mSites.get(mCurrentIndex).id;
            }
            // With no images the text-only submitChat overload is used, otherwise the multipart
            // overload.
            if (paramsMap.isEmpty()) {
                showProgressDialog("发表中...");
                call = Api.getInstance().service.submitChat(siteId, chatContent.getText().toString().trim());
            } else {
                showProgressDialog("发表中...");
                call = Api.getInstance().service.submitChat(siteId, chatContent.getText().toString().trim(), paramsMap);
            }

            call.enqueue(new Callback<BaseModel<String>>() {
                @Override
                public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                    dismissProgressDialog();
                    BaseModel<String> baseModel = response.body();
                    if (response.isSuccessful() && baseModel != null) {
                        if (TextUtils.equals(baseModel.responseCode, "00")) {
                            ToastUtils.showToast(mContext, "提交成功");
                            // Makes ChatListActivity reload through its onRefresh subscriber
                            // before this screen closes.
                            EventBus.getDefault().post("", "chat_list_refresh");
                            finish();
                        } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                            // Code "300" opens login through launchLoginGoMain; other codes show
                            // the server message.
                            LaunchUtils.launchLoginGoMain(mContext);
                        } else {
                            ToastUtils.showToast(mContext, baseModel.responseMessage);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                    dismissProgressDialog();
                    ToastUtils.showToast(mContext, "提交失败！请检查网络");
                }
            });
        }
    }

    @Override
    public void requestData() {
        // Without current region info no request is made. A failed request is ignored, and the
        // station label is only made visible in updateSite.
        if (GDLocationUtil.getCurrentRegionInfo() != null) {
            siteCall = Api.getInstance().service.getSites(GDLocationUtil.getCurrentRegionInfo().latitude, GDLocationUtil.getCurrentRegionInfo().longitude);
            putCall(siteCall);
            siteCall.enqueue(new Callback<BaseModel<List<SiteInfo>>>() {
                @Override
                public void onResponse(Call<BaseModel<List<SiteInfo>>> call, Response<BaseModel<List<SiteInfo>>> response) {
                    BaseModel<List<SiteInfo>> baseModel = response.body();
                    if (response.isSuccessful() && baseModel != null) {
                        if (TextUtils.equals(baseModel.responseCode, "00")) {
                            mSites = baseModel.responseData;
                            updateSite();
                        } else {
                            ToastUtils.showToast(mContext, baseModel.responseMessage);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<List<SiteInfo>>> call, Throwable t) {

                }
            });
        }
    }

    private void updateSite() {
        if (mSites != null && !mSites.isEmpty()) {
            // The first site is shown by default, matching the initial mCurrentIndex of 0.
            updateStationName(mSites.get(0));
            stationName.setVisibility(View.VISIBLE);
            stationName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(mContext)
                            .title("附近站点")
                            .items(items)
                            .itemsCallbackSingleChoice(mCurrentIndex, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    mCurrentIndex = which;
                                    updateStationName(mSites.get(which));
                                    return true;
                                }
                            }).show();
                }
            });
            // Names are appended in mSites order so that a dialog index maps back to the same
            // site.
            for (SiteInfo info : mSites) {
                items.add(info.name);
            }
        }
    }

    private void updateStationName(SiteInfo info) {
        stationName.setText(info.name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            // images is replaced rather than updated in place, so the adapter and the selector
            // (which preselects it next time) are handed the new list.
            images = data.getStringArrayListExtra("select_result");
            gridSelectAdapter.notifyData(images);
            selector.origin(images);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
