/*
 * Lets a user pick an image from the gallery or the camera, passes it through a system crop
 * activity, and then either uploads the cropped JPEG by HTTP POST or reports the crop to a
 * callback. takeGallery and takePhoto start request 13 or 14. The owning Activity or Fragment must
 * forward its onActivityResult here, which sends both requests to the crop intent (request 15)
 * and, on that result, reads the cropped file's path from the media store. Fields such as imgUrl,
 * photoUri, cropUri and the listeners carry state between these steps, so one instance must live
 * through the whole round trip. When the flag is 8650, the upload is skipped and the crop
 * callback's onSuccess runs instead.
 */
package com.android.dazhihui.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.widget.image.ImageLoaderManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserHeaderManage {

    public static final String TAG = "UserHeaderFrament";
    /**
     * A media store row created by getCropImageIntent as the crop's output target; request 15
     * queries it to find the file path.
     */
    private Uri cropUri = null;
    private ProgressDialog progressDialog;

    /**
     * The camera output target set by takePhoto and reused as crop input on request 14. It is a
     * FileProvider content URI above API 23 and a file URI otherwise.
     */
    public Uri photoUri;
    /**
     * The upload endpoint, which is also the key whose cached images are cleared after an upload
     * attempt.
     */
    public String imgUrl;
    private File tempFile;
    private Activity mActivity =null;
    private File cropFrontalPhotoFile;
    private Fragment mfragment = null;
    private getCorpCallBack mGetCorpCallBack;

    /**
     * Either argument may be null. A non-null fragment is preferred for startActivityForResult so
     * the results return to it, but the activity is still needed for the content resolver, storage
     * paths and toasts.
     */
    public UserHeaderManage(Activity activity, Fragment fragment) {
        mActivity = activity;
        mfragment = fragment;
        if(mActivity!=null&&mActivity.getCacheDir()!=null&&mActivity.getCacheDir().getAbsolutePath()==null){
        }
    }

    private void createDir(File file){
        // file.getParent() must be non-null, so file needs a parent path; existing directories are
        // left alone.
        File parentFlie = new File(file.getParent());
        if(!parentFlie.exists()){
            parentFlie.mkdirs();
        }
    }

    /**
     * 创建临时文件名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal, so the name is IMG_ followed by the date and the time to
        // the second, plus .jpg. Two photos taken in the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }

    public interface UploadListener {
        public void uploadEnd(boolean result);
    }

    private UploadListener mUploadListener;

    public File getCropFrontalPhotoFile() {
        return cropFrontalPhotoFile;
    }

    public void showToast(String text) {
        if(mActivity!=null){
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts an empty row into external images to get a writable URI, then asks a crop activity
     * to write a square JPEG there instead of returning bitmap data. mActivity must be non-null
     * here.
     */
    public void getCropImageIntent(Uri uri) {
        final String SCALE = "scale";
        final String RESULT_FORMAT = "outputFormat";
        ContentResolver resolver = mActivity.getContentResolver();
        ContentValues values = new ContentValues();
        cropUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Above API 23 the input is a FileProvider content URI, so the crop activity needs read
        // permission on it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 100);
        intent.putExtra("aspectY", 100);
        // Only a flag other than 8650 requests a 100x100 output, so with 8650 the output size is
        // left to the cropper.
        if(DzhConstCustom.getFlag()!=8650){
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);
        }
        intent.putExtra(SCALE, true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra(RESULT_FORMAT, Bitmap.CompressFormat.JPEG.toString());
        if(mfragment!=null){
            mfragment.startActivityForResult(intent, 15);
        }else{
            if(mActivity!=null){
                mActivity.startActivityForResult(intent, 15);
            }
        }
    }

    /**
     * Keeps the URL and listener for the later upload, then opens a picker for any image type
     * under request code 13.
     */
    public void takeGallery(String imgUrl, UploadListener listener) {
        this.imgUrl = imgUrl;
        mUploadListener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if(mfragment!=null){
            mfragment.startActivityForResult(intent, 13);
        }else{
            if(mActivity!=null){
                mActivity.startActivityForResult(intent, 13);
            }
        }
    }

    public void takePhoto(String imgUrl, UploadListener listener) {
        this.imgUrl = imgUrl;
        mUploadListener = listener;
        // Without mounted external storage, the flow stops with a toast and no camera intent is
        // sent.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showToast("请插入SD卡!");
            return;
        }
        // The photo goes under the app's external DCIM directory, whose parent folders createDir
        // makes first.
        tempFile = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DCIM),getPhotoFileName());
        createDir(tempFile);
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
            photoUri = FileProvider.getUriForFile(mActivity, FileProviderUtil.getFileProviderAuthority(), tempFile);
        }else{
            photoUri = Uri.fromFile(tempFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        if(mfragment!=null){
            mfragment.startActivityForResult(intent, 14);
        }else if(mActivity!=null){
            mActivity.startActivityForResult(intent, 14);
        }
    }

    /**
     * Returns early without an activity or when the result is not RESULT_OK, so a cancelled pick,
     * photo or crop ends the flow silently.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivity == null){
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 13) {
            // Request 13 relies on data carrying the picked image URI; it is passed on unchanged
            // to the crop.
            Uri selectedImage = data.getData();
            getCropImageIntent(selectedImage);
        } else if (requestCode == 15) {
            if (cropUri != null) {
                // The _data column holds the file path of the media store row. It is read only
                // when the query returns a first row, and otherwise cropFrontalPhotoFile keeps its
                // previous value.
                final String CALUMN = "_data";
                String[] cloumns = new String[] { CALUMN };
                Cursor cursor = mActivity.getContentResolver().query(cropUri,
                        cloumns, null, null, null);
                if (cursor.moveToFirst()) {
                    String photoFrontalPath = cursor
                            .getString(cursor.getColumnIndexOrThrow(CALUMN));
                    cursor.close();
                    cropFrontalPhotoFile = new File(photoFrontalPath);
                }
            }
            if(DzhConstCustom.getFlag()!=8650){
                // A single progress dialog is created once and reused on later uploads; it cannot
                // be cancelled by the user.
                if(progressDialog == null)
                    progressDialog = ProgressDialog.show(mActivity, null, "头像上传中...", true, false);
                else
                    progressDialog.show();
                // The upload runs on a background thread, and onPostExecute returns to the UI
                // thread for the dialog, caches and toasts.
                new AsyncTask<String, Void, Boolean>() {

                    @Override
                    public Boolean doInBackground(String... params) {
                        return upLoading(params[0]);
                    }

                    @Override
                    public void onPostExecute(Boolean result) {
                        progressDialog.dismiss();
                        // Both image caches drop entries keyed by imgUrl, so the next load of that
                        // URL does not come from a cache, whether the upload succeeded or failed.
                        ImageLoaderManager.getInstance().clearCacheByUrlKey(imgUrl);
                        GlideCacheUtil.getInstance().clearCacheByUrlKey(imgUrl);
                        if (mUploadListener != null){
                            mUploadListener.uploadEnd(result);
                        }
                        if (result){
                            showToast("头像上传成功");
                        }else{
                            showToast("头像上传失败");
                        }
                    }
                }.execute(imgUrl);
            }else{
                if(mGetCorpCallBack!=null){
                    mGetCorpCallBack.onSuccess();
                }
            }

        } else if (requestCode == 14) {
            // The camera result is cropped from photoUri, the file that takePhoto asked the camera
            // to write.
            getCropImageIntent(photoUri);
        }
    }

    /**
     * Posts the raw bytes of cropFrontalPhotoFile as the request body, reads the whole response,
     * and returns true only when it equals "ok". Any exception, including a null file or a
     * 10-second connect or read timeout, leads to the false at the end.
     */
    private boolean upLoading(String url) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        FileInputStream fis = null;
        InputStream in = null;
        ByteArrayOutputStream outputStream = null;
        try {
            URL uploadTo = new URL(url);
            conn = (HttpURLConnection) uploadTo.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            out = conn.getOutputStream();
            final String ret;
            byte[] buffer = new byte[100];
            fis = new FileInputStream(cropFrontalPhotoFile);
            int count = 0;
            while ((count = fis.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            // The request body must be complete before getInputStream sends the request and waits
            // for the reply; the finally block closes this stream again without harm.
            out.close();
            in = conn.getInputStream();
            outputStream = new ByteArrayOutputStream();
            int ch = -1;
            while ((ch = in.read()) != -1) {
                outputStream.write(ch);
            }
            ret = outputStream.toString();
            // The comparison is exact with no trimming, so a reply of "ok" followed by a newline
            // counts as failure.
            return ret.equals("ok") ? true : false;
        } catch (Exception e) {

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {

                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {

                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    public interface getCorpCallBack{
        public void onSuccess();
        public void onFail();
    }

    /**
     * The callback is used only on the 8650 path, where it replaces the upload.
     */
    public void setCorpCallBack(getCorpCallBack mCallBack ){
        mGetCorpCallBack = mCallBack;
    }

}
