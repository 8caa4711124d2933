// Stand-in for the ad-attribution SDK's OAID source (com.kwai.monitor.log); not the real SDK.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
