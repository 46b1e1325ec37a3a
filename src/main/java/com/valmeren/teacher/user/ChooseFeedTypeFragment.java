/*
 * Shows a fixed list of feedback types, built in code with no layout, and returns the tapped one
 * to the calling activity. A tap sets RESULT_OK with the label as the extra and closes the host
 * activity at once.
 */
package com.valmeren.teacher.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valmeren.teacher.base.BaseFragment;

/**
 * Lists the feedback types; the chosen one goes back to the caller as the extra "feed_type".
 */
public class ChooseFeedTypeFragment extends BaseFragment {

    public static final String EXTRA_FEED_TYPE = "feed_type";

    /**
     * The label text itself is sent back, not an index, so the receiver gets this exact string.
     */
    private static final String[] FEED_TYPES = {"功能异常", "使用体验", "新功能建议", "其他"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, FEED_TYPES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes FEED_TYPES directly because the adapter shows that same array
                // in order.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_FEED_TYPE, FEED_TYPES[position]));
                getActivity().finish();
            }
        });
        return listView;
    }
}
