/*
 * Walks the account flows through the real screens and the test server: logging in, wrong input,
 * registering and resetting a password with an SMS code, logging out, and the login gate on items
 * that need a user. Screens helpers open, type and click, while Robolectric shadows read started
 * intents, toasts and the main looper clock. Results are checked in three places: what the screens
 * show, the user stored in UserManager, and what the server saw, such as the last SMS code sent to
 * a phone.
 */
package com.meldanix.bus.mine;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.ui.LoginActivity;
import com.meldanix.bus.ui.MainActivity;
import com.meldanix.bus.ui.RegisterOrResetPasswordActivity;
import com.meldanix.bus.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.meldanix.bus.mine.Screens.click;
import static com.meldanix.bus.mine.Screens.mineTab;
import static com.meldanix.bus.mine.Screens.open;
import static com.meldanix.bus.mine.Screens.shown;
import static com.meldanix.bus.mine.Screens.text;
import static com.meldanix.bus.mine.Screens.title;
import static com.meldanix.bus.mine.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, register, reset the password and log out (J31-J34), and the login gate of the Mine tab. */
public class AccountTest extends ServerTest {
    // The demo account of stubs/data/city.json.
    private static final String PHONE = "13800000000", NICK = "巢湖小王";

    /**
     * Types both fields before pressing login, so each call sets the whole input, empty strings
     * included.
     */
    private static void login(LoginActivity login, String phone, String password) {
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login);
    }

    /** J31 from Settings: the demo account logs in, the app goes to Main, whose Mine tab shows the user. */
    @Test
    public void logInFromSettingsShowsTheUserOnMine() {
        MainActivity main = mineTab();
        // Logged out, the Mine tab shows the login prompt instead of the user info.
        assertTrue(shown(main, R.id.go_login_layout));
        assertFalse(shown(main, R.id.mine_info));
        SettingActivity setting = open(main, R.id.mine_setting, SettingActivity.class);
        assertEquals("登录", text(setting, R.id.login_out));
        LoginActivity login = open(setting, R.id.login_out, LoginActivity.class);
        assertEquals("登录", title(login));
        assertEquals("登录", text(setting, R.id.login_out)); // opening login logs out: the label stays

        login(login, PHONE, "123456");
        // The started intent is read from the shadow's queue rather than followed, so its flags
        // can be checked.
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The checks below read the main and settings screens created before login, which now show
        // the logged-in user.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("退出", text(setting, R.id.login_out));
        assertEquals(PHONE, UserManager.getInstance().getUser().phone);
        assertTrue(shown(main, R.id.mine_info));
        assertFalse(shown(main, R.id.go_login_layout));
        assertEquals(NICK, text(main, R.id.mine_name));
        assertEquals(PHONE, text(main, R.id.mine_phone));
    }

    /** J31's checks, in order, then the server's answer to a wrong password: nothing is sent or stored. */
    @Test
    public void loginChecksEachInput() {
        LoginActivity login = open(mineTab(), R.id.go_login_layout, LoginActivity.class);
        // Each getNextStartedActivity call removes one intent, so the empty loop drains the queue
        // until it returns null.
        while (Shadows.shadowOf(login).getNextStartedActivity() != null) {
            // forget what was started before (the start-up permission requests)
        }
        // Each row: phone, password, expected toast, and the field that should take focus, or null
        // when the server answers. Rows run from empty input through a 10-digit phone and a
        // 5-character password to a 7-character password the server rejects.
        String[][] cases = {
                {"", "", "请输入手机号", "phone"},
                {"1380000000", "123456", "请输入正确的手机号", "phone"},
                {PHONE, "", "请输入密码", "password"},
                {PHONE, "12345", "密码至少为6位", "password"},
                {PHONE, "1234567", "手机号或密码错误", null},
        };
        for (String[] c : cases) {
            // Reset so the toast read below comes from this attempt, not an earlier one.
            ShadowToast.reset();
            login(login, c[0], c[1]);
            // The message names the inputs, "/" for the empty row, so a failure shows which case
            // broke.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            if (c[3] != null) {
                assertTrue(login.findViewById(c[3].equals("phone") ? R.id.login_phone : R.id.login_password).isFocused());
            }
            // No activity starts and no user is stored for any case, the server's refusal
            // included.
            assertNull(Shadows.shadowOf(login).getNextStartedActivity());
            assertFalse(UserManager.getInstance().isLogin());
        }
    }

    /** J32: a new phone gets an SMS code (60 s countdown), registers and is logged in on the Mine tab. */
    @Test
    public void registerWithSmsCode() {
        MainActivity main = mineTab();
        LoginActivity login = open(main, R.id.go_login_layout, LoginActivity.class);
        login.findViewById(R.id.head_right_text).performClick();
        RegisterOrResetPasswordActivity reg = (RegisterOrResetPasswordActivity) AppRunner.follow(login);
        assertEquals("注册", title(reg));
        assertTrue(shown(reg, R.id.layout_protocol));

        String phone = "13712345678";
        type(reg, R.id.register_phone, phone);
        click(reg, R.id.count_down);
        // Reads the code the test server recorded for this phone.
        String code = server.lastSmsCode(phone);
        assertNotNull(code);
        // The pattern accepts 0 to 59 seconds, so the exact tick at the moment of the check does
        // not matter.
        assertTrue(text(reg, R.id.count_down), text(reg, R.id.count_down).matches("[1-5]?\\d秒后重发"));
        assertFalse(reg.findViewById(R.id.count_down).isEnabled());
        // Advancing the main looper by 60 s runs the whole countdown without real waiting.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(reg, R.id.count_down));
        assertTrue(reg.findViewById(R.id.count_down).isEnabled());

        type(reg, R.id.check_code, code);
        type(reg, R.id.login_password, "abc123");
        click(reg, R.id.submit);
        assertTrue(reg.isFinishing());
        assertEquals(phone, UserManager.getInstance().getUser().phone);
        // The name shown keeps the phone's first 3 and last 4 digits and masks the middle four.
        assertEquals("137****5678", text(main, R.id.mine_name));
        assertEquals(phone, text(main, R.id.mine_phone));
    }

    /** J33: a reset with the SMS code sends the user to login, where only the new password works. */
    @Test
    public void resetForgottenPassword() {
        LoginActivity login = open(mineTab(), R.id.go_login_layout, LoginActivity.class);
        // The same activity serves the reset; title, button label and the hidden agreement show
        // which mode it opened in.
        RegisterOrResetPasswordActivity reset = open(login, R.id.forget_password, RegisterOrResetPasswordActivity.class);
        assertEquals("找回密码", title(reset));
        assertEquals("重置", text(reset, R.id.submit));
        assertFalse(shown(reset, R.id.layout_protocol));

        type(reset, R.id.register_phone, PHONE);
        click(reset, R.id.count_down);
        type(reset, R.id.check_code, server.lastSmsCode(PHONE));
        type(reset, R.id.login_password, "654321");
        click(reset, R.id.submit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        LoginActivity again = (LoginActivity) AppRunner.follow(reset);
        // The old password is tried first and refused, so both halves of the reset are checked.
        login(again, PHONE, "123456");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        login(again, PHONE, "654321");
        assertEquals(NICK, UserManager.getInstance().getUser().nickName);
    }

    /** J34: Settings' logout ("确定" is the negative button) clears the user and opens login. */
    @Test
    public void logOutFromSettings() {
        AppRunner.loginDemo();
        MainActivity main = mineTab();
        SettingActivity setting = open(main, R.id.mine_setting, SettingActivity.class);
        assertEquals("退出", text(setting, R.id.login_out));
        click(setting, R.id.login_out);
        MaterialDialog dialog = Screens.dialog();
        assertEquals("确认退出账号", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // Gives the logout 300 ms of looper time before its effects are checked.
        AppRunner.idle(300);

        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(setting.isFinishing());
        // Logging out finishes Settings, and the activity it started is login.
        assertTrue(AppRunner.follow(setting) instanceof LoginActivity);
        assertTrue(shown(main, R.id.go_login_layout));
        assertFalse(shown(main, R.id.mine_info));
    }

    /** Logged out, the login-gated items of the Mine and Custom tabs (and Settings' feedback) open login. */
    @Test
    public void loggedOutGateSendsItemsToLogin() {
        MainActivity main = mineTab();
        // Each of these items must open login instead of its own screen while no user is stored.
        int[] mine = {R.id.mine_ticket, R.id.mine_order, R.id.mine_collect, R.id.mine_topic, R.id.mine_remind};
        for (int id : mine) {
            open(main, id, LoginActivity.class);
        }
        // Settings itself opens without a user, but its feedback item is gated.
        open(open(main, R.id.mine_setting, SettingActivity.class), R.id.setting_feedback, LoginActivity.class);
        // Tab index 2 holds the gated items of the Custom tab.
        AppRunner.tab(main, 2);
        for (int id : new int[]{R.id.tip, R.id.charter, R.id.active}) {
            open(main, id, LoginActivity.class);
        }
    }
}
