/*
 * List adapter for favourite songs with the same edit mode and multiple selection as the book
 * grid, driven by observable flags on each FavorSongBean. bindView binds each row and wires its
 * checkbox to write its state back and to report to FavouriteActivity whether every song is
 * selected. The bulk methods set the edit or select flag on every item. A click on a row opens the
 * practice screen for that song.
 */
package com.valmeren.teacher.user.favorite;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.fugue.arts.teacher.databinding.ItemFavouriteMusicBinding;
import com.valmeren.student.lib.utils.ActivityUtils;
import com.valmeren.teacher.base.AbsLVAdapter;

public class FavoureteSongsAdapter extends AbsLVAdapter<FavorSongBean> {

    public FavoureteSongsAdapter(Activity context) {
        super(context);
    }

    @Override
    public ViewHolder findView(ViewGroup parent, LayoutInflater inflater, int viewType) {
        return new BindingViewHolder(ItemFavouriteMusicBinding.inflate(inflater, parent, false));
    }

    @Override
    public void bindView(ViewHolder holder, final int position, int viewType) {
        final FavorSongBean item = getItem(position);
        ItemFavouriteMusicBinding binding = (ItemFavouriteMusicBinding) ((BindingViewHolder) holder).mBinding;
        // The old listener is removed before binding, so a recycled row does not report this
        // item's state through the previous item's listener.
        binding.cbxSelect.setOnCheckedChangeListener(null);
        binding.setData(item);
        binding.cbxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A callback that only repeats the bean's current state is ignored, so the
                // activity is told only about real changes.
                if (isChecked == item.isSelected.get()) return;
                item.isSelected.set(isChecked);
                //判断全部是否选择，改变全选的状态
                boolean isAllSelect = true;
                // One unselected song is enough to turn isAllSelect false; an all-selected list
                // leaves it true.
                for (FavorSongBean item : getDataList()) {
                    if (!item.isSelected.get()) {
                        isAllSelect = false;
                    }
                }
                // The cast requires the activity given to this adapter to be a FavouriteActivity.
                FavouriteActivity activity = (FavouriteActivity) mContext;
                activity.updateSelectState(isAllSelect);
            }
        });
        binding.setAdapter(this);
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // Each bulk method returns at once on an empty list and otherwise sets the flag on every
        // item.
        if (isEmpty()) return;
        for (FavorSongBean item : getDataList()) {
            item.isEditMode.set(true);
        }
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        if (isEmpty()) return;
        for (FavorSongBean item : getDataList()) {
            item.isEditMode.set(false);
        }
    }

    /**
     * 全部选中
     */
    public void selectAll() {
        if (isEmpty()) return;
        for (FavorSongBean item : getDataList()) {
            item.isSelected.set(true);
        }
    }

    /**
     * 重置选择状态
     */
    public void resetSelectState() {
        if (isEmpty()) return;
        for (FavorSongBean item : getDataList()) {
            item.isSelected.set(false);
        }
    }

    public void onItemClicked(FavorSongBean item) {
        // Opens the practice screen with the song's id and a false flag.
        ActivityUtils.openPracticeMain(mContext, item.id, false);
    }
}
