/*
 * Grid adapter for favourite books that supports an edit mode and multiple selection through
 * observable flags on each bean. Each bound checkbox writes its state into the bean, rescans the
 * list and tells the hosting FavouriteActivity whether every item is now selected. The bulk
 * methods set the same flags on every item. A click on an item opens that book's song list, with
 * its ids passed in a bundle.
 */
package com.valmeren.teacher.user.favorite;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.fugue.arts.teacher.databinding.ItemFavouriteBookBinding;
import com.valmeren.student.lib.utils.ActivityUtils;
import com.valmeren.teacher.base.AbsRVAdapter;
import com.valmeren.teacher.base.BindingViewHolder;

public class FavorBookAdapter extends AbsRVAdapter<FavorBookBean, BindingViewHolder> {

    public FavorBookAdapter(Context context) {
        super(context);
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemFavouriteBookBinding binding = ItemFavouriteBookBinding.inflate(mInflater, parent, false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        FavorBookBean bookBean = getItem(position);
        ItemFavouriteBookBinding binding = (ItemFavouriteBookBinding) holder.mBinding;
        // The old listener is removed before binding, so setting the checkbox from this bean's
        // state does not fire a listener left over from the recycled row's previous item.
        binding.cbxSelect.setOnCheckedChangeListener(null);
        binding.setData(bookBean);
        // The pending binding is applied now, so the checkbox already shows the bean's state
        // before the new listener is attached.
        binding.executePendingBindings();
        binding.cbxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A callback that only repeats the bean's current state is ignored, so nothing is
                // written and the activity is not told.
                if (isChecked == bookBean.isSelected.get()) return;
                bookBean.isSelected.set(isChecked);
                //判断全部是否选择，改变全选的状态
                boolean isAllSelect = true;
                // The whole list is scanned, and a single unselected item is enough to make
                // isAllSelect false.
                for (FavorSongBean item : getDataList()) {
                    if (!item.isSelected.get()) {
                        isAllSelect = false;
                    }
                }
                // The cast requires the context given to this adapter to be a FavouriteActivity.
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
        // Each bulk method returns at once on an empty list.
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

    public void onItemClicked(FavorBookBean bookBean) {
        Bundle bundle = new Bundle();
        // The bundle carries the book id, its name, the favourite record id and a false isStudent
        // flag to the song list screen.
        bundle.putInt("tbid", bookBean.id);
        bundle.putString("tbName", bookBean.name);
        bundle.putBoolean("isStudent", false);
        bundle.putInt("collectId", bookBean.favouriteId);
        ActivityUtils.openStudentMoreSongActivity(mContext, bundle);
    }
}
