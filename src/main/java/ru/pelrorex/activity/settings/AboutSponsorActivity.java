/*
 * A sponsor screen whose whole layout works as one link: a tap logs a click event and opens the
 * sponsor URL. Each onResume logs a view event and a page view and sends an ad showing request, so
 * returning to the screen counts again.
 */
package ru.pelrorex.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import ru.pelrorex.activity.BaseOpenActivity;
import ru.pelrorex.common.ads.AdManager;
import ru.pelrorex.khl.R;

public class AboutSponsorActivity extends BaseOpenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the click listener is set on the root view itself and
        // the whole screen responds to a tap.
        View layout = getLayoutInflater().inflate(R.layout.about_sponsor_activity, null);
        setContentView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAnalytics().trackEvent(
                        "Clicks",
                        "Sponsors URL",
                        getPageName(),
                        0L
                );
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://ads.adfox.ru/ADFOX_ACCOUNT_ID/goLink?p1=ADFOX_P1&p2=v&p5=ADFOX_P5&pr=[RANDOM]"));
                startActivity(i);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow closes the screen. All other items go to the base class.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        getAnalytics().trackEvent(
                "View",
                "Sponsor's Screen",
                getPageName(),
                0L
        );
        getAnalytics().trackPageView(getPageName());
        AdManager.sendAdShowingRequest();
    }

    @Override
    protected String getPageName() {
        return "Sponsor Screen";
    }
}
