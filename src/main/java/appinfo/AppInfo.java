/*
 * Unpacks a zip archive into a target directory. The archive is given as a directory string and a
 * file name joined without a separator. Folder entries are recreated, along with the parent
 * folders of each file. Each entry streams through an 8 KB buffer and overwrites any existing file
 * of the same name.
 */
package appinfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks the downloaded database archives. */
public final class AppInfo {
    private AppInfo() {
    }

    /** Unzips dir + file into the target directory, keeping the archive's folders. */
    public static void extract(String dir, String file, String target) throws IOException {
        // dir must end with a separator, since it is joined to file directly.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(dir + file))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File out = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Needed because an archive may list a file without listing its folders first.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
