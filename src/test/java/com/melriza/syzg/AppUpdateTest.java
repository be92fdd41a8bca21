/*
 * Runs the update flow under Robolectric against a MockWebServer. checkUpdate with a version code
 * opens CustomActivity only when that code is above the installed one, a dialog button is clicked,
 * and the result is read from started intents, the server's request count and the cached APK. The
 * tests cover confirm with download and install, reject, an older version and a failed download.
 */
package com.melriza.syzg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.melriza.syzg.common.dialog.YesNoDialog;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /**
     * The cache path the download writes to, read here to see what arrived or that nothing did.
     */
    private final File apk = new File(app.getCacheDir(), "update.apk");

    /**
     * Returns null when checkUpdate started no activity; otherwise builds CustomActivity from that
     * exact intent so the info extra arrives.
     */
    private CustomActivity openUpdateScreen(long versionCode) {
        AppUpdateUtils.getInstance().checkUpdate(
                new DownloadInfo(server.url("/app.apk").toString(), versionCode, "1.1", "修复问题"));
        Intent intent = shadowApp.getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(CustomActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
    }

    private void click(CustomActivity activity, int button) {
        YesNoDialog dialog = (YesNoDialog) activity.getFragmentManager().findFragmentByTag("update");
        dialog.getDialog().findViewById(button).performClick();
        // Lets any work the click posted to the main thread run before the activity is checked for
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionIsAskedForDownloadedAndInstalled() throws Exception {
        // Only exact byte equality with the saved file is checked afterwards.
        byte[] body = {'P', 'K', 3, 4, 9};
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(body)));
        click(openUpdateScreen(2), R.id.btn_yes);
        Intent installer = null;
        // The download thread started from the dialog can't be joined here, so the test polls 100
        // times at 50 ms, about 5 s, for the installer intent.
        for (int i = 0; i < 100 && installer == null; i++) {
            Thread.sleep(50);
            installer = shadowApp.getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void rejectedOrOlderUpdateDownloadsNothing() {
        click(openUpdateScreen(2), R.id.btn_no);
        // Zero requests shows that reject never started a download.
        assertEquals(0, server.getRequestCount());
        // Version 2 opens the screen and 1 does not, so the installed version code is at least 1
        // and below 2.
        assertNull(openUpdateScreen(1));
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        // Calls download directly and joins the thread it returns, so the checks run after it has
        // ended.
        AppUpdateUtils.getInstance().download(new DownloadInfo(server.url("/app.apk").toString(), 2, "1.1", "")).join();
        // With a 404 the download gives up before opening the file, so no file exists and no
        // installer starts.
        assertFalse(apk.exists());
        assertNull(shadowApp.getNextStartedActivity());
    }
}
