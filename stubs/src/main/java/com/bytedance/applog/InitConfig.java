// Stand-in for the ad-attribution SDK's init settings (com.bytedance.applog); not the real SDK.
package com.bytedance.applog;

public class InitConfig {

    private final String appId;
    private final String channel;
    /**
     * uriConfig and enablePlay are never read in this stub, whereas the real AppLog.init applies
     * them.
     */
    private int uriConfig;
    private boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }
}
