/*
 * Carries payment parameters between payment screens as a Serializable intent extra and turns them
 * into JSON for the server. Each of the sixteen fields uses the same lowercase key in parseJson
 * and buildJson, which read and write through the inherited json field with getString and put.
 * AliWapActivity reads it from its intent, sets payway to "2", and posts the text from buildJson.
 * All values, the amount included, are strings sent as given, with no conversion here.
 */
package com.norteza.mylibrary.entity;

import com.norteza.mylibrary.interfaces.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 支付请求参数，经Intent在支付页面之间传递
 */
public class PayRequest extends JsonParseInterface implements Serializable {
    /**
     * A fixed serialVersionUID keeps an extra written by one build readable by another, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String amount;
    private String appId;
    private String userName;
    private String roleId;
    private String serverId;
    private String agentId;
    private String imei;
    private String productName;
    private String productDesc;
    private String attach;
    private String baoming;
    private String androidId;
    private String mac;
    private String osVersion;
    private String channelId;
    /**
     * A code string. AliWapActivity sets "2" before posting.
     */
    private String payway;

    @Override
    public void parseJson(JSONObject json) {
        // Stored first so that the one-argument getString calls read from this object.
        this.json = json;
        amount = getString("amount");
        appId = getString("appid");
        userName = getString("username");
        roleId = getString("roleid");
        serverId = getString("serverid");
        agentId = getString("agentid");
        imei = getString("imei");
        productName = getString("productname");
        productDesc = getString("productdesc");
        attach = getString("attach");
        baoming = getString("baoming");
        androidId = getString("androidid");
        mac = getString("mac");
        osVersion = getString("osversion");
        channelId = getString("channelid");
        payway = getString("payway");
    }

    @Override
    public JSONObject buildJson() {
        // Each call replaces the json field with a fresh object, so the result reflects only the
        // current field values.
        json = new JSONObject();
        try {
            put("amount", amount);
            put("appid", appId);
            put("username", userName);
            put("roleid", roleId);
            put("serverid", serverId);
            put("agentid", agentId);
            put("imei", imei);
            put("productname", productName);
            put("productdesc", productDesc);
            put("attach", attach);
            put("baoming", baoming);
            put("androidid", androidId);
            put("mac", mac);
            put("osversion", osVersion);
            put("channelid", channelId);
            put("payway", payway);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setBaoming(String baoming) {
        this.baoming = baoming;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    @Override
    public String toString() {
        // toString calls buildJson, so logging an instance also replaces its json field.
        return "PayRequest" + buildJson().toString();
    }
}
