package com.lanbefen.myrecharge;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppStartTest extends AppTest {

    @Test
    public void launcherReachesLoginWhenNoUserIsSaved() throws Exception {
        host.start();
        assertEquals(Login.class, host.current().getClass());
    }
}
