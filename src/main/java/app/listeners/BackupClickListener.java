/*
 * Builds a backup archive of the app's data and offers it for sharing, or starts the restore flow
 * by letting the user pick a file. For index 0 the click runs the whole backup on the calling
 * thread. It prepares a staging folder in the cache, has the activity write preference files and
 * copy databases into it, zips those files into one archive in the external files folder, removes
 * the staging folder, reports the outcome through showMessage and, if the archive exists, opens a
 * share chooser. The activity's onlyBwList flag, set by CheckedChangeListener, cuts the backup
 * down to the list database alone.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.database.CallLogHelper;
import app.database.DatabaseHelper;
import app.text.StringIndexUtils;
import runtime.ValidationUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import callfilter.app.BackupActivity;
import callfilter.app.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackupClickListener implements View.OnClickListener {
    public final int index;
    public final BackupActivity activity;

    public BackupClickListener(BackupActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.index) {
            case 0: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                new DatabaseHelper(activity).getReadableDatabase().close();
                new CallLogHelper(activity).getReadableDatabase().close();
                // The archive is written in the app-specific external files folder, under a
                // subfolder named after the system data directory path.
                File externalFilesDir = activity.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath());
                String externalPath;
                if (externalFilesDir != null) {
                    externalPath = externalFilesDir.getAbsolutePath();
                } else {
                    externalPath = null;
                }

                // Staging folder in the cache: every file to be packed is written here first, and
                // the whole folder is deleted after packing.
                String backupDir = activity.getCacheDir() + "/backup";
                File backupDirFile = new File(backupDir);
                if (!backupDirFile.exists()) {
                    backupDirFile.mkdir();
                }

                // The previous archive is removed first, so the existence checks after packing
                // reflect this run and a stale archive is never shared as a new one.
                String oldBackupPath = externalPath + "/CallFilter_backup.gzz";
                BackupActivity.delete(new File(oldBackupPath));
                // In full mode four preference stores are saved, each to its own .zbf file whose
                // name matches the files array below; in list-only mode they are skipped.
                if (!activity.onlyBwList) {
                    String settingsMessage = activity.getString(R.string.messageSaveSettings);
                    ValidationUtils.checkExpressionNotNull(settingsMessage, "getString(R.string.messageSaveSettings)");
                    activity.showMessage(settingsMessage);
                    activity.savePreferences(new File(backupDir + "/", "Settings.zbf"), "Settings");
                    activity.savePreferences(new File(backupDir + "/", "Aa.zbf"), "agreement");
                    activity.savePreferences(new File(backupDir + "/", "Ma.zbf"), "Main");
                    activity.savePreferences(new File(backupDir + "/", "Se.zbf"), "Security");
                }

                String databasesMessage = activity.getString(R.string.messageSavingDatabases);
                ValidationUtils.checkExpressionNotNull(databasesMessage, "getString(R.string.messageSavingDatabases)");
                activity.showMessage(databasesMessage);
                // The list database is copied in both modes and the recent calls database only in
                // full mode.
                activity.copyDatabase("bwDB", backupDir + "/");
                if (!activity.onlyBwList) {
                    activity.copyDatabase("RecentCalls", backupDir + "/");
                }

                String packingMessage = activity.getString(R.string.messagePackingFile);
                ValidationUtils.checkExpressionNotNull(packingMessage, "getString(R.string.messagePackingFile)");
                activity.showMessage(packingMessage);
                String[] files;
                // These names must match the files written above. If a listed file is missing,
                // FileInputStream throws; the catch then deletes the archive, and the failure
                // message follows.
                if (activity.onlyBwList) {
                    files = new String[]{backupDir + "/bwDB"};
                } else {
                    files = new String[]{backupDir + "/Settings.zbf",
                            backupDir + "/Aa.zbf", backupDir + "/Ma.zbf",
                            backupDir + "/Se.zbf", backupDir + "/bwDB",
                            backupDir + "/RecentCalls"};
                }

                String archivePath = externalPath + "/CallFilter_backup.gzz";
                // Pack every collected file into the backup archive; the streams close whatever happens
                try (FileOutputStream fileStream = new FileOutputStream(archivePath);
                     BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream);
                     ZipOutputStream zipStream = new ZipOutputStream(bufferedStream)) {
                    // One 2048-byte buffer is reused for every file.
                    byte[] buffer = new byte[2048];
                    int length = files.length;
                    for (int i = 0; i < length; i++) {
                        Log.v("Compress", "Adding: " + files[i]);
                        String inputPath = files[i];
                        FileInputStream inputStream = new FileInputStream(inputPath);
                        try (BufferedInputStream bufferedInput = new BufferedInputStream(inputStream, 2048)) {
                            String filePath = files[i];
                            // The entry name is the part of the path after the returned slash
                            // position, so <cache>/backup/Se.zbf is stored as Se.zbf and the
                            // archive holds no folders.
                            String entryName = filePath.substring(StringIndexUtils.lastIndexOf(filePath, "/", 6) + 1);
                            ValidationUtils.checkExpressionNotNull(entryName, "this as java.lang.String).substring(startIndex)");
                            zipStream.putNextEntry(new ZipEntry(entryName));
                            while (true) {
                                // Each read returns up to 2048 bytes, or -1 at the end. Writing
                                // only the bytes read keeps the last chunk exact, so a 5000-byte
                                // file goes in as 2048, 2048 and 904.
                                int read = bufferedInput.read(buffer, 0, 2048);
                                if (read == -1) {
                                    break;
                                }
                                zipStream.write(buffer, 0, read);
                            }
                        }
                    }
                } catch (Exception e) {
                    // The exception is recorded, not rethrown, so the click goes on to the cleanup
                    // and the failure message.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // A half-packed archive is no backup: without it the failure is shown and nothing is shared.
                    new File(archivePath).delete();
                }

                // The staging folder is removed whether packing succeeded or failed, so only the
                // archive remains.
                BackupActivity.delete(new File(backupDir));
                String resultMessage;
                // On success the toast appears, then showMessage gets the sharing text and, after
                // this block, the success text; on failure showMessage gets only the failure text.
                if (activity.isBackupCreated(externalPath + "/CallFilter_backup.gzz")) {
                    resultMessage = activity.getString(R.string.messageBackupCreated);
                    ValidationUtils.checkExpressionNotNull(resultMessage, "getString(R.string.messageBackupCreated)");
                    Toast.makeText(activity, activity.getString(R.string.messageBackupCreated), Toast.LENGTH_SHORT).show();

                    String sharingMessage = activity.getString(R.string.messageOpenSharingDialog);
                    ValidationUtils.checkExpressionNotNull(sharingMessage, "getString(R.string.messageOpenSharingDialog)");
                    activity.showMessage(sharingMessage);
                } else {
                    resultMessage = activity.getString(R.string.messageBackupFailed);
                    ValidationUtils.checkExpressionNotNull(resultMessage, "getString(R.string.messageBackupFailed)");
                }

                activity.showMessage(resultMessage);
                // The folder is looked up again for sharing; if it is unavailable, the path
                // becomes /CallFilter_backup.gzz at the root.
                File shareFilesDir = activity.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath());
                String sharePath;
                if (shareFilesDir != null) {
                    sharePath = shareFilesDir.getAbsolutePath();
                } else {
                    sharePath = null;
                }

                String backupPath = (sharePath == null ? "/" : sharePath).concat("/CallFilter_backup.gzz");
                File backupFile = new File(backupPath);
                // The share chooser opens only if the archive file exists; after a packing failure
                // the catch above has deleted it.
                if (backupFile.exists()) {
                    // The file is shared as a content URI from the FileProvider registered under
                    // the package name plus .provider, and the read grant flag lets the receiving
                    // app open that URI.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", backupFile);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("application/zip");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.textBackupSharingSubject));
                    intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.textBackupSharingText));
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.textBackupSharingTitle)));
                }
                break;
            }
            default: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                // Any file type is accepted, and the chosen file comes back to the activity's
                // result handling under request code REQUEST_RESTORE.
                Intent intent = (new Intent()).setType("*/*").setAction("android.intent.action.GET_CONTENT");
                ValidationUtils.checkExpressionNotNull(intent, "Intent()\n               \u2026ntent.ACTION_GET_CONTENT)");
                activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.textOpenBackupFileTitle)), BackupActivity.REQUEST_RESTORE);
            }
        }

    }
}
