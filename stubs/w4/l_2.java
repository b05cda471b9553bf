// Stand-in for Play Core's split class-loader installer (not served by any registry).
package w4;

import java.io.File;
import java.util.HashSet;

public interface l_2 {
    boolean g(ClassLoader classLoader, File dexFile, File optimizedDirectory, boolean verify);

    void m(ClassLoader classLoader, HashSet nativeLibraryDirectories);
}
