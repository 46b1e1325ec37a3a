/*
 * Builds the parameters for the teacher account calls and sends each one through HttpClient,
 * returning its handle so a screen can cancel it. The calls cover the version check, profile,
 * campus code, phone and password changes, avatar upload, favourites and monthly salary. The paged
 * favourite calls share pageParams.
 */
package com.valmeren.teacher.network;

import android.text.TextUtils;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class UserApi {

    public static RequestHandle checkUpdate(ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("appType", 2);
        return HttpClient.get("common/appVersion", params, handler);
    }

    public static RequestHandle getTeacherInfo(ResponseHandler handler) {
        return HttpClient.get("teacher/info", null, handler);
    }

    /**
     * checkSchoolCode reads a code with a GET; bindSchoolCode and switchCampus post one under the
     * name campusCode.
     */
    public static RequestHandle checkSchoolCode(String code, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        return HttpClient.get("teacher/checkCampusCode", params, handler);
    }

    public static RequestHandle bindSchoolCode(String campusCode, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("campusCode", campusCode);
        return HttpClient.post("teacher/bindCampus", params, handler);
    }

    public static RequestHandle switchCampus(String campusCode, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("campusCode", campusCode);
        return HttpClient.post("teacher/switchCampus", params, handler);
    }

    /**
     * The code is sent to the phone given here; changePhone must then send that same phone along
     * with the received code.
     */
    public static RequestHandle sendChangePhoneCode(String phone, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        return HttpClient.post("common/sendCode", params, handler);
    }

    public static RequestHandle changePhone(String phone, String code, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        return HttpClient.post("teacher/changePhone", params, handler);
    }

    /**
     * Both passwords are posted as plain form fields.
     */
    public static RequestHandle changePwd(String oldPwd, String newPwd, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        return HttpClient.post("teacher/changePwd", params, handler);
    }

    public static RequestHandle uploadHead(String path, ResponseHandler handler) {
        try {
            // The file is read inside HttpClient; a missing file surfaces here as
            // FileNotFoundException.
            return HttpClient.postBringImage("teacher/uploadHead", null, handler, "file", new File(path));
        } catch (FileNotFoundException e) {
            // The failure is reported at once on the calling thread, with status 0 and error code
            // -1 as for a network failure. Null is returned, which
            // BaseActivity.manageRequestHandle ignores.
            handler.onFailure(0, -1, "图片不存在");
            return null;
        }
    }

    public static RequestHandle getFavorSongs(int pageNo, int pageSize, ResponseHandler handler) {
        return HttpClient.get("favourite/songs", pageParams(pageNo, pageSize), handler);
    }

    public static RequestHandle delFavorSongs(List<Integer> ids, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Ids are sent as one comma-joined string, so [3, 7, 12] becomes "3,7,12" and an empty
        // list gives an empty string.
        params.put("ids", TextUtils.join(",", ids));
        return HttpClient.post("favourite/delSongs", params, handler);
    }

    public static RequestHandle getFavorBooks(int pageNo, int pageSize, ResponseHandler handler) {
        return HttpClient.get("favourite/books", pageParams(pageNo, pageSize), handler);
    }

    public static RequestHandle delFavorBooks(List<Integer> favouriteIds, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Same format as delFavorSongs, built from the favourite record ids.
        params.put("ids", TextUtils.join(",", favouriteIds));
        return HttpClient.post("favourite/delBooks", params, handler);
    }

    /**
     * The salary records of the month that holds the date, given as yyyy-MM-dd.
     */
    public static RequestHandle getSalaryList(String date, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("date", date);
        return HttpClient.get("salary/month", params, handler);
    }

    /**
     * Shared by the paged favourite lists; their signature matches PageLoader.PageRequestImpl, so
     * they can be passed to it directly.
     */
    private static RequestParams pageParams(int pageNo, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return params;
    }
}
