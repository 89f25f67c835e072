/*
 * Shows a compose screen for sharing either a stock picture (share type "2") or a news item (share
 * type "1"), then uploads the share as a multipart POST. onCreate reads the share parameters from
 * the intent extras and fills in the matching half of the layout. The send button builds a
 * ProgressMultipartEntity and starts an HttpPostAsyncTask, which reports back through the
 * PostListener callbacks implemented here. onPreExecute opens a progress dialog that aborts the
 * task when closed, and onPostExecute parses the JSON reply, shows a toast and closes the screen.
 * Pausing or destroying the activity also aborts the upload and closes the dialog.
 */
package com.android.dazhihui.ui.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.SettingManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.HttpPostAsyncTask;
import com.android.dazhihui.ui.model.stock.ProgressMultipartEntity;
import com.android.dazhihui.ui.model.stock.ShareResultVo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class ShareActivity extends BaseActivity implements HttpPostAsyncTask.PostListener {
  public View titleBar;		// 标题栏外部布局
  public TextView titleView;		// 显示标题用的文本
  public View closeView;		// 关闭按钮

  public EditText shareEditText;	// 转发内容的编辑框
  public ImageView imageView;		// 转发的内容之一：显示转发的图片
  public TextView newsTitleView;	// 转发的内容之一：显示转发的新闻的标题
  public TextView sendView;		// “发表”按钮

  public AlertDialog progressDialog = null;	// 显示上传进度用的对话框
  public TextView progressMessageView = null;	// 进度对话框的消息显示控件

  public String webpageUrl;
  /**
   * Used only for news shares: it is sent as a form part and also passed to ImageLoader as the URL
   * of the logo thumbnail.
   */
  public String thumbData;
  public DisplayImageOptions displayOptions;
  public String shareText;
  /**
   * Raw bytes that are uploaded unchanged as logo.png for stock shares and decoded into
   * shareBitmap in onCreate.
   */
  public byte[] messageBytes;		// 转发的 logo 的数据

  public String shareType;	// 转发类别
  public String stockCode;	// 转发的股票代码
  public String stockName;	// 转发的股票名称

  /**
   * The latest upload task. It is replaced on every send and aborted from onPause, onDestroy and
   * every progress dialog callback.
   */
  public HttpPostAsyncTask postTask;
  /**
   * Non-null once the user has pressed send at least once, which is how the send handler knows
   * that postTask exists and must be aborted first.
   */
  public ProgressMultipartEntity multipartEntity;

  public Bitmap shareBitmap;		// 转发的logo图片

  @Override
  public void init(final Bundle savedInstanceState) {
  }

  @Override
  public void changeLookFace(LookFace skin) {
    super.changeLookFace(skin);
    if (skin != null) {
      // Ordinal 0 sets the dark header colour and 1 sets the light one; any other skin leaves the
      // title bar unchanged. titleBar is null until onCreate finds it, which is why each branch
      // checks it.
      switch (skin.ordinal()) {
        case 0: {
          if (titleBar != null) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
          }
          break;
        }
        case 1: {
          if (titleBar != null) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
          }
          break;
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.share_layout);
    titleBar = findViewById(R.id.browsertitle);

    // 读取转发参数
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // Each string extra falls back to the given default when its key is missing or null; the
      // byte array has no default, so it may be null.
      shareType = bundle.getString("shareType", "");
      webpageUrl = bundle.getString("webpageUrl", "");
      thumbData = bundle.getString("thumbData", "");
      shareText = bundle.getString("text", "");
      stockName = bundle.getString("stockName", "");
      stockCode = bundle.getString("stockCode", "");
      messageBytes = bundle.getByteArray("message");
      // Only non-empty data is decoded. When decoding fails, BitmapFactory returns null, and the
      // stock-picture check below then treats the share as having nothing to show.
      if (messageBytes != null && messageBytes.length != 0) {
        shareBitmap = BitmapFactory.decodeByteArray(messageBytes, 0, messageBytes.length);
      }
    } else {
      // Without extras there is nothing to share, so the screen closes at once; the return keeps
      // the rest of onCreate from touching views that were never set up.
      Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    
    // A stock-picture share cannot go ahead without a decoded image, so it also ends here.
    if ("2".equals(shareType)) { // 股票图片
      if (shareBitmap == null) {
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        finish();
        return;
      }
    }

    // 关闭页面
    closeView = findViewById(R.id.title_close);
    closeView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        ShareActivity.this.finish();
      }
    });

    // 标题
    titleView = (TextView)findViewById(R.id.title_str);
    titleView.setText("");

    shareEditText = (EditText)findViewById(R.id.share_text);
    sendView = (TextView)findViewById(R.id.send);
    View shareOne = findViewById(R.id.share_one);
    View shareTwo = findViewById(R.id.share_two);

    // 初始化股票图片转发相关内容
    if ("2".equals(shareType)) {
      shareOne.setVisibility(View.GONE);
      imageView = (ImageView)findViewById(R.id.share_image);
      imageView.setImageBitmap(shareBitmap);
      StringBuilder sb = new StringBuilder();
      sb.append("");
      sb.append(stockName);
      sb.append("(");
      sb.append(stockCode);
      sb.append("");
      sb.append("");
      shareEditText.setText(sb.toString());
      shareEditText.setSelection(shareEditText.getText().length());
    } else if ("1".equals(shareType)) {
      shareTwo.setVisibility(View.GONE);
      imageView = (ImageView)findViewById(R.id.logo_image);
      newsTitleView = (TextView)findViewById(R.id.news_title);
      newsTitleView.setText(shareText);
      if (!ImageLoader.getInstance().isInited()) {	// 图片加载器尚未初始化时先初始化
        // The loader is a process-wide singleton, so it is configured only once: MD5-based names
        // for disk cache files, one cached size per image in memory, and the newest request served
        // first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(DzhApplication.instance.getApplicationContext());
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config
            .diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration imageLoaderConfig = config.build();
        ImageLoader.getInstance().init(imageLoaderConfig);
      }

      // The thumbnail is cached both in memory and on disk for later displays.
      DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
      builder.cacheInMemory(true);
      builder.cacheOnDisk(true);
      displayOptions = builder.build();
      ImageLoader.getInstance().displayImage(thumbData, imageView, displayOptions);
    }

    sendView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 终止正在发送的任务
        if (multipartEntity != null) {
          // multipartEntity is only set by an earlier click, which also created postTask, so this
          // aborts the previous upload before a new one replaces it.
          postTask.abort();
        }

        multipartEntity = new ProgressMultipartEntity();
        ProgressMultipartEntity.enable();
        // The edited text goes into a different part depending on the type: it is sent as "text"
        // for stock pictures, and as "content" for news, where "text" carries the news title
        // instead.
        String content = shareEditText.getText().toString();
        try {
          if ("2".equals(shareType)) {		// 股票图片
            // A stock share sends the token, version, type, edited text, the stock code as content
            // and the raw image bytes under the file name logo.png.
            multipartEntity.addPart("token", new StringBody(UserManager.getInstance().getToken(), "text/plain", Charset.forName("UTF-8")));
            multipartEntity.addPart("version", new StringBody(SettingManager.getInstance().getVersion(), "text/plain", Charset.forName("UTF-8")));
            multipartEntity.addPart("shareType", new StringBody(shareType, "text/plain", Charset.forName("UTF-8")));
            multipartEntity.addPart("text", new StringBody(content, "text/plain", Charset.forName("UTF-8")));
            multipartEntity.addPart("content", new StringBody(stockCode, "text/plain", Charset.forName("UTF-8")));
            multipartEntity.addPart("message", new ByteArrayBody(messageBytes, "logo.png"));
          } else if ("1".equals(shareType)) {	// 新闻
            multipartEntity.addPart("token", new StringBody(UserManager.getInstance().getToken(), "text/plain", Charset.forName("UTF-8")));
            multipartEntity.addPart("version", new StringBody(SettingManager.getInstance().getVersion(), "text/plain", Charset.forName("UTF-8")));
            multipartEntity.addPart("shareType", new StringBody(shareType, "text/plain", Charset.forName("UTF-8")));
            multipartEntity.addPart("text", new StringBody(shareText, "text/plain", Charset.forName("UTF-8")));
            multipartEntity.addPart("webpageUrl", new StringBody(webpageUrl, "text/plain", Charset.forName("UTF-8")));
            multipartEntity.addPart("content", new StringBody(content, "text/plain", Charset.forName("UTF-8")));
            multipartEntity.addPart("thumbData", new StringBody(thumbData, "text/plain", Charset.forName("UTF-8")));
          }
        } catch (UnsupportedEncodingException e) {
          ;
        }
        // This activity is passed in as the listener, so onPreExecute, onPostExecute and the other
        // callbacks below run for this task.
        postTask = new HttpPostAsyncTask(ShareActivity.this, multipartEntity);
        postTask.execute(new String[]{ShareUrls.SHARE_URL});
      }
    });
  }

  @Override
  public void onDestroy() {
    if (shareBitmap != null) {		// shareBitmap 是本页面的成员变量，可以在这里关闭
      shareBitmap.recycle();
    }
    // postTask stays null until the first send.
    if (postTask != null) {
      postTask.abort();
    }
    dismissProgressDialog();
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // Leaving the screen, even briefly, stops the upload and closes its dialog, so the user has to
    // press send again after coming back.
    if (postTask != null) {
      postTask.abort();
    }
    dismissProgressDialog();
    super.onPause();
  }

  public void onCancelled(String result) {
    ;
  }

  public void onPostExecute(String result) {
    // The dialog may already be gone if the user closed it, so the message view is only updated
    // while the dialog is still open.
    if (progressDialog != null) {
      progressMessageView.setText("");
    }
    ShareResultVo vo = null;
    // An empty reply, or JSON that Gson cannot parse, leaves vo null and leads to the second
    // toast.
    if (!TextUtils.isEmpty(result)) {
      try {
        vo = (new Gson()).fromJson(result, ShareResultVo.class);
      } catch (Exception e) {
        ;
      }
    }
    // Only a parsed reply whose error field differs from "1" gets the first toast; in both cases
    // the screen then finishes.
    if (vo != null && !"1".equals(vo.error)) {
      Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }
    finish();
  }

  public void onPreExecute() {
    // Drops any dialog still open from an earlier send before building a new one.
    dismissProgressDialog();
    View progressBar = LayoutInflater.from(this).inflate(R.layout.progress_upload, null);
    progressMessageView = (TextView)progressBar.findViewById(R.id.message);
    View cancelView = progressBar.findViewById(R.id.cancel_send);
    // The transparent theme and the ColorDrawable(0) background, which is fully transparent, leave
    // only the inflated progress layout visible.
    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_dialog_Transparent));

    builder.setView(progressBar);
    progressDialog = builder.create();
    // The back key cancels the dialog, but a touch outside it does not.
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // The cancel button, a back-key cancel and any dismissal all abort postTask, so closing the
    // dialog by any path, including dismissProgressDialog, also stops the current upload.
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        postTask.abort();
        dismissProgressDialog();
      }
    });
    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        postTask.abort();
      }
    });
    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        postTask.abort();
      }
    });
    progressDialog.show();
  }

  public void onProgressUpdate(int percent) {
    ;
  }

  /**
   * 关闭进度对话框
   */
  public void dismissProgressDialog() {
    // Setting the field to null makes repeated calls do nothing and lets onPostExecute tell that
    // the dialog is gone.
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }
}
