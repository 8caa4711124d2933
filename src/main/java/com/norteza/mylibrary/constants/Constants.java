/*
 * Holds the endpoint strings and the loading and error texts the library reads as static fields,
 * plus a lazily created singleton instance. The relative endpoints are joined to the private base
 * string when the class initializes, so changing that base moves every endpoint built from it at
 * once. The absolute endpoints are written out in full and stay unchanged.
 */
package com.norteza.mylibrary.constants;

/**
 * 常量
 */

public class Constants {
    /**
     * The private constructor leaves getInstance as the only way to get an instance from outside
     * the class.
     */
    private Constants(){}
    public static Constants instance;
    /**
     * Creates the instance on the first call, while the field is null, and returns that same
     * object on later calls.
     */
    public static Constants getInstance(){
        if(instance == null){
            instance = new Constants();
        }
        return instance;
    }
    /**
     * Clears the shared field, so the next getInstance call builds a fresh instance.
     */
    public void destory(){
        instance = null;
    }


    public static final String HWXPAY_URL = "http://pay.propay.prohost.example/Hwxpay";//环迅充值下单链接
    public static final String SMSCODE_URL = "http://ios.dev.sdkhost.example/telcode.php";//获取短信验证码接口
    public static final String UPID_URL = "http://ios.dev.sdkhost.example/upidentify.php";//实名认证接口
    public static final String BIND_PHONE = "http://ios.dev.sdkhost.example/bindtel.php";//绑定手机号
    /**
     * Base that the relative endpoints below append a script name to; for example, the login
     * endpoint is this base followed by login.php.
     */
    private static final String URL = "http://ios.dev.sdkhost.example/";
    public static final String PAY_SUCCESSFUL_URL = "http://pay.dev.sdkhost.example/index/paysu";//充值成功跳转链接。
    public static final String PAY_FAIL_URL = "http://pay.dev.sdkhost.example/index/payfa";//充值失败跳转链接。
    public static final String NEW_PAY_SUCCESSFUL_URL = "http://pay.devpay.sdkhost.example/hwxpay/paysu";//充值成功跳转链接。
    public static final String NEW_PAY_FAIL_URL = "http://pay.devpay.sdkhost.example/hwxpay/payfa";//充值失败跳转链接。
    public static final String INIT_URL = URL + "init.php";
    public static final String REGISTER_URL = URL + "registernew.php";
    public static final String ONEREGISTER_URL = URL + "oneRegister.php";
    public static final String LOGIN_URL = URL + "login.php";
    public static final String LOGOUT_URL = URL + "logout.php";
    public static final String APPPAY_URL = "http://pay.devpay.sdkhost.example";//充值下单链接。
    public static final String ALIWAP_URL = "http://pay.devpay.sdkhost.example/Aliwappay";//充值下单链接。
    public static final String HWXPAY_URL_HH = "http://pay.devpay.sdkhost.example/Hwxpay";//充值下单链接。
    public static final String GET_ORDER = URL + "getOrder.php";//下单接口
    public static final String STORE_PARAM_URL = "http://pay.devpay.sdkhost.example/Callback/storeParam";//参数存储
    public static final String UP_PAY_INFO = URL + "uppayinfo.php";//用户上传的支付宝或者微信账号
    public static final String SETGAMEINFO_URL = URL + "setgameinfo.php";//设置游戏在SDK中的相关数据字段
    public static final String UPDATE_PWD_URL = URL + "updatepwd.php";//修改密码
    public static final String PAY_URL = "http://pay.dev.sdkhost.example";
    public static final String VERIFY_URL = "http://idcheck.api.example/idcard";//身份证实名核验接口


    //String
    public static final String ERROR_MSG_NO_LOGIN = "该用户尚未登录";
    public static final String ERROR_MSG_NO_THIS_INTERFACE = "该接口没有实现";
    /**
     * Progress texts for loading, initializing, logging in and checking a token, in that order.
     */
    public static final String TEXT_LOADING_PAY_BEGIN = "加载中...";
    public static final String TEXT_LOADING_INIT_BEGIN = "初始化...";
    public static final String TEXT_LOADING_LOGIN_BEGIN = "登录中...";
    public static final String TEXT_LOADING_TOKEN_CHECKING = "验证中...";

}
