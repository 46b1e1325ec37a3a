/*
 * Builds request parameters for course search, course detail and signing, and sends them through
 * HttpClient as GET or POST. Each method returns the request handle so the caller can cancel the
 * request.
 */
package com.valmeren.teacher.network;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CourseApi {

    /**
     * Courses whose student or course name holds the keyword, of the given status ("" for all),
     * within the dates (null for no bound), one page at a time.
     */
    public static RequestHandle searchCourseStudent(String keyword, Date startDate, Date endDate, String type,
                                                    int pageNo, int pageSize, ResponseHandler handler) {
        // A new format object per call avoids sharing one SimpleDateFormat across threads, since
        // it is not thread-safe; dates go out as day strings with no time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("startDate", startDate == null ? null : format.format(startDate));
        params.put("endDate", endDate == null ? null : format.format(endDate));
        params.put("type", type);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // pageNo and pageSize come from the caller, e.g. PageLoader passes the page it wants and
        // its PAGE_SIZE of 10.
        return HttpClient.get("course/searchStudent", params, handler);
    }

    public static RequestHandle getCourseDetail(int id, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        return HttpClient.get("course/detail", params, handler);
    }

    /**
     * Signing is a POST, while reading the detail is a GET with the same id parameter.
     */
    public static RequestHandle signCourse(int id, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        return HttpClient.post("course/sign", params, handler);
    }
}
