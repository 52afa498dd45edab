/*
 * Lets the user crop, rotate or filter one image and returns the edited file to the caller. The
 * source path arrives in the IMAGE_SRC extra. It is scaled to the first value from
 * UtilsPic.getwindwsWaH and shown in both the crop view and the GPU view, while a worker thread
 * renders one thumbnail per filter type into tmp_path for the horizontal list. imageChangeType
 * records the active mode. Switching modes first saves the outgoing mode's result to
 * tmp_path/imageChangeTmp and loads that bitmap into the next mode's view, so edits build on each
 * other. The complete button saves once more and returns the saved path and the source path
 * through setResult.
 */
package com.bririrel.jsx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.bririrel.jsx.adapter.ImageChangeFilterAdapter;
import com.bririrel.jsx.domain.ImageFilterDomain;
import com.bririrel.jsx.domain.MediaInfo;
import com.bririrel.jsx.enums.FilterType;
import com.bririrel.jsx.interfaces.OnRecyclerViewItemClickListener;
import com.bririrel.jsx.server.Jsx_UtilsPic;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.CropImageView;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import helper.utils.Open2Gallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * 用于图片进一步做滤镜，剪切，顺转这3件事
 *
 */

public class ImageChangeActivity extends BaseActivity implements OnRecyclerViewItemClickListener<ImageFilterDomain> {

    /**
     * Result code passed to setResult when editing completes.
     */
    public static final int CHANGE_IMAGE_CODE=1006;
    /**
     * Intent extra key for the source image path; the same constant is also passed to
     * Utils.getPath2Name to form the temp directory name.
     */
    public static final String IMAGE_SRC="imageSrc";
    private CropImageView civ_cut_imagechange;
    /**
     * Static so that delTmp can reach it without an instance; set in initViewValuse or, if still
     * null, in delTmp with the same formula.
     */
    public static String tmp_path;
    /**
     * Name of the edited output file inside tmp_path; delTmp deletes every other regular file
     * there.
     */
    private static String imageChangeTmp="imageChangeTmp";
    private TextView tv_complete_imagechange;
    private final int IMAGE_CHANGE_CUT=1,IMAGE_CHANGE_FILTER=2,IMAGE_CHANGE_ROTATION=3;
    /**
     * Starts in rotation mode, which matches the hidden cut lines set on the crop view in
     * initViewValuse.
     */
    private int imageChangeType=3;
    private String prePath; //源文件的地址
    /**
     * The filter currently on giv_filter_imagechange; switchFilterTo compares its class with the
     * new one.
     */
    private GPUImageFilter mFilter;

    //rb
    private RadioGroup rg_imagechange;
    private RadioButton rb_rotation_imagechange;
    //滤镜rlv
    private ArrayList<ImageFilterDomain> imageFilterDomains=new ArrayList<>();
    private RecyclerView rlv_filter_imagechange;
    private RelativeLayout ll_filter_imagechange;
    //加载滤镜中 用到的一些常量
    private final int FLITER_THUMB_WH=200;
    ImageChangeFilterAdapter changeFilterAdapter;

