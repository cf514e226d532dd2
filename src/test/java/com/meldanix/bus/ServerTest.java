package com.meldanix.bus;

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
        System.setProperty("bus.api.url", "http://127.0.0.1:" + server.port() + "/");
        // The app's singletons outlive a test in Robolectric's sandbox: start each test logged out and
        // not yet located.
        UserManager.getInstance().clear();
        GDLocationUtil.mCurrentRegionInfo = null;
    }

    @After
    public void stopServer() {
        System.clearProperty("bus.api.url");
        server.stop();
    }
}
