// Stand-in for the channel host's error-stage enum (com.quicksdk.ex); not the real host.
package com.quicksdk.ex;

public enum ExNode {
    INIT,
    PAY,
    EXIT
}
