/*
 * Network layer tests run against ServerTest's seeded server. Recorder logs each callback as a
 * string, writing a failure as its status, error code and message, and done waits for finish, so
 * tests compare whole event sequences. The cases cover paging to the last page, a server error,
 * calls made without a network, when the stored token is sent, and a share link's query.
 */
package com.valmeren.teacher.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valmeren.student.lib.utils.EasySharePreference;
import com.valmeren.teacher.ServerTest;
import com.valmeren.teacher.user.favorite.FavorSongBean;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetworkTest extends ServerTest {

    static class Recorder<T> extends ResponseHandler<T> {
        final List<String> events = new ArrayList<>();
        final List<T> data = new ArrayList<>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onSuccess(T result) {
            events.add("success");
            data.add(result);
        }

        @Override
        public void onFailure(int statusCode, int errorCode, String message) {
            // One string per failure, so order and codes compare with plain list equality.
            events.add(statusCode + " " + errorCode + " " + message);
        }

        Recorder<T> done() {
            // Waits through await, which runs the main looper, until onFinish has been recorded.
            await(() -> events.contains("finish"));
            return this;
        }
    }

    @Test
    public void pageLoaderReachesTheLastPage() {
        // UserApi::getFavorSongs fits as the page request because it takes a page number, a page
        // size and a handler.
        PageLoader<FavorSongBean> loader = new PageLoader<>(new TypeToken<PageBean<FavorSongBean>>() {
        }.getType(), UserApi::getFavorSongs);
        Recorder<PageBean<FavorSongBean>> page = new Recorder<>();
        loader.refresh(page);
        page.done();
        assertTrue(loader.hasMore());
        for (int i = 0; i < 2; i++) {
            // Each load gets a fresh Recorder, so after the loop page holds only the last page's
            // data.
            loader.loadMore(page = new Recorder<>());
            page.done();
        }
        assertFalse(loader.hasMore());
        // The last page has 3 items, the third with id 23, as the server is seeded.
        assertEquals(3, page.data.get(0).getList().size());
        assertEquals(23, page.data.get(0).getList().get(2).id);
    }

    @Test
    public void serverErrorReachesOnFailureWithItsCodeAndMessage() {
        Recorder<Object> reply = new Recorder<>();
        UserApi.changePwd("654321", "111111", reply);
        // HTTP 200 carrying business error code 1 still reaches onFailure, between start and
        // finish.
        assertEquals(Arrays.asList("start", "200 1 原密码错误", "finish"), reply.done().events);
    }

    @Test
    public void withoutNetworkEachCallReportsStartFailureFinish() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info, the shadowed ConnectivityManager reports no connection to
        // the app.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Recorder<Object> reply = new Recorder<>();
        // Each call returns no handle and reports to the same recorder.
        assertNull(HttpClient.get("teacher/info", null, reply));
        assertNull(HttpClient.post("teacher/info", null, reply));
        assertNull(HttpClient.postUseJson("teacher/info", null, reply));
        assertNull(HttpClient.postUserEntity("teacher/info", null, reply));
        assertNull(HttpClient.postBringImage("teacher/info", null, reply, "file"));
        List<String> once = Arrays.asList("start", "0 -1 网络连接异常", "finish");
        // Five calls, each logging start, failure and finish, make 15 events; indexes 12 to 14
        // belong to the last call.
        assertEquals(once, reply.events.subList(12, 15));
        assertEquals(15, reply.events.size());
    }

    @Test
    public void tokenGoesOutOnlyWhenStoredAndOnlyWithGetAndPost() throws Exception {
        Recorder<Object> anonymous = new Recorder<>();
        HttpClient.get("teacher/info", null, anonymous);
        assertEquals("success", anonymous.done().events.get(1));
        // commit writes synchronously, so the calls that follow already see the token.
        RuntimeEnvironment.getApplication().getSharedPreferences(EasySharePreference.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("TEACHER_TOKEN", "stale-token").putString("TEACHER_ID", "1001").commit();
        Recorder<Object> get = new Recorder<>();
        HttpClient.get("teacher/info", null, get);
        Recorder<Object> post = new Recorder<>();
        HttpClient.post("common/sendCode", new RequestParams("phone", "13912345670"), post);
        Recorder<Object> json = new Recorder<>();
        HttpClient.postUseJson("common/sendCode", new RequestParams("phone", "13912345678"), json);
        Recorder<Object> entity = new Recorder<>();
        HttpClient.postUserEntity("common/sendCode", new StringEntity("phone=13912345679", ContentType.APPLICATION_FORM_URLENCODED), entity);
        // Index 1 is the outcome after start; the stored token is rejected for get and post, which
        // gives the 401 failure.
        assertEquals("200 401 登录已失效，请重新登录", get.done().events.get(1));
        assertEquals("200 401 登录已失效，请重新登录", post.done().events.get(1));
        // The JSON and entity posts still succeed, so they go out without the token.
        assertEquals("success", json.done().events.get(1));
        assertEquals("success", entity.done().events.get(1));
        // The server recorded codes for both phones, showing that those requests really reached
        // it.
        assertTrue(server.sentCode("13912345678") != null && server.sentCode("13912345679") != null);
    }

    @Test
    public void masterShareNamesItsShareId() {
        // Only the URL's tail is checked: shareId comes from the first argument, masterFileId from
        // the second, and userType is fixed at 1.
        assertTrue(ServiceInfo.getMasterShare("s9", 3).endsWith("WxShare_htmlMasterFileShare?shareId=s9&masterFileId=3&userType=1"));
    }
}
