// Stand-in for a Play Core split-install interface (no registry serves it).
package archive;

import java.io.IOException;
import java.util.HashSet;
import java.util.zip.ZipFile;

public interface ZipFileHandler {
    void processArchive(ZipFile zipFile, HashSet hashSet) throws IOException;
}
