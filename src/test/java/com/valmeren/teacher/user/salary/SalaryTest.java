/*
 * Checks the salary entry screen, the pending single-lesson list, the month detail screen with its
 * two tabs and date picker, the per-row dialogs, earnings rows and the error views, with
 * Robolectric against ServerTest's server. tap clicks the first view carrying a text, and started
 * reports which screen that click launched and with what extras. month builds the detail screen
 * with change_time set or not and waits until tab 1 has rows. change_time true selects the history
 * mode, whose header adds a running total and whose date picker lets a past month be chosen.
 */
package com.valmeren.teacher.user.salary;

import android.app.*;
import android.content.*;
import android.net.*;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.bigkoo.pickerview.TimePickerView;
import com.fugue.arts.teacher.R;
import com.valmeren.student.lib.utils.EasySharePreference;
import com.valmeren.teacher.ServerTest;
import com.valmeren.teacher.user.adapter.EarningsAdapter;
import com.valmeren.teacher.user.bean.EarningsBean.PaginationBean.ResultListBean;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Salary screens and earnings rows. */
public class SalaryTest extends ServerTest {

    static void tap(View root, String s) {
        ArrayList<View> v = new ArrayList<>();
        root.findViewsWithText(v, s, View.FIND_VIEWS_WITH_TEXT);
        v.get(0).performClick();
    }

    static String started(Activity a, String s) {
        tap(a.getWindow().getDecorView(), s);
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns the simple class name followed by the extras' toString, which is null when no
        // extras were put.
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + i.getExtras();
    }

    static ListView list(MonthSalaryDetailActivity a, int tab) {
        return a.fragmentList[tab].getView().findViewById(R.id.listview);
    }

    static MonthSalaryDetailActivity month(boolean h) {
        MonthSalaryDetailActivity a = Robolectric.buildActivity(MonthSalaryDetailActivity.class, new Intent()
                .putExtra("change_time", h)).setup().get();
        // Rows appearing on tab 1 are taken as the end of loading.
        await(() -> list(a, 1).getCount() > 0);
        return a;
    }

    static String header(Calendar c) {
        // Calendar months count from zero, hence the + 1. The header prints the year and month,
        // then the month again before the income label.
        return c.get(YEAR) + "年" + (c.get(MONTH) + 1) + "月\n" + (c.get(MONTH) + 1) + "月收入：";
    }

    @Test
    public void entries() {
        Activity e = Robolectric.setupActivity(SalaryEntryActivity.class);
        assertEquals("InstanceSalaryActivitynull", started(e, "待入账单课工资"));
        assertEquals("MonthSalaryDetailActivityBundle[{change_time=false}]", started(e, "本月工资明细"));
        assertEquals("MonthSalaryDetailActivityBundle[{change_time=true}]", started(e, "历史工资明细"));
    }

    @Test
    public void instanceList() {
        ListView lv = Robolectric.setupActivity(InstanceSalaryActivity.class).mListFragment.getView()
                .findViewById(R.id.listview);
        await(() -> lv.getCount() > 0);
        assertEquals(2, lv.getCount());
    }

    @Test
    public void monthSplit() {
        MonthSalaryDetailActivity a = month(false);
        // This month, tab 0 has four rows and tab 1 has one.
        assertEquals("4/1", list(a, 0).getCount() + "/" + list(a, 1).getCount());
        assertEquals(" 本月工资明细\n" + header(Calendar.getInstance()) + "610.50元  支出：-20.00元\n",
                texts(a.mBinding.headerLayout));
        a.mBinding.tvDate.performClick();
        // In current-month mode, tapping the date opens no month picker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TimePickerView);
    }

