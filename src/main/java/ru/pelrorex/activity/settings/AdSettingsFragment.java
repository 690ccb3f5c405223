/*
 * An ad subscription settings screen with a show-ads checkbox, a subscribe button and an
 * unsubscribe button. onCreate opens the ad_subs_prefs preferences and an editor before any view
 * exists. onCreateView finds the views and points the unsubscribe button to the app's store page.
 * It then disables the subscribe button and shows a progress dialog whose title is the
 * subscription-check string.
 */
package ru.pelrorex.activity.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import ru.pelrorex.khl.R;

/**
 * Фрагмент с дополнительной информацией о рекламной подписке и
 * ссылкой на страницу приложения в Google Play.
 */
public class AdSettingsFragment extends BaseSettingsDetailsFragment {
    private View vContent;
    private CheckBox mAdSwitcher;
    private Button mSubscribeButton;
    private Button mUnsubscribeButton;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private ProgressDialog mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MODE_PRIVATE makes the file readable only by this app.
        mPreferences = getActivity().getSharedPreferences("ad_subs_prefs", Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    @Override
    public void onResume() {
        super.onResume();
        getAnalytics().trackPageView("AdSettingsFragment Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vContent = inflater.inflate(R.layout.settings_ad, container, false);
        mAdSwitcher = (CheckBox) vContent.findViewById(R.id.cbShowAd);
        mSubscribeButton = (Button) vContent.findViewById(R.id.btnAdSubscribe);

        mUnsubscribeButton = (Button) vContent.findViewById(R.id.btnAdUnsubscribe);
        mUnsubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market scheme with this app's own package name opens the app's page in the
                // store app.
                intent.setData(Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName()));
                startActivity(intent);
            }
        });

        updateUI();

        // The subscribe button is disabled before the dialog appears.
        mSubscribeButton.setEnabled(false);

        mProgress = new ProgressDialog(getActivity());
        mProgress.setTitle(R.string.progress_dialog_check_subscription);
        // The dialog is not cancelable, so the back key and taps outside it do not close it.
        mProgress.setCancelable(false);
        mProgress.show();

        return vContent;
    }

    private void updateUI() {
    }

}
