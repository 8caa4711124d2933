/*
 * Subclass whose private constructor first runs the parent constructor, which registers it as
 * instance. It then replaces the shared request with one built on the stored Activity.
 */
package com.norteza.mylibrary;

import com.norteza.mylibrary.request.XXwanSdkRequest;

/**
 * <p>Title: SDK管理类（单例）</p>
 */

public class XXwanManager extends IXXwanSdkAllManager {

    private XXwanManager() {
        sdkReuqest = new XXwanSdkRequest(mCtx);
    }

}
