/*
 * A torch switch. Each change of the switch turns the first camera's torch on or off through
 * CameraManager, and on resume the host activity shows this screen's title.
 */
package ch.papers.policeLight.ui.flashlight;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import ch.papers.policeLight.R;
import ch.papers.policeLight.ui.HostActivity;

/**
 * A switch for the camera's torch.
 */
public class FlashlightFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_flashlight, container, false);
		((CompoundButton) view.findViewById(R.id.flashlightSwitch)).setOnCheckedChangeListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((HostActivity) getActivity()).showTitleResource(R.string.drawer_flashlight);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean on) {
		CameraManager cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
		try {
			// Uses the first camera id only. An empty id list or a camera error ends in the catch.
			cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);
		} catch (Exception e) {
			// The switch keeps its new position even though the torch did not change.
			Toast.makeText(getActivity(), R.string.flashlight_unavailable, Toast.LENGTH_LONG).show();
		}
	}
}
