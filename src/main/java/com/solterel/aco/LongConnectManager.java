/*
 * Keeps the native keep-alive connection open while requests arrive and closes it after an idle
 * period. openLongConnect connects if needed, starts a daemon HandlerThread and schedules a close
 * message 118000 ms (118 s) ahead, after cancelling any earlier one. When that message fires,
 * closeLongConnect disconnects and quits the thread. The connected flag, read and written in
 * synchronized methods, decides whether the next open reconnects.
 */
package com.solterel.aco;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class LongConnectManager {
    private static LongConnectManager instance;
    public HandlerThread handlerThread;
    public Handler handler;
    public static final int MESSAGE_CLOSE_CONNECTION=1;
    public static final int CONNECTION_IDEA_TIME=118000;//连接闲置时间，单位毫秒
    public boolean connected=false;

    private LongConnectManager(){

    }

    public static LongConnectManager getInstance() {
        if (instance == null) {
            synchronized (LongConnectManager.class){
                if (instance==null){
                    instance = new LongConnectManager();
                }
            }
        }
        return instance;
    }

    private void start(){
        handlerThread=new HandlerThread("LongConnectManager");
        handlerThread.setDaemon(true);
        handlerThread.start();
        // Created after start because getLooper waits for the started thread's looper; any message
        // on this handler triggers a close.
        handler=new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                closeLongConnect(); //到时间关闭长链接
            }
        };
    }

    public synchronized void closeLongConnect(){
        if (!connected){
            return;
        }
        HttpsClientCO.DisconnectTcpKeepAlive();
        connected=false;
        // The old handler is kept but its looper has quit; the next open builds a new thread and
        // handler through start.
        handlerThread.quit();
    }

    public synchronized void openLongConnect(){
        if (handler!=null){
            //如果已有关闭消息，先移除掉
            handler.removeMessages(MESSAGE_CLOSE_CONNECTION);
        }
        // When reconnecting, start must run before the delayed send below so the close message
        // reaches a live looper, not the quit one.
        if (!connected){
            //创建长链接
            HttpsClientCO.ConnectTcpKeepAlive();
            connected=true;
            //开启handlerThread
            start();
        }
        //发送连接闲置超时消息
        handler.sendEmptyMessageDelayed(MESSAGE_CLOSE_CONNECTION,CONNECTION_IDEA_TIME);

    }

    public synchronized void removeMessage(){
        if (handler!=null){
            handler.removeMessages(MESSAGE_CLOSE_CONNECTION);
        }

    }

}
