/*
 * Holds four untyped slots (listName, context, activity, store) whose meaning is set by the
 * constructor that filled them, and each method casts the slots to the types its own job needs.
 * The jobs are unrelated: nested variable scopes for statement evaluation, an adapter that
 * forwards support action-mode callbacks to platform ones through cached wrappers, builders that
 * check required properties, a dependency sort, a phone-number lookup in a binary list file, a
 * serial task queue, a list download, bundle persistence in preferences, and cached permission
 * checks. A method is only usable on an object built for its job; with other slot contents its
 * casts throw ClassCastException.
 */
package lists;

import actionmode.ActionModeWrapper;

import analytics.Host;
import analytics.Logger;
import analytics.PrefsHolder;

import anim.AnimatorState;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import archive.QueueAdvance;
import archive.SplitExtractor;
import archive.SplitInfo;
import archive.ZipFileHandler;

import app.tasks.CachingDns;

import binding.ListBinding;

import callfilter.app.PblActivity;
import callfilter.app.R;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.measurement.b3_2;
import com.google.android.gms.internal.measurement.ga;
import com.google.android.gms.internal.measurement.ha;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.play.core.assetpacks.r0_2;

import androidx.core.internal.view.SupportMenu;
import androidx.core.internal.view.SupportMenuItem;

import config.Defaults;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import identity.AppIdentifier;

import download.UiUpdate;

import flatbuf.BufferTable;
import flatbuf.MetadataList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.net.ConnectException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.zip.ZipFile;

import listener.ListenerNotify;
import listener.ListenerRegistry;
import listener.StateListener;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;


import offline.ReadState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import script.StatementConverter;

import androidx.constraintlayout.solver.SolverVariable;

import support.BinaryImage;
import support.OperatingSystem;
import support.TaskUtils;
import runtime.ValidationUtils;

import task.PendingResult;
import task.PendingResultImpl;

import trace.StackTraceTrimmer;

import ui.ListLoadedTask;

import work.ArchiveCallback;

/**
 * Implements the support ActionMode.Callback for the action-mode adapter methods and
 * ZipFileHandler for processArchive; the slot meanings differ for each job.
 */
public final class SsnFileReader implements androidx.appcompat.view.ActionMode.Callback, ZipFileHandler {
    /**
     * Shared object created lazily by getInstance through the int constructor with 0, which takes
     * the default branch: three slots null and store an empty ArrayDeque.
     */
    public static SsnFileReader instance;

    /**
     * Cast per job: the list name or phone digits for download and lookup, the parent scope for
     * scopes, the wrapped platform callback for action modes, and the preferences key for bundles.
     */
    public Object listName;

    /**
     * Cast per job to a Context, the interpreter a scope evaluates with, the input stream for
     * lookup, the queue tail, the default bundle, or the cached wake-lock result.
     */
    public Object context;

    /**
     * Cast per job to the owning activity (null allowed), the scope's own variable map, the
     * wrapper list, the list file path, the queue lock, or the cached bundle.
     */
    public Object activity;
    /**
     * Cast per job to the ListBinding, the map of names a scope refuses to reassign, the
     * menu-wrapper cache, or the 200-byte read buffer.
     */
    public Object store;

    /**
     * Keeps the four arguments in field order, unlike the Object constructor below, which takes
     * store first.
     */
    public SsnFileReader(ViewGroup viewGroup, Object obj, View view, View view2) {
        this.listName = viewGroup;
        this.context = obj;
        this.activity = view;
        this.store = view2;
    }

    /**
     * Synchronized, so threads racing on the first call still end up sharing one object.
     */
    public static synchronized SsnFileReader getInstance() {
        if (instance == null) {
            instance = new SsnFileReader(0);
        }
        return instance;
    }

    /**
     * Starts from n_2.b, so an empty statement array returns that value. Each statement is
     * converted on its own, so the result of an earlier statement does not feed the next.
     * requireScope is checked against the activity slot on every pass. A converted o_2 or m_2
     * result is then evaluated by the interpreter in listName with the caller's scope. Only the
     * last statement's result is returned.
     */
    public final com.google.android.gms.internal.measurement.n_2 executeStatements(SsnFileReader scope, b3_2... statements) {
        com.google.android.gms.internal.measurement.n_2 result = com.google.android.gms.internal.measurement.n_2.b;
        for (b3_2 statement : statements) {
            result = StatementConverter.convert(statement);
            ValidationUtils.requireScope((SsnFileReader) this.activity);
            if ((result instanceof com.google.android.gms.internal.measurement.o_2) || (result instanceof com.google.android.gms.internal.measurement.m_2)) {
                result = ((i3_2) this.listName).E(scope, result);
            }
        }
        return result;
    }

    /**
     * The child's variable and protected-name maps start empty and it shares this scope's
     * interpreter, so it sees every parent name through the lookup chain until it defines its own.
     */
    public final SsnFileReader createChildScope() {
        return new SsnFileReader(this, (i3_2) this.context);
    }

    /**
     * Evaluates entries in the order block.p() yields their indices, each with this scope as its
     * environment. The first f_2 result ends the loop and is returned. An empty block returns
     * n_2.b.
     */
    public final com.google.android.gms.internal.measurement.n_2 executeBlock(com.google.android.gms.internal.measurement.d_2 block) {
        com.google.android.gms.internal.measurement.n_2 result = com.google.android.gms.internal.measurement.n_2.b;
        Iterator it = block.p();
        while (it.hasNext()) {
            int index = (Integer) it.next();
            result = ((i3_2) this.context).E(this, block.n(index));
            if (result instanceof com.google.android.gms.internal.measurement.f_2) {
                break;
            }
        }
        return result;
    }

