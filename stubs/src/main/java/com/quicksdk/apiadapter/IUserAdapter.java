// Stand-in for the channel host's user adapter contract (com.quicksdk.apiadapter); not the real host.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface IUserAdapter {
    void login(Activity activity);
}
