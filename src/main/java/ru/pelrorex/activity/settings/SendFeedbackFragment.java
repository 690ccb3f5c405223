/*
 * A form whose button sends the typed name, e-mail and message through FeedbackHelper.prepareMail,
 * together with the injected android id. A progress dialog covers the request and is hidden in
 * both the result and the error callback. The message field is cleared only after a successful
 * send.
 */
package ru.pelrorex.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import javax.inject.Inject;

import ru.pelrorex.api.feedback.FeedbackResult;
import ru.pelrorex.common.FeedbackHelper;
import ru.pelrorex.di.components.AppComponent;
import ru.pelrorex.khl.R;

/**
 * Feedback form: name, e-mail and message go to the server with the device and app info and the
 * android id.
 */
public class SendFeedbackFragment extends BaseSettingsDetailsFragment {

	/**
	 * Filled by SendFeedbackFragment_MembersInjector when inject runs.
	 */
	@Inject String mAndroidId;

	private EditText etName;
	private EditText etEmail;
	private EditText etMessage;

	@Override
	protected void inject(AppComponent appComponent) {
		// The component's inject for this class fills the base class fields as well as mAndroidId.
		appComponent.inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vContent = inflater.inflate(R.layout.settings_send_feedback, container, false);
		etName = (EditText) vContent.findViewById(R.id.etFeedbackName);
		etEmail = (EditText) vContent.findViewById(R.id.etFeedbackEmail);
		etMessage = (EditText) vContent.findViewById(R.id.etFeedbackMessage);
		vContent.findViewById(R.id.btnFeedbackSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		return vContent;
	}

	/**
	 * A message of only spaces is refused before any request; name and e-mail may stay empty.
	 */
	private void send() {
		String message = etMessage.getText().toString();
		// Example: "   " trims to length 0, so a toast is shown and no dialog or request is
		// started.
		if (message.trim().length() == 0) {
			toast(R.string.error_check_input_data_msg);
			return;
		}
		// Every path from here ends in one of the two callbacks, and each of them hides this
		// dialog.
		showProgressDialog(R.string.please_wait, R.string.sending_email);
		FeedbackHelper.prepareMail(getActivity(), etName.getText().toString(), etEmail.getText().toString(),
				message, mAndroidId, new FeedbackHelper.Listener() {
					@Override
					public void apply(FeedbackResult result) {
						hideProgressDialog();
						if (result.isSuccess()) {
							// On failure the text stays, so the user can send it again without
							// retyping.
							etMessage.setText("");
							toast(R.string.send_mail_success);
						} else {
							// The server's reason when it gives one.
							toast(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.send_mail_fail) : result.getMessage());
						}
					}

					@Override
					public void error() {
						hideProgressDialog();
						toast(R.string.send_mail_fail);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		getAnalytics().trackPageView("Settings: Send Feedback Screen");
	}
}
