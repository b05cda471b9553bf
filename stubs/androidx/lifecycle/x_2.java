// Stand-in for a generated library helper class (no served library has it): a registry of named modules.
package androidx.lifecycle;

import java.util.HashMap;

public final class x_2 {
    public final HashMap<String, Object> a = new HashMap<>();
}
