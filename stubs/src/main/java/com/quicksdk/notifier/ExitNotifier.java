// Stand-in for the channel host's exit result listener (com.quicksdk.notifier); not the real host.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
