/*
 * Splash screen that shows a progress bar and, after a two-second delay on the main-thread
 * Handler, finishes itself and starts MainActivity. The pending task is removed in onDestroy, so
 * an instance destroyed early never opens MainActivity.
 */
package com.evdalia.epl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

public class LoaderActivity extends AppCompatActivity {
    ProgressBar progress;
    private final Handler mHandler = new Handler();

    private Runnable mOpenMainTask = new Runnable() {
        public void run()
        {
            // Finishing before starting MainActivity keeps the splash screen out of the back
            // stack.
            finish();
            Intent i = new Intent(LoaderActivity.this, MainActivity.class);
            startActivity(i);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);

        progress = (ProgressBar)findViewById(R.id.progress);

        // The delay is in milliseconds, so the main screen opens about 2 seconds after creation.
        mHandler.postDelayed(mOpenMainTask, 2000);

    }

    @Override
    protected void onDestroy() {
        // Back or a rotation during the wait must not open the main screen from this instance.
        mHandler.removeCallbacks(mOpenMainTask);
        super.onDestroy();
    }



}
