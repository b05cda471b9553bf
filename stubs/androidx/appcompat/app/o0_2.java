// Stand-in for a generated library holder (no served library has it): n holds the value it carries,
// a pricing-phase list for billing or the checkable group for a chip's group listener.
package androidx.appcompat.app;

public class o0_2 implements com.google.android.material.internal.f_2 {
    public Object n;
}
