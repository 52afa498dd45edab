/*
 * Screen for editing one description entry, which is held in a NewAliveDesDomain received through
 * the intent and handed back to the caller when confirmed. Click handlers fill in the entry's
 * text, picture, chosen collected post or web address. A picked picture is written out as a
 * compressed copy on a worker thread. The handlers and the overridden setData and setImage hooks
 * all share that one domain object. Handlers post numbered messages to parentHandler, with code 2
 * carrying a text for the user, and addNewThis checks that the radio-selected kind has its content
 * before finishing with result 995.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.domain.MediaInfo;
import com.bririrel.jsx.domain.NewAliveDesDomain;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.server.Jsx_UtilsPic;
import com.bririrel.jsx.view.ShowInputTextMsgBox;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import helper.ImageLoader;
import helper.utils.GetPic2Use;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

public class CreateNewAliveDesActivity extends BaseActivity {
    /**
     * The one entry this screen edits and returns. The caller must pass it as the
     * "NewAliveDesDomain" extra, because every handler below dereferences it without a null check.
     */
    private NewAliveDesDomain newAliveDesDomain;

    @BindView(R.id.et_1_createdes)
    EditText et1Createdes;
    @BindView(R.id.iv_2_alivedes)
    SimpleDraweeView iv2Alivedes;
    @BindView(R.id.tv_3_alivedes)
    TextView tv3Alivedes;
    @BindView(R.id.tv_4_alivedes)
    TextView tv4Alivedes;
    @BindView(R.id.rg_createdes)
    RadioGroup rg_createdes;
    @BindView(R.id.tv_test_4_alivedes)
    TextView tv_test_4_alivedes;
    @BindView(R.id.tv_test_3_alivedes)
    TextView tv_test_3_alivedes;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_createnewalivedes);
        // Binding must follow setContentView, since ButterKnife looks the annotated views up in
        // the layout that was just set.
        ButterKnife.bind(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void findID() {


    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();

        newAliveDesDomain = (NewAliveDesDomain) getIntent().getSerializableExtra("NewAliveDesDomain");


        // The add-picture drawable stays in place until setData finds a picked image with a send
        // path.
        ImageLoader.loadDrawable(iv2Alivedes, R.drawable.add_newpic_press);


        // 更新当前内容
        EMessage.obtain(parentHandler, 7);
        // 刷新选择的内容
        EMessage.obtain(parentHandler, 6);
    }

    @Override
    public void setOnclick() {
        tv4Alivedes.setOnClickListener(view -> {
            String urlAddr = newAliveDesDomain.getUrlAddr();
            // The dialog is prefilled with the stored address, or with a sample address when none
            // is stored yet.
            ShowInputTextMsgBox.show(CreateNewAliveDesActivity.this, null, "请输入网址", urlAddr == null?"http://www.demo.example":urlAddr, "确定", "取消", (String inputUrl) -> {
                Pattern patter = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");// 校验网址
                if (!TextUtils.isEmpty(inputUrl) && patter.matcher(inputUrl).matches()) {
                    // Only a non-empty address that matches the pattern is stored. Any other input
                    // leaves the old address in place and posts a message instead.
                    newAliveDesDomain.setUrlAddr(inputUrl);
                    EMessage.obtain(parentHandler, 6);
                } else {
                    EMessage.obtain(parentHandler, 2, "请输入正确的网址");
                }
            });
        });

        tv3Alivedes.setOnClickListener(view -> {
            Intent intent = new Intent(CreateNewAliveDesActivity.this, SelectCollectActivity.class);
            intent.putExtra("selectType", 1);
            intent.putExtra("title", "我的收藏-美文");
            // Request code 994 is the one onActivityResult reads the chosen PostListDomain back
            // for.
            startActivityForResult(intent, 994);
        });

        iv2Alivedes.setOnClickListener(view -> {
            GetPic2Use.getPicWithOutCrop(CreateNewAliveDesActivity.this, ConstNotFinalString.PIC_PROVIDER, new IHandlerCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<String> photoList, int photolistcode) {
                    // Exactly one photo is accepted. An empty, null or multi-photo result is
                    // reported as a failure.
                    if (photoList != null && photoList.size() == 1) {
                        // 保存图片
                        MediaInfo mediaInfo = new MediaInfo(photoList.get(0));
                        // Compression runs asynchronously, but the same MediaInfo object is stored
                        // at once. Its send path is only filled in later, when the worker
                        // finishes.
                        getImageToSDCard(false, mediaInfo);
                        newAliveDesDomain.setMediaInfoImg(mediaInfo);

                    } else {
                        EMessage.obtain(parentHandler, 2, "获取图片失败");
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
        });
        tv_test_3_alivedes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previewing needs a collected post chosen through the 994 request first. The
                // preview opens it by post ID in show-only mode.
                PostListDomain postListDomain = newAliveDesDomain.getPostListDomain();
                if (postListDomain != null) {
                    Intent intent2 = new Intent(CreateNewAliveDesActivity.this, PostPreview2.class);
                    intent2.putExtra("title", "美文");
                    intent2.putExtra("isJust_show", true);
                    intent2.putExtra("postID_postpreview", postListDomain.getPostID());
                    CreateNewAliveDesActivity.this.startActivity(intent2);
                }else {
                    EMessage.obtain(parentHandler, 2, "请先选择一篇美文");
                }
            }
        });

        tv_test_4_alivedes.setOnClickListener((View view)->{
            // Previews the address currently stored, not the text in the dialog.
            String webUrl = newAliveDesDomain.getUrlAddr();
            if(TextUtils.isEmpty(webUrl)){
                EMessage.obtain(parentHandler, 2, "网址不能为空");
            }else {
                Intent intent = new Intent(CreateNewAliveDesActivity.this, PostPreview2.class);
                intent.putExtra("title", "网址");
                intent.putExtra("ispreview", true);
                intent.putExtra("whereIn2FeeModel", 21);
                intent.putExtra("webUrl", webUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    public void childResume() {

    }


    @Override
    protected void setData() {
        super.setData();

        // The image is shown from the compressed send copy, so nothing appears until
        // getImageToSDCard has set that path.
        MediaInfo mediaInfoImg = newAliveDesDomain.getMediaInfoImg();
        if (mediaInfoImg != null) {
            ImageLoader.loadImage_Pic_loca(iv2Alivedes, mediaInfoImg.getPath_toSend());
        }
    }

    /***
     * 通过绝对路径，将图片存到SD卡
     *
     * @param toShow     true:存到显示用的文件夹      false:存到发送用的文件夹
     * @param mediaInfo
     */
    public void getImageToSDCard(boolean toShow, MediaInfo mediaInfo) {

        // The work runs on a pool thread. If IOException or OutOfMemoryError occurs, it is printed
        // and dropped, which leaves the path unset and skips message 7.
        UtilsTheadPool.runThead(() -> {
            Jsx_UtilsPic utilsPic = new Jsx_UtilsPic();// 压缩图片
            try {
                byte[] bytes = utilsPic.loadBitmapFromFile(mediaInfo, toShow);
                String compress_ToSend = compress_ToSend(toShow, bytes, mediaInfo.getPath_absolute());

                if (toShow) {
                    mediaInfo.setPath_toShow(compress_ToSend);
                } else {
                    mediaInfo.setPath_toSend(compress_ToSend);
                }
                // Message 7 is posted only after the path field is set, so handlers of that
                // message see the new path.
                EMessage.obtain(parentHandler, 7);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }catch (OutOfMemoryError e) {
                e.printStackTrace();
                return;
            }
        });

    }

    /***
     * 保存到SD卡
     */
    private String compress_ToSend(boolean toShow, byte[] bytes, String absolutePath) throws IOException {
        // toShow picks the folder: true writes into Const.POSTPICTOSHOW, and false writes into
        // Const.POSTPICTOSEND.
        String path = null; // 图片存放的文件夹
        if (toShow) {
            path = Const.POSTPICTOSHOW;// toShow==true 走这里
        } else {
            path = Const.POSTPICTOSEND;// toShow==false 走这里
        }
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String name = Utils.getPath2Name(absolutePath);
        // 生成的新名字
        File localFile = new File(dirFile, name + ".jpg");
        // The name comes only from the source path, so picking the same source again returns the
        // existing copy without rewriting the bytes.
        if (localFile.exists()) {
            return localFile.getAbsolutePath();
        }
        localFile.createNewFile();
        FileOutputStream localFileOutputStream;

        localFileOutputStream = new FileOutputStream(localFile);
        localFileOutputStream.write(bytes);

        localFileOutputStream.close();
        return localFile.getAbsolutePath();
    }

    @Override
    protected void setImage() {
        super.setImage();


        // Each view is overwritten only when its value is present, so empty fields keep whatever
        // the layout or the user already shows.
        PostListDomain postListDomain = newAliveDesDomain.getPostListDomain();
        if (postListDomain != null) {
            tv3Alivedes.setText(postListDomain.getTitle());
        }
        String urlAddr = newAliveDesDomain.getUrlAddr();
        if (!TextUtils.isEmpty(urlAddr)) {
            tv4Alivedes.setText(urlAddr);
        }
        String textDes = newAliveDesDomain.getTextDes();
        if (!TextUtils.isEmpty(textDes)) {
            et1Createdes.setText(textDes);
        }

    }

    @Override
    protected void addNewThis() {
        super.addNewThis();

        // Blank input is ignored here, so a description stored earlier stays in place. Non-empty
        // text is trimmed before it is stored.
        String textDes = et1Createdes.getText().toString();
        if (!TextUtils.isEmpty(textDes)) {
            textDes = textDes.trim();
            newAliveDesDomain.setTextDes(textDes);
        }
        // Each radio choice requires its own content. On failure the method returns early without
        // setting the type or finishing.
        switch (rg_createdes.getCheckedRadioButtonId()) {
            case R.id.rb_1_alivedes:
                if (TextUtils.isEmpty(newAliveDesDomain.getTextDes())) {
                    EMessage.obtain(parentHandler, 2, "文字描述不能为空");
                    return;
                }
                newAliveDesDomain.setCurSelectType(1);
                break;
            case R.id.rb_2_alivedes:
                if (newAliveDesDomain.getMediaInfoImg() == null) {
                    EMessage.obtain(parentHandler, 2, "图片不能为空");
                    return;
                }
                newAliveDesDomain.setCurSelectType(2);
                break;
            case R.id.rb_3_alivedes:
                if (newAliveDesDomain.getPostListDomain() == null) {
                    EMessage.obtain(parentHandler, 2, "美文不能为空");
                    return;
                }
                newAliveDesDomain.setCurSelectType(3);
                break;
            case R.id.rb_4_alivedes:
                if (TextUtils.isEmpty(newAliveDesDomain.getUrlAddr())) {
                    EMessage.obtain(parentHandler, 2, "网址不能为空");
                    return;
                }
                newAliveDesDomain.setCurSelectType(4);
                break;
        }
        // When no radio button is checked, no case matches, and this test relies on
        // getCurSelectType still being 0.
        if (newAliveDesDomain.getCurSelectType() == 0) {
            EMessage.obtain(parentHandler, 2, "请选择一个描述条目");
        } else {
            Intent result = new Intent();
            result.putExtra("NewAliveDesDomain", newAliveDesDomain);
            // The edited object goes back under the same "NewAliveDesDomain" key it arrived with,
            // together with result code 995.
            setResult(995, result);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, so cancelled or empty results are ignored,
        // and super is then not called either.
        if (resultCode != 0 && data != null) {
            switch (requestCode) {
                case 994: {
                    PostListDomain postListDomain = (PostListDomain) data.getSerializableExtra("PostListDomain");
                    newAliveDesDomain.setPostListDomain(postListDomain);
                    EMessage.obtain(parentHandler, 6);
                }
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
