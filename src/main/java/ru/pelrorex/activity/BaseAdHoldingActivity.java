/*
 * Sets a fixed ad-holding layout as the content view once base creation, including dependency
 * injection, has finished.
 */
package ru.pelrorex.activity;

import android.os.Bundle;

import ru.pelrorex.khl.R;

public class BaseAdHoldingActivity extends BaseAppActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_holding_activity_layout);
    }
}
