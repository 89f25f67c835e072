/*
 * Keeps Hong Kong broker-queue data for one stock and a table that maps broker codes to names,
 * both fetched over the network. One lazily built instance loads the name table from a cached file
 * in app storage, or from a bundled asset if there is none. It then sends a 3200 request carrying
 * the stored CRC to get a newer table. Callers request a stock's queue with a 2999 request, and
 * the registered listener is told when the parsed buy and sell arrays are ready. handleResponse
 * sends each reply to its parser by comparing it with the last request object of each kind.
 */
package com.android.dazhihui;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.zip.ZipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 港股经纪队列数据管理类
 */
public class HKQueueManager implements IRequestListener {

    /**
     * Only one listener is kept, and it is held weakly so the singleton does not keep it
     * reachable; a cleared reference just skips notification.
     */
    private WeakReference<HKQueueListResponseListener> mHKQueueListResponseListener;

    /**
     * Maps the broker code (first tab-separated column) to the name (third column); readHKBroker
     * fills it.
     */
    private HashMap<String, String> hkBrokerMap;
    /**
     * CRC from the last queue reply, sent back with the next 2999 request; it is reset to 0 when
     * the code changes.
     */
    private int listCrc;
    /**
     * One int array per entry, as read by readShorts from the last 2999 reply; null when that
     * reply held no entries.
     */
    private int[][] sellArray;
    private int[][] buyArray;
    private Context mContext;
    private NioRequest mRequest2999;
    private String mStockCode;
    private static final String HK_BROKER_FILE_NAME = "hkbroker.txt";
    private NioRequest mRequest3200;
    /**
     * True while a 3200 request is in flight; getHKQueueNameByCode checks it so it does not send a
     * second one.
     */
    private boolean send3200Request = false;

    /**
     * CRC of the cached broker table; it is saved in the HK_QUEUE preferences and sent with every
     * 3200 request.
     */
    private int bookCrc;

    private static volatile HKQueueManager s_Instance;
    private HKQueueManager(Context context) {
        mContext = context;
        init();
    }

    /**
     * Double-checked locking on the volatile field: the outer check skips the lock once the
     * instance exists, and the inner check stops two threads from each building one.
     */
    public static HKQueueManager getInstance() {
        if (s_Instance == null)
            synchronized (HKQueueManager.class) {
                if (s_Instance == null) {
                    s_Instance = new HKQueueManager(DzhApplication.getAppInstance().getApplicationContext());
                }
            }
        return s_Instance;
    }

    private void init() {
        // The CRC has to be loaded before requestHKQueueBookData, which sends it; the literal is
        // used when nothing has been saved yet.
        bookCrc = mContext.getSharedPreferences("HK_QUEUE", Context.MODE_PRIVATE).getInt("HK_QUEUE_BOOK_CRC", 0x11533451);
        // The local table is loaded first, so names resolve before any network reply arrives.
        readHKBroker(false);
        requestHKQueueBookData();
    }

    public void registerHKQueueListListener(HKQueueListResponseListener listener) {
        // Registering the same object again keeps the existing reference.
        if (mHKQueueListResponseListener == null || mHKQueueListResponseListener.get() != listener) {
            mHKQueueListResponseListener = new WeakReference<HKQueueListResponseListener>(listener);
        }
    }
    public void unRegisterHKQueueListListener(HKQueueListResponseListener listener) {
        // Clears only when the current listener matches, so a late unregister from an older
        // listener does not drop a newer one.
        if (mHKQueueListResponseListener != null && mHKQueueListResponseListener.get() == listener) {
            mHKQueueListResponseListener.clear();
        }
    }

    public void requestHKQuestList(String code,
                                   HKQueueListResponseListener listener) {
        registerHKQueueListListener(listener);
        // A new code starts from CRC 0, so the previous stock's CRC is never sent with it.
        if (mStockCode != code) {
            listCrc = 0;
        }
        mStockCode = code;
        request2999Data();
    }

