package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import callfilter.app.UnsafeSettings;

import runtime.ValidationUtils;

/**
 * One listener for the switches on the settings screen. Modes 0 to 3, and any unknown mode, each
 * write one boolean key in the "Settings" preferences file. Modes 4 and 5 hand the new state to a
 * method on the settings screen instead.
 */
public final class UnsafeSettingsListener
        implements CompoundButton.OnCheckedChangeListener {

    public final UnsafeSettings settings;

    public final int mode;

    public UnsafeSettingsListener(UnsafeSettings unsafeSettings, int mode) {
        this.mode = mode;
        this.settings = unsafeSettings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int mode = this.mode;

        UnsafeSettings settings = this.settings;

        switch (mode) {
            // Any mode not listed below stores the switch state under "dnsContactsError".
            default: {
                final int initMarker = UnsafeSettings.initMarker;
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                android.content.SharedPreferences prefs;
                android.content.SharedPreferences.Editor edit = null;
                // Both branches store the switch state as it is, so the stored value always
                // matches the switch after the change.
                if (isChecked) {
                    prefs = settings.getSharedPreferences("Settings", 0);
                    if (prefs != null) {
                        edit = prefs.edit();
                    }
                    if (edit != null) {
                        edit.putBoolean("dnsContactsError", true);
                    }
                    if (edit != null) {

                        // apply writes asynchronously; a read made straight after this through the
                        // same preferences object still sees the new value.
                        edit.apply();
                    }
                } else {
                    prefs = settings.getSharedPreferences("Settings", 0);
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
            // Mode 0 stores "compactMode".
            case 0: {
                final int initMarker = UnsafeSettings.initMarker;
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                android.content.SharedPreferences prefs2;
                android.content.SharedPreferences.Editor edit2 = null;
                if (isChecked) {
                    prefs2 = settings.getSharedPreferences("Settings", 0);
                    if (prefs2 != null) {
                        edit2 = prefs2.edit();
                    }
                    if (edit2 != null) {
                        edit2.putBoolean("compactMode", true);
                    }
                    if (edit2 != null) {

                        edit2.apply();
                    }
                } else {
                    prefs2 = settings.getSharedPreferences("Settings", 0);
                    if (prefs2 != null) {
                        edit2 = prefs2.edit();
                    }
                    if (edit2 != null) {
                        edit2.putBoolean("compactMode", false);
                    }
                    if (edit2 != null) {
                        edit2.apply();
                    }

                }
                return;
            }
            // Mode 1 stores "hideContacts".
            case 1: {
                final int initMarker = UnsafeSettings.initMarker;
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                android.content.SharedPreferences prefs3;
                android.content.SharedPreferences.Editor edit3 = null;
                if (isChecked) {
                    prefs3 = settings.getSharedPreferences("Settings", 0);
                    if (prefs3 != null) {
                        edit3 = prefs3.edit();
                    }
                    if (edit3 != null) {
                        edit3.putBoolean("hideContacts", true);
                    }
                    if (edit3 != null) {

                        edit3.apply();
                    }
                } else {
                    prefs3 = settings.getSharedPreferences("Settings", 0);
                    if (prefs3 != null) {
                        edit3 = prefs3.edit();
                    }
                    if (edit3 != null) {
                        edit3.putBoolean("hideContacts", false);
                    }
                    if (edit3 != null) {
                        edit3.apply();
                    }

                }
                return;
            }
            // Mode 2 stores "useMasks".
            case 2: {
                final int initMarker = UnsafeSettings.initMarker;
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                android.content.SharedPreferences prefs4;
                android.content.SharedPreferences.Editor edit4 = null;
                if (isChecked) {
                    prefs4 = settings.getSharedPreferences("Settings", 0);
                    if (prefs4 != null) {
                        edit4 = prefs4.edit();
                    }
                    if (edit4 != null) {
                        edit4.putBoolean("useMasks", true);
                    }

                    if (edit4 != null) {
                        edit4.apply();
                    }
                } else {
                    prefs4 = settings.getSharedPreferences("Settings", 0);
                    if (prefs4 != null) {
                        edit4 = prefs4.edit();
                    }
                    if (edit4 != null) {
                        edit4.putBoolean("useMasks", false);
                    }
                    if (edit4 != null) {

                        edit4.apply();
                    }
                }
                return;
            }
            // Mode 3 stores "notAsk".
            case 3: {
                final int initMarker = UnsafeSettings.initMarker;
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                android.content.SharedPreferences prefs5;
                android.content.SharedPreferences.Editor edit5 = null;
                if (isChecked) {
                    prefs5 = settings.getSharedPreferences("Settings", 0);
                    if (prefs5 != null) {
                        edit5 = prefs5.edit();
                    }
                    if (edit5 != null) {
                        edit5.putBoolean("notAsk", true);
                    }
                    if (edit5 != null) {

                        edit5.apply();
                    }
                } else {
                    prefs5 = settings.getSharedPreferences("Settings", 0);
                    if (prefs5 != null) {
                        edit5 = prefs5.edit();
                    }
                    if (edit5 != null) {
                        edit5.putBoolean("notAsk", false);
                    }
                    if (edit5 != null) {

                        edit5.apply();
                    }
                }
                return;
            }
            // Modes 4 and 5 pass the state on directly instead of writing preferences here.
            case 4: {
                final int initMarker = UnsafeSettings.initMarker;
                ValidationUtils.checkParameterNotNull(settings, "this$0");
                if (isChecked) {
                    settings.toggleFeature(true);
                } else {
                    settings.toggleFeature(false);
                }
                return;
            }
            case 5: {
                final int initMarker = UnsafeSettings.initMarker;
                ValidationUtils.checkParameterNotNull(settings, "this$0");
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
