/*
 * Robolectric tests of the application start and of the activity list the application keeps. The
 * first test checks that the singleton is the running application, that the mini-program engine
 * logged a successful start, and what the engine and Bugly were given. The second shows that
 * exit() finishes activities still alive but leaves alone one destroyed before it.
 */
package com.melriza.syzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melriza.syzg.base.ActivityBase;
import com.melriza.syzg.base.YNFApplication;
import com.tencent.bugly.crashreport.CrashReport;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsWithItsLibraries() {
        assertSame(RuntimeEnvironment.getApplication(), YNFApplication.INSTANCE);
        assertTrue(ShadowLog.getLogsForTag(YNFApplication.TAG).stream()
                .anyMatch(log -> log.msg.equals("onInitFinished----true")));
        // The engine here returns the config it was initialised with, so this counts the menu
        // items the application set at start.
        assertEquals(3, DCUniMPSDK.getInstance().getConfig().getMenuActionSheetItems().size());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }

    @Test
    public void screensRegisterAndExitFinishesThem() {
        ActivityController<ActivityBase> first = Robolectric.buildActivity(ActivityBase.class).setup();
        ActivityController<ActivityBase> second = Robolectric.buildActivity(ActivityBase.class).setup();
        first.destroy();
        YNFApplication.INSTANCE.exit();
        // The destroyed activity is not finished by exit(), so destroying an activity takes it out
        // of what exit() reaches.
        assertFalse(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
        // logging is switched off at start
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.tag.startsWith("YNFLOG")));
    }
}
