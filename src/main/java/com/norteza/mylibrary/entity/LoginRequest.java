/*
 * Carries login and registration fields and converts them to and from JSON through the inherited
 * json field and the getString and put helpers. Fields map to the single-letter keys a to i, plus
 * o for the OAID. parseJson and buildJson use the same key for each field, so renaming a key on
 * one side requires the same change on the other. Setters fill the object before buildJson is
 * called.
 */
package com.norteza.mylibrary.entity;

import com.norteza.mylibrary.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录、注册请求参数
 */
public class LoginRequest extends JsonParseInterface {
    private String username;
    private String password;
    private String imei;
    private String androidId;
    private String mac;
    private String agentId;
    private String appId;
    private String device;
    private String deviceInfo;
    private String oaid;

    @Override
    public void parseJson(JSONObject json) {
        // The object is stored first, because the one-argument getString calls read from the
        // inherited json field.
        this.json = json;
        username = getString("a");
        password = getString("b");
        imei = getString("c");
        androidId = getString("d");
        mac = getString("e");
        agentId = getString("f");
        appId = getString("g");
        device = getString("h");
        deviceInfo = getString("i");
        oaid = getString("o");
    }

    @Override
    public JSONObject buildJson() {
        // A new object on each call means values from an earlier parse or build never carry over.
        json = new JSONObject();
        try {
            put("a", username);
            put("b", password);
            put("c", imei);
            put("d", androidId);
            put("e", mac);
            put("f", agentId);
            put("g", appId);
            put("h", device);
            put("i", deviceInfo);
            put("o", oaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
