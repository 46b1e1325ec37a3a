/*
 * Toast helpers for fragments that use the hosting activity as context, so the fragment must be
 * attached.
 */
package com.valmeren.teacher.base;

import android.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }
}
