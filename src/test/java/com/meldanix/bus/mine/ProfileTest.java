/*
 * Exercises the profile screen, feedback and the app's bundled pages against the test server.
 * Tests that edit the profile go through personInfo, which logs the demo user in and keeps the
 * main activity in a field, so each change is checked on the profile screen, on the Mine tab and
 * in the stored user or on the server. Gallery, dialog and list choices are driven through
 * Robolectric shadows and AppRunner helpers, with short idles for uploads and saves to finish. The
 * page helper checks a web screen by its title and by reading the bundled asset it loaded.
 */
package com.meldanix.bus.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.ui.FeedBackActivity;
import com.meldanix.bus.ui.LoginActivity;
import com.meldanix.bus.ui.MainActivity;
import com.meldanix.bus.ui.SettingActivity;
import com.meldanix.bus.ui.WebViewActivity;
import com.meldanix.bus.ui.custom.activity.CharterActivity;
import com.meldanix.bus.ui.custom.activity.NewTipActivity;
import com.meldanix.bus.ui.mine.setting.AboutUsActivity;
import com.meldanix.bus.ui.mine.setting.PasswordChangeActivity;
import com.meldanix.bus.ui.mine.setting.PersonInfoActivity;
import com.meldanix.bus.ui.RegisterOrResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static com.meldanix.bus.mine.Screens.click;
import static com.meldanix.bus.mine.Screens.mineTab;
import static com.meldanix.bus.mine.Screens.open;
import static com.meldanix.bus.mine.Screens.shown;
import static com.meldanix.bus.mine.Screens.text;
import static com.meldanix.bus.mine.Screens.title;
import static com.meldanix.bus.mine.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile (J35-J39), feedback (J51) and the app's pages (J52). */
public class ProfileTest extends ServerTest {

    /**
     * Set by personInfo; the tests that call it read the Mine tab through this field after editing
     * the profile. Null until then.
     */
    private MainActivity main;

    /** Logs the demo account in, opens the Mine tab and from it the profile screen. */
    private PersonInfoActivity personInfo() {
        AppRunner.loginDemo();
        main = mineTab();
        PersonInfoActivity info = open(main, R.id.mine_info, PersonInfoActivity.class);
        assertEquals("个人信息", title(info));
        return info;
    }

    /** J35: the Mine tab shows the stored user: name, phone and the avatar served by the backend. */
    @Test
    public void mineTabShowsProfileSummary() {
        // loginDemo returns the stored user, whose nickname is the name the Mine tab must show.
        String nick = AppRunner.loginDemo().nickName;
        MainActivity main = mineTab();
        assertTrue(shown(main, R.id.mine_info));
        assertFalse(shown(main, R.id.go_login_layout));
        assertEquals(nick, text(main, R.id.mine_name));
        assertEquals("13800000000", text(main, R.id.mine_phone));
        assertEquals(16, Screens.avatarSide(main)); // head1.png of city.json is 16 x 16
    }

    /** J36: a photo picked from the gallery is uploaded, and the Mine tab shows it (cut to a circle). */
    @Test
    public void changeAvatarFromGallery() throws IOException {
        PersonInfoActivity info = personInfo();
        click(info, R.id.head_image_layout);
        AppRunner.choose(1); // 从相册选择
        // The pick request stays queued on the shadow, so its result can be sent back by hand
        // below.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The device's gallery hands back a 120 x 80 photo.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An all-black 120 x 80 JPEG built in memory; only its size matters to the checks.
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering the stream lets the content resolver open the photo URI as if the gallery
        // owned it.
        Shadows.shadowOf(info.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        // Delivers RESULT_OK for the pick intent with the photo URI, as the gallery would.
        Shadows.shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // 1500 ms of idle leaves time for the upload and the avatar reload to finish.
        AppRunner.idle(1500);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().getUser().headImg.contains("/files/"));
        // The stored avatar is downloaded from the server; it is square, and the Mine tab shows it
        // 80 pixels wide, the shorter side of the 120 x 80 photo.
        BufferedImage uploaded = ImageIO.read(new URL(UserManager.getInstance().getUser().headImg));
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        assertEquals(80, Screens.avatarSide(main));
    }

