/*
 * Shows one image full screen on a zoomable view and lets the user save it to the device. The URL
 * arrives in the "url" intent extra, which start() puts there and init() reads. The image bytes
 * come from DzhLruCache and are kept in mBitmap, which the save button reads. A tap closes the
 * screen. A long press opens a dialog whose only button writes the bytes to a timestamped file on
 * a background thread and records the path in the MediaStore. The dialog is built on the first
 * long press and reused after that.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.storage.file.FileManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.TouchImageView;
import com.android.dazhihui.ui.widget.image.DzhLruCache;

import java.io.File;
import java.util.Date;

public class ZoomImageScreen extends BaseActivity {
    
    /**
     * 保存图片
     * */
    public AlertDialog dialog;
    
    
    /**
     * Holds the encoded image bytes exactly as the cache delivered them. It stays null until a
     * load returns non-null data, and while it is null the save button does nothing.
     */
    private byte[] mBitmap;

    

    /**
     * Opens this screen for the given image URL; the URL is passed through the same "url" extra
     * key that init reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, ZoomImageScreen.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        final TouchImageView touchImageView = new TouchImageView(this);
        touchImageView.setId(touchImageView.hashCode());
        touchImageView.setBackgroundColor(getResources().getColor(android.R.color.black));
        setContentView(touchImageView);
        String url = getIntent().getStringExtra("url");
        touchImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The callback keeps the raw bytes for saving and decodes a copy for display. When data is
        // null the view stays black and nothing can be saved.
        DzhLruCache.getInstance(this).loadData(url, new DzhLruCache.ImageLoadListener() {
            
            @Override
            public void loadOver(String urlStr, byte[] data) {
                if(data!=null){
                    mBitmap = data;
                    touchImageView.setVisibility(View.VISIBLE);
                    touchImageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                }
            }
        });
        
        LinearLayout layout  = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        
        TextView button = new TextView(this);
        button.setText("保存到手机");
        button.setTextColor(Color.BLACK);
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    if(mBitmap!=null){
                        File destDir = FileManager.getDiskFileDir(ZoomImageScreen.this, "saveImage");
                        // The file is named with the current time in milliseconds followed by
                        // ".jpg", inside the "saveImage" disk directory.
                        final File file  = new File(destDir,new Date().getTime()+".jpg");
                        
                        //提示 
                        showShortToast("图片已保存至"+destDir.getAbsolutePath()+"文件夹");
                        
                        //保存图片
                        new Thread(){
                            @Override
                            public void run() {
                                // The disk write runs on its own thread so it stays off the UI
                                // thread. The MediaStore insert below does not wait for it to
                                // finish.
                                FileManager.saveDataToFile(file, mBitmap);
                            }
                        }.start();
                        
                        //登记到媒体库
                        ContentValues values = new ContentValues();
                        // Registering the file path in the DATA column, together with a MIME type
                        // and a taken date, lets the media library list the saved image.
                        values.put(MediaStore.Images.Media.DATE_TAKEN, new Date().toString());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                
                }
                
            }
        });
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        // -2 is the WRAP_CONTENT width; the height is a fixed 150 pixels.
        layout.addView(button,-2,150);
        
        // The builder is final so the long-press listener can build the dialog from it on first
        // use.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(layout);

        touchImageView.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                // The first long press builds and shows the dialog and makes a tap outside it
                // cancel it. Later long presses show the same instance again.
                if(dialog==null){
                    dialog = builder.show();
                    dialog.setCanceledOnTouchOutside(true);
                }else{
                    dialog.show();
                }
                // Returning true consumes the long press, so the click listener, which would
                // finish the screen, does not also fire.
                return true;
            }
        }); 
    }
}
