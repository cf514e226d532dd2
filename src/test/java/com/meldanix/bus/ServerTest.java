package com.meldanix.bus;

import com.meldanix.bus.aop.SingleClickAspect;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.utils.map.GDLocationUtil;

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
        online();
        // The app's singletons outlive a test in Robolectric's sandbox: start each test logged out and
        // not yet located.
        UserManager.getInstance().clear();
        GDLocationUtil.mCurrentRegionInfo = null;
        // The clock starts anew each test, the click filters' state does not: forget it (ButterKnife's
        // filter is re-enabled by a posted task that a test ending right after a click never runs).
        try {
            java.lang.reflect.Field last = SingleClickAspect.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(SingleClickAspect.aspectOf(), Long.MIN_VALUE / 2);
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's calls go to the server (again). */
    protected void online() {
        System.setProperty("bus.api.url", "http://127.0.0.1:" + server.port() + "/");
    }

    /** From now on every call of the app gets an HTTP error (404, no body) from the server. */
    protected void httpErrors() {
        System.setProperty("bus.api.url", "http://127.0.0.1:" + server.port() + "/files/");
    }

    /** From now on the app's calls fail as with no network: the server is gone. */
    protected void offline() {
        server.stop();
    }

    @After
    public void stopServer() {
        // A screen left open would still answer the next test's events.
        AppRunner.destroyAll();
        System.clearProperty("bus.api.url");
        server.stop();
    }
}
