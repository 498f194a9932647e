/*
 * Collects feedback text and, on the send click, hands it to an e-mail app addressed to the
 * feedback_email string, with the app name as the subject.
 */
package ch.papers.rating;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ch.papers.policeLight.R;

/**
 * A feedback text, sent to the app's makers by e-mail.
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener {
	private EditText feedbackText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_feedback, container, false);
		feedbackText = (EditText) view.findViewById(R.id.feedbackText);
		view.findViewById(R.id.feedbackSend).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		// ACTION_SENDTO with a mailto address limits the choice to apps that send e-mail, and the
		// address is filled in from the URI.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
		startActivity(intent);
	}
}
