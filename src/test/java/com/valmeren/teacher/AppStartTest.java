/*
 * Robolectric checks of the launcher against ServerTest's seeded server. The first test waits for
 * the course list to fill and expects seven rows, then switches to tab 1 and waits for the
 * teacher's name before checking the user screen's texts. The second rebuilds the activity and
 * counts labels to show that each screen appears only once.
 */
package com.valmeren.teacher;

import android.support.v7.widget.RecyclerView;

import com.fugue.arts.teacher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app as its host does and prints what the launcher shows (the README's start command).
 */
public class AppStartTest extends ServerTest {

    @Test
    public void launcherShowsTimetableAndUserEntries() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView courses = activity.findViewById(R.id.courseList);
        // await runs the main looper until the reply has filled the adapter; an assert made
        // earlier would see zero rows.
        await(() -> courses.getAdapter().getItemCount() > 0);
        assertEquals(7, courses.getAdapter().getItemCount());
        System.out.println("== 课表 ==\n" + texts(activity.getWindow().getDecorView()));

        activity.onTabClicked(1);
        await(() -> "周老师".contentEquals(activity.<android.widget.TextView>findViewById(R.id.userName).getText()));
        String user = texts(activity.getWindow().getDecorView());
        System.out.println("== 我的 ==\n" + user);
        assertTrue(user.contains("徐汇校区") && user.contains("工资信息") && user.contains("切换校区"));
    }

    @Test
    public void rebuiltLauncherKeepsOneTimetableAndOneUserCentre() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        String home = texts(activity.getWindow().getDecorView());
        // split with limit -1 keeps trailing empty strings, so a length of 2 means the label
        // occurs exactly once.
        assertEquals(2, home.split("搜索学生或课程", -1).length);

        activity.onTabClicked(1);
        ShadowLooper.idleMainLooper();
        String user = texts(activity.getWindow().getDecorView());
        assertFalse(user.contains("搜索学生或课程"));
        assertEquals(2, user.split("切换校区", -1).length);
    }
}
