/*
 * Tests the favourites screen, whose song list and book grid live in two fragments, through
 * Robolectric against ServerTest's server. Before each test, open reaches the screen from the user
 * tab of the main screen and waits until both pages hold ten items. After that, the fields a, lv
 * and rv point at the live screen and its two lists. Helpers click views by their text, tick
 * select boxes, confirm deletions in the latest dialog and page both lists to the end, and boxes
 * encodes every laid-out row's box state in one string.
 */
package com.valmeren.teacher.user.favorite;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fugue.arts.teacher.R;
import com.valmeren.student.lib.practice.PracticeMainActivity;
import com.valmeren.student.lib.song.MoreSongActivity;
import com.valmeren.teacher.MainActivity;
import com.valmeren.teacher.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Favourite songs and books, opened from the user centre, against the stand-in server. */
public class FavouriteTest extends ServerTest {
    FavouriteActivity a;
    ListView lv;
    RecyclerView rv;
    ConnectivityManager cm;
    NetworkInfo net;

    @Before
    public void open() {
        // The network info saved here lets noNetworkShowsRetry put it back after switching it off.
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
        net = cm.getActiveNetworkInfo();
        MainActivity m = Robolectric.setupActivity(MainActivity.class);
        m.onTabClicked(1);
        find(m.getWindow().getDecorView(), "我的收藏").performClick();
        // The favourites screen is built from the intent that the main screen's entry started.
        open(shadowOf(m).getNextStartedActivity());
        await(() -> lv.getCount() == 10 && rv.getAdapter().getItemCount() == 10);
    }

    void open(Intent i) {
        a = Robolectric.buildActivity(FavouriteActivity.class, i).setup().get();
        lv = a.mSongFragment.getView().findViewById(R.id.listview);
        rv = a.mBookFragment.getView().findViewById(R.id.recyclerView);
    }

    View find(View root, String text) {
        // The looper is idled first so views added by posted work are found; the first match is
        // returned.
        ShadowLooper.idleMainLooper();
        ArrayList<View> v = new ArrayList<>();
        root.findViewsWithText(v, text, View.FIND_VIEWS_WITH_TEXT);
        return v.get(0);
    }

    void click(String text) {
        find(a.getWindow().getDecorView(), text).performClick();
    }

