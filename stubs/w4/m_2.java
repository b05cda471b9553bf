// Stand-in for Play Core's check that a split's optimized dex file is there (not served by any registry).
package w4;

import java.io.File;

public interface m_2 {
    boolean d(Object dexFile, File file, File optimizedDirectory);
}
