/*
 * Saves the toggles of the unsafe-settings screen. The mode given at construction picks one
 * switch. Modes 0 to 3, and any value outside 0 to 5, write the switch state as a boolean into the
 * "Settings" preferences file, while modes 4 and 5 pass it to methods on the settings screen
 * instead. PblClickListener reads and writes the same "Settings" file, so these keys live in state
 * that the two listeners share.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import callfilter.app.UnsafeSettings;

import runtime.ValidationUtils;

public final class UnsafeSettingsListener
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Screen that supplies the preferences file and the two toggle methods; every case requires it
     * to be non-null.
     */
    public final UnsafeSettings settings;

    /**
     * Mapping: 0 compactMode, 1 hideContacts, 2 useMasks, 3 notAsk, 4 toggleFeature, 5
     * toggleExtraFeature, and anything else dnsContactsError.
     */
    public final int mode;

    public UnsafeSettingsListener(UnsafeSettings unsafeSettings, int mode) {
        this.mode = mode;
        this.settings = unsafeSettings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each case ends in return, so no case falls through into the next one.
        switch (mode) {
            default: {
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                android.content.SharedPreferences prefs;
                android.content.SharedPreferences.Editor edit = null;
                // Both branches write the same key, and the stored value always equals isChecked;
                // for example, turning the switch off stores false for dnsContactsError.
                if (isChecked) {
                    // The editor stays null if getSharedPreferences returns null, and in that case
                    // nothing is written and the toggle is not saved.
                    prefs = settings.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (prefs != null) {
                        edit = prefs.edit();
                    }
                    if (edit != null) {
                        edit.putBoolean("dnsContactsError", true);
                    }
                    if (edit != null) {

                        // apply() updates the in-memory preferences at once and writes the file in
                        // the background, so a read right after this sees the new value even
                        // before it reaches disk.
                        edit.apply();
                    }
                } else {
                    prefs = settings.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (prefs != null) {
                        edit = prefs.edit();
                    }
                    if (edit != null) {
                        edit.putBoolean("dnsContactsError", false);
                    }
                    if (edit != null) {
                        edit.apply();
                    }

                }
                return;
            }
            case 0: {
                // compactMode follows the same steps as the default case: get the file, open an
                // editor, put isChecked, then apply.
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                android.content.SharedPreferences prefs;
                android.content.SharedPreferences.Editor edit = null;
                if (isChecked) {
                    prefs = settings.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (prefs != null) {
                        edit = prefs.edit();
                    }
                    if (edit != null) {
                        edit.putBoolean("compactMode", true);
                    }
                    if (edit != null) {

                        edit.apply();
                    }
                } else {
                    prefs = settings.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (prefs != null) {
                        edit = prefs.edit();
                    }
                    if (edit != null) {
                        edit.putBoolean("compactMode", false);
                    }
                    if (edit != null) {
                        edit.apply();
                    }

                }
                return;
            }
            case 1: {
                // hideContacts is stored exactly as the switch state.
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                android.content.SharedPreferences prefs;
                android.content.SharedPreferences.Editor edit = null;
                if (isChecked) {
                    prefs = settings.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (prefs != null) {
                        edit = prefs.edit();
                    }
                    if (edit != null) {
                        edit.putBoolean("hideContacts", true);
                    }
                    if (edit != null) {

                        edit.apply();
                    }
                } else {
                    prefs = settings.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (prefs != null) {
                        edit = prefs.edit();
                    }
                    if (edit != null) {
                        edit.putBoolean("hideContacts", false);
                    }
                    if (edit != null) {
                        edit.apply();
                    }

                }
                return;
            }
            case 2: {
                // useMasks is stored exactly as the switch state.
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                android.content.SharedPreferences prefs;
                android.content.SharedPreferences.Editor edit = null;
                if (isChecked) {
                    prefs = settings.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (prefs != null) {
                        edit = prefs.edit();
                    }
                    if (edit != null) {
                        edit.putBoolean("useMasks", true);
                    }

                    if (edit != null) {
                        edit.apply();
                    }
                } else {
                    prefs = settings.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (prefs != null) {
                        edit = prefs.edit();
                    }
                    if (edit != null) {
                        edit.putBoolean("useMasks", false);
                    }
                    if (edit != null) {

                        edit.apply();
                    }
                }
                return;
            }
            case 3: {
                // notAsk is stored exactly as the switch state.
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                android.content.SharedPreferences prefs;
                android.content.SharedPreferences.Editor edit = null;
                if (isChecked) {
                    prefs = settings.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (prefs != null) {
                        edit = prefs.edit();
                    }
                    if (edit != null) {
                        edit.putBoolean("notAsk", true);
                    }
                    if (edit != null) {

                        edit.apply();
                    }
                } else {
                    prefs = settings.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (prefs != null) {
                        edit = prefs.edit();
                    }
                    if (edit != null) {
                        edit.putBoolean("notAsk", false);
                    }
                    if (edit != null) {

                        edit.apply();
                    }
                }
                return;
            }
            case 4: {
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                // Mode 4 stores nothing here; toggleFeature receives true or false to match the
                // switch, and any saving is left to that method.
                if (isChecked) {
                    settings.toggleFeature(true);
                } else {
                    settings.toggleFeature(false);
                }
                return;
            }
            case 5: {
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                // Mode 5 likewise forwards the switch state, here to toggleExtraFeature.
                if (isChecked) {
                    settings.toggleExtraFeature(true);
                } else {
                    settings.toggleExtraFeature(false);
                }
                return;
            }
        }

    }
}
