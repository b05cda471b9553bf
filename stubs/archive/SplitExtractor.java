// Stand-in for a Play Core split-install class (no registry serves it): hands a split and its entry names on.
package archive;

import java.util.HashSet;
import work.ArchiveCallback;

public final class SplitExtractor {
    public void extract(SplitInfo info, HashSet names, ArchiveCallback callback) {
        callback.onExtracted(info, names);
    }
}
