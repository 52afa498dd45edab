package com.bririrel.jsx;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging in against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void platform() throws Exception {
        Host.platform("/platform/users.json");
    }

    @Test
    public void logInOpensTheMainScreen() throws Exception {
        assertEquals(MainActivity2.class, Host.logIn("13800000001", "jsx2026ok").get().getClass());
    }
}
