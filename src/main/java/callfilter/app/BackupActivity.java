/*
 * Backs up and restores the app's preferences and databases. The create and open buttons go to
 * BackupClickListener in modes 0 and 1. savePreferences, copyDatabase and isBackupCreated are the
 * public pieces for writing a backup. Restore starts in onActivityResult and reads the chosen zip
 * into memory. It writes only after every entry is checked. Preferences travel as JSON of key to
 * [type name, value], which restorePreferences turns back into typed editor calls. I/O and JSON
 * failures are recorded with Crashlytics and end as a false result or an incomplete file rather
 * than being thrown.
 */
package callfilter.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.BackupClickListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Backup and restore: the create button zips the preferences files and the databases (or the
 * black/white list alone) and shares the zip; the open button picks a backup and restores it.
 */
public class BackupActivity extends AppCompatActivity {
    /**
     * The picker result must carry this request code for onActivityResult to restore it.
     */
    public static final int REQUEST_RESTORE = 766;
    /** Backup entry name of each preferences file, as BackupClickListener writes them. */
    private static final Map<String, String> PREFERENCES = new HashMap<>();

    static {
        // Any entry name not in this map, other than bwDB and RecentCalls, makes restore refuse
        // the whole file.
        PREFERENCES.put("Settings.zbf", "Settings");
        PREFERENCES.put("Aa.zbf", "agreement");
        PREFERENCES.put("Ma.zbf", "Main");
        PREFERENCES.put("Se.zbf", "Security");
    }

    public boolean onlyBwList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        findViewById(R.id.buttonBackupCreate).setOnClickListener(new BackupClickListener(this, 0));
        findViewById(R.id.buttonBackupOpen).setOnClickListener(new BackupClickListener(this, 1));
        ((android.widget.CompoundButton) findViewById(R.id.switchOnlyBwList)).setOnCheckedChangeListener(new app.listeners.CheckedChangeListener(this, 0));
    }

    /**
     * Deletes depth first, since a directory must be empty before File.delete removes it.
     * listFiles is null for a plain file, and failed deletes are ignored.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public void showMessage(String text) {
        ((TextView) findViewById(R.id.textBackupMessage)).setText(text);
    }

    /** Writes the entries of the preferences file `name` to `file` as JSON: key to [type, value]. */
    public void savePreferences(File file, String name) {
        JSONObject json = new JSONObject();
        try (OutputStream out = new FileOutputStream(file)) {
            for (Map.Entry<String, ?> entry : getSharedPreferences(name, MODE_PRIVATE).getAll().entrySet()) {
                Object value = entry.getValue();
                boolean isSet = value instanceof Set;
                // Sets become JSON arrays tagged "Set", and other values are tagged with their
                // class's simple name. For example, an int 5 becomes ["Integer", 5], and
                // restorePreferences switches on these tags.
                json.put(entry.getKey(), new JSONArray().put(isSet ? "Set" : value.getClass().getSimpleName())
                        .put(isSet ? new JSONArray((Set<?>) value) : value));
            }
            // Written once at the end, so an exception in the loop leaves an empty file, which
            // isBackupCreated counts as not created.
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void copyDatabase(String name, String dir) {
        // Copies the raw database file into dir under the same name, reading it whole into memory
        // first.
        try (InputStream in = new FileInputStream(getDatabasePath(name)); OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(readAll(in));
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public boolean isBackupCreated(String path) {
        File file = new File(path);
        // An empty file counts as not created, which catches a write that failed before any byte.
        return file.exists() && file.length() > 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing Uri leaves the message as it was.
        if (requestCode == REQUEST_RESTORE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            showMessage(getString(restore(data.getData()) ? R.string.messageRestored : R.string.messageRestoreFailed));
        }
    }

    /** Puts back what a backup holds; a file holding anything else, or nothing, is refused whole. */
    private boolean restore(Uri uri) {
        // Everything is collected before any write, so a refused entry leaves the current data
        // untouched.
        Map<String, byte[]> entries = new HashMap<>();
        Map<String, JSONObject> preferences = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(getContentResolver().openInputStream(uri))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                String name = entry.getName();
                byte[] content = readAll(zip);
                // Preference JSON is parsed here, so malformed content aborts through the catch
                // before anything is written.
                if (PREFERENCES.containsKey(name)) {
                    preferences.put(PREFERENCES.get(name), new JSONObject(new String(content, StandardCharsets.UTF_8)));
                } else if ((name.equals("bwDB") || name.equals("RecentCalls"))
                        && new String(content, 0, Math.min(15, content.length), StandardCharsets.US_ASCII).equals("SQLite format 3")) {
                    // Database entries must begin with the 15-character SQLite header text;
                    // shorter content fails the comparison.
                    entries.put(name, content);
                } else {
                    return false;
                }
            }
            // An archive with no entries at all is refused as well.
            if (entries.isEmpty() && preferences.isEmpty()) {
                return false;
            }
            // Preferences are restored before the databases, and each preferences file is cleared
            // and rewritten from its JSON.
            for (Map.Entry<String, JSONObject> entry : preferences.entrySet()) {
                restorePreferences(entry.getValue(), entry.getKey());
            }
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                File target = getDatabasePath(entry.getKey());
                target.getParentFile().mkdirs();
                // Leftover journal and WAL files are removed so SQLite does not combine them with
                // the restored file.
                for (String suffix : new String[]{"-journal", "-wal", "-shm"}) {
                    new File(target.getPath() + suffix).delete();
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    out.write(entry.getValue());
                }
            }
            return true;
        } catch (IOException | JSONException | RuntimeException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    private void restorePreferences(JSONObject json, String name) throws JSONException {
        // clear() drops keys the backup lacks, so each file ends up with exactly the saved keys.
        SharedPreferences.Editor editor = getSharedPreferences(name, MODE_PRIVATE).edit().clear();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray item = json.getJSONArray(key);
            // Unknown tags, "String" among them, fall through to putString.
            switch (item.getString(0)) {
                case "Integer": editor.putInt(key, item.getInt(1)); break;
                case "Long": editor.putLong(key, item.getLong(1)); break;
                // Floats pass through JSON as doubles and are narrowed back here.
                case "Float": editor.putFloat(key, (float) item.getDouble(1)); break;
                case "Boolean": editor.putBoolean(key, item.getBoolean(1)); break;
                case "Set": {
                    Set<String> set = new HashSet<>();
                    JSONArray values = item.getJSONArray(1);
                    for (int i = 0; i < values.length(); i++) {
                        set.add(values.getString(i));
                    }
                    editor.putStringSet(key, set);
                    break;
                }
                default: editor.putString(key, item.getString(1));
            }
        }
        // commit() writes synchronously, so the values are on disk before restore moves on to the
        // databases.
        editor.commit();
    }

    /**
     * Reads to end of stream without closing it, which lets it read a single zip entry, since a
     * ZipInputStream stops at the entry's end.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