    public final com.google.android.gms.internal.measurement.n_2 executeStatement(com.google.android.gms.internal.measurement.n_2 statement) {
        return ((i3_2) this.context).E(this, statement);
    }

    /**
     * The nearest definition wins: a child's entry hides a parent's entry of the same name.
     * Example: root has x=1 and the child has x=2, so the child resolves 2 and the root resolves
     * 1. Reaching the root with no match throws IllegalArgumentException("x is not defined").
     */
    public final com.google.android.gms.internal.measurement.n_2 resolveSymbol(String name) {
        SsnFileReader parent;
        if (((Map) this.activity).containsKey(name)) {
            return (com.google.android.gms.internal.measurement.n_2) ((Map) this.activity).get(name);
        }
        parent = (SsnFileReader) this.listName;
        if (parent != null) {
            return parent.resolveSymbol(name);
        }
        throw new IllegalArgumentException(String.format("%s is not defined", name));
    }

    /**
     * Posts to the registry's handler instead of calling the listener directly, so the listener
     * runs on that handler's thread. The event tag is 6.
     */
    public final void notifyProgress(int progress) {
        ((ListenerRegistry) this.store).handler.post(new ListenerNotify((ListenerRegistry) this.store, (StateListener) this.listName, 6, progress));
    }

    /**
     * Writes only to this scope and never searches parents. A name listed in the store map is
     * ignored silently. A null value deletes the local entry, so later lookups fall through to a
     * parent's definition.
     */
    public final void assignLocal(String name, com.google.android.gms.internal.measurement.n_2 value) {
        if (((Map) this.store).containsKey(name)) {
            return;
        }
        if (value == null) {
            ((Map) this.activity).remove(name);
            return;
        }
        ((Map) this.activity).put(name, value);
    }

    /**
     * The store slot becomes the animator's listener before the state pair is appended to the
     * listName list.
     */
    public final void registerAnimation(int[] states, ValueAnimator valueAnimator) {
        AnimatorState animatorState = new AnimatorState(states, valueAnimator);
        valueAnimator.addListener((Animator.AnimatorListener) this.store);
        ((ArrayList) this.listName).add(animatorState);
    }

    /**
     * When this scope lacks the name but an ancestor has it, the write goes to the nearest such
     * ancestor and obeys that ancestor's protected names. Otherwise it lands here, with the same
     * protected-name and null-removal rules as assignLocal. Example: root holds x, so
     * child.assignVariable("x", 5) changes the root's x, while a new name y becomes local to the
     * child.
     */
    public final void assignVariable(String name, com.google.android.gms.internal.measurement.n_2 value) {
        if (!((Map) this.activity).containsKey(name)) {
            SsnFileReader parent = (SsnFileReader) this.listName;
            if (parent != null && parent.hasSymbol(name)) {
                parent.assignVariable(name, value);
                return;
            }
        }
        if (((Map) this.store).containsKey(name)) {
            return;
        }
        if (value == null) {
            ((Map) this.activity).remove(name);
            return;
        }
        ((Map) this.activity).put(name, value);
    }

    /**
     * Walks the same parent chain as resolveSymbol but answers false at the root instead of
     * throwing.
     */
    public final boolean hasSymbol(String name) {
        if (((Map) this.activity).containsKey(name)) {
            return true;
        }
        SsnFileReader parent = (SsnFileReader) this.listName;
        if (parent != null) {
            return parent.hasSymbol(name);
        }
        return false;
    }

