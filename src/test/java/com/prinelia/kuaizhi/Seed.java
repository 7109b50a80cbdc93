package com.prinelia.kuaizhi;

import static org.junit.Assert.assertTrue;

import com.baoyz.treasure.Treasure;
import com.prinelia.kuaizhi.utils.LoginSharePreferences;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubhost.Host;

/** What the tests share: the credentials an earlier login leaves, and the SMS code the stand-in server prints. */
final class Seed {

    /** Stores the credentials that the app's start logs in with. */
    static void storeLogin(String user, String password) {
        LoginSharePreferences prefs = Treasure.get(RuntimeEnvironment.getApplication(), LoginSharePreferences.class);
        prefs.setUserName(user);
        prefs.setPassword(password);
    }

    /** Starts the app as the seed user 13800000000 / 123456. */
    static Host startAsSeedUser() {
        storeLogin("13800000000", "123456");
        Host h = new Host();
        h.start();
        return h;
    }

    /** Runs what asks for an SMS code and returns the code the stand-in server printed meanwhile. */
    static String smsCode(Runnable ask) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ask.run();
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("验证码 (\\d{6})").matcher(printed.toString());
        assertTrue(printed.toString(), m.find());
        return m.group(1);
    }
}
