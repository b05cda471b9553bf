// Stand-in for a Play Core split-install class (no registry serves it): one split's name and file.
package archive;

import java.io.File;

public final class SplitInfo {
    public final String name;
    public final File file;

    public SplitInfo(String name, File file) {
        this.name = name;
        this.file = file;
    }
}
