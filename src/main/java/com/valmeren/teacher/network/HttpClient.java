/*
 * Sends every network call through one shared AsyncHttpClient. Each public method turns null
 * params into an empty set, puts ServiceInfo.BIZ_HOST in front of the relative path and logs the
 * call, then checks connectivity. With a connection it dispatches the request and returns its
 * RequestHandle. Without one it runs the handler's start, failure and finish callbacks before
 * returning null, so callers must accept a null handle. Only get and post attach the stored
 * teacher token, uid and userType=2, and they do so only when a token is saved.
 */
package com.valmeren.teacher.network;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.valmeren.student.lib.base.PLWApplication;
import com.valmeren.student.lib.utils.EasySharePreference;
import com.valmeren.teacher.App;
import com.valmeren.teacher.utils.JLog;
import com.valmeren.teacher.utils.NetUtils;

import cz.msebera.android.httpclient.HttpEntity;

import java.io.File;
import java.io.FileNotFoundException;

public class HttpClient {

    private static final AsyncHttpClient ASYNC_CLIENT = new AsyncHttpClient();

    private static final String TAG = "HttpClient";

    static {
        // Timeouts are in milliseconds: 10 000 gives a 10 s connect limit and 20 000 a 20 s
        // response limit. A failed request is retried up to 3 times, with a 1500 ms pause between
        // tries.
        ASYNC_CLIENT.setConnectTimeout(10 * 1000);
        ASYNC_CLIENT.setResponseTimeout(20 * 1000);

        ASYNC_CLIENT.setMaxRetriesAndTimeout(3, 1500);
        ASYNC_CLIENT.setLoggingEnabled(false);
    }

    public static RequestHandle get(String url, RequestParams params, ResponseHandler handler) {
        // The params must be non-null because the token fields below are added to them.
        params = addCommonParams(params);
        // 请求带上token
        String token = EasySharePreference.getPrefInstance(PLWApplication.getInstance()).getString("TEACHER_TOKEN", null);

        // With no saved token the request goes out without token, uid or userType. A saved token
        // with no saved id still adds uid with a null value.
        if (token != null) {
            params.add("token", token);
            params.add("uid", EasySharePreference.getPrefInstance(PLWApplication.getInstance()).getString("TEACHER_ID", null));
            params.add("userType", "2");
        }
        JLog.e(TAG, ">> 发起GET请求...");
        String fullUrl = getAbsoluteUrl(url);
        JLog.e(TAG, ">> 请求地址：" + fullUrl);
        // The token is masked in the log. For example, with token "abc", "token=abc&uid=7" is
        // logged as "token=***&uid=7".
        JLog.e(TAG, ">> 请求参数："+ hideToken(params.toString(), token));
        if (NetUtils.hasNetwork(App.getInstance())) {
            return ASYNC_CLIENT.get(fullUrl, params, handler);
        } else{
            JLog.e(TAG, ">> 网络连接异常");
            onNetDisabled(handler);
        }
        // Reached only on the offline path, after onNetDisabled has already delivered the failure.
        return null;
    }

    public static RequestHandle post(String url, RequestParams params, ResponseHandler handler){
        params = addCommonParams(params);
        // 请求带上token
        String token = EasySharePreference.getPrefInstance(PLWApplication.getInstance()).getString("TEACHER_TOKEN", null);

        if (token != null) {
            params.add("token", token);
            params.add("uid", EasySharePreference.getPrefInstance(PLWApplication.getInstance()).getString("TEACHER_ID", null));
            params.add("userType", "2");
        }
        JLog.e(TAG, ">> 发起POST请求...");
        String fullUrl = getAbsoluteUrl(url);
        JLog.e(TAG, ">> 请求地址：" + fullUrl);
        JLog.e("TAG", ">> 请求地址：" + fullUrl);
        JLog.e(TAG, ">> 请求参数："+ hideToken(params.toString(), token));
        JLog.e("TAG", ">> 请求参数："+ hideToken(params.toString(), token));
        if (NetUtils.hasNetwork(App.getInstance())) {
            return ASYNC_CLIENT.post(fullUrl, params, handler);
        } else {
            JLog.e(TAG, ">> 网络连接异常");
            onNetDisabled(handler);
        }
        return null;
    }

