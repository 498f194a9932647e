/*
 * Runs a full-screen light animation with its sound, chosen by the "mode" extra of the launching
 * intent: a stored profile, a Morse message, a stored profile uploaded for sharing under a short
 * session code, or a shared profile downloaded by that code. onResume picks the animation, wakes
 * and brightens the screen, sets an AnimationView as content and loads the sound. Background tasks
 * do the upload or download and report back on the UI thread through the shared fields animation,
 * screenView and context. Any tap, the back key or leaving the activity goes through
 * showAdAndFinish, which stops the sound, records the viewing time and, unless ads are off, shows
 * an ad before finishing.
 */
package ch.papers.policeLight.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import ch.papers.libs.screenlib.Animation;
import ch.papers.libs.screenlib.AnimationView;
import ch.papers.libs.screenlib.ScreenHelper;
import ch.papers.libs.screenlib.sound.SoundPlayer;
import ch.papers.libs.screenlib.sound.SoundPlayerFactory;
import ch.papers.policeLight.R;
import ch.papers.policeLight.helpers.AdConfig;
import ch.papers.policeLight.helpers.Analytics;
import ch.papers.policeLight.helpers.Constants;
import ch.papers.policeLight.helpers.database.AnimationDatabase;
import ch.papers.policeLight.ui.morse.MorseAnimationBuilder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.startapp.android.publish.SDKAdPreferences;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

public class LightActivity extends Activity implements View.OnClickListener {

    /**
     * Passed as the serializable "mode" extra: SLAVE downloads another device's animation, MASTER
     * uploads the stored one, MORSE builds one from text and NORMAL plays a stored one.
     */
    public enum Mode {
        NORMAL, SLAVE, MASTER, MORSE
    }

    private Animation animation;
    private AnimationView screenView;
    private SoundPlayer soundPlayer;
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;
    private Context context;
    /**
     * Set when the activity object is built; showAdAndFinish subtracts it to report how long the
     * light ran.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * The share key is the first six characters of a random UUID string, which are lowercase hex
     * digits, e.g. "3f9a0c"; the slave dialog caps input at six characters and lowercases it so a
     * typed code matches.
     */
    private final String sessionCode;
    /**
     * Defaults to 1 and is replaced by the "animationID" extra when present; MASTER and NORMAL
     * modes read the stored animation with it.
     */
    long animationId = 1;
    private Mode mode = Mode.NORMAL;
    private String text = "";
    private String caption = "";
    /**
     * Set only by the OK button, so the dismiss listener can tell a confirmed code from a dialog
     * closed any other way.
     */
    private boolean confirmed = false;

    public LightActivity() {
        sessionCode = UUID.randomUUID().toString().substring(0, 6);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // When ad-free, both ad fields stay null and showAdAndFinish just finishes.
        if (!AdConfig.getInstance().isAdFree()) {
            loadAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        context = this;
        // Expects the intent to carry extras; a given id is also kept under "animationID" in the
        // private MY_PREFS preferences, committed synchronously.
        if (getIntent().getExtras().containsKey("animationID")) {
            animationId = getIntent().getExtras().getLong("animationID");
            getSharedPreferences("MY_PREFS", MODE_PRIVATE).edit().putLong("animationID", animationId).commit();
        }
        mode = (Mode) getIntent().getExtras().getSerializable("mode");
        switch (mode) {
            case SLAVE:

                // A placeholder animation is shown, and its sound loaded, until LoadAnimationTask
                // replaces the view with the downloaded one.
                animation = new Animation("slave");

                final EditText editText = new EditText(context);
                editText.requestFocus();
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

                AlertDialog.Builder slaveDialog = new AlertDialog.Builder(context);
                slaveDialog.setTitle(R.string.code);
                slaveDialog.setView(editText);
                slaveDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmed = true;

                        // The typed code is trimmed and lowercased before the download, e.g. "
                        // 3F9A0C " becomes "3f9a0c".
                        LoadAnimationTask loadAnimationTask = new LoadAnimationTask();
                        loadAnimationTask.execute(editText.getText().toString().trim().toLowerCase());
                    }
                });

                slaveDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "Canceled", null);
                        finish();
                    }
                });

                slaveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!confirmed) {
                            Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "Canceled", null);
                            finish();
                        }
                    }
                });

                slaveDialog.create().show();
                break;
            case MASTER:
                // The upload task reloads this same animation off the UI thread and stores it
                // under sessionCode; the code is shown only after the server accepts it.
                animation = AnimationDatabase.getInstance().getAnimation(animationId, context);

                SaveAnimationTask saveAnimationTask = new SaveAnimationTask();
                saveAnimationTask.execute();
                break;

            case MORSE:

                // All Morse timings and the colour come from Constants; the animation is built
                // from the "caption" and "text" extras.
                MorseAnimationBuilder builder = new MorseAnimationBuilder(Constants.MORSE_DOT_DURATION, Constants.MORSE_DASH_DURATION,
                        Constants.MORSE_SIGNAL_GAP, Constants.MORSE_LETTER_GAP, Constants.MORSE_WORD_GAP, Constants.MORSE_COLOR);
                text = getIntent().getExtras().getString("text");
                caption = getIntent().getExtras().getString("caption");

                animation = builder.build(caption, text);
                break;

            default:
                animation = AnimationDatabase.getInstance().getAnimation(animationId, context);
                break;
        }
        // Runs for every mode, including the placeholder shown while a slave download is pending.
        setupScreen();
        screenView = new AnimationView(this, animation);
        setContentView(screenView);
        screenView.setOnClickListener(this);

        // Sound speed and asset come from whichever animation was picked above; for SLAVE that is
        // the placeholder, since the download has not finished yet.
        soundPlayer = SoundPlayerFactory.create(this.animation.getSoundSpeed());

        try {
            soundPlayer.load(context.getAssets().openFd(this.animation.getSoundAssetName()));
        } catch (IOException e) {
            // A missing sound asset is only logged, so the light still runs without sound.
            Log.d("Get Assets", e.getMessage());
        }

        // startAppAd exists only when loadAds took the non-AdMob branch; it is told about the
        // lifecycle here and in onPause.
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    }

    /**
     * With an interstitial shown, finishing is deferred to here, so the activity closes only after
     * the user dismisses the ad.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            LightActivity.this.finish();
        }
    };

    private void loadAds() {
        // AdConfig decides between the two ad providers, so exactly one of interstitialAd or
        // startAppAd is created.
        if (AdConfig.getInstance().useAdMob()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
            interstitialAd.setAdListener(adListener);

            // The request's birthday is set thirty years before the current date.
            Calendar cal = new GregorianCalendar();
            cal.add(Calendar.YEAR, -30);
            AdRequest adRequest = new AdRequest.Builder()
                    .setGender(AdRequest.GENDER_MALE)
                    .setBirthday(cal.getTime())
                    .build();

            interstitialAd.loadAd(adRequest);

        } else {
            StartAppSDK.init(this, getString(R.string.startapp_id), new SDKAdPreferences()
                    .setAge(30)
                    .setGender(Constants.AD_GENDER), true);

            startAppAd = new StartAppAd(this);
        }
    }

    /**
     * Raises brightness through ScreenHelper and sets window flags so the light shows over the
     * lock screen, dismisses the keyguard, wakes the display and keeps it on while the activity
     * runs.
     */
    private void setupScreen() {
        ScreenHelper screenHelper = new ScreenHelper(this);
        screenHelper.enable();
        screenHelper.setBrightness(100);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Downloads a shared animation by code on a background thread and swaps it in on the UI
     * thread; failures travel as progress codes because doInBackground cannot touch views.
     */
    private class LoadAnimationTask extends AsyncTask<String, Integer, Animation> {

        @Override
        protected Animation doInBackground(String... params) {

            try {

                Gson gson = new Gson();
                // The code is URL-encoded and appended as the document key, the same key
                // SaveAnimationTask writes under sessionCode.
                String url = "http://profiles.example:5984/profile_share_service/" + URLEncoder.encode(params[0], "UTF-8");
                URL object = new URL(url);

                HttpURLConnection connection = (HttpURLConnection) object.openConnection();
                connection.setRequestMethod("GET");

                // HttpURLConnection throws an IOException here for error responses, so a code
                // nobody has uploaded ends in the code 2 branch.
                String json = readStream(connection.getInputStream());
                connection.disconnect();
                // Writes the activity's animation field directly, then clears the sound asset name
                // on the downloaded copy.
                animation = gson.fromJson(json, Animation.class);
                animation.setSoundAssetName("");
                return animation;
            } catch (MalformedURLException | ProtocolException e) {
                // Code 1 marks a bad URL or request method and is shown as no network.
                publishProgress(1);

            } catch (IOException e) {
                publishProgress(2);

            }
            // Null tells onAnimationLoaded to leave the placeholder, since the error handler has
            // already begun finishing.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            showDownloadError(values);
        }

        @Override
        protected void onPostExecute(Animation animation) {
            onAnimationLoaded(animation);
        }

        /**
         * Maps 1 to the no-network message and 2 to the no-master message; both record an
         * unsuccessful connection and finish.
         */
        protected void showDownloadError(Integer... values) {
            if (values[0] == 1) {
                Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "UNSUCCESSFUL", null);
                finish();
            }
            if (values[0] == 2) {
                Toast.makeText(context, getResources().getString(R.string.no_master), Toast.LENGTH_LONG).show();
                Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "UNSUCCESSFUL", null);
                finish();
            }
        }

        /**
         * A null result means the error path ran, so nothing changes; otherwise a new view
         * replaces the placeholder and gets the same click listener so a tap still ends the light.
         */
        protected void onAnimationLoaded(Animation animation) {
            if (animation != null) {
                screenView = new AnimationView(LightActivity.this, animation);
                screenView.setOnClickListener(LightActivity.this);
                setContentView(screenView);
                Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "SUCCESSFUL", null);
            }
        }
    }

    /**
     * Uploads the stored animation as JSON under sessionCode, then shows the code so another
     * device can join; progress value 0 signals any failure.
     */
    private class SaveAnimationTask extends AsyncTask<Void, Integer, Void> {

        private final Gson gson;

        public SaveAnimationTask() {
            gson = new Gson();
        }


        @Override
        protected Void doInBackground(Void... params) {
            return uploadAnimation(params);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            showNoNetwork(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // a failed upload has already said so and finished
            if (!isFinishing()) showShareCode(aVoid);
        }


        /**
         * Reloads by animationId instead of reusing the field, serializes it with Gson and sends
         * it with PUT.
         */
        protected Void uploadAnimation(Void... params) {

            animation = AnimationDatabase.getInstance().getAnimation(animationId, context);
            Log.d("blink count", animation.getBlinks().size() + "");

            String json = gson.toJson(animation);
            String url = "http://profiles.example:5984/profile_share_service/" + sessionCode;

            try {
                URL object = new URL(url);

                HttpURLConnection connection = (HttpURLConnection) object.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("PUT");

                OutputStream out = connection.getOutputStream();
                out.write(json.getBytes());
                out.close();

                // Only 201 Created counts as success; any other status, like an exception below,
                // takes the no-network path.
                if (HttpURLConnection.HTTP_CREATED != connection.getResponseCode()) {
                    publishProgress(0);
                }
                connection.disconnect();
            } catch (IOException e) {
                publishProgress(0);
            }
            return null;
        }

        /**
         * Ignores the value passed: any failure shows no network, records an unsuccessful
         * connection and finishes, which onPostExecute checks before showing a code.
         */
        protected void showNoNetwork(Integer... values) {
            Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
            Analytics.trackEvent(getApplicationContext(), Analytics.Category.SYNC, Analytics.Action.CONNECTION, "UNSUCCESSFUL", null);
            finish();
        }

        protected void showShareCode(Void aVoid) {
            // Indefinite, so the code stays visible until the Close action is tapped, e.g. the
            // localized label followed by ": 3f9a0c".
            final Snackbar snackbar = Snackbar.make(screenView, getString(R.string.code) + ": " + sessionCode, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });

            snackbar.show();
        }
    }


    /**
     * Joins lines without their line breaks, which is enough for parsing a JSON body because raw
     * newlines there are only whitespace; the platform default charset is used.
     */
    private static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        for (String line = r.readLine(); line != null; line = r.readLine()) {
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * Back runs the same ad-and-finish path as a tap, and the default back handling still follows.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAdAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving by any other route, e.g. the Home key, still stops the sound and ends the light.
     */
    public void onPause() {
        // back or a tap has already shown the ad and finished
        if (!isFinishing()) showAdAndFinish();
        super.onPause();
        if (startAppAd != null) {
            startAppAd.onPause();
        }
    }

    public void onClick(View view) {
        showAdAndFinish();
    }

    /**
     * Stops the sound and logs the run time in milliseconds, e.g. a start 12,000 ms ago logs
     * 12000. With startAppAd the ad is shown, the next one preloaded and the activity finished at
     * once; with a loaded interstitial, finishing waits for adListener; every other case finishes
     * immediately.
     */
    private void showAdAndFinish() {
        soundPlayer.stop();
        Analytics.trackEvent(getApplicationContext(), Analytics.Category.LIGHTFLASHING, Analytics.Action.VIEW,
                "Duration", System.currentTimeMillis() - startTime);
        if (startAppAd != null) {
            startAppAd.showAd(); // show the ad
            startAppAd.loadAd(); // load the next ad
            finish();
        } else if (interstitialAd != null) {
            // An interstitial that is still loading is skipped rather than awaited.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
