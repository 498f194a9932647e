/*
 * Shows the about screen from its layout and does nothing else.
 */
package ch.papers.policeLight.dialogs;

import android.app.Activity;
import android.os.Bundle;

import ch.papers.policeLight.R;

public class About extends Activity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.about);
    }
}
