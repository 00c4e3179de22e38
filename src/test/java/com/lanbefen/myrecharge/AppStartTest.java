package com.lanbefen.myrecharge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesLoginWhenNoUserIsSaved() throws Exception {
        AppHost host = new AppHost().start();
        assertEquals(Login.class, host.current().getClass());
        System.out.println(host.screen());
    }
}
