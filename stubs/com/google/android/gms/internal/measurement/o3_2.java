// Stand-in for Material's MaterialCheckableGroup (not in Material 1.2.1): the checked chips of a chip group.
package com.google.android.gms.internal.measurement;

import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class o3_2 {
    /** Whether one chip must stay checked. */
    public boolean b;
    public final Set<Integer> checked = new LinkedHashSet<>();
    public Runnable onChange;

    /** Checks the chip; true when that changed the group. */
    public boolean a(View chip) {
        return checked.add(chip.getId());
    }

    /** Unchecks the chip unless it is the last one and a selection is required; true when that changed the group. */
    public boolean e(View chip, boolean selectionRequired) {
        if (selectionRequired && checked.size() == 1 && checked.contains(chip.getId())) {
            return false;
        }
        return checked.remove(chip.getId());
    }

    public void d() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
