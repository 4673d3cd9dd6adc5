package com.dalromex.callsapp.dialer;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;

import java.util.regex.Pattern;

/**
 * Sends the user's feedback with the e-mail address to answer to.
 */
public class FeedbackActivity extends VippieActivity {

	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+");

	final Handler handler = new Handler();
	private EditText feedbackText;
	private EditText emailText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		feedbackText = (EditText) findViewById(R.id.feedback_text);
		findViewById(R.id.feedback_submit).setOnClickListener(new FeedbackButtonListener(this));
	}

	/**
	 * An empty message is not sent; otherwise the user is asked for the address to answer to.
	 */
	final void onSubmitClicked() {
		if (feedbackText.getText().toString().trim().length() == 0) {
			Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		emailText = new EditText(this);
		emailText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailText.setHint(R.string.feedback_email_hint);
		new AlertDialog.Builder(this)
				.setTitle(R.string.feedback_email_title)
				.setView(emailText)
				.setPositiveButton(R.string.feedback_send, new FeedbackSubmitListener(this, emailText))
				.setNegativeButton(R.string.feedback_cancel, new DialogDismissListener(this))
				.show();
	}

	static boolean confirmEmailAddress(String address) {
		return address != null && EMAIL.matcher(address.trim()).matches();
	}

	final void sendFeedback() {
		String message = feedbackText.getText().toString().trim() + "\n\n" + emailText.getText().toString().trim();
		new FeedbackSendThread(this, message).start();
	}

	final void showEmailSentErrorToast() {
		Toast.makeText(this, R.string.feedback_email_invalid, Toast.LENGTH_LONG).show();
	}

	/** Called on the sending thread. */
	final void showSentErrorToast() {
		handler.post(new FeedbackErrorTask(this));
	}

	final void showSentToast() {
		Toast.makeText(this, R.string.feedback_sent, Toast.LENGTH_LONG).show();
		finish();
	}
}
