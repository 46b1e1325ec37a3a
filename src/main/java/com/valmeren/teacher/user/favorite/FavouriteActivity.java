/*
 * Shows two pages of favourites, a FavorSongFragment and a FavorBookFragment, in a ViewPager under
 * a tab indicator whose titles come from the titles array. The title bar switches both fragments'
 * adapters into and out of edit mode together, and one select-all checkbox drives both adapters at
 * once. updateSelectState syncs that checkbox from outside and sets the needNotify flag so that
 * the sync does not select or clear items. Delete asks for confirmation and then deletes only on
 * the page that is visible. Analytics page tracking starts in onResume and ends in onPause.
 */
package com.valmeren.teacher.user.favorite;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivityFavouriteBinding;
import com.valmeren.student.lib.utils.UmengEvent;
import com.valmeren.teacher.base.BaseActivity;
import com.valmeren.teacher.base.BaseFragment;
import com.valmeren.teacher.common.NormalFragmentAdapter;
import com.valmeren.teacher.user.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * <p/>
 * Description: 我的收藏页
 * <p/>
 */
public class FavouriteActivity extends BaseActivity {

    ActivityFavouriteBinding mBinding;

    FavorSongFragment mSongFragment;
    FavorBookFragment mBookFragment;
    /**
     * The order must match the fragments array in onCreate: index 0 titles the song page and index
     * 1 the book page, and the array's length sets the tab count.
     */
    String[] titles = new String[]{"曲目", "教材"};
    /**
     * Created on the first delete click and reused for every later one.
     */
    private ConfirmDialog confirmDialog;

    // false while the select-all checkbox is being synced programmatically
    private boolean needNotify = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_favourite);
        mBinding.setPresenter(this);

        // Both fragments are kept in fields because the edit-mode, select-all and delete handlers
        // reach their adapters directly.
        mSongFragment = new FavorSongFragment();
        mBookFragment = new FavorBookFragment();
        BaseFragment[] fragments = new BaseFragment[]{mSongFragment, mBookFragment};
        // Page 0 is songs and page 1 is books; onClickDelete relies on this order.
        NormalFragmentAdapter adapter = new NormalFragmentAdapter(getFragmentManager(), fragments);

        mBinding.viewPager.setAdapter(adapter);

        initIndicator();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的收藏页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏页");
        MobclickAgent.onPause(this);
    }

    /**
     * Puts both pages into edit mode at once, so switching tabs while editing keeps the mode, and
     * swaps the delete title button for cancel. collectType(3) is reported here, while tab clicks
     * report 1 or 2.
     */
    public void onClickTitleDelete() {
        mBinding.titleCancel.setVisibility(View.VISIBLE);
        mBinding.titleDelete.setVisibility(View.GONE);
        mBinding.layoutEdit.setVisibility(View.VISIBLE);
        mSongFragment.getAdapter().enterEditMode();
        mBookFragment.getAdapter().enterEditMode();
        UmengEvent.collectType(3);
    }

    /**
     * Exactly reverses onClickTitleDelete for the three views and both adapters.
     */
    public void onClickTitleCancel() {
        mBinding.titleCancel.setVisibility(View.GONE);
        mBinding.titleDelete.setVisibility(View.VISIBLE);
        mBinding.layoutEdit.setVisibility(View.GONE);
        mSongFragment.getAdapter().exitEditMode();
        mBookFragment.getAdapter().exitEditMode();
    }

    /**
     * needNotify is false only after updateSelectState has changed the checkbox itself; in that
     * case the call just re-arms the flag and touches no item. Otherwise checking selects
     * everything on both pages, and unchecking clears the selection on both.
     */
    public void onSelectAllCheckChanged(boolean isChecked) {
        if (!needNotify) {
            needNotify = true;
        } else {
            if (isChecked) {
                mSongFragment.getAdapter().selectAll();
                mBookFragment.getAdapter().selectAll();
            } else {
                mSongFragment.getAdapter().resetSelectState();
                mBookFragment.getAdapter().resetSelectState();
            }
        }
    }

    public void onClickDelete() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        confirmDialog.show(R.string.confirm_delete, new ConfirmDialog.IConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                // Position 0 is the song page, per the adapter order in onCreate, and any other
                // position is the book page, so only the visible page's selection is deleted.
                if (mBinding.viewPager.getCurrentItem() == 0) {
                    mSongFragment.delete();
                } else {
                    mBookFragment.delete();
                }
            }
        });
    }

    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the indicator's width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setNormalColor(0xff333333);
                title.setSelectedColor(0xff00b6ff);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                title.setText(titles[position]);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBinding.viewPager.setCurrentItem(position);
                        // Reports position + 1, so the first tab sends 1 and the second sends 2.
                        UmengEvent.collectType(position + 1);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(UIUtil.dip2px(context, 180));
                indicator.setLineHeight(UIUtil.dip2px(context, 1));
                indicator.setColors(0xff00b6ff);
                // MODE_EXACTLY keeps the line at the fixed 180 dp width set above instead of
                // matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });

        mBinding.indicator.setNavigator(navigator);
        // Binding keeps the indicator in step with swipes on the pager; setCurrentItem(0, false)
        // opens the first page without a scroll animation.
        ViewPagerHelper.bind(mBinding.indicator, mBinding.viewPager);
        mBinding.viewPager.setCurrentItem(0, false);
    }

    /**
     * The early return when the box already shows the wanted state means needNotify is cleared
     * only just before a real change. The flag then makes the next onSelectAllCheckChanged call
     * only reset it.
     */
    public void updateSelectState(boolean select) {
        if (select == mBinding.cbxSelectAll.isChecked()) return;
        needNotify = false;
        mBinding.cbxSelectAll.setChecked(select);
    }


}
