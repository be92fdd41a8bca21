/*
 * Application class that publishes itself as INSTANCE, then sets up the update library, the
 * DCUniMPSDK runtime and crash reporting in onCreate. It also tracks live activities: ActivityBase
 * adds and removes itself during its lifecycle, and exit() asks each tracked one to finish. The
 * platform runs Application.onCreate before any activity is created, so INSTANCE is set before
 * ActivityBase reads it.
 */
package com.melriza.syzg.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.component.internal.utils.LogUtils;
import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.melriza.syzg.CustomActivity;
import com.melriza.syzg.R;
import com.melriza.syzg.util.http.OkHttp3Connection;
import com.tencent.bugly.crashreport.CrashReport;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class YNFApplication extends Application {

    /**
     * Holds only activities that extend ActivityBase; the list is unsynchronised and is touched
     * from lifecycle callbacks, which run on the main thread.
     */
    private List<Activity> activities = new ArrayList<>();

    public static final String TAG = "ZGApplication";
    /**
     * Assigned in onCreate and never cleared; ActivityBase dereferences it without a null check.
     */
    public static YNFApplication INSTANCE = null;


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.init(this, "YNFLOG");
        LogUtils.setLogEnable(false);
        INSTANCE = this;
        initAppUpdate();
        initUniApp();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Builds three action-sheet entries, each a label plus a key string, and hands them to
     * DCUniMPSDK with the capsule hidden and the menu font settings; the init result only reaches
     * a callback that logs it, so nothing waits on it.
     */
    void initUniApp() {
        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
        MenuActionSheetItem item1 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
        MenuActionSheetItem item2 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
        ArrayList<MenuActionSheetItem> sheetItems = new ArrayList<>();
        sheetItems.add(item);
        sheetItems.add(item1);
        sheetItems.add(item2);

        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(false)//胶囊按钮，显示/隐藏
                .setMenuDefFontSize("16px")//菜单字体大小
                .setMenuDefFontColor("#ff00ff")//菜单字体颜色
                .setMenuDefFontWeight("normal")//菜单字体粗细
                .setMenuActionSheetItems(sheetItems)//设置菜单项数组
                .setEnableBackground(false)
                .build();


        DCUniMPSDK.getInstance().initialize(this, config, new DCUniMPSDK.IDCUNIMPPreInitCallback() {
            @Override
            public void onInitFinished(boolean success) {
                //初始化回调
                Log.i(TAG, "onInitFinished----" + success);
            }
        });


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    void initAppUpdate() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Each timeout is 30 * 1000 ms = 30 s; the builder is passed unbuilt to
        // OkHttp3Connection.Creator as the update library's download connection source.
        clientBuilder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);
        // Background auto-download and file MD5 checking are off, and the update screen is
        // CustomActivity.
        UpdateConfig config = new UpdateConfig().setDebug(true)
                .setDataSourceType(10).setShowNotification(true)
                .setNotificationIconRes(R.mipmap.ic_launcher).setUiThemeType(399)
                .setCustomActivityClass(CustomActivity.class)
                .setAutoDownloadBackground(false).setNeedFileMD5Check(false)
                .setCustomDownloadConnectionCreator(new OkHttp3Connection.Creator(clientBuilder));

        AppUpdateUtils.init(this, config);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "activity:" + activity + ",activities:" + activities);
    }

    /**
     * Removes the first matching entry; a null or untracked activity leaves the list as it was.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "activity:" + activity + ",activities:" + activities);
        }
    }

    /**
     * finish() only requests destruction, so entries leave the list later through
     * ActivityBase.onDestroy, not during this loop.
     */
    public void exit() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
