// Stand-in for the channel host's generic callback type (com.quicksdk); not the real host.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
