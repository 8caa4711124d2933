/*
 * Loads the xxwan.properties asset as UTF-8 into a Properties object when constructed. getProperty
 * then answers from memory.
 */
package com.norteza.mylibrary.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取assets中的SDK配置文件
 */
public class PropertiesUtils {
    public static final String FILE_NAME = "xxwan.properties";
    private Properties properties = new Properties();

    public PropertiesUtils(Context context) {
        try {
            InputStream in = context.getAssets().open(FILE_NAME);
            properties.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            // A missing or unreadable file leaves the properties empty, so every lookup returns
            // null.
            e.printStackTrace();
        }
    }

    /**
     * 没有配置该项时返回null
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
