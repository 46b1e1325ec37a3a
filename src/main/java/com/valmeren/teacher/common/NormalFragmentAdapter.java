/*
 * Batches the pager's page calls into one fragment transaction. instantiateItem and destroyItem
 * queue an add, attach or detach, and finishUpdate commits the batch and runs it at once.
 * mTransaction is that shared batch and is null between updates.
 */
package com.valmeren.teacher.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valmeren.teacher.base.BaseFragment;

/**
 * Pages of framework fragments for the support ViewPager: a page's fragment is added once, then
 * detached when the page leaves and attached again when it returns.
 */
public class NormalFragmentAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private final BaseFragment[] mFragments;
    private FragmentTransaction mTransaction;

    public NormalFragmentAdapter(FragmentManager fragmentManager, BaseFragment[] fragments) {
        mFragmentManager = fragmentManager;
        mFragments = fragments;
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments[position];
        if (fragment.isAdded()) {
            transaction().attach(fragment);
        } else {
            // Added into the pager itself, with its view id as the container.
            transaction().add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            // Allowing state loss keeps a page change after onSaveInstanceState from throwing.
            mTransaction.commitAllowingStateLoss();
            mTransaction = null;
            // Running the transaction at once gives the fragments their views before the pager
            // calls isViewFromObject.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only after its fragment has created its view.
        return ((Fragment) object).getView() == view;
    }

    /**
     * Lazily starts one transaction that every call shares until finishUpdate commits it and
     * clears it.
     */
    private FragmentTransaction transaction() {
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        return mTransaction;
    }
}
