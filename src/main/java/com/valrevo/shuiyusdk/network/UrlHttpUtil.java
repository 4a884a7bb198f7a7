/*
 * Sends form POST and GET requests on a pool of three daemon "sy-http" threads and hands results
 * to callbacks on the main looper. Every entry point runs request on a worker, which fills a
 * Response with a status and either a body or an error text. The JSON and UserData variants then
 * parse the body and check the server's "code" field before calling back. Delivery always goes
 * through a posted Runnable, so no callback runs inside the calling method, even on the main
 * thread. The UserData variant also stores a successful result in DataManager.mUserData.
 */
package com.valrevo.shuiyusdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.modle.UserData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP请求：表单POST(UTF-8)/GET，在线程池中执行，回调切回主线程。
 * 服务器返回 {"code":0,"message":"...","data":...}
 */
public class UrlHttpUtil {
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;

    /**
     * A fixed pool of three threads caps concurrency, so later requests queue; daemon threads do
     * not keep the JVM alive once other threads end.
     */
    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sy-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    //一次请求的结果：status为HTTP状态码，连接失败为-1
    private static class Response {
        /**
         * parse also resets this to -1 when a 2xx body is not JSON; body is set only on 2xx,
         * otherwise error holds the reason.
         */
        int status = -1;
        byte[] body;
        String error;
    }

    public static void post(String url, Map<String, String> params, RequestCallBack.CallBackString callBack) {
        // The overloads without headers pass null, so no extra request properties are set.
        post(url, params, null, callBack);
    }

