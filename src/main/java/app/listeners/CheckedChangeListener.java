/*
 * Reacts to checked changes for three kinds of owner, chosen by index: the backup screen's
 * list-only checkbox, the online mode switch of the database update screen, and a chip. The backup
 * case only stores the flag that BackupClickListener reads when packing. The online mode case lets
 * the mode be switched on only for subscribers and writes the result to the Settings preferences.
 * The chip case passes the change on to listeners stored in the chip's tags.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.o0_2;

import app.databinding.FragmentStatusBinding;
import runtime.ValidationUtils;
import callfilter.app.BackupActivity;
import callfilter.app.DbUpdateSetActivity;
import callfilter.app.R;

import com.google.android.gms.internal.measurement.o3_2;
import com.google.android.material.chip.Chip;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    /**
     * Typed as KeyEvent.Callback because both activities and views implement it, so one field can
     * hold any of the three owners. Each case casts it to the type its index expects, so a
     * mismatched index and owner throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public CheckedChangeListener(KeyEvent.Callback target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.index) {
            case 0: {
                BackupActivity backupActivity = (BackupActivity) this.target;
                ValidationUtils.checkParameterNotNull(backupActivity, "this$0");
                // Only stored here; BackupClickListener reads it on the next backup click to
                // choose between the list database alone and the full set.
                backupActivity.onlyBwList = isChecked;
                break;
            }
            case 1: {
                DbUpdateSetActivity updateActivity = (DbUpdateSetActivity) this.target;
                ValidationUtils.checkParameterNotNull(updateActivity, "this$0");
                SharedPreferences settings = updateActivity.getApplicationContext()
                        .getSharedPreferences("Settings", 0);
                // The subscription state is read through the application context but written
                // through the activity; both open the same Settings file in private mode (0 is
                // MODE_PRIVATE), so they see the same values.
                boolean subscribed = settings != null ? settings.getBoolean("isSubscribed", false) : false;

                SharedPreferences.Editor editor = null;
                // Switching on requires isSubscribed to be true, while switching off is always
                // stored.
                if (isChecked) {
                    if (subscribed) {
                        SharedPreferences preferences = updateActivity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                        if (preferences != null) {
                            editor = preferences.edit();
                        }

                        if (editor != null) {
                            editor.putBoolean("onlineMode", true);
                        }

                        if (editor != null) {
                            editor.apply();
                        }
                    } else {
                        // Non-subscribers get a toast and the switch is turned back off; if this
                        // listener sits on that switch, the uncheck re-enters this method with
                        // isChecked false and stores onlineMode false.
                        Toast.makeText(updateActivity.getApplicationContext(), updateActivity.getString(R.string.db_toast_only_sponsors_error), Toast.LENGTH_SHORT).show();

                        FragmentStatusBinding binding = updateActivity.binding;
                        if (binding == null) {
                            ValidationUtils.throwUninitializedProperty("bi");
                            throw null;
                        }
                        binding.onlineModeSwitch.setChecked(false);
                    }
                } else {
                    SharedPreferences preferences = updateActivity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    if (preferences != null) {
                        editor = preferences.edit();
                    }

                    if (editor != null) {
                        editor.putBoolean("onlineMode", false);
                    }

                    if (editor != null) {
                        editor.apply();
                    }
                }
                break;
            }
            default: {
                Chip chip = (Chip) this.target;
                // The group listener, if the chip has one, is kept as a view tag; when the tag is
                // empty this step is skipped.
                com.google.android.material.internal.f_2 internalListener = (com.google.android.material.internal.f_2) chip.getTag(R.id.chip_group_listener);
                if (internalListener != null) {
                    o0_2 groupListener = (o0_2) internalListener;
                    o3_2 checkableGroup = (o3_2) groupListener.n;
                    // When checked, the group's a(chip) is consulted, otherwise e(chip, b); d()
                    // runs only when that call returns true.
                    if (isChecked ? checkableGroup.a(chip) : checkableGroup.e(chip, checkableGroup.b)) {
                        ((o3_2) groupListener.n).d();
                    }
                }

                // A second listener kept in another tag receives every change after the group
                // step, with the original button and state.
                CompoundButton.OnCheckedChangeListener listener = (CompoundButton.OnCheckedChangeListener) chip.getTag(R.id.chip_checked_listener);
                if (listener != null) {
                    listener.onCheckedChanged(button, isChecked);
                }
            }
        }

    }
}
