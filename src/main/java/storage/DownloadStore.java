/*
 * A process-wide store. getInstance builds it once and loads downloads.dat; after that, callers
 * change the public lists directly and call save to keep the changes. The file holds two
 * serialized ArrayLists, the queue first and then the finished names, and reload reads them back
 * in that order. makeUniqueName checks names against both lists and against the download folder
 * that reload sets.
 */
package storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.evmevex.downloaderapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.download.DownloadItem;

/**
 * The download queue and the list of finished file names, kept in one file in the app's files
 * folder so both survive a restart. There is one instance per process; the screens and the
 * download service share its two lists.
 */
public class DownloadStore {

    public static final String FILE_NAME = "downloads.dat";

    /**
     * Created lazily under the class lock in getInstance. Only the application context of the
     * first caller's context is used.
     */
    private static DownloadStore instance;

    /** The queue; the head is the item being downloaded. */
    public final List<DownloadItem> items = new ArrayList<>();
    /** Finished files, as "name.ext" under Download/<app_name>. */
    public final List<String> fileNames = new ArrayList<>();

    private File downloadFolder;

    public static synchronized DownloadStore getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadStore();
            // Loads before the instance is handed out, so the first caller already sees the saved
            // lists.
            instance.reload(context);
        }
        return instance;
    }

    /**
     * Queues one item. The name is made unique against the queue and the download folder, so two
     * downloads never write the same file; getLatest() gives back what was stored.
     */
    public void add(String size, String type, String link, String name, String page, boolean chunked, String website) {
        DownloadItem item = new DownloadItem();
        // Each argument goes to the field written here. isTaken reads the type back from url, so
        // these assignments and that check must stay in step.
        item.title = size;
        item.url = type;
        item.filePath = link;
        // The type doubles as the extension in the uniqueness check.
        item.fileName = makeUniqueName(name, type);
        item.mimeType = page;
        item.selected = chunked;
        item.thumbnailUrl = website;
        // Only memory changes here; the caller must call save to keep the item.
        items.add(item);
    }

    /** The item added last, or null when the queue is empty. */
    public DownloadItem getLatest() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /**
     * Returns name, or name with " (1)", " (2)", … appended, so that "name.ext" is used by no queued
     * item, no finished entry and no file in the download folder.
     */
    public String makeUniqueName(String name, String ext) {
        String candidate = name;
        // Suffixes are always built from the bare name, never stacked. For example, with
        // "clip.mp4" in the folder and "clip (1)" queued as mp4, the name "clip" gives "clip (2)".
        for (int i = 1; isTaken(candidate, ext); i++) {
            candidate = name + " (" + i + ")";
        }
        return candidate;
    }

    private boolean isTaken(String name, String ext) {
        for (DownloadItem item : items) {
            // Queued items match on name and on the extension kept in url. String.valueOf turns a
            // null on either side into the text "null" instead of throwing.
            if (name.equals(item.fileName) && String.valueOf(ext).equals(String.valueOf(item.url))) {
                return true;
            }
        }
        String full = name + "." + ext;
        // Before reload has set the folder, only the two lists are checked.
        return fileNames.contains(full) || (downloadFolder != null && new File(downloadFolder, full).exists());
    }

    /** Writes the queue and the finished list. */
    public synchronized void save(Context context) {
        File file = new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
        // The whole file is rewritten from copies of both lists. A failure is only logged, and the
        // in-memory lists stay as they are.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(items));
            out.writeObject(new ArrayList<>(fileNames));
        } catch (Exception e) {
            Log.e("DownloadStore", "save failed", e);
        }
    }

    /**
     * Reads the saved queue and finished list back into the same two lists, then drops finished
     * names whose file is no longer in the download folder.
     */
    @SuppressWarnings("unchecked")
    public synchronized void reload(Context context) {
        Context app = context.getApplicationContext();
        // Download/<app_name> in shared storage; getExternalStoragePublicDirectory does not create
        // the folder.
        downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + app.getString(R.string.app_name));
        File file = new File(app.getFilesDir(), FILE_NAME);
        // The lists are cleared rather than replaced because they are final and other callers may
        // hold them.
        items.clear();
        fileNames.clear();
        if (file.exists()) {
            // A missing file leaves both lists empty. A read error after the first list leaves the
            // queue loaded and the finished list empty.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                items.addAll((List<DownloadItem>) in.readObject());
                fileNames.addAll((List<String>) in.readObject());
            } catch (Exception e) {
                Log.e("DownloadStore", "load failed", e);
            }
        }
        boolean pruned = false;
        // Walks backwards so that removing by index does not shift the entries still to be
        // checked.
        for (int i = fileNames.size() - 1; i >= 0; i--) {
            if (!new File(downloadFolder, fileNames.get(i)).exists()) {
                fileNames.remove(i);
                pruned = true;
            }
        }
        // Saves only when something was dropped, so a plain load does not rewrite the file.
        if (pruned) {
            save(app);
        }
    }
}
