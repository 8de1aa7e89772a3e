/*
 * Shows nothing itself: opening it starts UnityPlayerActivity and then finishes at once, so Back
 * does not return to it.
 */
package lorrolin.chopmasterpmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LoadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(LoadActivity.this, UnityPlayerActivity.class));
        finish();
    }
}