    /** J37: a new nickname is saved on the server and shown on the profile and the Mine tab. */
    @Test
    public void changeNickname() throws IOException {
        PersonInfoActivity info = personInfo();
        click(info, R.id.nick_name_layout);
        MaterialDialog dialog = Screens.dialog();
        // The new name goes straight into the dialog's input, then the positive button saves it.
        dialog.getInputEditText().setText("早班司机");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppRunner.idle(600);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("早班司机", text(info, R.id.nick_name));
        assertEquals("早班司机", text(main, R.id.mine_name));
        // A fresh login through the API reads the nickname back from the server, not from the
        // local user.
        assertEquals("早班司机", Api.getInstance().service.login("13800000000", "123456").execute().body().responseData.nickName);
    }

    /** J38: picking the other gender saves it. */
    @Test
    public void changeGender() {
        PersonInfoActivity info = personInfo();
        assertEquals("男", text(info, R.id.gender));
        click(info, R.id.gender_layout);
        AppRunner.choose(1); // 女

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("女", text(info, R.id.gender));
        assertEquals("女", UserManager.getInstance().getUser().gender);
    }

    /** J39: after a password change the user logs in again, with the new password. */
    @Test
    public void changePassword() {
        PasswordChangeActivity change = open(personInfo(), R.id.password_manager, PasswordChangeActivity.class);
        assertEquals("修改密码", title(change));
        type(change, R.id.old_password, "123456");
        type(change, R.id.new_password, "abcdef");
        type(change, R.id.reset_password, "abcdef");
        click(change, R.id.submit);

        assertEquals("修改成功,请重新登录!", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // The change ends the session: finishing the screen starts login and the stored user is
        // cleared.
        LoginActivity login = (LoginActivity) AppRunner.follow(change);
        assertFalse(UserManager.getInstance().isLogin());
        type(login, R.id.login_phone, "13800000000");
        type(login, R.id.login_password, "abcdef");
        // Logging in with the new password shows the server took it.
        click(login, R.id.login);
        assertTrue(UserManager.getInstance().isLogin());
    }

    /** J51: feedback needs a text; a sent one closes the screen. */
    @Test
    public void sendFeedback() {
        AppRunner.loginDemo();
        SettingActivity setting = open(mineTab(), R.id.mine_setting, SettingActivity.class);
        FeedBackActivity feedback = open(setting, R.id.setting_feedback, FeedBackActivity.class);
        assertEquals("用户反馈", title(feedback));
        // The right header text submits; with an empty field it only shows the prompt and the
        // screen stays open.
        click(feedback, R.id.head_right_text);
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.content, "早高峰能否加开班次");
        click(feedback, R.id.head_right_text);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    /** J52: about us (Settings), the registration agreement (Register) and the charter and application notes (Custom tab). */
    @Test
    public void appPagesShow() throws IOException {
        MainActivity main = mineTab();
        // About us opens from Settings without a login.
        AboutUsActivity about = open(open(main, R.id.mine_setting, SettingActivity.class), R.id.setting_about_us, AboutUsActivity.class);
        assertEquals("关于我们", title(about));
        assertTrue(text(about, R.id.about_us).contains("示例企业隶属于示例控股"));

        LoginActivity login = open(main, R.id.go_login_layout, LoginActivity.class);
        login.findViewById(R.id.head_right_text).performClick();
        RegisterOrResetPasswordActivity reg = (RegisterOrResetPasswordActivity) AppRunner.follow(login);
        page(open(reg, R.id.register_protocol, WebViewActivity.class), "注册协议");

        // The Custom tab's tip and charter screens are gated, so the demo user logs in before they
        // are opened.
        AppRunner.loginDemo();
        AppRunner.tab(main, 2);
        page(open(open(main, R.id.tip, NewTipActivity.class), R.id.apply_info, WebViewActivity.class), "申请须知");
        page(open(open(main, R.id.charter, CharterActivity.class), R.id.introductions, WebViewActivity.class), "包车说明");
    }

    /** The web screen has the title and loads the app's page of that title. */
    private static void page(WebViewActivity web, String title) throws IOException {
        assertEquals(title, title(web));
        // The shadow web view reports the last URL loaded, which must point into the app's bundled
        // assets.
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.webview_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try (InputStream in = web.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The start-of-input delimiter makes Scanner return the whole stream as one token, so
            // the check searches the full page for its title tag.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>" + title + "</title>"));
        }
    }
}
