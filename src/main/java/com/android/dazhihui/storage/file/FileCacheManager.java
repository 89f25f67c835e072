/*
 * Keeps one application-wide cache of objects and uses two separate storage schemes. In the first,
 * Java-serialized objects are keyed by their class's simple name: doReadCacheTask and
 * doWriteCacheTask put a Command on a FIFO queue, and one daemon worker thread runs each command's
 * execute in turn, which calls loadFromCache or saveToCache on the application's inner cache
 * manager. In the second, name-addressed methods write Gson JSON or timestamped text into the
 * cache directory or a named subdirectory, trimming that subdirectory's oldest files first, and
 * read JSON back through a TypeToken. Static helpers list, sort by age and delete cached files.
 */
package com.android.dazhihui.storage.file;

import android.app.Application;
import android.content.Context;
import android.text.format.DateFormat;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.IOUtilities;
import com.android.dazhihui.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 缓存管理类
 *
 *         用于保存数据对象
 */
public final class FileCacheManager {
    /**
     * 缓存的存放路径
     */
    public static final String CACHE_DIR="/.DaZhiHui";
    /**
     * 唯一的实例
     */
    private static FileCacheManager mCacheMgr;

    /**
     * 请求队列
     */
    private BlockingQueue<Command<?>> mQueue;

    /**
     * Fixed by the first getInstance call; every file path and openFileInput/openFileOutput call
     * below depends on it.
     */
    private Context mContext;

