/*
 * Downloads files one after another on a background thread. startDownLoadVo adds a request to the
 * current DownloadTask while that task is running, and otherwise starts a new task on a new
 * thread. The task takes queued requests in arrival order and fetches each with an HTTP GET. It
 * streams the body into a temporary file beside the target, then renames it once the byte count
 * matches Content-Length. Listener callbacks run on the download thread.
 */
package com.pelnotra.download;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class FmFileDownloader {
    private Context mContext;
    private DownloadProgressListener downloadProgressListener;
	private DownloadTask mDownloadTask;
	private Thread mCurrentDownloadThread;
	
	/**
	 * Prefix for the temporary file name, e.g. target 'a.apk' downloads into 'cachea.apk' in the
	 * same folder.
	 */
	public final static String CACHE_FILE_FREFIX = "cache";
	private static final String TAG = "FmFileDownloader";

    public FmFileDownloader(Context mContext,DownloadProgressListener downloadProgressListener) {
        super();
        this.mContext = mContext;
        this.downloadProgressListener = downloadProgressListener;
    }

	//下载line vo
	public void startDownLoadVo(FileDownVo curVo)
	{
		// The running check and the enqueue share the task's lock with run()'s empty-queue check,
		// so a request is either queued before the worker's last check or given to a fresh task.
		boolean queued = false;
		DownloadTask task = mDownloadTask;
		if(task != null)
		{
			synchronized(task) {
				if(task.getIsRunning()) {
					task.addDownLoadVo(curVo);
					queued = true;
				}
			}
		}
		if(!queued)
		{
			// Reached when there is no task or the old one has finished; its reference is simply
			// replaced.
			mDownloadTask = new DownloadTask(curVo);
			mCurrentDownloadThread = new Thread(mDownloadTask);
			mCurrentDownloadThread.start();
		}
	}
	
	/**
	 * 文件下载器
	 *
	 */
	public final class DownloadTask implements Runnable
	{

		private FileDownVo mFileDownVo;						//下载的vo
		private Vector<FileDownVo> downLoadVector;					//待下载的请求
		private static final int BUFFER_SIZE=1024*4;    	//缓存大小
		private boolean isRunning;							//是否正在下载
		private int fileSize;									//下载文件的大小	
		private int downloadSize;								//下载的文件大小
		private File saveFile;								//保存的文件
		private File tempFile;								//临时文件
		
		public DownloadTask(FileDownVo curVo)
		{
			isRunning = false;
			downLoadVector = new Vector<FileDownVo>();
			addDownLoadVo(curVo);
		}
		
		public void addDownLoadVo(FileDownVo curVo)
		{
			synchronized(this)
			{
				downLoadVector.add(curVo);
			}
		}
		
		public boolean getIsRunning(){
			return isRunning;
		}
		
		@Override
		public void run() {
			isRunning = true;
			while(true)
			{
				synchronized(this) {
					if(downLoadVector.size() == 0) {
						isRunning = false;
						break;
					}
					// First in, first out: remove(0) takes the oldest request.
					mFileDownVo = downLoadVector.remove(0);
				}
				//下载该项目
				
				if(mFileDownVo != null)
				{
					HttpURLConnection conn = null;
					try {
						URL url = new URL(mFileDownVo.downLoadUrl);
						if(!mFileDownVo.saveDir.exists()){
							mFileDownVo.saveDir.mkdirs();
						}
						conn = (HttpURLConnection)url.openConnection();
						conn.setConnectTimeout(5*1000);
						conn.setRequestMethod("GET");
						conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
						conn.setRequestProperty("Accept-Language", "zh-CN");
						conn.setRequestProperty("Referer", mFileDownVo.downLoadUrl); 
						conn.setRequestProperty("Charset", "UTF-8");
						conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
						conn.setRequestProperty("Connection", "Keep-Alive");
						conn.connect();
						// Only status 200 is accepted; any other code throws and is reported
						// through the catch below.
						if (conn.getResponseCode() == 200) {
							fileSize = conn.getContentLength();
							// getContentLength() returns -1 when no length is sent, so such
							// responses are rejected; the length is needed for the completeness
							// check after the copy.
							if(fileSize <= 0)
							{
								throw new RuntimeException("Unkown file size ");
							}
							saveFile = new File(mFileDownVo.saveDir, mFileDownVo.fileName);
							tempFile = new File(mFileDownVo.saveDir, CACHE_FILE_FREFIX + mFileDownVo.fileName);
							// A leftover temporary file is removed, so each download starts from
							// byte zero.
							if (tempFile.exists()) {//如果临时文件存在，则先删除
								 tempFile.delete();
							} 
							tempFile.createNewFile();//则创建
							InputStream inStream = conn.getInputStream();
							RandomAccessFile threadFile = null;
							try {
								byte[] buffer = new byte[BUFFER_SIZE];
								int offset = 0;
								// Mode 'rwd' writes file content to the storage device
								// synchronously on each write.
								threadFile = new RandomAccessFile(tempFile, "rwd");
								threadFile.seek(0);
								downloadSize = 0;
								
								while ((offset = inStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
									threadFile.write(buffer, 0, offset);
									downloadSize += offset;
								}
							} finally {
								// The nested finally closes the network stream even when closing
								// the file throws.
								try {
									if (threadFile != null) {
										threadFile.close();
									}
								} finally {
									inStream.close();
								}
							}
							// The file is kept only if every announced byte arrived, e.g.
							// Content-Length 10000 read as 4096 + 4096 + 1808. On a short count
							// the temporary file stays and this path makes no callback.
							if (downloadSize == fileSize) {
								if(saveFile.exists()){
									saveFile.delete();
								}
								tempFile.renameTo(saveFile);
								 if (downloadProgressListener != null) {
			                          downloadProgressListener.onDownloadCompletion();
			                       	}
							}
							conn.disconnect();
						} else {
							throw new RuntimeException("server no response ");
						}
					} catch (Exception e) {
						// Any failure ends here, from URL parsing to I/O. The listener gets the
						// same onDownloadCompletion call as on success, and the loop moves on to
						// the next request.
						if (downloadProgressListener != null) {
                        	downloadProgressListener.onDownloadCompletion();
                     	}
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
			}
			isRunning = false;
		}
	}
	
	
	/**
	 * Called on the download thread, not on the thread that queued the request.
	 */
	public static interface DownloadProgressListener {
        public void onDownloadSize(int size);
        public void onDownloadCompletion();
    }

}
