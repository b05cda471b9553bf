// Stand-in for Play Core's split dex and native-library installers (not served by any registry). Android's
// class-loader internals cannot be reached here: a split counts as loaded when its file is there and, when
// verified, its optimized file passes the given check; native-library folders are kept in a list.
package a1;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class a_2 implements w4.m_2 {
    public static final Set<File> nativeLibraryDirectories = new LinkedHashSet<>();
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    /** Whether the split's file has been unpacked. */
    @Override
    public boolean d(Object dexFile, File file, File optimizedDirectory) {
        return file.exists();
    }

    public static boolean t(ClassLoader loader, File dexFile, File optimizedDirectory, boolean verify, a_2 strategy,
                            String source, w4.m_2 check) {
        return strategy.d(loader, dexFile, optimizedDirectory)
                && (!verify || check.d(loader, dexFile, optimizedDirectory));
    }

    public static boolean s(ClassLoader loader, File dexFile, File optimizedDirectory, boolean verify) {
        a_2 strategy = new a_2(22);
        return t(loader, dexFile, optimizedDirectory, verify, strategy, "zip", strategy);
    }

    public static void r(ClassLoader loader, HashSet directories) {
        nativeLibraryDirectories.addAll(directories);
    }

    public static void q(ClassLoader loader, HashSet directories, Object installer) {
        r(loader, directories);
    }
}
