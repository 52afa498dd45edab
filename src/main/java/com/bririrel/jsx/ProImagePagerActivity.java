/*
 * A full-screen pager for browsing a list of big images whose URLs arrive in the launch intent,
 * with a "current/total" counter kept in sync as pages change. Each page inflates a MyPhotoView
 * and hands its URL to showImges. A tap closes the screen, and a long press offers a save option.
 * Saving downloads the image through ImageLoader, copies the downloaded file into a local pictures
 * folder and asks the media scanner to index the copy. A ClearPreActivityReceiver is registered
 * for the activity's whole life so a broadcast can close it from elsewhere.
 */
package com.bririrel.jsx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.zalrifen.utils.receivers.ClearPreActivityReceiver;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;

import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.MyPhotoView;

import helper.ImageLoader;
import helper.listener.IDownloadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ProImagePagerActivity extends Activity implements ClearPreActivityReceiver.OnClearPreActivityListener {

  public static final String IMAGE_BIGS = "urls_big";
  public static final String IMAGE_POS = "position";
  public static final String IMAGE_SMALLS = "urls_small";
  /**
   * Static, so it is shared by every instance of this activity as well as by the adapter and page
   * listener.
   */
  private static String[] strDrawables;
  private static String TAG = "ProImagePagerActivity";
  private TextView txtcountTextView;
  private ViewPager mViewPager;
  Bitmap defaultbmp;
  /**
   * Start page from the intent; the adapter resets it to -1 after its first use.
   */
  int position;
  private ClearPreActivityReceiver clearPreActivityReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    strDrawables = getIntent().getStringArrayExtra(IMAGE_BIGS);
    String[] imgSmalls = getIntent().getStringArrayExtra(IMAGE_SMALLS);
    // Registered before the null check below, so onDestroy always has a registered receiver to
    // unregister, even when the activity finishes at once.
    clearPreActivityReceiver = new ClearPreActivityReceiver(this);
    registerReceiver(clearPreActivityReceiver, clearPreActivityReceiver.getIntentFilter());
    if (strDrawables == null) {
      finish();
      return;
    }

    position = getIntent().getIntExtra(IMAGE_POS, 0);
    defaultbmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
    setContentView(R.layout.ac_pageview);
    mViewPager = (ViewPager) findViewById(R.id.pager);
    SamplePagerAdapter adapter = new SamplePagerAdapter();
    mViewPager.setAdapter(adapter);
    txtcountTextView = (TextView) findViewById(R.id.txtcount);
    // Counter is 1-based, e.g. position 2 of 10 URLs shows "3/10".
    txtcountTextView.setText(String.format("%s/%s", position + 1, String.valueOf(strDrawables.length)));
    mViewPager.setCurrentItem(position);
    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int arg0) {
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {

      }

      @Override
      public void onPageSelected(int current) {
        txtcountTextView.setText(String.format("%s/%s", current + 1, String.valueOf(strDrawables.length)));
      }
    });
  }

  public void showImges(String bigImage, MyPhotoView imageView) {
    if (bigImage.startsWith("http://")) {

      imageView.setImageUri(bigImage, null);
      imageView.setonMyClickListener(new PhotoView.onMyClickListener() {
        @Override
        public void OnMyClick() {
          finish();
        }

        @Override
        public void OnMyLongClick() {
          ShowPopMenu_ListView<String> showPopMenu_listView = new ShowPopMenu_ListView<>();
          showPopMenu_listView.setOnPopMenuClickListener((item, index, extra) -> {
            // The menu has a single entry, so any selection saves this page's URL.
            savePic(bigImage);
          });
          ArrayList<String> objects = new ArrayList<>();
          objects.add("确定");
          showPopMenu_listView.showPop(ProImagePagerActivity.this, mViewPager, objects, "保存图片", false);
        }
      });
    }
  }

  /**
   * Runs in two stages: the download result arrives through the callback, and the file copy runs
   * there too. Only the toast and the scan request are posted to the UI thread.
   */
  private void savePic(String bigImage) {
    ImageLoader.downloadImage(this, bigImage, new IDownloadResult(this) {
      @Override
      public void onResult(String path) {
        // 复制文件
        String fPath = savePic2loca(path);
        runOnUiThread(() -> {
          Toast.makeText(ProImagePagerActivity.this, fPath != null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
          if (fPath != null) {
            // 通知更新图片
            Tools.sendMyBroadCastReceiver(ProImagePagerActivity.this, new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fPath)));
          }
        });
      }
    });
  }

  /**
   * Copies the downloaded file into SAVE_POST_PIC/pic/ under a name built from the current time in
   * milliseconds. It returns the copy's absolute path, or null if either file cannot be opened or
   * any read or write fails.
   */
  private String savePic2loca(String path) {
    // 将该文件拷贝到本地
    String name = "" + System.currentTimeMillis();
    File dir_ = new File(Const.SAVE_POST_PIC + "/pic/");
    if (!dir_.exists()) {
      dir_.mkdirs();
    }
    File descFile = new File(dir_, name + ".jpg");
    File fSource = new File(path);
    int byteread = 0;
    FileOutputStream fs = null;
    FileInputStream inStream = null;
    try {
      fs = new FileOutputStream(descFile);
      inStream = new FileInputStream(fSource);
      byte[] buffer = new byte[1024];
      // Copies in 1 KB chunks until read returns -1 at end of file.
      while ((byteread = inStream.read(buffer)) != -1) {
        fs.write(buffer, 0, byteread);
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return null;
    } catch (IOException e1) {
      e1.printStackTrace();
      return null;
    } finally {
      // Both streams are closed whether the copy succeeded or not; a close failure is only logged
      // and does not change the result.
      try {
        if (fs != null) {
          fs.close();
        }
        if (inStream != null) {
          inStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return descFile.getAbsolutePath();
  }

  @Override
  public void finish() {
    // 正常关闭Activity
    super.finish();
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(clearPreActivityReceiver);
    super.onDestroy();
  }

  @Override
  public void clearActivity() {
    // 收到清除通知时关闭
    finish();
  }

  class SamplePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater = getLayoutInflater();

    @Override
    public int getCount() {
      return strDrawables.length;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
      View imageLayout = inflater.inflate(R.layout.pro_imageshow, container, false);
      final MyPhotoView imageView = (MyPhotoView) imageLayout.findViewById(R.id.image);
      String string;
      if (ProImagePagerActivity.this.position == -1) {
        if (position >= strDrawables.length) {
          ProImagePagerActivity.this.finish();
        }
        string = strDrawables[position];

      } else {
        if (ProImagePagerActivity.this.position >= strDrawables.length) {
          ProImagePagerActivity.this.finish();
        }
        string = strDrawables[ProImagePagerActivity.this.position];
        // 初始位置只使用一次
        ProImagePagerActivity.this.position = -1;

      }
      // A null URL leaves the layout out of the container, though the layout is still returned as
      // the page key.
      if (string != null) {
        showImges(string, imageView);
        container.addView(imageLayout);
      }

      return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }
}