    /*
     * 构造函数
     */
    private FileCacheManager(Context context) {
        this.mContext = context;
        // The queue is built without a capacity bound, so put in doReadCacheTask and
        // doWriteCacheTask never waits for room.
        this.mQueue = new LinkedBlockingDeque<Command<?>>();
        // 后台线程按入队顺序执行读写请求
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // take blocks until a command arrives, and commands run one at a time in
                        // enqueue order, so a read queued after a write sees that write's result;
                        // an exception thrown by execute would end this loop.
                        mQueue.take().execute();
                    }
                } catch (InterruptedException e) {
                }
            }
        }, "FileCacheManager");
        // As a daemon, the worker does not keep the process alive; an interrupt while it waits in
        // take ends the loop and stops all queued processing.
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * 线程模式的单实例
     *
     * @param application
     * @return
     */
    public synchronized static FileCacheManager getInstance(
            Application application) {
        // The application passed on later calls is ignored, because the first caller's context is
        // kept for the life of the process.
        if (mCacheMgr == null) {
            mCacheMgr = new FileCacheManager(application);
        }
        return mCacheMgr;
    }

    private Object deserializeObjectFromCache(Class<?> type) {
        // The key is the class's simple name, which is the same name
        // serializeObjectToCache(Object) derives from the runtime class of the object it writes.
        String name = getCacheName(type);
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            File f = new File(mContext.getCacheDir() + "/" + name);
            if (f.exists()) {
                fis = mContext.openFileInput(name);
                ois = new ObjectInputStream(new BufferedInputStream(fis));
                Object data = ois.readObject();
                return data;
            } else {
                return null;
            }
        } catch (StreamCorruptedException e) {
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } finally {
            Util.closeStream(ois);
            Util.closeStream(fis);
        }
        // Reached only after a stream, I/O or unknown-class failure, so callers cannot tell a
        // failed read from a missing file.
        return null;
    }

    /**
     * 转变type的名字
     *
     * @param type
     * @return
     */
    private String getCacheName(Class<?> type) {
        // Classes in different packages that share a simple name map to the same cache entry.
        String cacheName = type.getSimpleName();
        return cacheName;
    }

    public <T> void loadFromCache(Class<T> type, ICacheCallback<T> callback) {

        Object data = deserializeObjectFromCache(type);
        if (callback != null) {
            // The cast is unchecked under erasure, so an object of another class stored under this
            // name reaches the callback unchecked; the callback runs synchronously on whatever
            // thread called this method.
            callback.onCacheLoaded(data == null ? null : (T) data);
        }
    }

    public void saveToCache(Object object) {
        // Runs synchronously; callers that should not block on disk go through doWriteCacheTask
        // instead.
        serializeObjectToCache(object);
    }

    /**
     * 真正执行序列化对象为文件
     *
     * @param object
     */
    private void serializeObjectToCache(Object object) {
        // A null object has no class to derive a file name from, so the call is ignored.
        if (object == null)
            return;

        String type = getCacheName(object.getClass());
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File f = new File(mContext.getCacheDir() + "/" + type);
            if (!f.exists()) {
                f.createNewFile();
            }
            // MODE_PRIVATE replaces any previous contents, so each save overwrites the last object
            // of the same class name.
            fos = mContext.openFileOutput(type, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            oos.writeObject(object);
            // Flush pushes the buffered bytes out before the finally block closes the streams.
            oos.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            Util.closeStream(oos);
            Util.closeStream(fos);
        }
    }

    public <T> void doReadCacheTask(Class<T> type, ICacheCallback<T> callbak) {
        // Raw types are used here, so the type and callback pairing is not checked by the
        // compiler.
        Command rCmd = new CommandRead();
        rCmd.type = type;
        rCmd.callbak = callbak;
        try {
            mQueue.put(rCmd);
        } catch (InterruptedException e) {
        }
    }

    public void doWriteCacheTask(Object object) {
        if (object == null) {
            return;
        }
        Command wCmd = new CommandWrite();
        // Only the reference is queued, so changes made to the object before the worker runs the
        // command are included in what gets written.
        wCmd.object = object;
        try {
            mQueue.put(wCmd);
        } catch (InterruptedException e) {
        }
    }

    /**
     * 删除cache目录中的所有文件,包括子目录
     *
     * @param f
     */
    private static void deleteCache(File f) {
        // Only regular files are deleted; directories are descended into but kept, so the tree
        // stays in place with its files removed.
        if (f.exists()) {// 判断文件是否存在
            if (f.isFile()) {// 判断是否是文件
                f.delete();
            }
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteCache(files[i]);
                    }
                }
            }
        }
    }

    /**
     * 删除某个缓存数据
     *
     * @param deleteFile
     */
    public static void delCache(File deleteFile) {
        // A directory argument is left untouched.
        if (deleteFile.exists()) {// 判断文件是否存在
            if (deleteFile.isFile()) {// 判断是否是文件
                deleteFile.delete();
            }
        }
    }

    /**
     * 删除所有缓存数据
     */
    public static void deleteAllCache() {
        // Targets the subdirectory named by CACHE_DIR under the application cache directory, not
        // the whole cache directory.
        File dirFile = new File(
                DzhApplication.getAppInstance().getCacheDir()
                        + CACHE_DIR);
        deleteCache(dirFile);
    }

    /**
     * 将字符串保存到缓存文件夹中
     *
     * @param fileName    文件名
     * @param catalogName 子目录名
     * @param content     将保存的字符串
     * @param maxValue    子目录中的最大文件数
     */
    public void serializeStringToCache(String fileName ,  String catalogName, String content, int maxValue) {
        // A null content is dropped before any directory or file is created.
        if (content == null)
            return;
        if (mContext != null && mContext.getCacheDir() != null
                && mContext.getCacheDir().getAbsolutePath() != null) {
            String dir = mContext.getCacheDir().getAbsolutePath();
            File dirFile = null;
            File file = null;
            // A null or empty catalogName writes straight into the cache directory and skips the
            // file-count trimming below.
            if (catalogName != null && !catalogName.isEmpty()) {
                dirFile = new File(dir + File.separator + catalogName);
                file = new File(dir + File.separator + catalogName
                        + File.separator + fileName);
            } else {
                dirFile = new File(dir);
                file = new File(dir + File.separator + fileName);
            }


            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            if (catalogName != null && !catalogName.isEmpty()) {
                // Trimming runs before the write, so the appended-to file can itself be deleted if
                // it is among the oldest, and the append then starts a new file.
                controlCatalogFileNum(dirFile.getAbsolutePath(), maxValue);
            }
            BufferedWriter bw = null;
            PrintWriter pw = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Append mode keeps earlier entries; each call adds a timestamp line followed by
                // the content line, using the platform default charset.
                bw = new BufferedWriter(new FileWriter(file, true));
                pw = new PrintWriter(bw);
                // 追加当前系统时间
                pw.print(DateFormat.format("yyyy-MM-dd HH:mm:ss",
                        System.currentTimeMillis()) + "\n");
                pw.print(content + "\n");
            } catch (IOException e) {
            } finally {
                IOUtilities.closeStream(bw);
                IOUtilities.closeStream(pw);
            }
        }
    }

    /**
     * 将对象以JSON形式保存到缓存目录中
     *
     * @param fileName 文件名
     * @param object   要序列化的对象
     */
    public void serializeObjectToCache(String fileName, Object object) {
        // Writes to the cache root with no file-count trimming.
        serializeObjectToCache(fileName, null , object);
    }

    /**
     * 将对象以JSON形式保存到缓存目录(或其子目录)中
     *
     * @param fileName    文件名
     * @param catalogName 子目录名
     * @param object      要序列化的对象
     */
    public void serializeObjectToCache(String fileName, String catalogName, Object object) {
        if (object == null)
            return;
        File file = null;
        File dirFile = null;
        FileOutputStream fos = null;
        if (mContext != null && mContext.getCacheDir() != null
                && mContext.getCacheDir().getAbsolutePath() != null) {
            String dir = mContext.getCacheDir().getAbsolutePath();
            if (catalogName != null && !catalogName.isEmpty()) {
                dirFile = new File(dir + File.separator + catalogName);
                file = new File(dir + File.separator + catalogName
                        + File.separator + fileName);
            } else {
                dirFile = new File(dir);
                file = new File(dir + File.separator + fileName);
            }
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            if (catalogName != null && !catalogName.isEmpty()) {
                // The subdirectory cap is fixed at 30 here: with 30 files already present,
                // controlCatalogFileNum deletes the single oldest one before this write.
                controlCatalogFileNum(dirFile.getAbsolutePath() , 30);
            }
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                Gson gson = new Gson();
                // A plain FileOutputStream truncates, so the file holds only the latest JSON.
                fos = new FileOutputStream(file);
                // Encoding is UTF-8, which matches the decoding done when the file is read back.
                byte[] buffer = gson.toJson(object).getBytes("UTF-8");

                fos.write(buffer);
            } catch (IOException e) {
            } finally {
                Util.closeStream(fos);
            }
        }
    }

    public <T> T  deserializeObjectFromCache(String fileName, TypeToken<T> typeToken) {
        // Reads from the cache root, the counterpart of the two-argument serializeObjectToCache.
        return deserializeObjectFromCache(fileName, null, typeToken);
    }

    @SuppressWarnings("unchecked")
    public <T> T deserializeObjectFromCache(String fileName, String catalogName,
                                              TypeToken<T> typeToken) {

        // The empty prefix makes the path resolve to the cache root when no subdirectory is given.
        String catalogDirName = "";
        if(catalogName != null && !catalogName.isEmpty()){
            catalogDirName = catalogName + File.separator;
        }
        Object data = null;
        if (mContext != null && mContext.getCacheDir() != null
                && mContext.getCacheDir().getAbsolutePath() != null) {
            String dir = mContext.getCacheDir().getAbsolutePath();

            File file = new File(dir + File.separator + catalogDirName + fileName);
            if (!file.exists()) {
                // A missing file yields null without touching Gson.
                return null;
            }
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);

                // The file is read in 100-byte chunks into a growing buffer, so its whole content
                // is in memory before decoding; a 250-byte file takes reads of 100, 100 and 50
                // bytes.
                byte[] tmp = new byte[100];
                ByteArrayBuffer baf = new ByteArrayBuffer(0);
                int current = 0;
                while ((current = is.read(tmp)) != -1)
                    baf.append(tmp, 0, current);

                String content = new String(baf.toByteArray(), "UTF-8");

                baf.clear();
                Gson gson = new Gson();
                // Gson uses the TypeToken's full generic type, so parameterized types such as
                // lists of a class come back with the right element type.
                data = gson.fromJson(content, typeToken.getType());
            } catch (IOException e) {
            } catch (JsonSyntaxException e) {
            } finally {
                Util.closeStream(is);
            }
        }
        // null is returned when the cache directory is unavailable or when reading or parsing
        // fails.
        return (T) data;
    }
    /**
     *  控制主要目录的文件数量
     * @param dirPath
     * @param maxFileNum
     */
    private void controlCatalogFileNum(String dirPath ,int maxFileNum){
        List<File> fileList = getFileSort(dirPath);
        // The size counts files in nested subdirectories too, because getFiles recurses. With 32
        // files and a maximum of 30, it deletes 3, leaving 29 so the next new file brings the
        // count to 30.
        if(fileList.size() >= maxFileNum){
            //大于最大数就删除
            int deleteLen = fileList.size() - maxFileNum + 1;
            // The list is sorted oldest first, so these deletions remove the least recently
            // modified files.
            for(int i=0 ; i < deleteLen ; i++){
                File file = fileList.get(i);
                file.delete();
            }
        }
    }

    public static List<File> getFileSort(String path) {
        List<File> lstFile = getFiles(path, new ArrayList<File>());
        if (lstFile != null && lstFile.size() > 0) {
            // Ascending lastModified order puts the oldest file at index 0.
            Collections.sort(lstFile, new Comparator<File>() {

                @Override
                public int compare(File file, File newFile) {

                    if (file.lastModified() < newFile.lastModified()) {
                        return -1;
                    } else if (file.lastModified() == newFile.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
        // An empty or non-directory path yields an empty list.
        return lstFile;
    }

    /**
     * 获取目录文件
     *
     * @param realpath
     * @param files
     *
     * @return
     */
    public static List<File> getFiles(String realpath, List<File> files) {
        // Results are added to the caller's list, which is returned, so one list collects the
        // files from every level of the recursion.
        File realFile = new File(realpath);
        if (realFile.isDirectory()) {
            File[] subfiles = realFile.listFiles();
            if (subfiles != null) {

                for (File file : subfiles) {
                    if (file.isDirectory()) {
                        // Subdirectories themselves are not added; only their regular files are.
                        getFiles(file.getAbsolutePath(), files);
                    } else {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }

    /**
     * 删除缓存中的单个文件，若为目录则删除其中的文件
     * @param filePath
     */
    public void  removeFromCache(String filePath){
        if(filePath == null || filePath.isEmpty()){
            // A null or empty path turns into the cache directory itself, so its top-level files
            // are removed.
            filePath = "";
        }
        File file = null;
        if(mContext  != null && mContext.getCacheDir() != null && mContext.getCacheDir().getAbsolutePath() != null){
            file = new File(mContext.getCacheDir().getAbsolutePath() + File.separator + filePath);
        }
        if(file != null && file.exists() ){
            if(file.isDirectory()){
                File[] files = file.listFiles();
                if(files != null){
                    for(File su : files){
                        // Only direct regular files are deleted; subdirectories and their contents
                        // remain.
                        if(!su.isDirectory()){
                            su.delete();
                        }
                    }
                }
            }else{
                file.delete();
            }
        }
    }

}
