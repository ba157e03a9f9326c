/*
 * Checks that the quality list and folder preferences show their current value as summary and
 * follow each change. The folder summary is the external storage path and the folder name joined
 * by a slash.
 */
package com.pritanix.makeupcontouringvideos;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void summariesFollowTheChosenQualityAndFolder() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference quality = (ListPreference) activity.findPreference("video_quality");
        EditTextPreference folder = (EditTextPreference) activity.findPreference("video_folder");
        assertEquals("Recommended", quality.getSummary());
        assertEquals(Environment.getExternalStorageDirectory() + "/Makeup Contouring Videos", folder.getSummary());

        // Setting the value through setValueIndex updates the summary at once, with no restart of
        // the activity.
        quality.setValueIndex(1);
        assertEquals("Medium Quality 360p", quality.getSummary());
        quality.setValueIndex(2);
        assertEquals("HD Quality 720p (if available)", quality.getSummary());
        folder.setText("Tutorials");
        assertEquals(Environment.getExternalStorageDirectory() + "/Tutorials", folder.getSummary());
    }
}
