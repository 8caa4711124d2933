// Stand-in for the channel host's config store (com.quicksdk.utility); not the real host.
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private final Map<String, String> values = new HashMap<String, String>();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        return values.get(key);
    }

    public void addConfigValue(String key, String value) {
        values.put(key, value);
    }

    public int getChannelType() {
        String value = values.get("channel_type");
        if (value == null) {
            return 0;
        }
        return Integer.parseInt(value.trim());
    }

    public String getProductCode() {
        return values.get("product_code");
    }
}
