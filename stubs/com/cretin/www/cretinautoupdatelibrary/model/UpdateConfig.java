// Stand-in for the update library's settings, which no registry serves: it keeps what the app sets;
// AppUpdateUtils reads the custom screen and the download connection creator.
package com.cretin.www.cretinautoupdatelibrary.model;

import android.app.Activity;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * Stores settings through setters that each return this, so calls can chain; only the custom
 * screen class and the download connection creator can be read back, and both stay null until set.
 */
public class UpdateConfig {

    private boolean debug;
    private int dataSourceType;
    private boolean showNotification;
    private int notificationIconRes;
    private int uiThemeType;
    private Class<? extends Activity> customActivityClass;
    private boolean autoDownloadBackground;
    private boolean needFileMD5Check;
    private FileDownloadHelper.ConnectionCreator customDownloadConnectionCreator;

    public UpdateConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public UpdateConfig setDataSourceType(int dataSourceType) {
        this.dataSourceType = dataSourceType;
        return this;
    }

    public UpdateConfig setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfig setNotificationIconRes(int notificationIconRes) {
        this.notificationIconRes = notificationIconRes;
        return this;
    }

    public UpdateConfig setUiThemeType(int uiThemeType) {
        this.uiThemeType = uiThemeType;
        return this;
    }

    public UpdateConfig setCustomActivityClass(Class<? extends Activity> customActivityClass) {
        this.customActivityClass = customActivityClass;
        return this;
    }

    public UpdateConfig setAutoDownloadBackground(boolean autoDownloadBackground) {
        this.autoDownloadBackground = autoDownloadBackground;
        return this;
    }

    public UpdateConfig setNeedFileMD5Check(boolean needFileMD5Check) {
        this.needFileMD5Check = needFileMD5Check;
        return this;
    }

    public UpdateConfig setCustomDownloadConnectionCreator(FileDownloadHelper.ConnectionCreator creator) {
        this.customDownloadConnectionCreator = creator;
        return this;
    }

    public Class<? extends Activity> getCustomActivityClass() {
        return customActivityClass;
    }

    public FileDownloadHelper.ConnectionCreator getCustomDownloadConnectionCreator() {
        return customDownloadConnectionCreator;
    }
}
