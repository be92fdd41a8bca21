// Stand-in for the update library's entry point, which no registry serves: it opens the configured
// screen for newer update info and downloads the APK through the configured connection creator.
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;
import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * init must run before checkUpdate or download, since both read the static context and config it
 * fills. checkUpdate opens the custom screen only when the offered version code is above the
 * installed one. download streams the APK on a new thread into one fixed cache file, gives up on
 * any response other than 200 or on an IOException, and otherwise opens the installer through a
 * FileProvider URI.
 */
public class AppUpdateUtils {

    public static final String EXTRA_INFO = "info";
    private static final String TAG = "AppUpdateUtils";
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();
    private static Context context;
    private static UpdateConfig config;

    public static void init(Context appContext, UpdateConfig updateConfig) {
        context = appContext.getApplicationContext();
        config = updateConfig;
    }

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    /** Opens the custom screen with the info when its version is above the installed one. */
    public void checkUpdate(DownloadInfo info) {
        try {
            long installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            if (info.getVersionCode() > installed) {
                context.startActivity(new Intent(context, config.getCustomActivityClass())
                        .putExtra(EXTRA_INFO, info).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
    }

    /** Downloads the APK off the main thread into the cache folder, then starts the installer. */
    public Thread download(final DownloadInfo info) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(context.getCacheDir(), "update.apk");
                FileDownloadConnection connection = null;
                try {
                    connection = config.getCustomDownloadConnectionCreator().create(info.getApkUrl());
                    connection.execute();
                    int code = connection.getResponseCode();
                    if (code != 200) {
                        Log.e(TAG, "download failed: " + code + " " + info.getApkUrl());
                        return;
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + info.getApkUrl(), e);
                    apk.delete();
                    return;
                } finally {
                    if (connection != null) {
                        connection.ending();
                    }
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                                "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        });
        thread.start();
        return thread;
    }
}