    public static void post(final String url, final Map<String, String> params, final Map<String, String> headers, final RequestCallBack.CallBackString callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the I/O runs on the worker; deliverString moves the outcome to the main
                // thread.
                deliverString(request(url, params, headers), callBack);
            }
        });
    }

    public static void post(String url, Map<String, String> params, RequestCallBack.CallBackJSONObject callBack) {
        post(url, params, null, callBack);
    }

    public static void post(final String url, final Map<String, String> params, final Map<String, String> headers, final RequestCallBack.CallBackJSONObject callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Response response = request(url, params, headers);
                // Parsing runs on the worker, so the main thread only inspects the finished
                // JSONObject.
                final JSONObject json = parse(response);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (json == null) {
                            callBack.onFailure(response.status, response.error);
                        } else if (json.optInt("code", -1) != 0) {
                            callBack.onFailure(json.optInt("code", -1), json.optString("message"));
                        } else {
                            //data不是对象(如null、数组)时给空对象
                            JSONObject data = json.optJSONObject("data");
                            callBack.onSuccess(data == null ? new JSONObject() : data);
                        }
                    }
                });
            }
        });
    }

    public static void post(String url, Map<String, String> params, RequestCallBack.CallBackUserData callBack) {
        post(url, params, null, callBack);
    }

    public static void post(final String url, final Map<String, String> params, final Map<String, String> headers, final RequestCallBack.CallBackUserData callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Response response = request(url, params, headers);
                final JSONObject json = parse(response);
                UserData userData = null;
                if (json != null && json.optInt("code", -1) == 0) {
                    try {
                        JSONObject data = json.optJSONObject("data");
                        // A missing or non-object data becomes "{}", which Gson turns into a
                        // UserData with default fields; a Gson exception leaves userData null and
                        // keeps the exception text in response.error.
                        userData = new Gson().fromJson(data == null ? "{}" : data.toString(), UserData.class);
                    } catch (Exception e) {
                        response.error = e.toString();
                    }
                }
                final UserData result = userData;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (json == null) {
                            callBack.onFailure(response.status, response.error);
                        } else if (json.optInt("code", -1) != 0) {
                            callBack.onFailure(json.optInt("code", -1), json.optString("message"));
                        } else if (result == null) {
                            // Reached only when Gson threw: it reports -1 with the exception text
                            // even though the HTTP status was 2xx.
                            callBack.onFailure(-1, response.error);
                        } else {
                            //登录成功的用户数据
                            DataManager.getInstance().mUserData = result;
                            // DataManager already holds the result at this point, so the callback
                            // can read it from there.
                            callBack.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 打点上报：不带请求头的表单POST
     */
    public static void postActionMark(String url, Map<String, String> params, RequestCallBack.CallBackString callBack) {
        // Same as the plain string post: the action mark's raw response text reaches the callback.
        post(url, params, null, callBack);
    }

    public static void get(final String url, final RequestCallBack.CallBackString callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deliverString(request(url, null, null), callBack);
            }
        });
    }

    public static void getBitmap(final String url, final RequestCallBack.CallBackBitmap callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Response response = request(url, null, null);
                // A non-2xx answer leaves body null and skips decoding; decodeByteArray returns
                // null for bytes that are not an image.
                final Bitmap bitmap = response.body == null ? null : BitmapFactory.decodeByteArray(response.body, 0, response.body.length);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callBack.onSuccess(bitmap);
                        } else {
                            callBack.onFailure(response.status, response.body == null ? response.error : "bitmap decode failed");
                        }
                    }
                });
            }
        });
    }

    private static void deliverString(final Response response, final RequestCallBack.CallBackString callBack) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Any 2xx body, even an empty one, counts as success and is decoded as UTF-8.
                if (response.body != null) {
                    callBack.onSuccess(new String(response.body, StandardCharsets.UTF_8));
                } else {
                    callBack.onFailure(response.status, response.error);
                }
            }
        });
    }

    private static JSONObject parse(Response response) {
        // Non-2xx answers and failed connections have no body, so their status and error pass
        // through unchanged.
        if (response.body == null) {
            return null;
        }
        try {
            return new JSONObject(new String(response.body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            //响应不是json
            response.status = -1;
            response.error = e.toString();
            return null;
        }
    }

    private static void runOnMain(Runnable runnable) {
        // Each result is posted as soon as its worker finishes, so callbacks arrive in completion
        // order, not call order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    //params为null时发GET，否则发表单POST。只有HTTP 2xx时body不为null
    private static Response request(String url, Map<String, String> params, Map<String, String> headers) {
        Response response = new Response();
        HttpURLConnection conn = null;
        try {
            // The cast works for http and https URLs; any other scheme throws, which the catch
            // turns into a Response with status -1.
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A connect after 10 s or a read after 15 s throws and ends in the catch below.
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (params != null) {
                // The form is fully encoded before connecting, so its length is known for
                // fixed-length streaming, which sends Content-Length instead of chunks.
                byte[] form = encodeForm(params).getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Set after the caller's headers, so it replaces any Content-Type passed in
                // headers.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(form.length);
                OutputStream os = conn.getOutputStream();
                os.write(form);
                os.flush();
                os.close();
            } else {
                conn.setRequestMethod("GET");
            }
            // Reading the status finishes the exchange; an exception here leaves status at -1.
            response.status = conn.getResponseCode();
            if (response.status >= 200 && response.status < 300) {
                response.body = readAll(conn.getInputStream());
            } else {
                // Prefers the error stream's text and falls back to the status-line message when
                // that text is empty; for example, a 404 with an empty body gives "Not Found".
                InputStream es = conn.getErrorStream();
                String message = es == null ? "" : new String(readAll(es), "UTF-8");
                response.error = message.length() > 0 ? message : conn.getResponseMessage();
            }
        } catch (Exception e) {
            Log.d(Constants.TAG, "request " + url + " failed: " + e);
            // An exception after the status was read keeps that status but leaves body null, so
            // callers still treat the request as failed.
            response.error = e.toString();
        } finally {
            if (conn != null) {
                // Disconnecting in finally releases the connection on every path, successful or
                // not.
                conn.disconnect();
            }
        }
        return response;
    }

    private static String encodeForm(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order; for example, {a="b c", d=null} encodes as
        // "a=b+c&d=", because URLEncoder turns a space into "+".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            //null值按空串发送(与签名一致)
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads in 4 KB chunks until end of stream, closes the stream, and holds the whole body in
     * memory.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        is.close();
        return bos.toByteArray();
    }
}
