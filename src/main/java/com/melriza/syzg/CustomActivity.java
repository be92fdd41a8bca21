/*
 * Shows the update prompt for the update info carried in the starting intent under
 * AppUpdateUtils.EXTRA_INFO, as a yes/no dialog titled with the version name and showing the
 * update log. Confirming passes that same info to the update library's download and closes the
 * screen; rejecting only closes it.
 */
package com.melriza.syzg;

import android.os.Bundle;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.melriza.syzg.base.ActivityBase;
import com.melriza.syzg.common.dialog.YesNoDialog;

/**
 * 自定义更新页面
 */
public class CustomActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No null check here, so the activity expects to be started with the info extra, as
        // checkUpdate does.
        final DownloadInfo info = (DownloadInfo) getIntent().getSerializableExtra(AppUpdateUtils.EXTRA_INFO);
        YesNoDialog dialog = YesNoDialog.newInstance("发现新版本 V" + info.getVersionName(), info.getUpdateLog(), "立即更新", "以后再说");
        dialog.setOnClickListener(new YesNoDialog.onClickListener() {
            @Override
            public void onConfirmClick() {
                AppUpdateUtils.getInstance().download(info);
                finish();
            }

            @Override
            public void onRejectClick() {
                finish();
            }
        });
        // AppUpdateTest looks the dialog up again by the "update" tag.
        dialog.show(getFragmentManager(), "update");
    }
}
