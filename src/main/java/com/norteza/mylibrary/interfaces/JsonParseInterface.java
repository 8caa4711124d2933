/*
 * Base for JSON-backed entities: subclasses read a JSONObject in parseJson and produce one in
 * buildJson, working through the protected json field and these helpers. The put helpers write
 * into json but skip an empty key. The getters fall back to a caller default, or an empty string,
 * instead of throwing.
 */
package com.norteza.mylibrary.interfaces;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParseInterface{
    /**
     * Not assigned here; a subclass must set it before any put, or put throws
     * NullPointerException, while the getters treat a null json as a missing key.
     */
    protected JSONObject json;
    public abstract void parseJson(JSONObject json);
    public abstract JSONObject buildJson();


    /**
     * Numeric puts let JSONException escape to the caller; the float and double forms throw it for
     * NaN or infinite values.
     */
    protected void put(String key,int value) throws JSONException {
        if (!TextUtils.isEmpty(key)){
            json.put(key,value);
        }
    }

    protected void put(String key,float value) throws JSONException {
        if (!TextUtils.isEmpty(key)){
            json.put(key,value);
        }
    }

    protected void put(String key,double value) throws JSONException {
        if (!TextUtils.isEmpty(key)){
            json.put(key,value);
        }
    }

    protected void put(String key,long value) throws JSONException {
        if (!TextUtils.isEmpty(key)){
            json.put(key,value);
        }
    }

    protected void put(String key,String value) throws JSONException {
        try {
            // An empty value is left out, so after buildJson the key is absent rather than holding
            // "".
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                json.put(key,value);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue when json is null, when the key is empty, missing or JSON null, or when the
     * value can't be converted.
     */
    protected int getInt(String key,int defaultValue){
        try {
            return isNullKey(key)?defaultValue:json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        try {
            // Same defaulting rules as getInt: missing, JSON null or unconvertible values give
            // defaultValue.
            return isNullKey(key)?defaultValue:json.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    protected double getDouble(String key,double defaultValue){
        try {
            return isNullKey(key)?defaultValue:json.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    protected long getLong(String key,long defaultValue){
        try {
            return isNullKey(key)?defaultValue:json.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Missing, null or empty keys all give "", so a caller cannot tell an absent key from a stored
     * empty string.
     */
    protected String getString(String key){
        String value = "";
        try {
            value = isNullKey(key)?"":json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    boolean isNullKey(String key){
        // A stored JSON null counts as missing, so the getters return their default instead of
        // failing on conversion.
        return json == null || TextUtils.isEmpty(key) || json.isNull(key);
    }
}
