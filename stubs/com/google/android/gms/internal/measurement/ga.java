// Stand-in for a Play services measurement class (no registry serves it): the "require" function, which returns a registered module.
package com.google.android.gms.internal.measurement;

public final class ga implements n_2 {
    private final androidx.lifecycle.x_2 modules;

    public ga(androidx.lifecycle.x_2 modules) {
        this.modules = modules;
    }

    public n_2 a(String name) {
        Object module = modules.a.get(name);
        if (module == null) {
            throw new IllegalArgumentException("Module " + name + " not found");
        }
        return (n_2) module;
    }
}
