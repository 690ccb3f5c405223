/*
 * Turns the push's event id into the gallery extras PhotoViewActivity reads, then lets it start as
 * usual.
 */
package ru.pelrorex.activity.push;

import android.os.Bundle;

import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;

/**
 * The gallery of a photo push, opened by ViewPushActivity: the push's "event_id" is the gallery id.
 */
public class PhotoViewPush extends PhotoViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the base activity already sees the merged extras. A push
        // without "event_id" gives the id 0.
        getIntent().putExtras(getIntent(this, getIntent().getIntExtra("event_id", 0)));
        super.onCreate(savedInstanceState);
    }
}
