// Stand-in for a generated library helper class (no served library has it), picked by its kind, tied to its owner.
package androidx.appcompat.widget;

public final class d_2 {
    public final int kind;
    public final Object owner;

    public d_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
