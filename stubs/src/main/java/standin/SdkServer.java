// Stands in for the game's SDK server, its pay pages and the real-name (ID card) check API, which can't be reached here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** In-memory SDK server, pay pages and ID-check API, reached through the JVM's http proxy settings. */
public class SdkServer {
    /** The payment provider behind the pay pages: answers whether the player paid. */
    public interface Billing {
        boolean pay(String orderId, String payType, double amount);
    }

    public static final Billing UNPAID = new Billing() {
        public boolean pay(String orderId, String payType, double amount) {
            return false;
        }
    };

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static SdkServer instance;

    public volatile int issm = 0;
    public volatile String payflag = "1";
    public volatile int isholiday = 0;
    public volatile int isshow = 1;
    public volatile Billing billing = UNPAID;
    public final List<JSONObject> gameInfos = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> identities = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> payInfos = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, String> phones = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Random random = new SecureRandom();
    private int orderCounter;

    private static class Order {
        String id, payType, user;
        double amount;
        boolean paid;
    }

    private SdkServer() throws IOException, InterruptedException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "sdk-standin");
                t.setDaemon(true);
                return t;
            }
        }));
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        // the dispatcher thread inherits daemon status from the thread that starts it
        Thread starter = new Thread(new Runnable() {
            public void run() {
                server.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    public static synchronized SdkServer start() {
        if (instance == null) {
            try {
                instance = new SdkServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in SDK server did not start", e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        }
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized String phoneOf(String user) {
        return phones.get(user);
    }

    public synchronized boolean isPaid(String orderId) {
        Order o = orders.get(orderId);
        return o != null && o.paid;
    }

    /** What the payment page does when the player finishes: returns the URL it redirects to. */
    public String payPage(String orderId) {
        Order o;
        synchronized (this) {
            o = orders.get(orderId);
        }
        if (o == null) throw new IllegalArgumentException("unknown order " + orderId);
        boolean paid = billing.pay(o.id, o.payType, o.amount);
        synchronized (this) {
            if (paid) o.paid = true;
        }
        if (o.payType.equals("wxpay")) {
            return paid ? "http://pay.devpay.sdkhost.example/hwxpay/paysu" : "http://pay.devpay.sdkhost.example/hwxpay/payfa";
        }
        return paid ? "http://pay.dev.sdkhost.example/index/paysu" : "http://pay.dev.sdkhost.example/index/payfa";
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            String body = new String(readAll(ex.getRequestBody()), "UTF-8");
            if (name.endsWith(".php")) {
                JSONObject q = new JSONObject(decode(new JSONObject(body).getString("a")));
                JSONObject r = call(name.substring(0, name.length() - 4), q);
                send(ex, 200, JSON, new JSONObject().put("data", encode(r.toString())).toString());
            } else if (name.equals("Hwxpay") || name.equals("Aliwappay")) {
                createOrder(ex, name.equals("Hwxpay") ? "wxpay" : "alipay", new JSONObject(body));
            } else if (name.equals("idcard")) {
                checkId(ex, body);
            } else {
                send(ex, 404, TEXT, "no such page: " + path);
            }
        } catch (Exception e) {
            try {
                send(ex, 400, TEXT, "bad request: " + e);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private synchronized JSONObject call(String name, JSONObject q) throws JSONException {
        JSONObject d = new JSONObject();
        String a = q.optString("a"), b = q.optString("b"), c = q.optString("c");
        if (name.equals("init")) {
            d.put("d", issm).put("e", payflag).put("g", isholiday).put("h", isshow);
            return result(1, "初始化成功", d);
        } else if (name.equals("registernew")) {
            if (a.length() == 0 || b.length() == 0) return result(0, "账号或密码不能为空", d);
            if (passwords.containsKey(a)) return result(0, "账号已存在", d);
            passwords.put(a, b);
            return result(1, "注册成功", d.put("a", a).put("b", b));
        } else if (name.equals("oneRegister")) {
            String user;
            do {
                user = "qm" + String.format("%08d", random.nextInt(100000000));
            } while (passwords.containsKey(user));
            return result(1, "注册成功", d.put("a", user).put("b", randomText(ALNUM, 8)));
        } else if (name.equals("login")) {
            if (!passwords.containsKey(a)) return result(0, "账号不存在", d);
            if (!passwords.get(a).equals(b)) return result(0, "密码错误", d);
            d.put("a", a).put("c", randomText("0123456789abcdef", 32));
            return result(1, "登录成功", d.put("d", String.valueOf(System.currentTimeMillis() / 1000)));
        } else if (name.equals("telcode")) {
            if (!a.matches("1\\d{10}")) return result(0, "手机号码不合法", d);
            String code = randomText("0123456789", 6);
            smsCodes.put(a, code);
            return result(1, "发送成功", d.put("b", code));
        } else if (name.equals("bindtel")) {
            if (!b.equals(passwords.get(a))) return result(0, "账号或密码错误", d);
            phones.put(a, c);
            return result(1, "绑定成功", d);
        } else if (name.equals("updatepwd")) {
            if (!b.equals(passwords.get(a))) return result(0, "原密码错误", d);
            passwords.put(a, c);
            return result(1, "修改成功", d);
        } else if (name.equals("setgameinfo") || name.equals("upidentify") || name.equals("uppayinfo")) {
            (name.equals("setgameinfo") ? gameInfos : name.equals("upidentify") ? identities : payInfos).add(q);
            return result(1, "提交成功", d);
        } else if (name.equals("getOrder")) {
            Order o = orders.get(a);
            if (o == null) return result(0, "订单不存在", d);
            d.put("paytype", o.payType);
            if (o.amount == Math.rint(o.amount) && o.amount <= Integer.MAX_VALUE) d.put("amount", (int) o.amount);
            else d.put("amount", o.amount);
            return result(1, "获取成功", d);
        }
        return result(0, "未知接口", d);
    }

    private void createOrder(HttpExchange ex, String payType, JSONObject q) throws IOException {
        double amount;
        try {
            amount = Double.parseDouble(q.optString("amount").trim());
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (!(amount > 0) || Double.isInfinite(amount)) {
            send(ex, 400, TEXT, "amount must be a positive number");
            return;
        }
        Order o = new Order();
        synchronized (this) {
            o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%05d", ++orderCounter % 100000);
            o.payType = payType;
            o.user = q.optString("username");
            o.amount = amount;
            orders.put(o.id, o);
        }
        String url = payType.equals("wxpay")
                ? "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=" + o.id
                : "https://mclient.alipay.com/cashier/mobilepay.htm?out_trade_no=" + o.id;
        ex.getResponseHeaders().set("Location", url);
        send(ex, 302, TEXT, url);
    }

    private void checkId(HttpExchange ex, String body) throws IOException, JSONException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Any non-blank value after "APPCODE " passes this check, whereas a real ID-check service
        // also refuses codes it has not issued.
        if (auth == null || !auth.startsWith("APPCODE ") || auth.substring(8).trim().length() == 0) {
            ex.sendResponseHeaders(403, -1);
            return;
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String name = form.containsKey("name") ? form.get("name").trim() : "";
        String idcard = form.containsKey("idcard") ? form.get("idcard").trim() : "";
        JSONObject r = new JSONObject();
        if (name.length() == 0) {
            r.put("code", 1).put("message", "姓名不能为空");
        } else if (!validIdCard(idcard)) {
            r.put("code", 1).put("message", "身份证号码校验失败");
        } else {
            r.put("code", 0).put("message", "认证通过").put("result", new JSONObject().put("name", name).put("idcard", idcard));
        }
        send(ex, 200, JSON, r.toString());
    }

    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * WEIGHTS[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private String randomText(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The client's SecurityUtil.compression: gzip, then Base64. */
    static String encode(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(bytes);
        gz.write(text.getBytes("UTF-8"));
        gz.close();
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** The client's SecurityUtil.discompression: Base64 (line breaks, no padding), then gunzip. */
    static String decode(String text) throws IOException {
        byte[] zipped = Base64.getMimeDecoder().decode(text);
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(zipped))), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
