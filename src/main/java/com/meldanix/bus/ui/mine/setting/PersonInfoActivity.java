/*
 * Shows the stored user's nickname, gender and avatar and lets each be changed. Clicks go through
 * SingleClickAspect and a PersonInfoClickClosure to onViewClickedBody, which opens a nickname
 * input dialog, a gender choice dialog, the photo popup or the password screen. Each change is
 * sent to the server, and on code "00" the shared mUserInfo, the on-screen view and UserManager's
 * saved copy are all updated. Code "300" starts the login flow and finishes the activity. A picked
 * avatar flows from the OnImageListener through getTakePhoto to takeSuccess and uploadImage.
 */
package com.meldanix.bus.ui.mine.setting;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.R;
import com.meldanix.bus.aop.SingleClickAspect;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.PhotoActivity;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.model.UserInfo;
import com.meldanix.bus.utils.FilePathUtils;
import com.meldanix.bus.utils.LaunchUtils;
import com.cr.framework.utils.BitmapUtil;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.utils.glide.GlideUtils;
import com.cr.framework.utils.glide.ShapeType;
import com.iflytek.iflyapp.annotation.aspect.SingleClick;
import com.jph.takephoto.model.TResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonInfoActivity extends PhotoActivity {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    @BindView(R.id.head_image_layout)
    RelativeLayout headImageLayout;
    @BindView(R.id.nick_name_layout)
    RelativeLayout nickNameLayout;
    @BindView(R.id.gender_layout)
    RelativeLayout genderLayout;
    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.gender)
    TextView gender;
    /**
     * Loaded in configView and then changed in place by the network callbacks before each
     * saveUser, so the screen and the stored user stay in step.
     */
    private UserInfo mUserInfo;

    static {
        // Runs once when the class loads, so clickJoinPoint is set before any click passes it to
        // Factory.makeJP.
        initJoinPoints();
    }

    // Static join point describing onViewClicked for the SingleClick aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("PersonInfoActivity.java", PersonInfoActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.meldanix.bus.ui.mine.setting.PersonInfoActivity",
                        "android.view.View", "view", "", "void"), 113);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The photo helper gets the saved bundle before the base class creates the activity.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        // The photo helper writes its own entries into the same bundle that onCreate later hands
        // back to it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public int getLayoutId() {
        return R.layout.mine_persion_info_activity;
    }

    public void configView() {
        mUserInfo = UserManager.getInstance().getUser();
        // With no stored user, the labels keep their layout text, and neither the title nor the
        // image listener is set.
        if (mUserInfo != null) {
            nickName.setText(mUserInfo.nickName);
            gender.setText(mUserInfo.gender);
            GlideUtils.glideLoader(mContext, mUserInfo.headImg, R.mipmap.ic_hp_user, R.mipmap.ic_hp_user, headImage, ShapeType.CIRCLE);
            setTitle("个人信息");
            setOnImageListener(new OnImageListener() {
                @Override
                public void onImageFromGallery() {
                    // Gallery and camera both crop into the file at
                    // FilePathUtils.getCropImagePath() using the inherited cropOptions.
                    getTakePhoto().onPickFromGalleryWithCrop(Uri.fromFile(new File(FilePathUtils.getCropImagePath())), cropOptions);
                }

                @Override
                public void onImageFromCapture() {
                    getTakePhoto().onPickFromCaptureWithCrop(Uri.fromFile(new File(FilePathUtils.getCropImagePath())), cropOptions);
                }
            });
        }
    }

    @Override
    public void requestData() {

    }

    /**
     * Static, taking the activity as a parameter, so that PersonInfoClickClosure can call it;
     * every field it touches is reached through activity.
     */
    static final void onViewClickedBody(final PersonInfoActivity activity, View view, JoinPoint point) {
        switch (view.getId()) {
            case R.id.head_image_layout:
                activity.showPopupWindow();
                break;
            case R.id.nick_name_layout:
                new MaterialDialog.Builder(activity.mContext)
                        .title("昵称")
                        .input("昵称", activity.nickName.getText(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                activity.inputStr = input.toString();
                                if (TextUtils.isEmpty(activity.inputStr)) {
                                    ToastUtils.showToast(activity.mContext, "请输入昵称");
                                } else if(TextUtils.equals(activity.inputStr,activity.nickName.getText())){
                                    ToastUtils.showToast(activity.mContext, "昵称没有修改");
                                }else {
                                    activity.changeNickName(activity.inputStr);
                                }
                            }
                        })
                        .positiveText("修改")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.gender_layout:
                final int checkedIndex;
                // No stored user, a null gender or "男" preselects index 0; any other value,
                // including unknown ones, preselects index 1. changeGender assumes index 0 is "男",
                // so R.array.gender must keep that order.
                if (activity.mUserInfo != null && activity.mUserInfo.gender != null && !activity.mUserInfo.gender.equals("男")) {
                    checkedIndex = 1;
                } else {
                    checkedIndex = 0;
                }
                new MaterialDialog.Builder(activity)
                        .title("性别")
                        .items(R.array.gender)
                        .itemsCallbackSingleChoice(checkedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Picking the preselected entry sends nothing. For example, with
                                // stored "女" the preselection is index 1, and choosing index 0
                                // calls changeGender(0). The dialog is dismissed either way, and
                                // returning true keeps the choice.
                                if (checkedIndex != which) {
                                    activity.changeGender(which);
                                }
                                dialog.dismiss();
                                return true;
                            }
                        })
                        .show();
                break;
            case R.id.password_manager:
                LaunchUtils.launchChangePassword(activity.mContext);
                break;
        }
    }

    // The click body runs through SingleClickAspect to suppress repeated clicks
    @SingleClick
    @OnClick({R.id.head_image_layout, R.id.nick_name_layout, R.id.gender_layout, R.id.password_manager})
    public void onViewClicked(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // The order activity, view, join point must match the casts of state[0], state[1] and
            // state[2] in PersonInfoClickClosure.run.
            Object[] args = {this, view, point};
            aspect.aroundJoinPoint(new PersonInfoClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect or the body throws, checked or not, without a throws
            // clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Package-visible so the static click body's dialog callback can store the last entered
     * nickname here.
     */
    String inputStr;

    /**
     * genderIndex is the list index, and the server receives index + 1. For example, index 0 sends 1
     * and stores "男"; index 1 sends 2 and stores "女".
     */
    final void changeGender(final int genderIndex) {
        showProgressDialog("修改中...");
        Call<BaseModel> call = Api.getInstance().service.changeGender(genderIndex + 1);
        putCall(call);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // The progress dialog is dismissed first in both callbacks, so it closes whatever
                // the outcome. A non-2xx response skips the inner branch and only closes it.
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    BaseModel baseModel = response.body();
                    // Code "00" updates the local user, the label and the saved copy. Code "300"
                    // sends the user to login and closes this screen. Any other code shows the
                    // server's message.
                    if (TextUtils.equals(baseModel.responseCode, "00")) {
                        ToastUtils.showToast(mContext, "修改成功");
                        if (genderIndex == 0) {
                            mUserInfo.gender = "男";
                        } else {
                            mUserInfo.gender = "女";
                        }
                        gender.setText(mUserInfo.gender);
                        UserManager.getInstance().saveUser(mUserInfo);
                    } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                        LaunchUtils.launchLoginGoMain(mContext);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "修改失败!");
            }
        });
    }

    /**
     * Follows the same request and response steps as changeGender, but on success stores the
     * nickname that was sent, since no data is read from the reply.
     */
    final void changeNickName(final String nickNameStr) {
        showProgressDialog("修改中...");
        Call<BaseModel> call = Api.getInstance().service.changeName(nickNameStr);
        putCall(call);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    BaseModel baseModel = response.body();
                    if (TextUtils.equals(baseModel.responseCode, "00")) {
                        ToastUtils.showToast(mContext, "修改成功");
                        mUserInfo.nickName = nickNameStr;
                        nickName.setText(mUserInfo.nickName);
                        UserManager.getInstance().saveUser(mUserInfo);
                    } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                        LaunchUtils.launchLoginGoMain(mContext);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "修改失败!");
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uploads from the original path that TakePhoto reports for the picked image.
        uploadImage(result.getImage().getOriginalPath());
    }

    private void uploadImage(String imagePath) {
        showProgressDialog("头像上传中...");
        File file = new File(BitmapUtil.compressImage(imagePath));
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part imageFile = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
        Call<BaseModel<String>> call = Api.getInstance().service.uploadHeadImage(imageFile);
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    BaseModel<String> baseModel = response.body();
                    if (TextUtils.equals(baseModel.responseCode, "00")) {
                        ToastUtils.showToast(mContext, "修改成功");
                        // On success the server's responseData becomes the new avatar address,
                        // which is reloaded as a circle with the default user icon as placeholder
                        // and error image, then saved.
                        mUserInfo.headImg = baseModel.responseData;
                        GlideUtils.glideLoader(mContext, mUserInfo.headImg, R.mipmap.ic_hp_user, R.mipmap.ic_hp_user, headImage, ShapeType.CIRCLE);
                        UserManager.getInstance().saveUser(mUserInfo);
                    } else if (TextUtils.equals(baseModel.responseCode, "300")) {
                        LaunchUtils.launchLoginGoMain(mContext);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, "修改失败!");
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        result.toString();
    }

    @Override
    public void takeCancel() {

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
