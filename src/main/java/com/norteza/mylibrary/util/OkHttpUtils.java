/*
 * Sends the SDK's HTTP calls and decodes the replies into Result objects. Most endpoint methods
 * follow one path. They put fields under single-letter keys in a JSON body and pass its text
 * through SecurityUtil.compression with Base64.NO_PADDING. That text is wrapped under key a and
 * posted with onPost. The reply's data string then goes through SecurityUtil.discompression, and
 * its code, msg and data become a Result. Failures are printed and swallowed, so callers get a
 * default Result or null instead of an exception; postForm is the exception, letting IOException
 * through.
 */
package com.norteza.mylibrary.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.XXwanAppService;
import com.norteza.mylibrary.constants.Constants;
import com.norteza.mylibrary.entity.LoginRequest;
import com.norteza.mylibrary.entity.PayRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtils {
    private static final String CLASS_NAME = OkHttpUtils.class.getSimpleName();

    /**
     * Public and set by getInstance. The first Context passed wins, and later ones are ignored.
     */
    public static OkHttpUtils instance;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by onGet and both onPost overloads; postForm builds its own client.
     */
    private OkHttpClient client;
    /**
     * Holds the application context, not the caller's, so the singleton keeps no Activity alive.
     * init reads the stored oaid through it.
     */
    public Context mContext;

    private OkHttpUtils(Context context) {
        client = new OkHttpClient();
        mContext = context.getApplicationContext();
    }

    /**
     * The first call builds the instance from context. Every later call returns it unchanged,
     * whatever its argument.
     */
    public static OkHttpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpUtils(context);

        }
        return instance;
    }

    /**
     * Runs a blocking GET on the calling thread and returns the body text whatever the HTTP
     * status. Returns null if the call throws IOException.
     */
    public String onGet(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = null;
        String res = null;
        try {
            response = client.newCall(request).execute();
            res = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Posts json as an application/json UTF-8 body with a blocking call. Returns the body text for
     * any status, or null on IOException. Every endpoint method below except postForm reaches the
     * network through here.
     */
    public String onPost(String url, String json) {
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        String res = null;
        try {
            Response response = client.newCall(request).execute();
            res = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Posts params as a URL-encoded form with an Authorization header of APPCODE followed by
     * appCode. It uses a fresh client rather than the shared one, and lets IOException from
     * execute reach the caller.
     */
    public String  postForm(String appCode, String url, Map<String, String> params) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder().build();

        FormBody.Builder formbuilder=new FormBody.Builder();
        for (String key : params.keySet()) {
            formbuilder.add(key,params.get(key));
        }
        RequestBody body = formbuilder.build();
        Request request = new Request.Builder().url(url).addHeader("Authorization","APPCODE "+appCode).post(body).build();
        Response response = client.newCall(request).execute();
        int statusCode = response.code();
        String res=null;
        // An HTTP 403 becomes a local JSON reply with code 9999 and a message that the real-name
        // check quota is used up, so callers parse it like any other reply. The response is closed
        // because its body is not read.
        if(statusCode==HttpURLConnection.HTTP_FORBIDDEN){
            response.close();
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("code","9999");
                jsonObject.put("message","实名验证次数用尽，请继续购买该服务");
                res=jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            res =response.body().string();
        }
        Log.i("OkhttpUtil","实名认证结果="+res.toString());
        return res;
    }

    /**
     * Copies each map entry into a flat JSON object as a string value and posts it through the
     * string onPost; any exception yields null. For example, a map with key uid and value 7 is
     * sent as {"uid":"7"}.
     */
    public String  onPost(String url, Map<String, String> params) {
        JSONObject json = new JSONObject();
        String res=null;
        try {
            for (String key : params.keySet()) {
                json.put(key, params.get(key));
            }
            res=onPost(url, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**登录**/
    public Result login(LoginRequest loginRequest) {
        // Adds the channel id under n to the request's own JSON, then sends the compressed text
        // under a. If building fails, the request stays {} and is still posted.
        JSONObject requestjson = new JSONObject();
        try {
            JSONObject bodyjson = loginRequest.buildJson();
            bodyjson.put("n", XXwanAppService.CHANNELID);

            String en_login = SecurityUtil.compression(bodyjson.toString(),Base64.NO_PADDING);
            requestjson.put("a", en_login);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Result result = new Result();
        try {
            String data = onPost(Constants.LOGIN_URL,requestjson.toString());
            // A null or empty reply leaves the Result with its default fields. This method parses
            // code, msg and data inline, the same fields jsonToResult reads.
            if (data!=null&&data.length()!=0) {
                JSONObject json = new JSONObject(data);
                String tmp = (String)json.get("data");
                String data1 = SecurityUtil.discompression(tmp);
                JSONObject json1 = new JSONObject(data1);
                result.setStatuCode(json1.get("code").toString());
                result.setDesc(json1.get("msg").toString());
                result.setData(json1.get("data").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**试玩登录 **/
    public Result oneRegister(String appId){
        // Trial login sends only the app id under a. The reply is decoded through jsonToResult.
        JSONObject request = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("a",appId);
            String en_appid= SecurityUtil.compression(body.toString(), Base64.NO_PADDING);
            request.put("a", en_appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted outside the try, so a failure while building the body still sends {}.
        String  data= onPost(Constants.ONEREGISTER_URL, request.toString());
        Result result = new Result();
        try {
            if (data!=null&&data.length()!=0){
                data=(String)(new JSONObject(data)).get("data");
                data=SecurityUtil.discompression(data);
                result=jsonToResult(data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**注册 **/
    public Result register(LoginRequest loginRequest) {
        // Builds the same body as login, including the channel id under n, but posts to the
        // register URL and decodes through jsonToResult.
        JSONObject requestjson = new JSONObject();
        try {
            JSONObject bodyjson = loginRequest.buildJson();
            bodyjson.put("n", XXwanAppService.CHANNELID);
            String en_register = SecurityUtil.compression(bodyjson.toString(), Base64.NO_PADDING);
            requestjson.put("a", en_register);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = onPost(Constants.REGISTER_URL,requestjson.toString());
        Result result = new Result();
        try {
            if (data!=null&&data.length()!=0) {
                JSONObject json = new JSONObject(data);
                data = (String) json.get("data");
                data = SecurityUtil.discompression(data);
                result = jsonToResult(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**获取验证码**/
    public Result phone(String phonenum) {
        // Sends the phone number under a and APPID under g. The whole exchange sits in one try, so
        // a build failure skips the post and returns the default Result.
        Result result = new Result();
        JSONObject bodyjson = new JSONObject();
        JSONObject requestjson = new JSONObject();
        try {
            bodyjson.put("a",phonenum);
            bodyjson.put("g",XXwanAppService.APPID);
            String en_phone = SecurityUtil.compression(bodyjson.toString(),Base64.NO_PADDING);
            requestjson.put("a",en_phone);
            String phone_result = onPost(Constants.SMSCODE_URL,requestjson.toString());
            if (phone_result!=null&&phone_result.length()!=0) {
                JSONObject json = new JSONObject(phone_result);
                String tmp = (String) json.get("data");
                String phone_result_data = SecurityUtil.discompression(tmp);
                result = jsonToResult(phone_result_data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**初始化**/
    public Result init(){
        // Reports app and device identifiers: APPID, the fixed version text 0.0.1, IMEI,
        // ANDROIDID, MAC, the channel id under a to f, and the oaid under o.
        JSONObject requestjson = new JSONObject();
        JSONObject bodyjson = new JSONObject();
        try {
            bodyjson.put("a",XXwanAppService.APPID);
            bodyjson.put("b","0.0.1");
            bodyjson.put("c",XXwanAppService.IMEI);
            bodyjson.put("d",XXwanAppService.ANDROIDID);
            bodyjson.put("e",XXwanAppService.MAC);
            bodyjson.put("f",XXwanAppService.CHANNELID);
            // Empty text is sent when no oaid has been stored in shared preferences yet.
            String oaid = SharedPreferencesUtils.getInstance(mContext).getString("oaid","");
            bodyjson.put("o",oaid);


            String encode_init_data = SecurityUtil.compression(bodyjson.toString(),Base64.NO_PADDING);
            requestjson.put("a",encode_init_data);
        }catch (Exception e){
            e.printStackTrace();
        }
        Result result = new Result();
        try {
            String init_result = onPost(Constants.INIT_URL,requestjson.toString());
            if (init_result!=null&&init_result.length()!=0){
                JSONObject json = new JSONObject(init_result);
                String init_result_data = (String)json.get("data");
                init_result_data = SecurityUtil.discompression(init_result_data);
                result = jsonToResult(init_result_data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**提交游戏信息*/
    public Result setGameInfo(String type,String service,String role,String grade){
        // Sends the app name and APPID, then type, service, role and grade, under a to f in that
        // order.
        Result result = new Result();
        JSONObject requestJson = new JSONObject();
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("a",XXwanAppService.name);
            bodyJson.put("b",XXwanAppService.APPID);
            bodyJson.put("c",type);
            bodyJson.put("d",service);
            bodyJson.put("e",role);
            bodyJson.put("f",grade);
            String encode_a = SecurityUtil.compression(bodyJson.toString(),Base64.NO_PADDING);
            requestJson.put("a",encode_a);
        }catch (Exception e){
            e.printStackTrace();
        }
        String data = onPost(Constants.SETGAMEINFO_URL,requestJson.toString());
        if (data!=null&&data.length()!=0){
            try {
                JSONObject json = new JSONObject(data);
                // Uses toString rather than a String cast, so a non-string data value is still
                // passed on as text.
                data = json.get("data").toString();
                data = SecurityUtil.discompression(data);
                result=jsonToResult(data);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**修改密码*/
    public Result updatePwd(String account,String oldPwd,String newPwd) {
        // Sends account, old password and new password under a, b and c. Reply parse errors leave
        // the default Result.
        Result result = new Result();
        JSONObject requestJson = new JSONObject();
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("a", account);
            bodyJson.put("b", oldPwd);
            bodyJson.put("c", newPwd);
            String encode_a = SecurityUtil.compression(bodyJson.toString(), Base64.NO_PADDING);
            requestJson.put("a", encode_a);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = onPost(Constants.UPDATE_PWD_URL, requestJson.toString());
        if (data!=null&&data.length()!=0){
        try {
            JSONObject json = new JSONObject(data);
            data = json.get("data").toString();
            data = SecurityUtil.discompression(data);
            result = jsonToResult(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
        return result;
    }
    /**绑定手机**/
    public Result bindPhone(String username,String pass,String phonenum){
        // Sends username, password and phone number under a, b and c. There is no empty-reply
        // check here: a missing or malformed reply is handled only by the catch, which returns the
        // default Result.
        Result result = new Result();
        JSONObject request_bp = new JSONObject();
        JSONObject data_bp = new JSONObject();
        try{
            data_bp.put("a",username);
            data_bp.put("b",pass);
            data_bp.put("c",phonenum);
            String encode_bpdata = SecurityUtil.compression(data_bp.toString(),Base64.NO_PADDING);
            request_bp.put("a",encode_bpdata);
            String  bp_result= onPost(Constants.BIND_PHONE,request_bp.toString());
            String bp_result_data = new JSONObject(bp_result).getString("data");
            bp_result_data = SecurityUtil.discompression(bp_result_data);
            result = jsonToResult(bp_result_data);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**获取订单*
     * @param orderid
     * @return
     */
    public Result getOrder(String orderid){
        // Sends only the order id under a. As in bindPhone, a missing or malformed reply is left
        // to the catch.
        JSONObject request = new JSONObject();
        JSONObject orderrequeat =new JSONObject();
        try {
            orderrequeat.put("a",orderid);
            String encode_order_data = SecurityUtil.compression(orderrequeat.toString(),Base64.NO_PADDING);
            request.put("a",encode_order_data);
        }catch (Exception e){
            e.printStackTrace();
        }
        Result result = new Result();
        try{
            String order_result = onPost(Constants.GET_ORDER,request.toString());
            String order_result_data = (String)(new JSONObject(order_result)).get("data");
            order_result_data = SecurityUtil.discompression(order_result_data);
            result = jsonToResult(order_result_data);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 提交支付信息**/
    public Result upPayinfo (String orderid,String paytype,int dynum,double ksnum){
        // Sends order id and pay type as text under a and b, and dynum and ksnum as JSON numbers
        // under c and d.
        Result result = new Result();
        try{
            JSONObject upOrderRequest = new JSONObject();
            JSONObject paytypeOrderRequest = new JSONObject();
            upOrderRequest.put("a",orderid);
            upOrderRequest.put("b",paytype);
            upOrderRequest.put("c",dynum);
            upOrderRequest.put("d",ksnum);
            String encode_data = SecurityUtil.compression(upOrderRequest.toString(),Base64.NO_PADDING);
            paytypeOrderRequest.put("a",encode_data);
            String res = onPost(Constants.UP_PAY_INFO,paytypeOrderRequest.toString());
            String res_json_data = new JSONObject(res).getString("data");
            res_json_data = SecurityUtil.discompression(res_json_data);
            result = jsonToResult(res_json_data);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Key order differs from parameter order: realname goes under b and idcard under c.
     */
    public Result upid(String username,String idcard ,String realname){
        JSONObject bodyJson = new JSONObject();
        JSONObject requestJson = new JSONObject();
        Result result = new Result();
        try{
            bodyJson.put("a",username);
            bodyJson.put("b",realname);
            bodyJson.put("c",idcard);
            String encode_a = SecurityUtil.compression(bodyJson.toString(),Base64.NO_PADDING);
            requestJson.put("a",encode_a);
            // Posted inside the same try as the body build, so a build failure skips the request.
            String res = onPost(Constants.UPID_URL,requestJson.toString());
            if (res!=null&&res.length()!=0){
                JSONObject json = new JSONObject(res);
                String res_str = (String)json.get("data");
                res_str = SecurityUtil.discompression(res_str);
                result = jsonToResult(res_str);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts the PayRequest JSON as it is, with no compression wrapper. Returns the raw reply text,
     * or null.
     */
    public String appPay(PayRequest payRequest) {
        return onPost(Constants.APPPAY_URL, payRequest.buildJson().toString());
    }

    /**
     * The reply from the map form of onPost is discarded.
     */
    public void updParam(Map<String,String> params) {
        onPost(Constants.STORE_PARAM_URL, params);
    }


    /**
     * Reads code, msg and data with toString, so numbers and nested objects become text. For
     * {"code":0,"msg":"ok","data":{"u":1}}, the Result holds 0, ok and {"u":1}. A missing key
     * throws JSONException, which is caught; any fields set before it stay in place.
     */
    public Result jsonToResult(String data) {
        Result result = new Result();
        try {
            JSONObject json = new JSONObject(data);
            result.setStatuCode(json.get("code").toString());
            result.setDesc(json.get("msg").toString());
            result.setData(json.get("data").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
