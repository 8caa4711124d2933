// Stand-in for the channel host's SDK adapter contract (com.quicksdk.apiadapter); not the real host.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void checkUpdate(Activity activity);

    String getChannelSdkVersion();

    String getSdkSubVersion();

    void init(Activity activity);

    void exit(Activity activity);

    boolean isShowExitDialog();
}
