/*
 * Keeps an access-ordered map from key to Entry as the in-memory index of the directory, plus a
 * running byte total. readEntries builds both before open returns the cache. Later changes happen
 * under the cache's lock through get, edit with commit or abort, and remove. trimToSize evicts
 * from the map's eldest end. An entry becomes readable only when all its values exist as clean
 * files, so get never sees a partial first version.
 */
package com.android.dazhihui.ui.widget.image;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded cache of files in one directory. Each key has valueCount values, stored as the
 * files {@code key.0}, {@code key.1} ...; a value is written through an {@link Editor} into a
 * {@code .tmp} file and becomes visible on commit. When the total size goes over maxSize the least
 * recently used entries are deleted. The use order survives a restart through the files'
 * modification times.
 */
public final class DiskLruCache implements Closeable {

    private static final String TMP = ".tmp";

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private long maxSize;
    private long size;
    /**
     * Access order, the third argument true, moves a key to the tail on every get or put.
     * Iteration therefore starts at the least recently used entry.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    private boolean closed;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it when needed, and reads the entries already there.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.readEntries();
        return cache;
    }

    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Files are replayed oldest first. Each get or put moves the key to the tail, so a key
        // lands where its newest file is. With valueCount 2, a.0 at t1, b.0 at t2, b.1 at t3 and
        // a.1 at t4 give the order b, a, and b is evicted first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            String name = f.getName();
            // A .tmp file belongs to an edit that was never committed, so it is deleted, not
            // indexed.
            if (name.endsWith(TMP)) {
                f.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            // A name with no dot, or only a leading one, has no key part. Such a file is left
            // alone and not counted in size.
            if (dot <= 0) {
                continue;
            }
            // The key is everything before the last dot, so keys may contain dots: "x.y.1" is
            // value 1 of key "x.y".
            String key = name.substring(0, dot);
            int index;
            try {
                index = Integer.parseInt(name.substring(dot + 1));
            } catch (NumberFormatException e) {
                continue;
            }
            // An index outside 0..valueCount-1 does not belong to any entry shape, so the file is
            // skipped and not counted.
            if (index < 0 || index >= valueCount) {
                continue;
            }
            Entry entry = lruEntries.get(key);
            if (entry == null) {
                entry = new Entry(key);
                lruEntries.put(key, entry);
            }
            entry.lengths[index] = f.length();
            size += f.length();
        }
        // Entries missing a value are incomplete: drop them.
        Iterator<Map.Entry<String, Entry>> it = lruEntries.entrySet().iterator();
        while (it.hasNext()) {
            Entry e = it.next().getValue();
            if (!e.complete()) {
                for (int i = 0; i < valueCount; i++) {
                    size -= e.lengths[i];
                    e.getCleanFile(i).delete();
                }
                it.remove();
            } else {
                e.readable = true;
            }
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private static void validateKey(String key) {
        // The key becomes a file-name prefix, so a slash would turn it into a path; spaces and
        // newlines are refused too.
        if (key == null || key.isEmpty() || key.contains(" ") || key.contains("\n") || key.contains("/")) {
            throw new IllegalArgumentException("keys must not contain spaces, newlines or slashes: \"" + key + "\"");
        }
    }

    /** The values of key, or null when there is no complete entry. */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        // Touching the files records this use on disk, so readEntries puts the entry at the recent
        // end after a restart.
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            entry.getCleanFile(i).setLastModified(now);
        }
        return new Snapshot(key, ins, entry.lengths.clone());
    }

    /** An editor for key, or null while another edit of it is in progress. */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        // A new key gets an unreadable placeholder entry; if its first edit is aborted,
        // completeEdit removes it again.
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        return editor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        // A first version must supply every value; a missing write or .tmp file turns the commit
        // into an abort. Edits of a readable entry may replace just some values and keep the rest.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i] || !entry.getDirtyFile(i).exists()) {
                    // abort re-enters this method with currentEditor still set to this editor, so
                    // the identity check passes and the dirty files are deleted.
                    editor.abort();
                    return;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    clean.delete();
                    dirty.renameTo(clean);
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    // size follows each value's change, e.g. replacing a 100-byte value with 150
                    // bytes adds 50.
                    size = size - oldLength + newLength;
                }
            } else {
                dirty.delete();
            }
        }
        entry.currentEditor = null;
        if (success) {
            entry.readable = true;
        } else if (!entry.readable) {
            lruEntries.remove(entry.key);
        }
        // A commit can push size over maxSize. The editor is already cleared here, so even this
        // entry may be evicted.
        trimToSize();
    }

    /** Deletes the entry of key; false when there is none or it is being edited. */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            file.delete();
            // lengths are zeroed with the files so these bytes leave size only once.
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        lruEntries.remove(key);
        return true;
    }

    private void trimToSize() throws IOException {
        // Example: with maxSize 10 and size 15, evicting eldest entries of 4 and 3 bytes leaves
        // 11, still over, then 8, and the loop stops.
        while (size > maxSize && !lruEntries.isEmpty()) {
            String eldest = null;
            for (Map.Entry<String, Entry> e : lruEntries.entrySet()) {
                // Entries being edited are skipped; if every remaining one is being edited, the
                // loop ends with size still above maxSize.
                if (e.getValue().currentEditor == null) {
                    eldest = e.getKey();
                    break;
                }
            }
            if (eldest == null) {
                return;
            }
            // remove re-takes the lock already held and checks the closed flag, which is why close
            // trims before setting closed.
            remove(eldest);
        }
    }

    public synchronized long size() {
        return size;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /** Writes pending size limits out; values are on disk as soon as they are committed. */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    @Override
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        // This iterates over a copy because aborting a first edit removes its entry from
        // lruEntries.
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        closed = true;
    }

    /** Closes the cache and deletes every file in its directory. */
    public void delete() throws IOException {
        close();
        deleteContents(directory);
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Subdirectories are emptied before they are deleted; the first file that cannot be
        // deleted stops the walk with an IOException.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete " + file);
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The values of an entry as read by get. */
    public final class Snapshot implements Closeable {
        private final String key;
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(String key, InputStream[] ins, long[] lengths) {
            this.key = key;
            this.ins = ins;
            this.lengths = lengths;
        }

        /**
         * Streams stay open from get onward; closing the snapshot releases all of them.
         */
        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /** Writes the values of an entry. */
    public final class Editor {
        private final Entry entry;
        private final boolean[] written;

        private Editor(Entry entry) {
            this.entry = entry;
            this.written = new boolean[valueCount];
        }

        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                // After commit or abort, currentEditor no longer points here, so this editor
                // cannot open new streams.
                if (entry.currentEditor != this) {
                    throw new IllegalStateException();
                }
                written[index] = true;
                // Writes go to the .tmp file, which is truncated on open, so only the last stream
                // opened for an index counts.
                return new FileOutputStream(entry.getDirtyFile(index));
            }
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    private final class Entry {
        private final String key;
        private final long[] lengths;
        private boolean readable;
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        private boolean complete() {
            for (int i = 0; i < valueCount; i++) {
                if (!getCleanFile(i).exists()) {
                    return false;
                }
            }
            return true;
        }

        File getCleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        File getDirtyFile(int i) {
            return new File(directory, key + "." + i + TMP);
        }
    }

    @Override
    public String toString() {
        return "DiskLruCache{" + directory + ", version " + appVersion + ", " + size + "/" + maxSize + "}";
    }
}
