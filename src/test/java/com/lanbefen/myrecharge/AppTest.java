package com.lanbefen.myrecharge;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import host.AppHost;
import host.AppRunner;

/**
 * Base of the tests that run the app against the backend stand-in (started once per run).
 * Seeded member 1001: password ravi1001, transaction password 7391.
 */
@RunWith(AppRunner.class)
public abstract class AppTest {
    protected AppHost host;
    private final String serviceUrl = Constants.ServiceUrl, dmtUrl = Constants.DmtUrl;

    @Before
    public void useBackend() {
        AppHost.useBackend();
        host = new AppHost();
    }

    /** Puts back the service addresses that a test pointed at a closed port. */
    @After
    public void serviceAddressesBack() {
        Constants.ServiceUrl = serviceUrl;
        Constants.DmtUrl = dmtUrl;
    }

    /** Starts the app from its launcher and logs the member in on the Login screen; ends on Home. */
    protected AppHost logIn(String id, String password) throws Exception {
        return host.start().type("txtUsername", id).type("txtPassword", password)
                .type("txtNickName", "Nick").type("txtLiveNumber", "9876543210").click("btnLogin");
    }

    /** Saves a login as Login does, for tests that open a screen directly. */
    protected void saveUser(String id, String password) {
        Constants.InitializeGlobalData(host.app);
        host.app.getSharedPreferences(AppConfig.PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString("username", id).putString("password", password)
                .putString("nickname", "Nick").putString("livenumber", "9876543210").commit();
    }

    protected Intent intent(Class<?> screen) {
        return new Intent(host.app, screen);
    }
}