    void delete() {
        click("删除");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.mConfirmOk).performClick();
    }

    CheckBox box(ViewGroup list, int i) {
        ShadowLooper.idleMainLooper();
        return list.getChildAt(i).findViewById(R.id.cbxSelect);
    }

    String boxes() {
        String s = "";
        for (ViewGroup list : new ViewGroup[]{lv, rv}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Gives one character per laid-out child of the songs and then the books: a dash
                // when the box is hidden, 1 when ticked and 0 when not.
                s += box(list, i).getVisibility() != View.VISIBLE ? "-" : box(list, i).isChecked() ? "1" : "0";
            }
        }
        return s;
    }

    String ids(List<? extends FavorSongBean> l) {
        return l.stream().map(b -> "" + b.id).collect(Collectors.joining(","));
    }

    void more(int songs, int books) {
        // Moving both lists to their last item is what loads each one's next page.
        lv.setSelection(lv.getCount() - 1);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        await(() -> lv.getCount() == songs && rv.getAdapter().getItemCount() == books);
    }

    Intent open(View item, Class<? extends Activity> screen, String shown) {
        item.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertNotNull(a.getPackageManager().resolveActivity(i, 0));
        assertEquals(shown, texts(Robolectric.buildActivity(screen, i).setup().get().getWindow().getDecorView()));
        assertFalse(i.getBooleanExtra("isStudent", true));
        return i;
    }

    @Test
    public void tabsLoadPageByPage() {
        // The songs grow from 10 to 20 to 23 while the books stop at 14, so the songs hold 23 in
        // all and the books 14.
        more(20, 14);
        more(23, 14);
        assertEquals("练习曲 第23首", ((FavorSongBean) lv.getItemAtPosition(22)).name);
        // The fourteenth book has id 214.
        assertEquals(214, a.mBookFragment.getAdapter().getItem(13).id);
    }

    @Test
    public void editAndSelectAll() {
        click("编辑");
        box(lv, 0).performClick();
        // The first seven characters are song rows and the next nine are book rows.
        assertEquals("1000000" + "000000000", boxes());
        click("全选");
        assertEquals("1111111" + "111111111", boxes());
        // Unticking one row clears select-all, and ticking it again sets it back.
        box(lv, 0).performClick();
        assertFalse(a.mBinding.cbxSelectAll.isChecked());
        assertEquals("0111111" + "111111111", boxes());
        box(lv, 0).performClick();
        assertTrue(a.mBinding.cbxSelectAll.isChecked());
        click("全选");
        assertEquals("0000000" + "000000000", boxes());
        click("取消");
        // Cancel hides every box.
        assertEquals("--------" + "---------", boxes());
    }

    @Test
    public void deleteSongs() {
        click("编辑");
        box(lv, 0).performClick();
        box(lv, 2).performClick();
        delete();
        // Songs 1 and 3 are gone, the other rows stay in order, and edit mode is left.
        await(() -> ids(a.mSongFragment.getAdapter().getDataList()).startsWith("2,4,5,6,7,8,9,10"));
        assertEquals("--------", boxes().substring(0, 8));
        a.mSongFragment.onRefresh();
        // The refresh fetches again, and ids 11 and 12 fill the page back up to ten.
        await(() -> ids(a.mSongFragment.getAdapter().getDataList()).equals("2,4,5,6,7,8,9,10,11,12"));
    }

    @Test
    public void deleteBooks() {
        click("教材");
        click("编辑");
        click("全选");
        // Select-all on the books deletes the whole page, which also closes the edit bar.
        delete();
        await(() -> a.mBookFragment.getAdapter().isEmpty() && a.mBinding.layoutEdit.getVisibility() == View.GONE);
        a.mBookFragment.onRefresh();
        // The refresh then brings back the four books left, 211 to 214.
        await(() -> ids(a.mBookFragment.getAdapter().getDataList()).equals("211,212,213,214"));
        click("编辑");
        for (int i = 0; i < 4; i++) {
            box(rv, i).performClick();
        }
        delete();
        await(() -> a.mBookFragment.getAdapter().isEmpty());
        a.mBookFragment.onRefresh();
        await(() -> texts(a.mBookFragment.getView()).equals("暂无数据\n"));
        // Deleting books leaves the song list at ten.
        assertEquals(10, lv.getCount());
    }

    @Test
    public void openItem() {
        // A song opens the practice screen and a book opens the more-songs screen. Each intent
        // resolves, renders the given title and carries isStudent false.
        open(lv.getChildAt(0), PracticeMainActivity.class, "练习曲目 1\n");
        Intent i = open(rv.getChildAt(0), MoreSongActivity.class, "钢琴基础教程 第1册（201）\n");
        // The first book carries collectId 61.
        assertEquals(61, i.getIntExtra("collectId", 0));
    }

    @Test
    public void deleteRefusedOrFailedKeepsRows() {
        click("编辑");
        // With nothing ticked, delete is refused with a toast.
        delete();
        assertEquals("请勾选数据", ShadowToast.getTextOfLatestToast());
        box(lv, 0).performClick();
        shadowOf(cm).setActiveNetworkInfo(null);
        delete();
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        // A failed delete keeps the tick on the first song.
        assertEquals("1000000" + "000000000", boxes());
    }

    @Test
    public void noNetworkShowsRetry() {
        shadowOf(cm).setActiveNetworkInfo(null);
        // A null intent builds the screen with no extras.
        open(null);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(net);
        for (View page : new View[]{a.mSongFragment.getView(), a.mBookFragment.getView()}) {
            assertEquals("网络出错了，请点击重试\n重试\n", texts(page));
            // Each page shows its own retry view, and clicking it reloads only that page.
            page.findViewById(R.id.emptyRetry).performClick();
        }
        await(() -> lv.getCount() == 10 && rv.getAdapter().getItemCount() == 10);
    }
}
