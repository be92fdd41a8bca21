// Stand-in for the uni mini-program engine's entry point, which no registry serves: it keeps the
// config that the host app gives and reports a finished start; it runs no mini-program.
package io.dcloud.feature.sdk;

import android.content.Context;

public class DCUniMPSDK {

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();
    private DCSDKInitConfig config;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public DCSDKInitConfig getConfig() {
        return config;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUNIMPPreInitCallback callback) {
        this.config = config;
        if (callback != null) {
            callback.onInitFinished(true);
        }
    }

    public interface IDCUNIMPPreInitCallback {
        void onInitFinished(boolean success);
    }
}