    @Test
    public void historyPick() {
        MonthSalaryDetailActivity a = month(true);
        Calendar t = Calendar.getInstance();
        // History mode opens on the previous month.
        t.add(MONTH, -1);
        assertEquals(" 历史工资明细\n" + header(t) + "650.50元  支出：-30.00元\n累计收入（元）\n3843.00\n",
                texts(a.mBinding.headerLayout));
        a.mBinding.tvDate.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The year and month pickers are the first two children of the second child of the
        // dialog's layout root.
        ViewGroup columns = (ViewGroup) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1);
        NumberPicker y = (NumberPicker) columns.getChildAt(0), m = (NumberPicker) columns.getChildAt(1);
        // Years run from 2017 up to last month's year, and the month column ends at last month.
        assertEquals("2017-" + t.get(YEAR) + "/" + (t.get(MONTH) + 1),
                y.getMinValue() + "-" + y.getMaxValue() + "/" + m.getMaxValue());
        // Steps back at least one more month, and keeps going while the zero-based month is above
        // 8. For example, if last month was November, it stops at September.
        do {
            t.add(MONTH, -1);
        } while (t.get(MONTH) > 8);
        // The listeners are called directly with the wanted values, as the pickers would call them
        // on a scroll.
        shadowOf(y).getOnValueChangeListener().onValueChange(y, 0, t.get(YEAR));
        shadowOf(m).getOnValueChangeListener().onValueChange(m, 0, t.get(MONTH) + 1);
        tap(d.getWindow().getDecorView(), "确定");
        // %tY-%<tm gives t's four-digit year, a dash and its two-digit month, and this must begin
        // the first row's time.
        await(() -> ((SalaryBean) list(a, 1).getItemAtPosition(0)).createTm.startsWith(String.format("%tY-%<tm", t))
                && texts(a.mBinding.headerLayout).contains(header(t)));
    }

    @Test
    public void rowDialog() {
        ListView lv = list(month(false), 0);
        for (int i = 0; i < lv.getCount(); i++) {
            SalaryBean b = (SalaryBean) lv.getItemAtPosition(i);
            lv.performItemClick(null, i, i);
            Dialog d = ShadowDialog.getLatestDialog();
            ShadowLooper.idleMainLooper();
            // Type 7 rows open a SalaryDetailDialog ending with the students, while other types
            // open a dialog ending with the remark.
            assertEquals(b.type == 7, d instanceof SalaryDetailDialog);
            assertTrue(texts(d.getWindow().getDecorView()).endsWith(b.amount + "\n时间：" + b.getCreateTmNoT()
                    + (b.type == 7 ? "\n学生：" + b.studentNames : "\n说明：" + b.remark) + "\n"));
        }
    }

    @Test
    public void earningsRows() {
        // A bare Activity hosts the adapter alone, with rows built by hand.
        Activity a = Robolectric.setupActivity(Activity.class);
        List<ResultListBean> rows = new ArrayList<>();
        for (int t = 1; t < 4; t++) {
            ResultListBean b = new ResultListBean();
            b.payType = t;
            // Payment time and money are both set to the type number, so each row renders as the
            // number, a payment name and the number with the currency unit.
            b.paymentTm = b.money = "" + t;
            rows.add(b);
        }
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(new EarningsAdapter(R.layout.item_earnings, rows));
        a.setContentView(rv);
        ShadowLooper.idleMainLooper();
        // Pay types 1 to 3 each map to their own payment name.
        assertEquals("1\n支付宝\n1元\n2\n微信\n2元\n3\n苹果支付\n3元\n", texts(rv));
    }

    @Test
    public void failedRequestShowsErrorView() {
        // A stored token that the server rejects makes it answer with the login-expired toast.
        RuntimeEnvironment.getApplication().getSharedPreferences(EasySharePreference.PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString("TEACHER_TOKEN", "stale-token").commit();
        String error = "网络出错了，请点击重试\n重试\n";
        View root = Robolectric.setupActivity(InstanceSalaryActivity.class).mListFragment.getView();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, texts(root));
        MonthSalaryDetailActivity m = Robolectric.setupActivity(MonthSalaryDetailActivity.class);
        // Both tabs of the month screen fall back to the same error view.
        await(() -> texts(m.fragmentList[1].getView()).equals(error));
        assertEquals(error, texts(m.fragmentList[0].getView()));
    }

    @Test
    public void noNetworkThenRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo n = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        View root = Robolectric.setupActivity(InstanceSalaryActivity.class).mListFragment.getView();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals("网络出错了，请点击重试\n重试\n", texts(root));
        shadowOf(cm).setActiveNetworkInfo(n);
        root.findViewById(R.id.emptyRetry).performClick();
        // A retry with the network back replaces the error view with the list.
        await(() -> texts(root).startsWith("单课工资"));
        assertFalse(texts(root).contains("重试"));
    }
}
