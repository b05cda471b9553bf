package callfilter.app;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listeners.UnsafeSettingsListener;

/**
 * The settings screen: one switch per UnsafeSettingsListener mode, shown as stored in "Settings".
 * Modes 4 and 5 are the contacts rules that the screening service reads, "ignoreContacts" (let
 * contacts through) and "expectContacts" (only contacts get through): both need READ_CONTACTS, so
 * the screen asks for it before turning one on, and turns the switch back off when it is refused.
 * Below them, the screening rules' switches and the pause.
 */
public class UnsafeSettings extends AppCompatActivity {
    public static final int REQUEST_CONTACTS = 1;
    /**
     * KEYS and SWITCHES share the index, which is also the mode UnsafeSettingsListener gets. Keep
     * them aligned, with 4 and 5 as the contacts keys that setContactsRule writes.
     */
    private static final String[] KEYS = {"compactMode", "hideContacts", "useMasks", "notAsk", "ignoreContacts", "expectContacts"};
    private static final int[] SWITCHES = {R.id.switchCompactMode, R.id.switchHideContacts, R.id.switchUseMasks,
            R.id.switchNotAsk, R.id.switchIgnoreContacts, R.id.switchExpectContacts};
    /** The screening rules that ScreeningService reads, each shown with the default it reads. */
    private static final String[] SCREENING_KEYS = {"passiveMode", "hybridMode", "muteCalls", "blockHiddenSet", "notifyIfBlocking"};
    /**
     * Lines up with SCREENING_KEYS by index. Each value must equal the default the service reads,
     * or the switch shows a state the service does not use.
     */
    private static final boolean[] SCREENING_DEFAULTS = {false, false, false, true, true};
    private static final int[] SCREENING_SWITCHES = {R.id.switchPassiveMode, R.id.switchHybridMode, R.id.switchMuteCalls,
            R.id.switchBlockHidden, R.id.switchNotifyIfBlocking};
    /** The pause lengths in hours, as the pause spinner lists them; 0 ends a pause. */
    private static final int[] PAUSE_HOURS = {0, 1, 2, 4, 8, 24};
    /** Index of the contacts switch waiting for the permission answer, or -1. */
    private int pending = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsafe_settings);
        for (int mode = 0; mode < SWITCHES.length; mode++) {
            CompoundButton button = findViewById(SWITCHES[mode]);
            // The switch is set before its listener is attached, so loading the stored value
            // neither writes it back nor asks for a permission.
            button.setChecked(getSharedPreferences("Settings", MODE_PRIVATE).getBoolean(KEYS[mode], false));
            button.setOnCheckedChangeListener(new UnsafeSettingsListener(this, mode));
        }
        SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
        for (int i = 0; i < SCREENING_SWITCHES.length; i++) {
            String key = SCREENING_KEYS[i];
            CompoundButton button = findViewById(SCREENING_SWITCHES[i]);
            button.setChecked(settings.getBoolean(key, SCREENING_DEFAULTS[i]));
            // key is captured for each switch, so a switch writes only its own key.
            button.setOnCheckedChangeListener((view, on) -> settings.edit().putBoolean(key, on).apply());
        }
        // "disable" is the end of the pause in epoch milliseconds
        Spinner pause = findViewById(R.id.spinnerPause);
        pause.setAdapter(ArrayAdapter.createFromResource(this, R.array.pauseHours, android.R.layout.simple_spinner_item));
        // The pause ends PAUSE_HOURS[position] hours from now; position 2 gives now + 2 ×
        // 3,600,000 ms. HOUR_IN_MILLIS is a long, so the product cannot overflow. The order of
        // R.array.pauseHours must match PAUSE_HOURS.
        findViewById(R.id.buttonPause).setOnClickListener(view -> settings.edit()
                .putLong("disable", System.currentTimeMillis() + PAUSE_HOURS[pause.getSelectedItemPosition()] * DateUtils.HOUR_IN_MILLIS).apply());
    }

    /**
     * Mode 4, "ignoreContacts".
     */
    public void toggleFeature(boolean on) {
        setContactsRule(4, on);
    }

    /**
     * Mode 5, "expectContacts".
     */
    public void toggleExtraFeature(boolean on) {
        setContactsRule(5, on);
    }

    private void setContactsRule(int mode, boolean on) {
        // Turning a rule off never needs the permission. Turning it on without the permission
        // stores nothing until the answer arrives.
        if (on && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            pending = mode;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
            return;
        }
        getSharedPreferences("Settings", MODE_PRIVATE).edit().putBoolean(KEYS[mode], on).apply();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, and answers with nothing pending, are ignored.
        if (requestCode != REQUEST_CONTACTS || pending < 0) {
            return;
        }
        int mode = pending;
        // pending is cleared before acting, so a repeated answer cannot apply twice.
        pending = -1;
        // An empty grantResults (a cancelled request) counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getSharedPreferences("Settings", MODE_PRIVATE).edit().putBoolean(KEYS[mode], true).apply();
        } else {
            ((CompoundButton) findViewById(SWITCHES[mode])).setChecked(false);
        }
    }
}
