/*
 * Result of a network request, carrying a status code, a description and the data as a JSON
 * string. The description starts as a network error message, so a request that fails keeps that
 * text.
 */
package com.norteza.mylibrary;

/**
 * <p>Title:返回结果 </p>
 */

public class Result {

    private String statuCode; //状态code
    private String desc = "网络异常，请稍后重试";//描述；请求失败时保留此值
    private String data;  //data json 字符串

    public Result(){}


    /**
     * Leaves data null; XXwanSDKManager parses getData with JSONObject, which throws on null.
     */
    public Result(String statuCode, String desc) {
        this.statuCode = statuCode;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatuCode() {
        return statuCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setStatuCode(String statuCode) {
        this.statuCode = statuCode;
    }

    @Override
    public String toString() {
        return "Result{" +
                "statuCode='" + statuCode + '\'' +
                ", desc='" + desc + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
