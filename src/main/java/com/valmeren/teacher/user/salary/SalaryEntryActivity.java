/*
 * An entry screen whose three click handlers each report salaryType 1, 2 or 3 and then open a
 * salary screen: InstanceSalaryActivity, or MonthSalaryDetailActivity with the change-time extra
 * set to false for the fixed current month or to true for browsable history. Analytics page
 * tracking starts in onResume and ends in onPause.
 */
package com.valmeren.teacher.user.salary;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivitySalaryEntryBinding;
import com.valmeren.student.lib.utils.UmengEvent;
import com.valmeren.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * *
 * Description : 工资入口
 */

public class SalaryEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySalaryEntryBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_salary_entry);
        binding.setPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("工资信息页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("工资信息页");
        MobclickAgent.onPause(this);
    }

    public void onClickInstance() {
        UmengEvent.salaryType(1);
        Intent intent = new Intent(this, InstanceSalaryActivity.class);
        startActivity(intent);
    }

    public void onClickMonth() {
        UmengEvent.salaryType(2);
        Intent intent = new Intent(this, MonthSalaryDetailActivity.class);
        // With false, MonthSalaryDetailActivity stays on the current month and its month picker is
        // disabled.
        intent.putExtra(MonthSalaryDetailActivity.EXTRA_COULD_CHANGE_TIME, false);
        startActivity(intent);
    }

    public void onClickHistory() {
        UmengEvent.salaryType(3);
        Intent intent = new Intent(this, MonthSalaryDetailActivity.class);
        // With true, MonthSalaryDetailActivity starts on the previous month and its month picker
        // is enabled.
        intent.putExtra(MonthSalaryDetailActivity.EXTRA_COULD_CHANGE_TIME, true);
        startActivity(intent);
    }
}
