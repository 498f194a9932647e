/*
 * Shows a text box whose content, on the start click, is passed to LightActivity in Morse mode as
 * both caption and text.
 */
package ch.papers.policeLight.ui.morse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ch.papers.policeLight.R;
import ch.papers.policeLight.ui.HostActivity;
import ch.papers.policeLight.ui.LightActivity;

/**
 * A text field whose text LightActivity flashes in Morse code.
 */
public class MorseFragment extends Fragment implements View.OnClickListener {
	private EditText morseText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_morse, container, false);
		morseText = (EditText) view.findViewById(R.id.morseText);
		view.findViewById(R.id.morseStart).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((HostActivity) getActivity()).showTitleResource(R.string.drawer_morse);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(getActivity(), LightActivity.class);
		intent.putExtra("mode", LightActivity.Mode.MORSE);
		// The caption is the raw text, so an empty field gives an empty caption.
		intent.putExtra("caption", morseText.getText().toString());
		intent.putExtra("text", morseText.getText().toString());
		// Started with plain startActivity, so no result returns to the host activity.
		startActivity(intent);
	}
}
