/*
 * Salary record list built on BaseListFragment's list view: getAdapter supplies a SalaryAdapter,
 * and initView adds a row tap handler that picks the detail dialog by record type.
 */
package com.valmeren.teacher.user.salary;

import android.view.View;
import android.widget.AdapterView;

import com.valmeren.teacher.base.AbsLVAdapter;
import com.valmeren.teacher.user.BaseListFragment;

/**
 * Salary records; a course's pay (type 7) opens SalaryDetailDialog, any other SalaryDetail2Dialog.
 */
public class SalaryListFragment extends BaseListFragment {

    @Override
    protected AbsLVAdapter getAdapter() {
        // Returns a new adapter on each call; the tap handler below reads its rows from the base
        // class's mAdapter.
        return new SalaryAdapter(getActivity());
    }

    @Override
    protected void initView() {
        mBinding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SalaryBean bean = (SalaryBean) mAdapter.getItem(position);
                if (bean.type == 7) {
                    new SalaryDetailDialog(getActivity()).show(bean);
                } else {
                    new SalaryDetail2Dialog(getActivity()).show(bean);
                }
            }
        });
    }
}
