package ru.pelrorex.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import ru.pelrorex.activity.BaseOpenActivity;
import ru.pelrorex.khl.R;

public class AboutAppActivity extends BaseOpenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_company_activity);
        TextView title = (TextView) findViewById(R.id.textView1);
        // The app name is inserted into the about_app_text format string.
        String titleText = getString(R.string.about_app_text, getString(R.string.app_name));
        title.setText(titleText);

        TextView tvAboutCompanyText = (TextView) findViewById(R.id.tvAboutCompanyText);
        tvAboutCompanyText.setText(
                Html.fromHtml(getString(R.string.about_company_text))
        );
        tvAboutCompanyText.setClickable(true);

        TextView tvAboutCompanyAppVersion = (TextView) findViewById(R.id.tvAboutCompanyAppVersion);
        // The version shown is this fixed string; it is not read from the package.
        tvAboutCompanyAppVersion.setText(getString(R.string.about_app_version, "4.0.1"));

        TextView tvAboutCompanyCopyright = (TextView) findViewById(R.id.tvAboutCompanyCopyright);
        tvAboutCompanyCopyright.setText(Html.fromHtml(getString(R.string.about_app_copyright)));
        tvAboutCompanyCopyright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://app-developer.example/");
                // ACTION_VIEW with an http URI lets the system choose which browser handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow finishes the activity rather than going to a parent screen. All other
            // items go to the base class.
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
    protected String getPageName() {
        return "About Company Screen";
    }
}