    private void request2999Data() {
        // A fresh request object is made for each call; replies to earlier 2999 requests no longer
        // match mRequest2999 and are ignored.
        mRequest2999 = new NioRequest();
        WrapRequest wrapRequest = new WrapRequest(2999);
        wrapRequest.writeShort(listCrc);
        wrapRequest.writeString(mStockCode);
        mRequest2999.addWrapRequest(wrapRequest);
        mRequest2999.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(mRequest2999);
    }

    private void requestHKQueueBookData(){
        send3200Request = true;
        mRequest3200 = new NioRequest();
        WrapRequest wrapRequest = new WrapRequest(3200);
        wrapRequest.writeInt(bookCrc);
        wrapRequest.writeString(HK_BROKER_FILE_NAME);
        mRequest3200.addWrapRequest(wrapRequest);
        mRequest3200.setRequestListener(this);
        NetworkManager.getInstance().sendRequest(mRequest3200);
    }

    /**
     * The reply holds an int CRC, an int body length and then the file body, which is
     * zlib-compressed when the response says so.
     */
    private void parse3200Data(NioResponse.ResponseData data, boolean isZLib) {
        if (data == null) {
            return;
        }
        byte[] bytes = data.data;
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        ParseResponse parseResponse = new ParseResponse(bytes);
        // The CRC is saved only once the file body has been written. A length of 0 leaves the
        // current cache in place.
        int crc = parseResponse.readInt();
        int length =parseResponse.readInt();
        if(length>0){
            byte[] filedata=parseResponse.getOthers();
            if(isZLib){
                filedata = ZipUtil.decompressZlib(filedata);
            }
            saveHKBrokerToCache(filedata);
            // When decompression returns null or the file was not written, the method returns
            // before the CRC is stored, so the next 3200 request sends the old CRC again.
            if (filedata == null || !new File(mContext.getFilesDir(), HK_BROKER_FILE_NAME).exists()) {
                parseResponse.close();
                return;
            }
        }
        bookCrc = crc;
        //save to SP
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("HK_QUEUE",
                0);
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously.
        sharedPreferences.edit().putInt("HK_QUEUE_BOOK_CRC", bookCrc).commit();
        parseResponse.close();
    }

    /**
     * The reply holds a short CRC, an int time, an int price, a short sell count followed by that
     * many short arrays, and then a short buy count with its arrays; time and price are read only
     * to move past them.
     */
    private void parse2999Data(NioResponse.ResponseData data) {
        if (data == null) {
            return;
        }
        byte[] bytes = data.data;
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        ParseResponse parseResponse = new ParseResponse(bytes);
        listCrc= parseResponse.readShort();
        int time = parseResponse.readInt();
        int price = parseResponse.readInt();
        int sellAmount = parseResponse.readShort();
        sellArray=null;
        // A count of 0 leaves the array null rather than empty.
        if(sellAmount>0){
            sellArray =new int[sellAmount][];
            for(int i=0;i<sellArray.length;i++){
                sellArray[i]= parseResponse.readShorts();
            }
        }
        int buyAmount = parseResponse.readShort();
        buyArray=null;
        if(buyAmount>0){
            buyArray =new int[buyAmount][];
            for(int i=0;i<buyArray.length;i++){
                buyArray[i]= parseResponse.readShorts();
            }
        }
        parseResponse.close();
        // The listener is called only after both arrays have been replaced, so the getters return
        // data from the same reply.
        if (mHKQueueListResponseListener != null && mHKQueueListResponseListener.get() != null) {
            mHKQueueListResponseListener.get().HKQueueListResponse();
        }

    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        if (request == mRequest2999) {
            NioResponse nioResponse = (NioResponse) response;
            NioResponse.ResponseData data = nioResponse.getData();
            parse2999Data(data);
        }else if(request == mRequest3200){
            NioResponse nioResponse = (NioResponse) response;
            NioResponse.ResponseData data = nioResponse.getData();
            parse3200Data(data,nioResponse.isZLib());
            // The flag is cleared after parsing, so a lookup made meanwhile cannot trigger a
            // duplicate request.
            send3200Request = false;
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        if (request == mRequest3200) {
            send3200Request = false;
        }
    }

    @Override
    public void netException(IRequest request, Exception ex) {
        if (request == mRequest3200) {
            send3200Request = false;
        }
    }

    public interface HKQueueListResponseListener {
        public void HKQueueListResponse();
    }

    /**
     * The old file is deleted before the new one is written. On a write error the partial file is
     * removed and the method returns without reloading or notifying.
     */
    private void saveHKBrokerToCache(byte[] data) {
        if (data != null) {
            if (mContext.getFilesDir() == null){
                return;
            }
            String path = mContext.getFilesDir().getPath() + "/" + HK_BROKER_FILE_NAME;
            File file = new File(path);
            if(file.exists()){
                file.delete();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(data);
                fos.close();
            } catch (IOException e) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                file.delete();
                return;
            }
            // A forced reload builds a new map, so codes missing from the new file drop out; the
            // listener is then told so that names can be shown again.
            readHKBroker(true);
            if (mHKQueueListResponseListener != null && mHKQueueListResponseListener.get() != null) {
                mHKQueueListResponseListener.get().HKQueueListResponse();
            }

        }
    }