    public static RequestHandle postUseJson(String url, RequestParams params, ResponseHandler handler) {
        // 请求带上基本参数
        params = addCommonParams(params);
        // The params are sent as a JSON body instead of form fields. This path adds no token, uid
        // or userType.
        params.setUseJsonStreamer(true);
        JLog.d(TAG, ">> 发起POST JSON请求...");
        String fullUrl = getAbsoluteUrl(url);
        JLog.d(TAG, ">> 请求地址：" + fullUrl);
        JLog.d(TAG, ">> 请求参数："+ params.toString());
        if (NetUtils.hasNetwork(App.getInstance())) {
            return ASYNC_CLIENT.post(fullUrl, params, handler);
        } else{
            JLog.v(TAG, ">> 网络连接异常");
            onNetDisabled(handler);
        }
        return null;
    }

    public static RequestHandle postUserEntity(String url, HttpEntity entity, ResponseHandler handler) {
        JLog.d(TAG, ">> 发起POST HttpEntity请求...");
        String fullUrl = getAbsoluteUrl(url);
        JLog.d(TAG, ">> 请求地址：" + fullUrl);
        if (NetUtils.hasNetwork(App.getInstance())) {
            // The caller's entity is posted as is, with no context and no explicit content type
            // passed.
            return ASYNC_CLIENT.post(null, fullUrl, entity, null, handler);
        } else{
            JLog.v(TAG, ">> 网络连接异常");
            onNetDisabled(handler);
        }
        return null;
    }

    public static RequestHandle postBringImage(String url, RequestParams params, ResponseHandler handler, String fileType, File... files) throws FileNotFoundException {
        // 请求带上基本参数
        params = addCommonParams(params);

        if(files != null && files.length > 0) {
            params.put(fileType, files, "image/*", null);
            // autoClose InputStreams
            params.setAutoCloseInputStreams(true);
            }

        // The body is multipart even when no files are attached.
        params.setForceMultipartEntityContentType(true);

        JLog.d(TAG, ">> 发起POST请求...");
        String fullUrl = getAbsoluteUrl(url);
        JLog.d(TAG, ">> 请求地址：" + fullUrl);
        JLog.d(TAG, ">> 请求参数："+ params.toString());
        if (NetUtils.hasNetwork(App.getInstance())) {
            return ASYNC_CLIENT.post(fullUrl, params, handler);
        } else{
            JLog.v(TAG, ">> 网络连接异常");
            onNetDisabled(handler);
        }
        return null;
    }

    //添加请求参数
    private static RequestParams addCommonParams(RequestParams params) {
        // Every public method except postUserEntity calls this first, so later steps never see
        // null params.
        if (params == null) {
            params = new RequestParams();
        }
        return params;
    }

    // 日志中隐藏token
    private static String hideToken(String text, String token) {
        // An empty or null token leaves the text unchanged; otherwise every occurrence of the
        // token is replaced by "***".
        return TextUtils.isEmpty(token) ? text : text.replace(token, "***");
    }

    private static String getAbsoluteUrl(String requestUrl) {
        // The strings are joined with no slash added. The default host ends with "/", so a path
        // like "course/list" must not start with one. An empty path yields the bare host.
        return TextUtils.isEmpty(requestUrl) ? ServiceInfo.BIZ_HOST : ServiceInfo.BIZ_HOST + requestUrl;
    }

    private static void onNetDisabled(ResponseHandler handler) {
        // The callbacks run on the caller's thread before the request method returns. Status 0 and
        // error code -1 mark the offline case.
        handler.onStart();
        handler.onFailure(0, -1, "网络连接异常");
        handler.onFinish();
    }
}
