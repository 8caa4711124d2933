// Stand-in for the channel host's init result listener (com.quicksdk.notifier); not the real host.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