    /**
     * Reads the cached file if it is readable, otherwise the asset. Without forceUpdate, entries
     * are added to the existing map. Exceptions are swallowed, which keeps the lines read up to
     * that point.
     */
    private void readHKBroker(boolean forceUpdate){
        if(hkBrokerMap==null || forceUpdate){
            hkBrokerMap = new HashMap<String, String>();
        }
        String path = mContext.getFilesDir().getPath() + "/" + HK_BROKER_FILE_NAME;
        File file = new File(path);
        if (file.exists() && file.canRead()) {
			BufferedReader in = null;
			InputStreamReader read = null;
			try {
				read = new FileReader(file);
				in = new BufferedReader(read);
				String line = "";
				while ((line = in.readLine()) != null) {
					// Runs of tabs count as one separator: "1234\t\tA\tB\tC" splits into four
					// items, so 1234 maps to "B"; a line with three or fewer items is skipped.
					String[] items = line.trim().split("(\t)+");
					if(items!=null && items.length>3){
					    hkBrokerMap.put(items[0],items[2]);
					}
				}
			} catch (Exception e1) {
			} finally{
				try {
					if(read != null){
						read.close();
					}
					if(in != null){
						in.close();
					}
				}catch(IOException e){
				}
			}
		}else{
			BufferedReader in = null;
			InputStreamReader read = null;
			try {
				read = new InputStreamReader(mContext.getAssets().open(HK_BROKER_FILE_NAME),"UTF-8");
				in = new BufferedReader(read);
				String line = "";
				while ((line = in.readLine()) != null) {
					String[] items = line.trim().split("(\t)+");
					if(items!=null && items.length>3){
					    hkBrokerMap.put(items[0],items[2]);
					}
				}
			} catch (Exception e1) {
			} finally{
				try {
					if(read != null){
						read.close();
					}
					if(in != null){
						in.close();
					}
				}catch(IOException e){
				}
			}
		}
    }

    /**
     * The code is looked up as its decimal string; an unknown code gives "". With a null map and
     * no 3200 request in flight, the local table is loaded and a new one is requested, but this
     * call still returns "".
     */
    public String getHKQueueNameByCode(int code){
        String hkQueueName="";
        if(hkBrokerMap!=null){
            hkQueueName=hkBrokerMap.get(String.valueOf(code));
        }else{
            if(!send3200Request){
                readHKBroker(false);
                requestHKQueueBookData();
            }
        }
        if(hkQueueName!=null){
            return hkQueueName;
        }else{
            return "";
        }
    }


    /**
     * Returns the live array; each 2999 reply replaces it rather than changing it, and it may be
     * null.
     */
    public int[][] getBuyArray() {
        return buyArray;
    }

    public int[][] getSellArray() {
        return sellArray;
    }
}
