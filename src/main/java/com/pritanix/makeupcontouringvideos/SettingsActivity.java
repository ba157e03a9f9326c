/*
 * Shows the general preference screen and keeps two summaries in step with the stored values: the
 * download folder as a path under external storage, and a label for the chosen video quality.
 * onCreate loads the preferences, finds both entries, registers itself for changes and fills the
 * summaries, and each later change runs updateUI again.
 */
package com.pritanix.makeupcontouringvideos;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private String TAG;
    EditTextPreference sdCard;
    ListPreference videoQuality;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.pref_general);
        this.videoQuality = (ListPreference) findPreference("video_quality");
        this.sdCard = (EditTextPreference) findPreference("video_folder");
        // The fields must be set before this registration, because any change calls updateUI,
        // which writes to both.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        updateUI();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.e(this.TAG, "Shared Pref Changed : (" + key + " - " + sharedPreferences.getString(key, "NULLKA"));
        updateUI();
    }

    private void updateUI() {
        // If no folder is stored, the app name string is used as the folder name.
        this.sdCard.setSummary(Environment.getExternalStorageDirectory() + "/" + PreferenceManager.getDefaultSharedPreferences(this).getString("video_folder", getString(R.string.app_name)));
        String summary = "Recommended";
        // stored value is the stream format code picked in the quality list
        switch (Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("video_quality", "36"))) {
            // The stored text must parse as an integer. Codes other than 18, 22 and 36 keep the
            // "Recommended" label; for example, a stored "22" shows the 720p label.
            case 18:
                summary = "Medium Quality 360p";
                break;
            case 22:
                summary = "HD Quality 720p (if available)";
                break;
            case 36:
                summary = "Recommended";
                break;
        }
        this.videoQuality.setSummary(summary);
    }
}
