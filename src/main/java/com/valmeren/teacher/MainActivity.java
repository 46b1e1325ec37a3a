/*
 * Hosts the timetable and user fragments in one container and adds both on first creation. It then
 * switches tabs by showing one fragment and hiding the other. After recreation, it finds the
 * fragments again by tag instead of adding new ones.
 */
package com.valmeren.teacher;

import android.app.Fragment;
import android.app.FragmentManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivityMainBinding;
import com.valmeren.teacher.base.BaseActivity;
import com.valmeren.teacher.timetable.TimetableFragment;
import com.valmeren.teacher.user.UserFragment;

/**
 * Launcher: the timetable (home) and the user centre, one shown at a time by the bottom tabs.
 */
public class MainActivity extends BaseActivity {

    /**
     * The tags are how the restored fragments are found again after recreation; index 0 is the one
     * shown first.
     */
    private static final String[] TAGS = {"timetable", "user"};
    private Fragment[] mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setPresenter(this);
        FragmentManager manager = getFragmentManager();
        if (savedInstanceState != null) {
            // the fragment manager has restored the pair, shown and hidden as they were
            mFragments = new Fragment[]{manager.findFragmentByTag(TAGS[0]), manager.findFragmentByTag(TAGS[1])};
            return;
        }
        // Both fragments are added at once and the second is hidden, so switching tabs never
        // recreates a fragment or drops its state.
        mFragments = new Fragment[]{new TimetableFragment(), new UserFragment()};
        manager.beginTransaction()
                .add(R.id.container, mFragments[0], TAGS[0])
                .add(R.id.container, mFragments[1], TAGS[1])
                .hide(mFragments[1])
                .commit();
    }

    /**
     * index must be 0 or 1, and 1 - index picks the other one: 1 shows the user fragment and hides
     * the timetable.
     */
    public void onTabClicked(int index) {
        getFragmentManager().beginTransaction()
                .show(mFragments[index])
                .hide(mFragments[1 - index])
                .commit();
    }
}
