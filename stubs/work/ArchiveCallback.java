// Stand-in for a Play Core split-install callback (no registry serves it), picked by its kind: keeps what was extracted.
package work;

import archive.SplitInfo;
import java.util.HashSet;

public final class ArchiveCallback {
    public final int kind;
    public final Object owner;
    public SplitInfo info;
    public HashSet names;

    public ArchiveCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onExtracted(SplitInfo info, HashSet names) {
        this.info = info;
        this.names = names;
    }
}
