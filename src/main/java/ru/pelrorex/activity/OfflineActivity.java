/*
 * Shows the offline layout with a retry button that starts the splash activity again and closes
 * this screen.
 */
package ru.pelrorex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ru.pelrorex.khl.R;

/**
 * Shown by the splash when there is no connection. Retry goes back through the splash, which
 * checks the connection again.
 */
public class OfflineActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_activity);

        findViewById(R.id.offline_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OfflineActivity.this, SplashActivity.class));
                // Finishing keeps this screen off the back stack, so Back from the splash does not
                // return to it; if the splash is still offline, it opens a new copy.
                finish();
            }
        });
    }
}
