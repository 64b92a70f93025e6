/*
 * Keeps the fragment's downloadSwitch in step with this toggle and stores the state as the boolean
 * "wifi" through one Editor that every call shares.
 */
package ads;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.evmevex.downloaderapp.SettingsFragment;

/**
 * Mirrors the toggle onto the fragment's switch and saves it under the "wifi" key.
 */
public final class WifiToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;
    public final SharedPreferences.Editor editor;

    public WifiToggleListener(SettingsFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        var outer = fragment;
        // CompoundButton.setChecked notifies its listeners only when the checked state actually
        // changes.
        outer.downloadSwitch.setChecked(isChecked);
        editor.putBoolean("wifi", isChecked);
        // apply commits every change pending on this shared Editor and writes it asynchronously.
        editor.apply();
    }
}
