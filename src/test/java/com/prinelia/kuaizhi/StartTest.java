package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_user.activity.LoginActivity;
import com.baoyz.treasure.Treasure;
import com.prinelia.kuaizhi.utils.LoginSharePreferences;
import com.prinelia.library.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startActivatesAndLogsInByDevice() {
        Host host = new Host();
        assertEquals(MainActivity.class, host.start().getClass());
        assertNotNull(DeviceUtil.getGUID());
    }

    @Test
    public void startWithStoredCredentials() {
        LoginSharePreferences prefs = Treasure.get(RuntimeEnvironment.getApplication(), LoginSharePreferences.class);
        prefs.setUserName("13800000000");
        prefs.setPassword("123456");
        assertEquals(MainActivity.class, new Host().start().getClass());

        prefs.setPassword("wrong");
        assertEquals(LoginActivity.class, new Host().start().getClass());
    }
}
