package ads;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.evmevex.downloaderapp.R;
import com.evmevex.downloaderapp.SettingsFragment;

/**
 * Saves the vibrate-on-finish preference and toasts the new state.
 */
public final class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;
    public final SharedPreferences prefs;

    public VibrateToggleListener(SettingsFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        var outer = fragment;
        // The key comes from outer.getString(R.string.vibrateON); a fresh editor is used each change and
        // written asynchronously.
        prefs.edit().putBoolean(outer.getString(R.string.vibrateON), value).apply();
        // Toast text follows the new value.
        Toast.makeText(outer.getContext(), value ? "Vibrate on Download Finished" : "Vibration is off", Toast.LENGTH_SHORT).show();
    }
}
