/*
 * Shows the teacher's profile and routes taps to the user screens and to the campus switch.
 * Profile loads start from onCreateView, from a switch and from a successful return of the bind
 * screen, and all go through userInfoHandler. That handler stores the answer in UserInfoManager
 * before binding it, so the switch dialog later reads the campus list of the last successful load.
 * Choosing no school in the dialog opens the bind screen for a result instead of calling the
 * server.
 */
package com.valmeren.teacher.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fugue.arts.teacher.databinding.FragmentUserBinding;
import com.valmeren.teacher.base.BaseFragment;
import com.valmeren.teacher.network.ResponseHandler;
import com.valmeren.teacher.network.ShowLoadingRH;
import com.valmeren.teacher.network.UserApi;
import com.valmeren.teacher.user.favorite.FavouriteActivity;
import com.valmeren.teacher.user.salary.SalaryEntryActivity;

/**
 * User centre: the teacher's name and campus, the entries to the user screens, and the campus
 * switch.
 */
public class UserFragment extends BaseFragment implements SwitchSchoolDialog.OnSwitchSchoolListener {

    /**
     * The only request code this fragment handles in onActivityResult.
     */
    private static final int REQUEST_BIND_SCHOOL = 2;

    /**
     * In the order of the entries' indexes in fragment_user.
     */
    private static final Class<?>[] ENTRIES = {UserInfoActivity.class, ChangePwdActivity.class,
            FavouriteActivity.class, SalaryEntryActivity.class, ClearMusicActivity.class,
            ChooseFeedTypeActivity.class, AboutActivity.class};

    private FragmentUserBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentUserBinding.inflate(inflater, container, false);
        mBinding.setPresenter(this);
        loadUserInfo();
        return mBinding.getRoot();
    }

    private void loadUserInfo() {
        UserApi.getTeacherInfo(userInfoHandler());
    }

    /**
     * Caches the teacher's info that the server answers with, and shows it.
     */
    private ResponseHandler<UserInfoBean> userInfoHandler() {
        return new ShowLoadingRH<UserInfoBean>(getActivity()) {
            @Override
            public void onSuccess(UserInfoBean data) {
                UserInfoManager.getInstance().setTeachInfo(data);
                mBinding.setUser(data);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, String message) {
                showToast(message);
            }
        };
    }

    public void onEntryClicked(int index) {
        // index comes from the layout's presenter call; any value outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException.
        startActivity(new Intent(getActivity(), ENTRIES[index]));
    }

    public void onSwitchSchoolClicked() {
        // Reads brotherSchools from the cached info, which is an empty bean with a null list until
        // a load succeeds.
        SwitchSchoolDialog.show(getActivity(), UserInfoManager.getInstance().getTeachInfo().brotherSchools)
                .setSwitchSchoolListener(this);
    }

    @Override
    public void onSwitchSchool(UserInfoBean.BrotherSchoolBean schoolInfo) {
        if (schoolInfo == null) {
            // Opened for a result so that onActivityResult can reload the profile once binding
            // succeeds.
            BindSchoolActivity.launch(this, REQUEST_BIND_SCHOOL);
            return;
        }
        // The switch reply is a teacher info too, so it is cached and shown just like the first
        // load.
        UserApi.switchCampus(schoolInfo.campusCode, userInfoHandler());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_BIND_SCHOOL && resultCode == Activity.RESULT_OK) {
            loadUserInfo();
        }
    }
}
