/* Stand-in for the student library's textbook song list, which is not part of this program: shows the textbook it was opened with. */
package com.valmeren.student.lib.song;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MoreSongActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("tbName") + "（" + getIntent().getIntExtra("tbid", 0) + "）");
        setContentView(text);
    }
}
