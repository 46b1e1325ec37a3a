/* Stand-in for the student library's song practice screen, which is not part of this program: shows the song it was opened with. */
package com.valmeren.student.lib.practice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PracticeMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("练习曲目 " + getIntent().getIntExtra("songId", 0));
        setContentView(text);
    }
}