    private GPUImageView giv_filter_imagechange;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_imagechange);
        // The field is static, so the timestamp suffix is appended to whatever value it already
        // holds.
        imageChangeTmp+=System.currentTimeMillis();
    }

    @Override
    public void findID() {
        rg_imagechange= (RadioGroup) findViewById(R.id.rg_imagechange);
        rb_rotation_imagechange= (RadioButton) findViewById(R.id.rb_rotation_imagechange);
        tv_complete_imagechange=(TextView) findViewById(R.id.tv_complete_imagechange);
        civ_cut_imagechange=(CropImageView) findViewById(R.id.civ_cut_imagechange);
        giv_filter_imagechange=(GPUImageView) findViewById(R.id.giv_filter_imagechange);
        rlv_filter_imagechange=(RecyclerView) findViewById(R.id.rlv_filter_imagechange);
        ll_filter_imagechange=(RelativeLayout) findViewById(R.id.ll_filter_imagechange);
    }

    @Override
    public void setOnclick() {
        // The active mode is saved first so the file at tmp_path/imageChangeTmp holds the latest
        // edit before its path is returned; the save's return value is ignored here.
        tv_complete_imagechange.setOnClickListener((view)-> {
            switch (imageChangeType) {
                case IMAGE_CHANGE_CUT:
                    saveImageCut();
                    break;
                case IMAGE_CHANGE_FILTER:
                    saveImageFilter();
                    break;
                case IMAGE_CHANGE_ROTATION:
                    saveImageRotation();
                    break;
            }
            Intent intent=new Intent();
            // Built from the same directory and file name that every save passes to
            // UtilsPic.saveImageByImgChange.
            intent.putExtra("cur_imagePath",tmp_path+File.separator+imageChangeTmp);
            intent.putExtra("pre_path",prePath);
            // Hands the caller's InitPostImage extra back unchanged.
            intent.putExtra("InitPostImage",getIntent().getSerializableExtra("InitPostImage"));
            setResult(CHANGE_IMAGE_CODE,intent);
            finish();
        });

        rb_rotation_imagechange.setOnClickListener((view)->{
            // Each click rotates the crop view's image by 90 degrees, including the click that
            // selects rotation mode.
            civ_cut_imagechange.rotateImage(90);
        });

        // Each branch swaps which view is visible, then saves the old mode and loads its result
        // into the new one.
        rg_imagechange.setOnCheckedChangeListener((group,checkID)->{
            switch (checkID){
                case R.id.rb_cut_imagechange:
                    ll_filter_imagechange.setVisibility(View.GONE);
                    civ_cut_imagechange.setVisibility(View.VISIBLE);
                    saveImageByChangeType(IMAGE_CHANGE_CUT);
                    break;
                case R.id.rb_filter_imagechange:
                    ll_filter_imagechange.setVisibility(View.VISIBLE);
                    civ_cut_imagechange.setVisibility(View.GONE);
                    saveImageByChangeType(IMAGE_CHANGE_FILTER);
                    break;
                case R.id.rb_rotation_imagechange:
                    ll_filter_imagechange.setVisibility(View.GONE);
                    civ_cut_imagechange.setVisibility(View.VISIBLE);
                    saveImageByChangeType(IMAGE_CHANGE_ROTATION);
                    break;
            }
        });
    }

    /**
     * Clears old temporary outputs. Every regular file in tmp_path except the current
     * imageChangeTmp is deleted, and subdirectories are skipped. If tmp_path is a plain file, that
     * file is deleted.
     */
    public static void delTmp(Context context){
        // Uses the same formula as initViewValuse, so it works before any instance has set
        // tmp_path.
        if(tmp_path==null){
            tmp_path=context.getFilesDir().getAbsolutePath()+File.separator+"imageChange"+File.separator+Utils.getPath2Name(IMAGE_SRC);
        }
        File f=new File(tmp_path);
        if(f.exists()){
            if(f.isDirectory()){
                File []files=f.listFiles();
                // File.listFiles returns null on an I/O error, in which case nothing is deleted.
                if(files!=null)
                for(int i=0;i<files.length;i++){
                    File fileDel=files[i];
                    if(!(fileDel.isFile()&&fileDel.exists())){
                        continue;
                    }
                    if(!fileDel.getName().equals(imageChangeTmp)){
                        fileDel.delete();
                    }
                }
            }else{
                f.delete();
            }
        }
    }

    /**
     *   保存图片并加载到画布
     */
    private void saveImageByChangeType(int loadType){
        // Reselecting the active mode returns at once, so no extra save happens.
        if(this.imageChangeType==loadType)return;
        imageAndPath imageAndPath=null;
        // Saves the outgoing mode's result. Each save writes to the same imageChangeTmp file,
        // overwriting the previous edit.
        switch (imageChangeType){
            case IMAGE_CHANGE_CUT:
                imageAndPath=saveImageCut();
                break;
            case IMAGE_CHANGE_FILTER:
                imageAndPath=saveImageFilter();
                break;
            case IMAGE_CHANGE_ROTATION:
                imageAndPath=saveImageRotation();
                break;
        }
        // Only saveImageFilter can return null, when capture is interrupted; imageChangeType then
        // stays at the old mode.
        if(imageAndPath==null){
            EMessage.obtain(parentHandler,2,"修改图片失败");
            return;
        }
        switch (loadType){
            case IMAGE_CHANGE_CUT:
                // Crop and rotation share one view; crop mode shows the cut lines and rotation
                // mode hides them.
                civ_cut_imagechange.showCutLines();
                civ_cut_imagechange.setImageBitmap(imageAndPath.getBitmap());
                break;
            case IMAGE_CHANGE_FILTER:
                // Clears the previous image and resets to a plain GPUImageFilter, so a filter type
                // picked next has a different class and is applied by switchFilterTo.
                giv_filter_imagechange.getGPUImage().deleteImage();
                giv_filter_imagechange.setFilter(mFilter = new GPUImageFilter());
                giv_filter_imagechange.setImage(imageAndPath.getBitmap());
                // Thumbnails are rebuilt from the just-saved file, so the filter previews show the
                // cropped or rotated image.
                String fileName=""+System.currentTimeMillis();
                String srcFiltPath= UtilsPic.loadPic2SDImageFilter(this,
                        new Jsx_UtilsPic().loadBitmapFromFile(imageAndPath.getPath(), FLITER_THUMB_WH, FLITER_THUMB_WH),
                        tmp_path,fileName);
                initFilterData(srcFiltPath,BitmapFactory.decodeFile(srcFiltPath));
                setGPUImageLayout(imageAndPath.getBitmap());
                break;
            case IMAGE_CHANGE_ROTATION:
                civ_cut_imagechange.hiddenCutLines();
                civ_cut_imagechange.setImageBitmap(imageAndPath.getBitmap());
                break;
        }
        // Updated only after a successful save and load.
        this.imageChangeType=loadType;
    }

    @Override
    protected void setData() {
        super.setData();
        // The adapter is null until initViewValuse creates it.
        if(changeFilterAdapter!=null){
            changeFilterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pairs a saved bitmap with the path returned by UtilsPic.saveImageByImgChange, so the next
     * mode gets both the pixels and the file.
     */
    private class imageAndPath{
        Bitmap bitmap;
        String path;
        imageAndPath(Bitmap bitmap,String path){
            this.bitmap=bitmap;
            this.path=path;
        }
        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getPath() {
            return path;
        }
    }

    //保存图片
    protected imageAndPath saveImageFilter(){
        try {
            // capture renders the view's current filtered image; if it is interrupted, the method
            // falls through and returns null.
            Bitmap bitmap=giv_filter_imagechange.capture();
            String path=UtilsPic.saveImageByImgChange(bitmap,tmp_path,imageChangeTmp);
            return new imageAndPath(bitmap,path);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected imageAndPath saveImageRotation(){
        // Rotation and crop both save getCroppedImage, so a crop rectangle set in one mode also
        // shapes the file saved in the other.
        Bitmap bipmap=civ_cut_imagechange.getCroppedImage();
        String path=UtilsPic.saveImageByImgChange(bipmap,tmp_path,imageChangeTmp);
        return new imageAndPath(bipmap,path);
    }

    protected imageAndPath saveImageCut(){
        Bitmap bipmap=civ_cut_imagechange.getCroppedImage();
        String path=UtilsPic.saveImageByImgChange(bipmap,tmp_path,imageChangeTmp);
        return new imageAndPath(bipmap,path);
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        String imagePathTure=getIntent().getStringExtra(IMAGE_SRC);
        // Without the extra the activity finishes before tmp_path or any view is set up.
        if(imagePathTure==null){
            EMessage.obtain(parentHandler,2,"没有找到图片");
            finish();
            return;
        }
        prePath=imagePathTure;
        Log.i("getImgaeComplete","imagePathTure="+imagePathTure);
        ll_filter_imagechange.setVisibility(View.GONE);
        // The argument to getPath2Name is a constant, so every instance resolves the same
        // directory under the app's files dir.
        tmp_path= getFilesDir().getAbsolutePath()+File.separator+"imageChange"+File.separator+Utils.getPath2Name(IMAGE_SRC);
        Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.crop_button);
        civ_cut_imagechange.setCropOverlayCornerBitmap(bitmap);
        civ_cut_imagechange.setGuidelines(2);
        civ_cut_imagechange.hiddenCutLines();
        civ_cut_imagechange.setFixedAspectRatio(false);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_filter_imagechange.setLayoutManager(linearLayoutManager);
        // The adapter is bound to imageFilterDomains, whose contents initFilterData replaces on
        // the UI thread.
        changeFilterAdapter=new ImageChangeFilterAdapter(imageFilterDomains,this,
                this,FLITER_THUMB_WH,FLITER_THUMB_WH);
        rlv_filter_imagechange.setAdapter(changeFilterAdapter);
        rlv_filter_imagechange.setItemAnimator(new DefaultItemAnimator());
        // Must run after tmp_path is set, because it writes the thumbnail into that directory.
        setRealImagePath(imagePathTure);
    }

    /**
     *  设置gpuimage的大小
     */
    private void setGPUImageLayout(Bitmap bitmap){
        // The cast requires the view to sit inside a RelativeLayout; it is sized to the bitmap's
        // exact pixel size and centered.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) giv_filter_imagechange.getLayoutParams();
        layoutParams.width=bitmap.getWidth();
        layoutParams.height=bitmap.getHeight();

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        giv_filter_imagechange.setLayoutParams(layoutParams);
    }

    /**
     * 生成新的filter的图片,并显示到filterItem上
     *
     * @param filePath 原图缩略图的路径
     * @param imageBitmap 要转换的图片
     */
    private void initFilterData(String filePath,Bitmap imageBitmap){
        // Rendering runs on a worker thread, and the shared list is changed only inside
        // runOnUiThread, so the adapter never sees a half-built list.
        UtilsTheadPool.runThead(()-> {
            //在后台线程生成新的列表,完成后再在主线程替换适配器的数据
            ArrayList<ImageFilterDomain> domains=new ArrayList<>();
            // Seventeen filter types; each path stays null until its thumbnail is rendered below.
            domains.add(new ImageFilterDomain(null, FilterType.I_1977));
            domains.add(new ImageFilterDomain(null, FilterType.I_AMARO));
            domains.add(new ImageFilterDomain(null, FilterType.I_BRANNAN));
            domains.add(new ImageFilterDomain(null, FilterType.I_EARLYBIRD));
            domains.add(new ImageFilterDomain(null, FilterType.I_HEFE));
            domains.add(new ImageFilterDomain(null, FilterType.I_HUDSON));
            domains.add(new ImageFilterDomain(null, FilterType.I_INKWELL));
            domains.add(new ImageFilterDomain(null, FilterType.I_LOMO));
            domains.add(new ImageFilterDomain(null, FilterType.I_LORDKELVIN));
            domains.add(new ImageFilterDomain(null, FilterType.I_NASHVILLE));
            domains.add(new ImageFilterDomain(null, FilterType.I_SIERRA));
            domains.add(new ImageFilterDomain(null, FilterType.I_TOASTER));
            domains.add(new ImageFilterDomain(null, FilterType.I_VALENCIA));
            domains.add(new ImageFilterDomain(null, FilterType.I_WALDEN));
            domains.add(new ImageFilterDomain(null, FilterType.I_XPROII));
            domains.add(new ImageFilterDomain(null, FilterType.CONTRAST));
            domains.add(new ImageFilterDomain(null, FilterType.SEPIA));
            Log.i("onPictureSaved","开始");
            for (int i = 0; i < domains.size(); i++) {
                ImageFilterDomain imageFilterDomain = domains.get(i);
                // A new GPUImage renders the same source thumbnail for each type. Only the
                // rendered output is recycled, because imageBitmap is reused by the next
                // iteration.
                GPUImage gpuImage = new GPUImage(this);
                gpuImage.setImage(imageBitmap);
                gpuImage.setFilter(Tools.createFilterForType(this, imageFilterDomain
                        .getFilterType()));

                Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                String fileName=""+System.currentTimeMillis();
                String urlPath=UtilsPic.loadPic2SDImageFilter(this, bitmap,tmp_path,fileName);
                imageFilterDomain.setPath("file://"+urlPath);
                gpuImage.deleteImage();
                bitmap.recycle();
            }
            // NONE goes at index 0 and points at the unfiltered thumbnail, giving 18 items in all.
            domains.add(0, new ImageFilterDomain("file://"+filePath, FilterType.NONE));
            Log.i("onPictureSaved","完成");
            runOnUiThread(()->{
                imageFilterDomains.clear();
                imageFilterDomains.addAll(domains);
                // Posts what 7 to parentHandler once the shared list has been replaced.
                EMessage.obtain(parentHandler,7);
            });
        });
    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        // Opens a single-pick gallery, so a different image can be loaded without leaving the
        // activity.
        helper.utils.Open2Gallery.openGallerySingle(this, ConstNotFinalString.PIC_PROVIDER,new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList, int origin){
                // Exactly one picked path is needed; any other result is reported as a failure.
                if(photoList!=null&&photoList.size()==1){
                    MediaInfo mediaInfo=new MediaInfo(photoList.get(0));
                    setRealImagePath(mediaInfo.getPath_absolute());
                }else{
                    EMessage.obtain(parentHandler,2,"获取图片失败");
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {

            }

        });
    }

    private void setRealImagePath(String imagePath){
        // Decodes the full-size image, which is later scaled for display.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

        String fileName=""+System.currentTimeMillis();
        // A thumbnail of at most FLITER_THUMB_WH on each side is written under tmp_path with a
        // timestamp name and read back as the source for filter previews.
        String filePath=UtilsPic.loadPic2SDImageFilter(ImageChangeActivity.this,
                new Jsx_UtilsPic().loadBitmapFromFile(imagePath, FLITER_THUMB_WH, FLITER_THUMB_WH),tmp_path,
                fileName);
        Bitmap bitmapThumb=BitmapFactory.decodeFile(filePath);

        int width=bitmap.getWidth();
        int height=bitmap.getHeight();

        Matrix matrix=new Matrix();
        // Scales width to the first value from getwindwsWaH and keeps the aspect ratio. For
        // example, a 2000x1500 image with a first value of 1080 gives scale 0.54 and becomes about
        // 1080x810.
        float scaleSize=(float)UtilsPic.getwindwsWaH(ImageChangeActivity.this)[0]/(float) width;

        matrix.postScale(scaleSize,scaleSize);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);

        // The crop view and the GPU view both receive the same scaled bitmap.
        civ_cut_imagechange.setImageBitmap(bitmap2);
        initFilterData(filePath,bitmapThumb);

        //设置滤镜放的地方的imageview
        giv_filter_imagechange.getGPUImage().deleteImage();
        giv_filter_imagechange.setImage(bitmap2);
        setGPUImageLayout(bitmap2);
    }

    @Override
    public void OnItemClick(ImageFilterDomain data) {
        // Maps the tapped item's FilterType to a new filter instance through
        // Tools.createFilterForType.
        switchFilterTo(Tools.createFilterForType(this, data.getFilterType()));
    }

    private void switchFilterTo(final GPUImageFilter filter) {
        // Applies the filter only when none is set yet or when its class differs, so tapping the
        // same type again skips the re-render. A null filter is applied only while mFilter is
        // null.
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            giv_filter_imagechange.setFilter(mFilter);
            giv_filter_imagechange.requestRender();
        }
    }

    /**
     * Nothing is refreshed on resume; the edit state lives in the views and in the file under
     * tmp_path.
     */
    @Override
    public void childResume() {

    }

    @Override
    public void onMySaveInstanceState(Bundle dataSave) {

    }
}
