/*
 * Checks the app's launch both ways: with no stored credentials the launch ends on MainActivity
 * after device login and leaves a device GUID set, and with the seed user's credentials it also
 * ends on MainActivity.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.library.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(MainActivity.class, Seed.startAsSeedUser().top().getClass());
    }
}
