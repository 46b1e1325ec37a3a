package com.valmeren.teacher.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the service's reply {"code": 0, "msg": "...", "data": ...}: code 0 hands data, parsed with
 * Gson into T, to onSuccess; any other code, or an HTTP failure (errorCode -1), goes to onFailure.
 * T is the anonymous subclass's type argument, unless PageLoader sets it.
 */
public abstract class ResponseHandler<T> extends AsyncHttpResponseHandler {

    private static final Gson GSON = new Gson();

    Type mType;

    public ResponseHandler() {
        Type superType = getClass().getGenericSuperclass();
        mType = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(int statusCode, int errorCode, String message);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        T data;
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(responseBody, getCharset())).getAsJsonObject();
            JsonElement element = body.get("data");
            data = mType == Void.class || element == null ? null : GSON.<T>fromJson(element, mType);
        } catch (Exception e) {
            onFailure(statusCode, -2, "数据解析错误");
            return;
        }
        int code = body.get("code").getAsInt();
        if (code == 0) {
            onSuccess(data);
        } else {
            onFailure(statusCode, code, body.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, -1, statusCode == 0 ? "网络连接异常" : "服务器错误(" + statusCode + ")");
    }
}