    /**
     * Each support callback is turned into the platform call on the callback in listName, with the
     * mode swapped for its cached wrapper.
     */
    @Override
    public final void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
        ((ActionMode.Callback) this.listName).onDestroyActionMode(getActionModeWrapper(mode));
    }

    /**
     * The menu wrapper comes from the store cache, so repeated prepare calls hand the platform
     * callback the same Menu object.
     */
    @Override
    public final boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        return ((ActionMode.Callback) this.listName).onPrepareActionMode(getActionModeWrapper(mode), getMenuWrapper(menu));
    }

    /**
     * Creating the mode also registers its wrapper in the activity list if this is the first time
     * the mode has been seen.
     */
    @Override
    public final boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        return ((ActionMode.Callback) this.listName).onCreateActionMode(getActionModeWrapper(mode), getMenuWrapper(menu));
    }

    /**
     * Menu items get a fresh MenuItemWrapperICS on every click; only menus and modes are cached.
     */
    @Override
    public final boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem menuItem) {
        return ((ActionMode.Callback) this.listName).onActionItemClicked(getActionModeWrapper(mode), new MenuItemWrapperICS((Context) this.context, (SupportMenuItem) menuItem));
    }

    /**
     * Cache keyed by the support menu; the first request creates the wrapper and later requests
     * reuse it. Nothing here removes entries.
     */
    public final Menu getMenuWrapper(Menu internalMenu) {
        Menu menu = (Menu) ((SimpleArrayMap) this.store).getOrDefault(internalMenu, null);
        if (menu == null) {
            menu = new MenuWrapperICS((Context) this.context, (SupportMenu) internalMenu);
            ((SimpleArrayMap) this.store).put(internalMenu, menu);
        }
        return menu;
    }

    /**
     * Matches by identity (==) on the wrapped mode and skips null entries. On a miss, a new
     * wrapper is appended, so the list only grows through this method.
     */
    public final ActionModeWrapper getActionModeWrapper(androidx.appcompat.view.ActionMode mode) {
        int size = ((ArrayList) this.activity).size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) ((ArrayList) this.activity).get(i);
            if (wrapper != null && wrapper.wrapped == mode) {
                return wrapper;
            }
        }
        ActionModeWrapper newWrapper = new ActionModeWrapper((Context) this.context, mode);
        ((ArrayList) this.activity).add(newWrapper);
        return newWrapper;
    }

    /**
     * Extraction is delegated to the SplitExtractor in store, using the SplitInfo in listName and
     * an ArchiveCallback tagged 28 that refers back to this object.
     */
    @Override
    public final void processArchive(ZipFile zipFile, HashSet hashSet) throws IOException {
        ((SplitExtractor) this.store).extract((SplitInfo) this.listName, hashSet, new ArchiveCallback(28, this));
    }

    /**
     * Collects every missing required field into one message instead of stopping at the first.
     * store is optional. Example: base address and name unset gives "Missing required properties:
     * baseAddress name".
     */
    public final BinaryImage buildMemoryMapping() {
        String missing = "";
        if (((Long) this.context) == null) {
            missing = " baseAddress";
        }
        if (((Long) this.activity) == null) {
            missing = missing.concat(" size");
        }
        if (((String) this.listName) == null) {
            missing = missing + " name";
        }
        if (missing.isEmpty()) {
            return new BinaryImage((Long) this.context, (Long) this.activity, (String) this.listName, (String) this.store);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    /**
     * All four fields are required here. Example: only buildVersion unset gives "Missing required
     * properties: buildVersion".
     */
    public final OperatingSystem buildDeviceInfo() {
        String missing = "";
        if (((Integer) this.activity) == null) {
            missing = " platform";
        }
        if (((String) this.listName) == null) {
            missing = missing.concat(" version");
        }
        if (((String) this.store) == null) {
            missing = missing + " buildVersion";
        }
        if (((Boolean) this.context) == null) {
            missing = missing + " jailbroken";
        }
        if (missing.isEmpty()) {
            return new OperatingSystem((Integer) this.activity, (String) this.listName, (String) this.store, (Boolean) this.context);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    /**
     * Depth-first topological sort. sorted collects finished nodes, dependencies before
     * dependents; onPath holds only the nodes on the current path. With A→B and B→C, visiting A
     * appends C, B, A. A node already in sorted is skipped, so a shared dependency appears
     * once. Reaching a node still on the path, as in A→B→A, throws.
     */
    public final void visitDependency(Object node, ArrayList sorted, HashSet onPath) {
        if (sorted.contains(node)) {
            return;
        }
        if (onPath.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        onPath.add(node);
        // Edges come from the context map keyed by node; a node with no entry is treated as a
        // leaf.
        ArrayList edges = (ArrayList) ((SimpleArrayMap) this.context).getOrDefault(node, null);
        if (edges != null) {
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                visitDependency(edges.get(i), sorted, onPath);
            }
        }
        // Leaving the path before joining sorted lets another path reach this node later without a
        // false cycle report; the sorted check then returns early.
        onPath.remove(node);
        sorted.add(node);
    }

    /**
     * Posts UiUpdate kind 5 to the UI thread. Without an attached activity it does nothing.
     */
    public final void refreshUi() {
        PblActivity pblActivity = (PblActivity) this.activity;
        if (pblActivity != null) {
            pblActivity.runOnUiThread(new UiUpdate(this, 5));
        }
    }

    /**
     * Reads into the first byte of the shared buffer. A short read, including end of stream (-1),
     * writes the buffer size, its string form and the phone to the Crashlytics log, then throws
     * IOException.
     */
    public final byte readByte(BufferedInputStream bufferedInputStream) throws IOException {
        if (bufferedInputStream.read((byte[]) this.store, 0, 1) == 1) {
            return ((byte[]) this.store)[0];
        }
        int length = ((byte[]) this.store).length;
        String bytes = ((byte[]) this.store).toString();
        if (bytes == null) {
            bytes = "null";
        }
        FirebaseCrashlytics.getInstance().log("Size:: " + length);
        FirebaseCrashlytics.getInstance().log("Read: ".concat(bytes));
        FirebaseCrashlytics.getInstance().log("Unexpected end of file, phone: " + this.listName);
        throw new IOException("Unexpected end of file");
    }

    /**
     * Same contract as readByte; lookupOffline uses it for the third byte of each grouped record.
     */
    public final byte readTrailerByte(BufferedInputStream bufferedInputStream) throws IOException {
        if (bufferedInputStream.read((byte[]) this.store, 0, 1) == 1) {
            return ((byte[]) this.store)[0];
        }
        int length = ((byte[]) this.store).length;
        String bytes = ((byte[]) this.store).toString();
        if (bytes == null) {
            bytes = "null";
        }
        FirebaseCrashlytics.getInstance().log("Size:: " + length);
        FirebaseCrashlytics.getInstance().log("Read: ".concat(bytes));
        FirebaseCrashlytics.getInstance().log("Unexpected end of file, phone: " + this.listName);
        throw new IOException("Unexpected end of file");
    }

    /**
     * A null stream is rejected before any read. On success the first two buffer bytes are decoded
     * as UTF-8.
     */
    public final String readHeader(BufferedInputStream bufferedInputStream) throws IOException {
        if (bufferedInputStream == null) {
            throw new IOException("BufferedInputStream is null");
        }
        if (bufferedInputStream.read((byte[]) this.store, 0, 2) == 2) {
            return new String((byte[]) this.store, 0, 2, StandardCharsets.UTF_8);
        }
        int length = ((byte[]) this.store).length;
        String bytes = ((byte[]) this.store).toString();
        if (bytes == null) {
            bytes = "null";
        }
        FirebaseCrashlytics.getInstance().log("Size:: " + length);
        FirebaseCrashlytics.getInstance().log("Read: ".concat(bytes));
        FirebaseCrashlytics.getInstance().log("Unexpected end of file, phone: " + this.listName);
        throw new IOException("Unexpected end of file");
    }

    /**
     * On a short read, the progress fields from state go to the Crashlytics log before the throw.
     * Callers that pass a fresh ReadState log its default values.
     */
    public final int readInt(BufferedInputStream bufferedInputStream, ReadState state) throws IOException {
        if (bufferedInputStream.read((byte[]) this.store, 0, 4) != 4) {
            FirebaseCrashlytics.getInstance().log("All:" + state.total);
            FirebaseCrashlytics.getInstance().log("Current:" + state.current);
            FirebaseCrashlytics.getInstance().log("fileName:" + state.fileName);
            FirebaseCrashlytics.getInstance().log("fileSize:" + state.fileSize);
            FirebaseCrashlytics.getInstance().log("lastRead:" + state.lastRead);
            FirebaseCrashlytics.getInstance().log("Unexpected end of file, phone: " + this.listName);
            throw new IOException("Unexpected end of file");
        }
        // four bytes, little-endian
        byte[] buffer = (byte[]) this.store;
        // Example: buffer 0x10 0x27 0x00 0x00 gives 0x2710 = 10000. A top byte of 0x80 or higher
        // yields a negative int.
        return ((buffer[3] & 255) << 24) | (buffer[0] & 255) | ((buffer[1] & 255) << 8) | ((buffer[2] & 255) << 16);
    }

    public final String lookupOffline() {
        long phone;
        String digits;
        // The truncation is written back to listName, so it stays after the call.
        if (((String) this.listName).length() > 14) {
            this.listName = ((String) this.listName).substring(0, 14);
        }
        // Numbers shorter than 10 characters are used whole. Longer ones lose their first three
        // characters. Example: "99912345678901" gives digits "12345678901". Non-digit input makes
        // parseLong throw NumberFormatException here, outside the try, so it reaches the caller
        // instead of producing "0".
        if (((String) this.listName).length() < 10) {
            phone = Long.parseLong((String) this.listName);
            digits = (String) this.listName;
        } else {
            phone = Long.parseLong(((String) this.listName).substring(3));
            digits = ((String) this.listName).substring(3);
        }
        long fileSize;
        // The file length is only used for diagnostics in ReadState. An empty path or any failure
        // counts as 0.
        if (!"".equals(this.activity)) {
            try {
                fileSize = new File((String) this.activity).length();
            } catch (Exception e) {
                fileSize = 0L;
            }
        } else {
            fileSize = 0L;
        }
        long startTime = System.currentTimeMillis();
        try {
            FirebaseCrashlytics.getInstance().log("Offline start: " + startTime);
            // A header other than "ZI" throws InvalidObjectException, which the catch below turns
            // into a recorded exception and the result "0".
            if (kotlin.text.StringsKt.startsWith(readHeader((BufferedInputStream) this.context), "ZI", false)) {
                // The record count comes first, then a format byte. 1 selects the plain table; any
                // other value selects the grouped table.
                long count = readInt((BufferedInputStream) this.context, new ReadState());
                if (readByte((BufferedInputStream) this.context) == 1) {
                    // plain table: full number followed by its status byte
                    while (count > 0) {
                        // Compares against the whole number. The int key is widened with its sign,
                        // so a number above the int range never matches. The status byte is
                        // returned as signed decimal text, e.g. 3 gives "3".
                        long key = readInt((BufferedInputStream) this.context, new ReadState());
                        byte status = readByte((BufferedInputStream) this.context);
                        if (key == phone) {
                            return String.valueOf(status);
                        }
                        count--;
                    }
                } else {
                    // grouped table: 9-digit prefix, suffix byte and rating byte
                    String prefix;
                    // Grouped keys hold at most the first nine digits. Example: "12345678901"
                    // gives prefix 123456789; shorter digit strings are used whole.
                    if (digits.length() > 8) {
                        prefix = digits.substring(0, 9);
                    } else {
                        prefix = digits;
                    }
                    long prefixNumber = Long.parseLong(prefix);
                    int suffix;
                    // The suffix encodes the digits after the nine-digit prefix. With under 10
                    // digits there are none, so the suffix is 0.
                    if (digits.length() < 10) {
                        suffix = 0;
                    } else if (digits.length() < 11) {
                        String last = kotlin.text.StringsKt.takeLast(digits, 1);
                        // Ten digits leave one trailing digit. "7" gives 7, and "0" becomes 100 so
                        // it cannot be confused with the no-suffix 0.
                        suffix = "0".equals(last) ? 100 : Integer.parseInt(last);
                    } else {
                        String lastTwo = kotlin.text.StringsKt.takeLast(digits, 2);
                        String first = kotlin.text.StringsKt.take(lastTwo, 1);
                        String last = kotlin.text.StringsKt.takeLast(lastTwo, 1);
                        // Eleven or more digits use the last two. "00" gives 200, "01" gives 101
                        // (10 followed by the digit), and "45" gives 45. Example: "12345678901"
                        // gives suffix 101.
                        suffix = "00".equals(lastTwo) ? 200
                                : "0".equals(first) ? Integer.parseInt("10".concat(last)) : Integer.parseInt("0".concat(lastTwo));
                    }
                    // Holds the previous record as concatenated text, so a failed read can log how
                    // far the scan got.
                    String lastRead = "";
                    // A linear scan of every record. Each one is an int key, a suffix byte and a
                    // rating byte, and all three are read before comparing so the stream stays
                    // aligned.
                    for (long remaining = count; remaining > 0L; remaining--) {
                        ReadState state = new ReadState();
                        state.total = count;
                        state.current = remaining;
                        state.fileName = (String) this.activity;
                        state.fileSize = fileSize;
                        state.lastRead = lastRead;
                        long key = readInt((BufferedInputStream) this.context, state);
                        byte suffixByte = readByte((BufferedInputStream) this.context);
                        int keySuffix = suffixByte & 0xff;
                        int rating = readTrailerByte((BufferedInputStream) this.context) & 0xff;
                        lastRead = "" + key + keySuffix + rating;
                        // A match needs both the prefix key and the suffix byte (read as unsigned
                        // 0..255).
                        if ((key == prefixNumber) & (keySuffix == suffix)) {
                            String ratingText = String.valueOf(rating);
                            String kind;
                            String value;
                            // The answer is a kind digit followed by one rating digit. A
                            // three-digit rating gives "1" plus its middle digit, e.g. 153 gives
                            // "15". Shorter ratings give "2" plus the first digit, e.g. 42 gives
                            // "24" and 7 gives "27".
                            if (ratingText.length() == 3) {
                                kind = "1";
                                value = ratingText.substring(1, 2);
                            } else {
                                kind = "2";
                                value = ratingText.substring(0, 1);
                            }
                            long finishTime = System.currentTimeMillis();
                            FirebaseCrashlytics.getInstance().log("Offline finish: " + finishTime + ", run: " + (finishTime - startTime));
                            return kind + value;
                        }
                    }
                }
            } else {
                throw new InvalidObjectException("Invalid header!");
            }
        } catch (Exception e) {
            // Any failure inside the try, including end-of-file IOExceptions from the readers, is
            // recorded and reported as "0", the same as not found. The stream is left open for its
            // owner.
            FirebaseCrashlytics.getInstance().recordException(e);
            return "0";
        }
        // Reached when the plain or grouped scan ends with no match.
        long endTime = System.currentTimeMillis();
        FirebaseCrashlytics.getInstance().log("Offline end: " + endTime + ", run: " + (endTime - startTime));
        return "0";
    }

    /**
     * Serial queue: under the lock in activity, the task is chained after the current tail on the
     * listName executor. The tail then becomes a QueueAdvance step after that task, so the next
     * submission waits for it. The caller gets the task's own result, not the new tail.
     */
    public final PendingResultImpl submitTask(Callable callable) {
        PendingResultImpl pending;
        synchronized (this.activity) {
            PendingResultImpl result = ((PendingResult) this.context).chain((Executor) this.listName, new ha(this, 17, callable));
            this.context = result.chain((Executor) this.listName, new QueueAdvance(this));
            pending = result;
        }
        return pending;
    }

    /**
     * Same queueing as submitTask; the only difference is that the task step is chained with
     * chainTask instead of chain.
     */
    public final PendingResultImpl submitTaskLater(Callable callable) {
        PendingResultImpl pending;
        synchronized (this.activity) {
            PendingResultImpl result = ((PendingResult) this.context).chainTask((Executor) this.listName, new ha(this, 17, callable));
            this.context = result.chain((Executor) this.listName, new QueueAdvance(this));
            pending = result;
        }
        return pending;
    }

    public final void downloadLists() {
        try {
            boolean subscribed;
            // The subscription flag is read once here and later passed to ListLoadedTask when the
            // list arrives.
            SharedPreferences sharedPreferences = ((Context) this.context).getSharedPreferences("Settings", 0);
            if (sharedPreferences != null) {
                subscribed = sharedPreferences.getBoolean("isSubscribed", false);
            } else {
                subscribed = false;
            }
            CachingDns dns = new CachingDns((Context) this.context);
            String filesDir = ((Context) this.context).getFilesDir().toString();
            // Builds the client string: id, locale and a source marker of "1" when an activity is
            // attached, "2" for runs without one. The interceptor stamps it as User-Agent on every
            // request from this client.
            Integer version = 1215;
            String locale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
            if (locale == null) {
                locale = "nn";
            }
            String source = this.activity == null ? "2" : "1";
            String clientInfo = AppIdentifier.getId((Context) this.context) + "--" + locale + source;
            String userAgent = "CallFilter " + version + " " + clientInfo + " (" + Build.BRAND + " " + Build.MODEL + ", API " + Build.VERSION.SDK_INT + ")";
            URL url = new URL("https://api.blocklists.example/lists/"
                    + this.listName + ".txt");
            URL indexUrl = new URL("https://api.blocklists.example/lists/"
                    + this.listName + "_index.txt");
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            Request.Builder indexRequestBuilder = new Request.Builder();
            indexRequestBuilder.url(indexUrl);
            Request indexRequest = indexRequestBuilder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.dns(dns);
            okhttp3.Interceptor interceptor = chain -> chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
            clientBuilder.addInterceptor(interceptor);
            OkHttpClient httpClient = clientBuilder.build();
            try {
                // The list and its index are fetched one after the other with the same client; the
                // index request starts only after the list response is handled and closed.
                Response response = httpClient.newCall(request).execute();
                try {
                    int code = response.code();
                    // A 404 only tells the UI (kind 6) and the index fetch still runs. Any other
                    // non-2xx throws; the catch below calls refreshUi and skips the index.
                    if (!(200 <= code && 299 >= code)) {
                        if (code != 404) {
                            throw new IOException("Unexpected code " + response);
                        }
                        Activity pblActivity = (PblActivity) this.activity;
                        if (pblActivity != null) {
                            pblActivity.runOnUiThread(new UiUpdate(this, 6));
                        }
                    } else {
                        // Any old file is deleted and replaced by the whole response body, which
                        // is read into memory before writing. listFile rejects names that would
                        // resolve outside the files directory.
                        File file = listFile(filesDir, ((String) this.listName) + ".txt");
                        if (file.exists()) {
                            file.delete();
                        }
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            ResponseBody body = response.body();
                            fileOutputStream.write(body.bytes());
                        }
                        File savedFile = new File(file.getPath());
                        if (savedFile.exists()) {
                            // More than one byte counts as a usable list: the UI gets
                            // ListLoadedTask and the name is saved as the last list. A file of 0
                            // or 1 byte posts kind 0; a file missing after the write posts kind 1.
                            if (((int) savedFile.length()) > 1) {
                                Activity pblActivity = (PblActivity) this.activity;
                                if (pblActivity != null) {
                                    pblActivity.runOnUiThread(new ListLoadedTask(this, subscribed, 2));
                                }
                                saveLastList((String) this.listName);
                            } else {
                                Activity pblActivity = (PblActivity) this.activity;
                                if (pblActivity != null) {
                                    pblActivity.runOnUiThread(new UiUpdate(this, 0));
                                }
                            }
                        } else {
                            Activity pblActivity = (PblActivity) this.activity;
                            if (pblActivity != null) {
                                pblActivity.runOnUiThread(new UiUpdate(this, 1));
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Closes the response on failure before rethrowing; the success path closes it
                    // after the block.
                    response.close();
                    throw th;
                }
                response.close();
                Response indexResponse = httpClient.newCall(indexRequest).execute();
                try {
                    int code = indexResponse.code();
                    // A non-2xx index response is ignored. After a write, an empty file posts kind
                    // 2, a non-empty file kind 3, and a missing file kind 4.
                    if (200 <= code && 299 >= code) {
                        File file = listFile(filesDir, ((String) this.listName) + "_index.txt");
                        if (file.exists()) {
                            file.delete();
                        }
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            ResponseBody body = indexResponse.body();
                            fileOutputStream.write(body.bytes());
                        }
                        File savedFile = new File(file.getPath());
                        if (savedFile.exists()) {
                            if (((int) savedFile.length()) < 1) {
                                Activity pblActivity = (PblActivity) this.activity;
                                if (pblActivity != null) {
                                    pblActivity.runOnUiThread(new UiUpdate(this, 2));
                                }
                            } else {
                                Activity pblActivity = (PblActivity) this.activity;
                                if (pblActivity != null) {
                                    pblActivity.runOnUiThread(new UiUpdate(this, 3));
                                }
                            }
                        } else {
                            Activity pblActivity = (PblActivity) this.activity;
                            if (pblActivity != null) {
                                pblActivity.runOnUiThread(new UiUpdate(this, 4));
                            }
                        }
                    }
                } catch (Throwable th) {
                    indexResponse.close();
                    throw th;
                }
                indexResponse.close();
            } catch (UnknownHostException e) {
                // Every network or file failure in the fetch ends in refreshUi (kind 5); the log
                // line tells the exception classes apart.
                Log.d("CallFilter", "not OK! UnknownHostException");
                refreshUi();
            } catch (ConnectException e) {
                Log.d("CallFilter", "not OK! ConnectException");
                refreshUi();
            } catch (IOException e) {
                Log.d("CallFilter", "not OK! IOException");
                refreshUi();
            } catch (Exception e) {
                Log.d("CallFilter", "not OK! Exception");
                refreshUi();
            }
        } catch (Throwable undeclared) {
            // Failures outside the fetch, such as URL or client setup, are rethrown unchanged
            // through sneakyThrow without a checked declaration.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Stores the name, the current time formatted with the app's dateTimeFormat in the default
     * locale, and status 1 in "Settings". apply writes asynchronously; each put is skipped when no
     * preferences are available.
     */
    public final void saveLastList(String name) {
        SharedPreferences sharedPreferences = ((Context) this.context).getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences != null ? sharedPreferences.edit() : null;
        String format = new SimpleDateFormat(((Context) this.context).getString(R.string.dateTimeFormat), Locale.getDefault()).format(new Date());
        Log.d("Callfilter__", "Save last: ".concat(format));
        if (edit != null) {
            edit.putString("clName", name);
        }
        if (edit != null) {
            edit.putString("clDate", format);
        }
        if (edit != null) {
            edit.putInt("clStatus", 1);
        }
        if (edit != null) {
            edit.apply();
        }
    }

    /**
     * Lazy and cached in activity. The stored value is a JSON array of {"n": name, "t": type, "v":
     * text}. Example: [{"n":"a","t":"l","v":"5"}] loads a long a=5. A broken entry is logged and
     * dropped alone. An unparsable array, or no stored value, falls back to the default bundle in
     * context; if that is null, every call reads the preferences again.
     */
    public final Bundle loadBundle() {
        if (((Bundle) this.activity) == null) {
            String json = ((PrefsHolder) this.store).prefs().getString((String) this.listName, null);
            if (json != null) {
                try {
                    Bundle bundle = new Bundle();
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.getString("n");
                            String type = jsonObject.getString("t");
                            // Maps the type letter to 0 (double), 1 (long) or 2 (string); any
                            // other letter leaves 65535 and is logged as unrecognized.
                            char c = 65535;
                            switch (type.hashCode()) {
                                case 100:
                                    if (type.equals("d")) {
                                        c = 0;
                                        break;
                                    }
                                    break;
                                case 108:
                                    if (type.equals("l")) {
                                        c = 1;
                                        break;
                                    }
                                    break;
                                case 115:
                                    if (type.equals("s")) {
                                        c = 2;
                                        break;
                                    }
                                    break;
                            }
                            if (c == 0) {
                                bundle.putDouble(name, Double.parseDouble(jsonObject.getString("v")));
                            } else if (c != 1) {
                                if (c != 2) {
                                    Logger logger = ((Host) ((PrefsHolder) this.store).host).logger;
                                    Host.ensureInitialized(logger);
                                    logger.errors.logValue(type, "Unrecognized persisted bundle type. Type");
                                } else {
                                    bundle.putString(name, jsonObject.getString("v"));
                                }
                            } else {
                                bundle.putLong(name, Long.parseLong(jsonObject.getString("v")));
                            }
                        } catch (JSONException | NumberFormatException e) {
                            Logger logger = ((Host) ((PrefsHolder) this.store).host).logger;
                            Host.ensureInitialized(logger);
                            logger.errors.log("Error reading value from SharedPreferences. Value dropped");
                        }
                    }
                    this.activity = bundle;
                } catch (JSONException e) {
                    Logger logger = ((Host) ((PrefsHolder) this.store).host).logger;
                    Host.ensureInitialized(logger);
                    logger.errors.log("Error loading bundle from SharedPreferences. Values will be lost");
                }
            }
            if (((Bundle) this.activity) == null) {
                this.activity = (Bundle) this.context;
            }
        }
        return (Bundle) this.activity;
    }

    /**
     * A null bundle is treated as empty, and an empty bundle removes the key instead of storing
     * "[]".
     */
    public final void saveBundle(Bundle bundle) {
        Bundle values;
        if (bundle != null) {
            values = bundle;
        } else {
            values = new Bundle();
        }
        SharedPreferences.Editor edit = ((PrefsHolder) this.store).prefs().edit();
        if (values.size() == 0) {
            edit.remove((String) this.listName);
        } else {
            String prefsKey = (String) this.listName;
            JSONArray jsonArray = new JSONArray();
            // Only String, Long and Double values are written, with type letters s, l and d. Null
            // values are skipped silently and other types are logged and skipped. Example:
            // count=3L becomes {"n":"count","v":"3","t":"l"}.
            for (String key : values.keySet()) {
                Object value = values.get(key);
                if (value != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("n", key);
                        jsonObject.put("v", value.toString());
                        if (value instanceof String) {
                            jsonObject.put("t", "s");
                        } else if (value instanceof Long) {
                            jsonObject.put("t", "l");
                        } else if (value instanceof Double) {
                            jsonObject.put("t", "d");
                        } else {
                            Logger logger = ((Host) ((PrefsHolder) this.store).host).logger;
                            Host.ensureInitialized(logger);
                            logger.errors.logValue(value.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
                            continue;
                        }
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        Logger logger = ((Host) ((PrefsHolder) this.store).host).logger;
                        Host.ensureInitialized(logger);
                        logger.errors.logValue(e, "Cannot serialize bundle value to SharedPreferences");
                    }
                }
            }
            edit.putString(prefsKey, jsonArray.toString());
        }
        edit.apply();
        // The cache keeps the bundle exactly as passed, including values that were not written, so
        // loadBundle returns them until the cache is rebuilt from preferences.
        this.activity = values;
    }

    /**
     * The check runs once and its result is cached in context. The message is logged only when
     * that tag is enabled at DEBUG.
     */
    public final boolean hasWakeLockPermission(Context context) {
        if (((Boolean) this.context) == null) {
            this.context = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED;
        }
        if (!((Boolean) this.context).booleanValue() && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return ((Boolean) this.context).booleanValue();
    }

    /**
     * Same once-only scheme as the wake-lock check, cached in activity. The Context of the first
     * call decides the answer for every later call.
     */
    public final boolean hasNetworkStatePermission(Context context) {
        if (((Boolean) this.activity) == null) {
            this.activity = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
        }
        if (!((Boolean) this.activity).booleanValue() && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return ((Boolean) this.activity).booleanValue();
    }

    /**
     * Sets up the download job. A null activity means a run with no screen: the source marker
     * becomes "2" and every UI callback is skipped.
     */
    public SsnFileReader(Context context, String listName, PblActivity pblActivity, ListBinding listBinding) {
        this.context = context;
        this.listName = listName;
        this.activity = pblActivity;
        this.store = listBinding;
    }

    /**
     * Creates a scope. activity holds this scope's variables; store holds names that assignments
     * here leave unchanged. A null parent makes this the root of the lookup chain.
     */
    public SsnFileReader(SsnFileReader parent, i3_2 interpreter) {
        this.activity = new HashMap<>();
        this.store = new HashMap<>();
        this.listName = parent;
        this.context = interpreter;
    }

    /**
     * The argument order is store, listName, context, activity, which differs from the field
     * order.
     */
    public SsnFileReader(Object obj, Object obj2, Object obj3, Object obj4) {
        this.store = obj;
        this.listName = obj2;
        this.context = obj3;
        this.activity = obj4;
    }

    /**
     * Records one throwable as message, class name and trimmed stack trace. store holds the record
     * for its cause, built recursively and null at the end of the chain.
     */
    public SsnFileReader(Throwable th, StackTraceTrimmer stackTraceTrimmer) {
        this.listName = th.getLocalizedMessage();
        this.context = th.getClass().getName();
        this.activity = stackTraceTrimmer.trim(th.getStackTrace());
        Throwable cause = th.getCause();
        this.store = cause != null ? new SsnFileReader(cause, stackTraceTrimmer) : null;
    }

    /**
     * Sets up the lookup job. All reads share the 200-byte buffer but use only its first 1, 2 or 4
     * bytes, so the reads must not overlap.
     */
    public SsnFileReader(String phone, BufferedInputStream bufferedInputStream, String fileName) {
        this.listName = phone;
        this.context = bufferedInputStream;
        this.activity = fileName;
        this.store = new byte[200];
    }

    public SsnFileReader(Typeface typeface, MetadataList metadataList) {
        this.store = typeface;
        this.listName = metadataList;
        this.activity = new androidx.emoji2.text.x_2(1024);
        BufferTable list = (MetadataList) this.listName;
        // Reads the field at vtable offset 6. When present, the int stored at the field position
        // plus that position gives the vector start, and the int there is the element count. An
        // absent field gives 0.
        int listOffset = list.offset(6);
        int size;
        if (listOffset != 0) {
            int position = listOffset + list.position;
            int vector = list.buffer.getInt(position) + position;
            size = list.buffer.getInt(vector);
        } else {
            size = 0;
        }
        // Two chars per entry, enough for a UTF-16 surrogate pair. A BMP code point fills only the
        // first char of its pair.
        this.context = new char[size * 2];
        BufferTable list2 = (MetadataList) this.listName;
        int listOffset2 = list2.offset(6);
        int count;
        if (listOffset2 != 0) {
            int position = listOffset2 + list2.position;
            int vector = list2.buffer.getInt(position) + position;
            count = list2.buffer.getInt(vector);
        } else {
            count = 0;
        }
        for (int i = 0; i < count; i++) {
            androidx.emoji2.text.q_2 metadata = new androidx.emoji2.text.q_2(this, i);
            BufferTable table = metadata.c();
            int codepointOffset = table.offset(4);
            char[] chars = (char[]) this.context;
            // The code point is field offset 4 of each entry, defaulting to 0 when absent, written
            // at index i*2.
            Character.toChars(codepointOffset != 0 ? table.buffer.getInt(codepointOffset + table.position) : 0, chars, i * 2);
            r0_2.a("invalid metadata codepoint length", metadata.b() > 0);
            ((androidx.emoji2.text.x_2) this.activity).a(metadata, 0, metadata.b() - 1);
        }
    }

    /**
     * Sets up a job by kind: 2 and 3 make pools and collections, 5 makes maps and sparse arrays,
     * 11 makes an empty list with name "", 12 makes an interpreter with scopes, and 15 makes a
     * list. 21 and 22 leave every slot null; any other kind, including 0 from getInstance, leaves
     * three null and store an ArrayDeque.
     */
    public SsnFileReader(int kind) {
        switch (kind) {
            case 2:
                this.listName = new Pools.SimplePool<>(256);
                this.context = new Pools.SimplePool<>(256);
                this.activity = new Pools.SimplePool<>(256);
                this.store = new SolverVariable[32];
                return;
            case 3:
                this.listName = new Pools.SimplePool<>(10);
                this.context = new SimpleArrayMap<>();
                this.activity = new ArrayList<>();
                this.store = new HashSet<>();
                return;
            case 5:
                this.listName = new ArrayMap<>();
                this.context = new SparseArray<>();
                this.activity = new LongSparseArray<>();
                this.store = new ArrayMap<>();
                return;
            case 11:
                this.context = null;
                this.activity = new ArrayList<>();
                this.store = null;
                this.listName = "";
                return;
            case 12: {
                i3_2 interpreter = new i3_2(28);
                this.listName = interpreter;
                // The root scope's protected-name map is empty, so the "require" and
                // "runtime.counter" assignments below are always stored. Code runs in the child
                // scope held in context, so it sees both names through the parent chain.
                SsnFileReader rootScope = new SsnFileReader(null, interpreter);
                this.activity = rootScope;
                this.context = rootScope.createChildScope();
                androidx.lifecycle.x_2 modules = new androidx.lifecycle.x_2();
                this.store = modules;
                rootScope.assignVariable("require", new ga(modules));
                modules.a.put("internal.platform", b1_2.a);
                rootScope.assignVariable("runtime.counter", new com.google.android.gms.internal.measurement.g_2(0.0));
                return;
            }
            case 15:
                this.listName = new ArrayList<>();
                this.context = null;
                this.activity = null;
                this.store = new androidx.appcompat.widget.d_2(5, this);
                return;
            case 21:
            case 22:
                return;
            default:
                this.listName = null;
                this.context = null;
                this.activity = null;
                this.store = new ArrayDeque<>();
        }
    }

    /**
     * Kind 20 builds the serial queue: an already completed tail, a private lock object, a
     * ThreadLocal, and an immediate f_2 task on the executor. Any other kind gives two empty lists
     * and Defaults.NONE.
     */
    public SsnFileReader(Executor executor, int kind) {
        if (kind != 20) {
            this.context = new ArrayList<>();
            this.activity = new ArrayList<>();
            this.store = Defaults.NONE;
            this.listName = executor;
            return;
        }
        this.context = TaskUtils.completed(null);
        this.activity = new Object();
        this.store = new ThreadLocal<>();
        this.listName = executor;
        executor.execute(new androidx.activity.f_2(23, this));
    }

    public SsnFileReader() {}

    private static File listFile(String dir, String fileName) throws IOException {
        // Canonicalizing first lets symlinks and ".." be compared as real paths. Example:
        // "../x.txt" resolves outside base and throws IOException, which downloadLists handles
        // like any other failure.
        File base = new File(dir).getCanonicalFile();
        File file = new File(base, fileName);
        if (!file.getCanonicalPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("List file outside files directory");
        }
        return file;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and T erases to Throwable, so the original throwable is thrown
        // unchanged; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
