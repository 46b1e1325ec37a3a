/*
 * Drives the course search screen and the main timetable through Robolectric against the server
 * that ServerTest provides. The tests cover keyword and status search, a date-range filter,
 * paging, sign-in round trips, the empty view and network failure. open builds
 * SearchStudentActivity and keeps it and its result list in fields that rows, search and done then
 * read, so each search test calls open first. A course detail opened from a row or from the
 * timetable hands its result back through receiveResult, after which the row shows today's sign-in
 * date.
 */
package com.valmeren.teacher.timetable;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fugue.arts.teacher.R;
import com.valmeren.teacher.MainActivity;
import com.valmeren.teacher.ServerTest;
import com.valmeren.teacher.course.CourseDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Course search, today's timetable and course sign-in against the stand-in. */
public class TimetableTest extends ServerTest {

    /**
     * Built once from today's date with a zero-padded four-digit year, two-digit month and
     * two-digit day, which is the form a row prints after a sign-in.
     */
    private static final String SIGNED = "签到：" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
    private SearchStudentActivity a;
    private RecyclerView list;

    private void open() {
        a = Robolectric.buildActivity(SearchStudentActivity.class).setup().get();
        list = a.findViewById(R.id.searchStudentList);
        // Lets the first load end before any test reads or filters the list.
        done();
    }

    private void done() {
        // done treats the refresh spinner stopping as the end of a load.
        await(() -> !a.<SwipeRefreshLayout>findViewById(R.id.searchStudentRefresh).isRefreshing());
    }

    private List<CourseInfoBean> rows() {
        // Reads the adapter's backing list, not the laid-out children, so rows scrolled off screen
        // are counted too.
        return ((SearchStudentAdapter) list.getAdapter()).getDataList();
    }

    private void search(String keyword) {
        EditText input = a.findViewById(R.id.searchStudentInput);
        input.setText(keyword);
        // Only an ACTION_DOWN of Enter is sent, with no matching ACTION_UP, and the search must
        // start on it.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * DatePicker counts months from zero, hence getMonthValue() - 1. The picker is looked up in
     * the latest dialog, so the filter dialog must already be open.
     */
    private void pick(int id, LocalDate day) {
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(id)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    @Test
    public void searchesByKeywordAndStatus() {
        open();
        EditText input = a.findViewById(R.id.searchStudentInput);
        input.setText("张小明");
        // the soft keyboard's search key sends no key event
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        done();
        // With no status chosen, the keyword matches six courses.
        assertEquals(6, rows().size());
        a.findViewById(R.id.searchStudentType).performClick();
        PopupWindow popup = shadowOf(getApplication()).getLatestPopupWindow();
        // Once the popup shows, its second child is clicked; the checks below show this is the
        // not-signed-in status.
        await(popup::isShowing);
        ((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
        done();
        // A fresh search with an empty keyword keeps the chosen status filter and must close the
        // popup.
        search("");
        assertFalse(popup.isShowing());
        assertEquals(4, rows().size());
        for (CourseInfoBean c : rows()) {
            assertEquals("张小明未签到", c.studentName + c.statusName);
        }
    }

    @Test
    public void filtersByDateRange() {
        open();
        LocalDate end = LocalDate.now().minusDays(1), start = end.minusDays(2);
        a.onFiltrateClicked();
        // The later day goes into the start field and the earlier day into the end field, yet
        // three rows still come back in ascending order, so a reversed range is accepted.
        pick(R.id.startDate, end);
        pick(R.id.endDate, start);
        ((SearchStudentDateDialog) ShadowDialog.getLatestDialog()).onConfirmClicked();
        done();
        // Three days back to yesterday is a three-day span, giving one row per day.
        assertEquals(3, rows().size());
        // courseTm starts with an ISO date, so its first ten characters compare directly with
        // LocalDate.toString(); row 0 must be start and row 2 must be end.
        assertEquals(start + end.toString(), rows().get(0).courseTm.substring(0, 10) + rows().get(2).courseTm.substring(0, 10));
    }

    @Test
    public void pagesToTheEnd() {
        open();
        // Each check scrolls far down again, so every retry can trigger the next page until thirty
        // rows are held.
        await(() -> {
            list.scrollBy(0, 10000);
            return rows().size() == 30;
        });
        // Thirty distinct ids means no page was appended twice; the last one is 130.
        assertEquals(30, rows().stream().mapToInt(c -> c.id).distinct().count());
        assertEquals(130, rows().get(29).id);
    }

    @Test
    public void signedCourseUpdatesItsRow() {
        open();
        list.getChildAt(0).performClick();
        // The row click starts CourseDetailActivity for a result, and the detail screen is built
        // from that same intent.
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, started.intent).setup().get();
        await(() -> texts(detail.getWindow().getDecorView()).contains("状态：未签到"));
        detail.findViewById(R.id.sign).performClick();
        await(detail::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass a finished activity's result back on its own, so the detail's
        // code and intent are handed to the search screen here.
        shadowOf(a).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        await(() -> texts(list.getChildAt(0)).contains(SIGNED));
    }

    @Test
    public void timetableListsTodayAndOpensSearchAndDetail() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView courses = main.findViewById(R.id.courseList);
        // Today's timetable holds seven courses.
        await(() -> courses.getAdapter().getItemCount() == 7);
        ((ViewGroup) courses.getParent()).getChildAt(0).performClick();
        // The first child of the list's parent is the search entry, and clicking it starts
        // SearchStudentActivity.
        assertEquals(SearchStudentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        courses.getChildAt(0).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The first course is opened with id 101 and request code 1.
        assertEquals(101 + ":" + 1, started.intent.getIntExtra("id", 0) + ":" + started.requestCode);
        // A hand-made RESULT_OK carrying is_sign true is enough to mark the row signed, with no
        // detail screen built.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("is_sign", true));
        await(() -> texts(courses.getChildAt(0)).contains(SIGNED));
    }

    @Test
    public void emptyResultShowsNoData() {
        open();
        search("无此人");
        done();
        assertEquals(a.getString(R.string.no_data) + "\n", texts(a.findViewById(R.id.searchStudentEmpty)));
    }

    @Test
    public void failureShowsErrorViewAndRetryReloads() {
        ConnectivityManager cm = getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The current network is saved first so it can be put back before the second retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        View empty = a.findViewById(R.id.searchStudentEmpty), retry = a.findViewById(R.id.emptyRetry);
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.network_error_retry) + "\n重试\n", texts(empty));
        retry.performClick();
        // With the network still off, retry is refused with a toast.
        assertEquals(a.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        done();
        // Ten rows is the first page once the network is back.
        assertEquals(10, rows().size());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
