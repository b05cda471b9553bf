// Stand-in for Material's MaterialCheckable.OnCheckedChangeListener (not in Material 1.2.1): marks a chip's group listener.
package com.google.android.material.internal;

public interface f_2 {
}
