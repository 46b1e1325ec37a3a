/*
 * Hosts ChooseFeedTypeFragment in the container view, adding it only on a fresh start.
 */
package com.valmeren.teacher.user;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.fugue.arts.teacher.R;
import com.valmeren.teacher.base.BaseActivity;

public class ChooseFeedTypeActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned binding is unused; the layout supplies the container view.
        DataBindingUtil.setContentView(this, R.layout.activity_choose_feed_type);
        // A rebuilt screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new ChooseFeedTypeFragment())
                    .commit();
        }
    }


}
