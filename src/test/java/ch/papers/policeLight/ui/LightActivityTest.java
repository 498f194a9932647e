/*
 * Runs LightActivity under Robolectric in each of its modes and checks what it paints. start
 * builds the activity from an intent. shown replays the main looper one scheduled task at a time
 * to read each colour and how long it stays. stored writes the database profile in the same
 * "color@ms" form, so the two lists compare directly. The sharing tests use a real HTTP server and
 * background work, so they poll with await, and the server is stopped after every test.
 */
package ch.papers.policeLight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ch.papers.libs.screenlib.Blink;
import ch.papers.libs.screenlib.sound.SoundBoard;
import ch.papers.policeLight.R;
import ch.papers.policeLight.helpers.Constants;
import ch.papers.policeLight.helpers.database.AnimationDatabase;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shareservice.ProfileShareService;

@RunWith(RobolectricTestRunner.class)
public class LightActivityTest {
	/**
	 * Set only by the sharing test. Stopping it after each test frees port 5984, so
	 * masterWithoutServerSaysNoNetwork finds nothing listening there.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * The same text goes into both the caption and text extras. setup runs create, start and
	 * resume, so the light is already running when this returns.
	 */
	private static ActivityController<LightActivity> start(LightActivity.Mode mode, long id, String text) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightActivity.class)
				.putExtra("mode", mode).putExtra("animationID", id).putExtra("caption", text).putExtra("text", text);
		return Robolectric.buildActivity(LightActivity.class, intent).setup();
	}

	/** The screen's colours in turn, each with how long it stays ("color@ms"). */
	private static List<String> shown(Activity activity, int count) {
		// The first child of the content view is read as the surface whose background colour is
		// the current blink.
		View screen = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		List<String> colours = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The delay until the next scheduled task is how long this colour stays: with the next
			// task due at uptime 1300 and the clock at 1000, the entry is colour@300.
			long time = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
			colours.add(((ColorDrawable) screen.getBackground()).getColor() + "@" + time);
			// Moving the clock by exactly that delay runs the next step, so the next pass reads
			// the following blink.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(time));
		}
		return colours;
	}

	private static List<String> stored(long id) {
		List<String> blinks = new ArrayList<String>();
		for (Blink blink : AnimationDatabase.getInstance().getAnimation(id, RuntimeEnvironment.getApplication()).getBlinks()) {
			blinks.add(blink.getColor() + "@" + blink.getTime());
		}
		return blinks;
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Up to 3000 rounds 20 ms apart, about a minute of real time. Each round idles the main
		// looper so that work posted from background threads runs. The final assert fails the test
		// if the condition never held.
		for (int i = 0; i < 3000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	@Test
	public void normalShowsStoredProfileWithItsSound() {
		ActivityController<LightActivity> controller = start(LightActivity.Mode.NORMAL, 2, null);
		LightActivity activity = controller.get();

		List<String> blinks = stored(2);
		// Every stored blink of profile 2 must appear in order and for exactly its stored time.
		assertEquals(blinks, shown(activity, blinks.size()));
		assertTrue(((SoundBoard) ReflectionHelpers.getField(activity, "soundPlayer")).isPlaying());
		// The profile shown is kept under animationID in MY_PREFS, the key that the last-profile
		// widget test in WidgetsTest relies on.
		assertEquals(2, activity.getSharedPreferences("MY_PREFS", Activity.MODE_PRIVATE).getLong("animationID", 0));

		// a tap ends the light; the pause that follows counts the session no second time
		ShadowLog.clear();
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
		controller.pause();
		// The log was cleared before the tap, so only Duration lines logged from the tap onward
		// are counted.
		int durations = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			if (item.msg.contains("Duration")) durations++;
		}
		assertEquals(1, durations);
	}

	@Test
	public void morseBlinksSos() {
		String dot = Constants.MORSE_COLOR + "@" + Constants.MORSE_DOT_DURATION;
		String dash = Constants.MORSE_COLOR + "@" + Constants.MORSE_DASH_DURATION;
		String gap = Color.BLACK + "@" + Constants.MORSE_SIGNAL_GAP;
		String letterGap = Color.BLACK + "@" + Constants.MORSE_LETTER_GAP;
		String wordGap = Color.BLACK + "@" + Constants.MORSE_WORD_GAP;
		// Three dots, three dashes, three dots. Signals are parted by the signal gap and letters
		// by the letter gap, and the word gap stands where a letter gap would follow the last
		// letter.
		List<String> sos = java.util.Arrays.asList(dot, gap, dot, gap, dot, letterGap, dash, gap, dash, gap, dash, letterGap,
				dot, gap, dot, gap, dot, wordGap);

		assertEquals(sos, shown(start(LightActivity.Mode.MORSE, 1, "SOS").get(), sos.size()));
	}

	@Test
	public void masterSharesProfileThatSlaveShowsByCode() throws Exception {
		server = ProfileShareService.start(5984);
		ActivityController<LightActivity> master = start(LightActivity.Mode.MASTER, 2, null);
		final Activity masterActivity = master.get();
		// The upload is not done on the main thread, so the test waits until the snackbar carrying
		// the share code exists.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return masterActivity.findViewById(android.support.design.R.id.snackbar_text) != null;
			}
		});
		String text = ((TextView) masterActivity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
		// The master is torn down before any slave exists, so the slave can get the profile only
		// through the service.
		master.pause().stop().destroy();

		// The code is the text after the first ": ", so a text ending in ": ab12cd" gives ab12cd.
		final Activity slave = enterCode(text.substring(text.indexOf(": ") + 2));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) slave.findViewById(android.R.id.content)).getChildAt(0).getBackground() != null;
			}
		});
		// The slave was started with id 1, so matching profile 2 shows that the blinks came from
		// the master's upload.
		assertEquals(stored(2), shown(slave, stored(2).size()));

		// Nothing was ever put under this code, so the service answers 404 and the slave must show
		// no_master.
		enterCode("zzzzzz");
		awaitToast(R.string.no_master);
	}

	@Test
	public void masterWithoutServerSaysNoNetwork() throws Exception {
		start(LightActivity.Mode.MASTER, 2, null);
		awaitToast(R.string.no_network);
	}

	private static Activity enterCode(String code) {
		// The dialog asking for the code is taken to be the latest dialog once the slave is set
		// up.
		Activity slave = start(LightActivity.Mode.SLAVE, 1, null).get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) find(dialog.getWindow().getDecorView())).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return slave;
	}

	private static View find(View view) {
		// A depth-first search that returns the first EditText in the tree, or null when there is
		// none.
		if (view instanceof EditText) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void awaitToast(final int message) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return RuntimeEnvironment.getApplication().getString(message).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
