/*
 * Shows a full-screen popup that pages through a list of Images, one MyBigPicRelative page per
 * image, with an "n/total" counter at the bottom right. showBigPicPop stores the list and start
 * index, builds the pages, loads the start page's thumbnail and shows the popup; after that,
 * onPageSelected drives each page load. Each page decodes its thumbnail first, then loads the
 * large picture from the image's URL_IP or, for ChatRoomImages, from a cached file or a
 * ChatWithSer_BigPic request. A single tap closes the popup, and a long press offers to copy the
 * current image into the save folder.
 */
package com.bririrel.jsx.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.Utils_Adapter;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.ChatRoomImages;
import com.bririrel.jsx.domain.Images;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.MutipleTouchViewPager;

import helper.ImageLoader;
import helper.listener.IDownloadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ShowBigPicPop implements OnPopMenuClickListener<String>, ViewPager.OnPageChangeListener, PhotoView.onMyClickListener {
    private Activity activity;
    MyRelative myRelative;
    MutipleTouchViewPager pager;
    TextView textView;
    private PopupWindow popupWindow;
    //当前图片所在view 有长按事件时弹窗使用
    private View onTouchView;
    /**
     * Set true when the clicked image is a ChatRoomImages, which routes big-picture loading
     * through the cache or ChatWithSer_BigPic; nothing here sets it back to false.
     */
    private boolean getPicByScoket;
    private ArrayList<? extends Images> images;
    /**
     * Position of the image being loaded; MyBigPicRelative.showPicSmall copies it into pageIndex,
     * so it must be updated before each showPicSmall call.
     */
    private int index = 0;
    /**
     * One page view per entry in images, in the same order; the adapter serves these views
     * directly.
     */
    private ArrayList<MyBigPicRelative> mImageViews;
    public ShowBigPicPop() {
    }
    public MyBigPicRelative getBigPicRelative() {
        // Returns null before the pages are built. With getCount equal to the list size, the
        // modulo leaves the position unchanged, e.g. item 2 of 3 gives 2 % 3 = 2.
        if (mImageViews == null || mImageViews.get(0) == null) return null;
        return mImageViews.get(pager.getCurrentItem() % mImageViews.size());
    }
    /**
     *
     * @param activity
     * @param view 当前图片所在view 有长按事件时弹窗使用
     * @param bigpath
     * @param index
     */
    public void showBigPicPop(Activity activity, View view, ArrayList<? extends Images> bigpath, int index) {
        // Only the image at the start index decides the loading route for the whole list.
        if (bigpath.get(index) instanceof ChatRoomImages) {
            getPicByScoket = true;
        }else {
            //未知图片来源
            new IllegalAccessException("未知图片来源");
        }
        this.activity = activity;
        this.images = bigpath;
        //默认加载当前下标对应的图片
        this.index = index;
        onTouchView = view;
        myRelative = new MyRelative(activity);
        pager = myRelative.getPager();
        // The pages and adapter must exist before setCurrentItem and the mImageViews lookup below.
        initViewPager();
        //显示当前点中的图片
        pager.setCurrentItem(index);
        if (bigpath != null) {
            // The page listener is registered further down, so selecting the start item does not
            // reach onPageSelected; this call loads the first thumbnail instead.
            mImageViews.get(index).showPicSmall(bigpath.get(index).getThumbURL_Location());
        }
        popupWindow = new PopupWindow(myRelative, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView = myRelative.getTextView();
        // The counter is one-based, e.g. start index 0 of 5 images shows 1/5.
        textView.setText((index + 1) + "/" + mImageViews.size());

        // Black at alpha 200 of 255 gives the dimmed backdrop; below API 11 the drawable keeps its
        // default color.
        ColorDrawable dw = new ColorDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 背景颜色
            dw.setColor(Color.BLACK);
            // 半透明
            dw.setAlpha(200);
        }
        pager.setOnPageChangeListener(this);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.menushow);
        popupWindow.update();
        // The popup is MATCH_PARENT in both directions, so it covers the window; the anchor view
        // only supplies the window to attach to.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    //隐藏图片浏览器
    private void hiddenPop() {

        // The guard makes repeat calls harmless; after dismissal the pager and popup are dropped,
        // so a new showBigPicPop call builds fresh ones.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            pager.removeAllViews();
            pager = null;
            popupWindow = null;
        }
    }

    /**
     * Popup content: a MutipleTouchViewPager filling the layout and a white counter TextView
     * pinned to the bottom-right corner with 10dp margins.
     */
    class MyRelative extends RelativeLayout {
        private MutipleTouchViewPager pager;
        private TextView textView;

        public MyRelative(Context context) {
            super(context);
            init(context);
        }
        public MutipleTouchViewPager getPager() {
            return pager;
        }
        public TextView getTextView() {
            return textView;
        }

        private void init(Context context) {
            pager = new MutipleTouchViewPager(context);
            this.addView(pager);
            textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(android.R.color.white));
            Utils_Adapter.setTextSizeWithOutPixelDensity(textView, getResources().getDimension(R.dimen.textsize_ps_30));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM );
            params.bottomMargin = UtilsPic.Dp2Px(context, 10);
            params.rightMargin = UtilsPic.Dp2Px(context, 10);
            params.addRule(ALIGN_PARENT_RIGHT);
            textView.setVisibility(VISIBLE);
            this.addView(textView, params);
        }
    }


    private void initViewPager() {
        mImageViews = new ArrayList<>();
        if (images == null) return;
        for (int i = 0; i < images.size(); i++) {
            MyBigPicRelative myBigPicRelative = new MyBigPicRelative(activity);
            // Each page's PhotoView reports taps and long presses back to this class through
            // onMyClickListener.
            myBigPicRelative.getPhotoView().setonMyClickListener(this);
            mImageViews.add(myBigPicRelative);
        }
        pager.setAdapter(new ShowAllPicViewPagerAdapter());
    }
    @Override
    public void onclickPosition(String s, int state, int index) {
        // The menu arguments are ignored; the file shown on the current page is copied, and then
        // the media scanner is told about the copy so galleries can list it. The toast is posted
        // through runOnUiThread so it shows on the UI thread whichever thread delivers the menu
        // click.
        final String path = savePic(getBigPicRelative().getPhotoView().getImagePath());
        if (path != null) {
            Intent intent  = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  Uri.parse("file://"  +  path)); //path为指定路径
            Tools.sendMyBroadCastReceiver(activity, intent);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, path == null ? "保存失败" : "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String savePic(String path) {
        // The copy keeps the text after the last dot as its extension and takes the current time
        // in milliseconds as its name, e.g. a source ending photo.jpg becomes <millis>.jpg under
        // Const.SAVE_POST_PIC/pic/.
        String[] split = path.split("\\.");
        String name = System.currentTimeMillis() + "";
        File root = new File(Const.SAVE_POST_PIC + "/pic/");
        if (!root.exists()) root.mkdirs();
        File save = new File(root, name + "." + split[split.length - 1]);
        File read = new File(path);
        //读取大图
        FileInputStream inputStream = null;
        //保存大图
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(save);
            inputStream = new FileInputStream(read);
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            byte[] bytes = new byte[1024];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Any open, read or write failure returns null, which onclickPosition reports as a
            // failed save; the finally block still closes whichever streams were opened.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally {
            try {
                if (outputStream != null) outputStream.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return save.getAbsolutePath();
    }



    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (images == null) return;

        // Stores the new position before showPicSmall, which reads it into the page's pageIndex.
        // Counter example: selecting position 2 of 5 shows 3/5.
        index = i;
        mImageViews.get(i % mImageViews.size()).showPicSmall(images.get(i).getThumbURL_Location());
        textView.setText((i % mImageViews.size() + 1) + "/" + mImageViews.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    @Override
    public void OnMyClick() {
        // A single tap on any page closes the whole browser.
        hiddenPop();
    }

    @Override
    public void OnMyLongClick() {
        // A one-entry menu anchored to the view passed to showBigPicPop; choosing it calls back
        // onclickPosition.
        ArrayList<String> data = new ArrayList<>();
        data.add("保存");
        ShowPopMenu_ListView<String> menu_listView = new ShowPopMenu_ListView<>();
        menu_listView.setOnPopMenuClickListener(this);
        menu_listView.showPop(activity, onTouchView, data, "是否保存图片？", false);
    }

    /**
     * Serves the prebuilt views in mImageViews; each view is its own key for isViewFromObject.
     */
    class ShowAllPicViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.size();

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // destroyItem leaves pages attached, so a page revisited after scrolling away still
            // has the pager as its parent; the check keeps it from being added a second time,
            // which a view with a parent would reject.
            if (mImageViews.get(position % mImageViews.size()).getParent() == null)
                ((ViewPager) container).addView(mImageViews.get(position % mImageViews.size()), 0);
            return mImageViews.get(position % mImageViews.size());
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }
    }

    /**
     * One page: a centered PhotoView with a ProgressBar drawn above it until the big picture
     * arrives. The constructor casts its context to Activity, so it must be given one.
     */
    public class MyBigPicRelative extends RelativeLayout implements ChatWithSer_BigPic.OnGetBigPicStatuChangeListener {
        ProgressBar bar;
        PhotoView photoView;
        private Activity context;
        private String pathBig;
        private ArrayList<String> allImagePath_small;
        /**
         * Which entry of the outer images list this view is loading, copied from the outer index
         * when showPicSmall starts.
         */
        private int pageIndex;
        public MyBigPicRelative(Context context) {
            super(context);
            this.context = (Activity) context;
            //大图所在文件夹
            pathBig = context.getFilesDir() + "/bigImage/";
            init(context);
        }
        public PhotoView getPhotoView() {
            return photoView;
        }

        private void init(Context context) {
            photoView = new PhotoView(context);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(photoView, params);
            bar = new ProgressBar(context);
            LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            params2.addRule(CENTER_IN_PARENT);
            addView(bar, params2);
        }
        public ArrayList<String> getAllImagePath_small() {
            return allImagePath_small;
        }
        @Override
        public void showPicSmall(final String imagePath) {
            pageIndex = index;
            bar.setVisibility(VISIBLE);
            if (isNetPic(imagePath)) {
                ImageLoader.downloadImage(context, imagePath, new IDownloadResult(context) {
                    @Override
                    public void onResult(final String filePath) {
                        ShowBigPicPop.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                photoView.setImageBitmap(bitmap);
                                if (!getPicByScoket) {
                                    ShowPicBig(ShowBigPicPop.this.images.get(pageIndex).getURL_IP());
                                }else {
                                    getPicFromScoket();
                                }
                            }
                        });
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        photoView.setImageBitmap(bitmap);
                        if (!getPicByScoket) {
                            ShowPicBig(ShowBigPicPop.this.images.get(pageIndex).getURL_IP());
                        }else {
                            getPicFromScoket();
                        }
                    }
                });
            }

        }
        /**
         * 是否缓存过
         * @param chatRoomImages
         * @return
         */
        private boolean isHasLoad(ChatRoomImages chatRoomImages) {
            // The cache file name joins user ID and message ID with no separator, plus .jpg,
            // inside filesDir/bigImage/.
            String path  = pathBig + chatRoomImages.getUserID() + chatRoomImages.getMsgID() + ".jpg";
            return new File(path).exists();
        }
        private void getPicFromScoket() {
            // A cached file is shown at once; otherwise ChatWithSer_BigPic runs on a pool thread
            // with this view as its listener, and its results come back through this view's
            // listener methods.
            final ChatRoomImages chatRoomImages = (ChatRoomImages) ShowBigPicPop.this.images.get(pageIndex);
            if (isHasLoad(chatRoomImages)) {
                final String path = pathBig + chatRoomImages.getUserID() + chatRoomImages.getMsgID() + ".jpg";
                ShowPicBig(path);
            }else {
                UtilsTheadPool.runThead(new Runnable() {
                    @Override
                    public void run() {
                        ChatWithSer_BigPic bigPic = new ChatWithSer_BigPic(context);
                        bigPic.setOnGetBigPicStatuChangeListener(MyBigPicRelative.this);
                        bigPic.getBigBitmap(chatRoomImages.getChatRoomType(context),chatRoomImages.getCSID(context), chatRoomImages.getMsgID());
                    }
                });
            }
        }
        @Override
        public void ShowPicBig(final String path) {
            if (isNetPic(path)) {
                ImageLoader.downloadImage(context, path, new IDownloadResult(context) {
                    @Override
                    public void onResult(final String filePath) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bar.setVisibility(GONE);
                                final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                photoView.setImageBitmap(bitmap);
                                LayoutParams layoutParams = (LayoutParams) photoView.getLayoutParams();
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                        });
                    }
                });
            } else {
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bar.setVisibility(GONE);
                        photoView.setImageBitmap(bitmap);
                        LayoutParams layoutParams = (LayoutParams) photoView.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                });
            }
        }
        @Override
        public void getPicBigError(String errorMsg) {

        }
    }

    /**判断是否为网络图片
     * @param imagePath
     * @return
     */
    private boolean isNetPic(String imagePath) {
        // Null counts as local; the http prefix also matches https paths.
        if (imagePath == null) return false;
        return imagePath.startsWith("http");
    }
}
