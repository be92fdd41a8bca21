// Stand-in for the update library's update info, which no registry serves: where the APK is, its
// version and what it changes.
package com.cretin.www.cretinautoupdatelibrary.model;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    private String apkUrl;
    private long versionCode;
    private String versionName;
    private String updateLog;

    public DownloadInfo(String apkUrl, long versionCode, String versionName, String updateLog) {
        this.apkUrl = apkUrl;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.updateLog = updateLog;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
