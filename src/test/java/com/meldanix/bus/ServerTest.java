package com.meldanix.bus;

import com.meldanix.bus.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** A test against a fresh backend stand-in on a free port of this machine, which the app's setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        System.setProperty("bus.api.url", "http://127.0.0.1:" + server.port() + "/");
        // The app's singletons outlive a test in Robolectric's sandbox: start each test logged out.
        UserManager.getInstance().clear();
        // ButterKnife ignores clicks until the looper runs the re-enable it posted after the last one;
        // a test that ended right after a click would leave it off for the next test.
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() {
        System.clearProperty("bus.api.url");
        server.stop();
    }
}
