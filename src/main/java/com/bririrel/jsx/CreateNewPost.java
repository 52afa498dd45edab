/*
 * Screen for writing a new post, editing a post or comment, replying to a post or comment, or
 * posting a recorded video; the mode is held in TYPE_SEND. initView restores the target objects,
 * findID binds the views, and setOnclick fills the form and wires the photo, camera, smiley,
 * title, class and survey tag controls. Chosen photos are copied on pool threads, and MyHandler
 * refreshes the grid on the main thread. On submit, addNewThis checks the form, builds an API
 * query URL and binds an upload service, whose connection starts the work, stores a local copy,
 * broadcasts it and closes the screen.
 */
package com.bririrel.jsx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByPost;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.Utils_Adapter;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;

import com.bririrel.jsx.adapter.GridViewCreateNewPostAdapter;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MediaInfo;
import com.bririrel.jsx.domain.MediaInfo.TYPE_MEDIAINFO;
import com.bririrel.jsx.domain.OnePostComment;
import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.domain.PostDetailsDomain_Comment;
import com.bririrel.jsx.domain.PostDetailsDomain_Content;
import com.bririrel.jsx.domain.PostImages;
import com.bririrel.jsx.domain.PostTypeDomain;
import com.bririrel.jsx.domain.PostVideoInfos;
import com.bririrel.jsx.domain.QuestionnaireItem;
import com.bririrel.jsx.domain.SimpleUser;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.domain.UserGroup;
import com.bririrel.jsx.domain.UserSchool;
import com.bririrel.jsx.enums.MultiPicType;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.interfaces.OnCompressImageToShowListener;
import com.bririrel.jsx.receiver.CommentMessageChangeReceiver;
import com.bririrel.jsx.receiver.PostMessageChangeReceiver;
import com.bririrel.jsx.receiver.UpLoadBigDataReceiver;
import com.bririrel.jsx.server.FacePopWindow;
import com.bririrel.jsx.server.Jsx_UtilsPic;
import com.bririrel.jsx.server.SmileyParser;
import com.bririrel.jsx.service.UploadOptionBinder;
import com.bririrel.jsx.service.UploadPostBinder;
import com.bririrel.jsx.service.UploadPostService;
import com.bririrel.jsx.service.UploadVideoBinder;
import com.bririrel.jsx.service.UploadVideoService;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.FlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Besides being the screen, it receives the grid adapter's delete and add clicks and the per-image
 * copy callback. When the post binder only compresses, it also receives the compressAll callback,
 * which then uploads from here.
 */
public class CreateNewPost extends BaseActivity implements GridViewCreateNewPostAdapter.OnGridViewCreateNewPostAdapterClick, OnCompressImageToShowListener, UploadPostBinder.OnJustCompressImageToSendAllComplete {

    /**
     * Mode values carried in the sendType extra and held in TYPE_SEND. The deprecated values are
     * still matched by the switches in this class, so their numbers must not change.
     */
    public interface TypeCreatePost {
        @Deprecated
        int VIDEO_POST = 0;

        @Deprecated
        int EDITCOMMENT = 1;
        @Deprecated
        int OPTION = 2;
        @Deprecated
        int EDITPOST = 3;
        @Deprecated
        int NEWPOST = 4;

        //回贴或回复
        int REPLAY_POST = 5;
        /**
         * Replying to a comment also needs the comment object, whose author and text are quoted
         * into the content box by setOnclick.
         */
        int REPLAY_COMMENT = 6;
    }

    /**
     * Keeps the target post or comment, the video fields and the pending camera Uri across
     * recreation. initView reads these keys back and prefers them over the launching intent. The
     * Uri matters because the camera app can return after this activity was destroyed and rebuilt.
     */
    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putInt("sendType", TYPE_SEND);
        outState.putSerializable("PostDetailsDomain_Comment", comment);
        outState.putSerializable("PostDetailsDomain", postDetail);
        outState.putStringArray("videoData", videoData);
        if (uri != null)
            outState.putParcelable("uri", uri);

    }


    /**
     * Message codes handled by MyHandler. CLEAR_ALL_EDIT and ADD_NEWIMAGE are public, so code
     * outside this class can send them as well.
     */
    private final static int UPDATE_LISTVIEW = 0;
    public final static int ADD_NEWIMAGE = 2;
    public final static int CLEAR_ALL_EDIT = 4;
    private static final int DISMISSKEYBORAD = 5;
    /**
     * Request code for the history template picker. onActivityResult checks it next to the fixed
     * codes 100, for picked photos, and 200, for a camera shot.
     */
    public final static int HISTORY_ITEM_CODE = 0x65;//历史调查条目
    /**
     * Intent extra key. When it is true, an EDITPOST screen also shows the feedback and survey
     * rows.
     */
    public final static String RESENDEDIT = "resendedit";
    private MyHandler mHandler;
    /**
     * Filled by delImage only for TYPE_MEDIAINFO.POST entries and stays null until the first such
     * removal. addNewThis sends it as one comma list in RemoveImageIndexIDs.
     */
    private ArrayList<Integer> modImagesID;//删除图片的ID,如果是编辑帖子
    Intent intent;

    GridViewCreateNewPostAdapter adapter;
    private CheckBox cb_someonesee_newalive, cb_needidea_newalive;
    private GridView gridView;

    /**
     * Output file Uri for the camera, set by takePhoto. onActivityResult falls back to it when the
     * camera returns no data Intent.
     */
    private Uri uri;

    private LinearLayout ll_someonesee_newpost, ll_needidea_newpost;
    private ImageView iv_face_creatnewpost;
    private ImageView iv_del_vedio;

    private ImageView iv_autointitle_creatnewpost, iv_getphoto_creatnewpost;
    private ImageView iv_getpic_creatnewpost;

    /**
     * addTag inserts each tag view at the index it is given, which is the tag's position in
     * mTagList, so the view order follows the list.
     */
    private FlowLayout tag_vessel;//流式布局,装入标签

    private EditText et_title_creatnewpost, et_content_creatnewpost;
    private RelativeLayout rl_title_creatnewpost, rl_class_creatnewpost;
    private TextView tv_class_creatnewpost;
    private LinearLayout ll_piccontrl_createnewpost;
    private ImageView iv_history_createnewpost, iv_questionitem_createnewpost;

    private LinearLayout ll_video_createnewpost;
    private ImageView iv_image_video_createnewpost;
    private TextView tv_time_video_createnewpost;

    /**
     * ID given to the next tag typed in addTagDialog. It starts at 0 and is only ever incremented,
     * so a deleted tag's ID is not handed out again on this screen.
     */
    private int QuestionnaireItemID;
    /**
     * Cleared when a tag is deleted. An altered list is then saved under a new timestamp name
     * instead of being skipped by saveQuestionnairItems as an existing template.
     */
    private String questionnairItemName;//调查模板的名称

    /**
     * OnOneImageToShowComplete compares this count with the batch size and sets it back to 0 when
     * the batch ends.
     */
    int hadAlready;//已经完成的个数
    /**
     * The camera button and the ADD_NEWIMAGE message both refuse to add once photoPaths holds this
     * many entries.
     */
    public final static int NUMBER_IMAGE = 9; // 发帖的最大图片数量
    //变量定义
    private int screenWidth;

    private boolean isReSendEdit = false;//是否是需要重新编辑

    /**
     * Defaults to NEWPOST. setOnclick may switch an unsent EDITPOST to NEWPOST or VIDEO_POST, and
     * addNewThis then builds the request for the new mode.
     */
    private int TYPE_SEND = 0;
    PostDetailsDomain_Comment comment;

    PostDetailsDomain postDetail;
    /**
     * Video fields by index, as rebuilt in setOnclick: 0 image size, 1 width, 2 height, 3 image
     * file path, 4 video file length, 5 raw duration read as seconds by getTime, 6 rotation, 7
     * video file path.
     */
    String[] videoData = null;

    //帖子分类ID
    int typeID;

    private SmileyParser smileyParser;

    // 表情
    String[] face;

    /**
     * Each ADD_NEWIMAGE message appends the two directories this screen writes image copies into.
     */
    ArrayList<String> non_in = new ArrayList<>();   //过滤的不在List里的图片

    /**
     * Shown in the grid and handed to the upload service. Entries are new picks, camera shots, or
     * existing images of the edited post or comment marked POST or POST_NOSEND.
     */
    ArrayList<MediaInfo> photoPaths;

    //将要发布的postType
    private PostTypeDomain curPostTypeDomain;

    /**
     * Survey tags in display order. BuildPostProperty requires 2 to 10 of them when the survey box
     * is checked, and saveQuestionnairItems writes this list to a file.
     */
    List<QuestionnaireItem> mTagList = new ArrayList<>();

    /**
     * Set just before binding. The isBind flags hold bindService's result, so finish unbinds only
     * a connection that actually bound.
     */
    UpLoadServiceConnection connection_video;
    UpLoadServiceConnection connection_photo;
    private boolean isBindVideo = false;
    private boolean isBindPhoto = false;

    //处理标签
    public void addTagDialog() {
        // The dialog is 80% of the screen width, so 1080 px gives 864. Blank or whitespace-only
        // text is refused and the dialog stays open. Otherwise the trimmed text becomes a
        // QuestionnaireItem with the next ID, is appended to mTagList and is drawn at the last
        // index.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.show();
        if (dialog.getWindow() != null)
            dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout((int) (screenWidth * 0.8), LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setContentView(R.layout.setting_add_tags_dialg);
        TextView tv_title = (TextView) dialog.findViewById(R.id.add_tag_dialg_title);
        final EditText tags = (EditText) dialog.findViewById(R.id.add_tag_dialg_content);
        TextView tv_no = (TextView) dialog.findViewById(R.id.add_tag_dialg_no);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.add_tag_dialg_ok);
        tv_title.setText("添加调查标签");
        tv_no.setOnClickListener(v -> dialog.dismiss());
        tv_ok.setOnClickListener(v -> {
            if (TextUtils.isEmpty(tags.getText().toString().trim())) {
                EMessage.obtain(parentHandler, 2, "标签的内容不允许为空");
                return;
            }

            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // The stored title is trimmed, and deletion later compares it with the trimmed label
            // text. Both sides must stay trimmed for a tag to be found again.
            mTagList.add(new QuestionnaireItem(QuestionnaireItemID, tags.getText().toString().trim()));
            QuestionnaireItemID++;

            // 在主线程中更新UI
            addTag(mTagList.get(mTagList.size() - 1), mTagList.size() - 1);
            Log.v("==", mTagList.toString() + "*");
            dialog.dismiss();
        });

    }

    //添加标签
    public void addTag(final QuestionnaireItem qtem, int index) {
        // Builds a padded label and inserts it into tag_vessel at index, storing index as the view
        // tag. A long press opens a confirm dialog. Confirming removes the view, drops the
        // template name and removes the mTagList entries whose title equals the trimmed label.
        final TextView tv_tag = new TextView(this);
        tv_tag.setText("  " + qtem.getPostItemTitle() + "    ");
        tv_tag.setPadding(0, 0, 0, 0);
        tv_tag.setGravity(Gravity.CENTER);
        Utils_Adapter.setTextSizeWithOutPixelDensity(tv_tag, this.getResources().getDimension(R.dimen.textsize_ps_18));
        tv_tag.setTag(index);
        tv_tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.mylable));
        tv_tag.setTextColor(Color.GRAY);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are 0 on the left and 5 dp on the top, right and bottom, converted to pixels by
        // UtilsPic.Dp2Px.
        params.setMargins(0, UtilsPic.Dp2Px(this, 5), UtilsPic.Dp2Px(this, 5), UtilsPic.Dp2Px(this, 5));

        tag_vessel.addView(tv_tag, index, params);

        //添加标签长按监听
        tv_tag.setOnLongClickListener(v -> {

            final AlertDialog dialog = new AlertDialog.Builder(CreateNewPost.this).create();
            dialog.show();
            if (dialog.getWindow() != null)
                dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout((int) (screenWidth * 0.8), LayoutParams.WRAP_CONTENT);

            dialog.getWindow().setContentView(R.layout.setting_add_tags_dialg);
            TextView title = (TextView) dialog.findViewById(R.id.add_tag_dialg_title);
            final EditText tags = (EditText) dialog.findViewById(R.id.add_tag_dialg_content);
            TextView no = (TextView) dialog.findViewById(R.id.add_tag_dialg_no);
            TextView ok = (TextView) dialog.findViewById(R.id.add_tag_dialg_ok);
            title.setText("标签删除确认");
            tags.setText("您确定要删除“" + tv_tag.getText().toString() + "”这个标签吗？");

            no.setOnClickListener(v14 -> dialog.dismiss());
            ok.setOnClickListener(v13 -> {
                tag_vessel.removeView(tv_tag);
                questionnairItemName = null;
                for (int i = 0; i < mTagList.size(); i++) {
                    Log.v("setOnClickListener", tv_tag.getText().toString() + "==" + mTagList.get(i).getPostItemTitle());
                    // The label was drawn with leading and trailing spaces, so it is trimmed
                    // before it is compared with the stored title.
                    if (tv_tag.getText().toString().trim().equals(mTagList.get(i).getPostItemTitle())) {
                        mTagList.remove(i);
                        Log.v("setOnClickListener", "remove=" + tv_tag.getText().toString());
                    }
                }
                dialog.dismiss();
            });

            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is Activity.RESULT_CANCELED, so a cancelled picker or camera returns
        // here before any branch runs.
        if (resultCode == 0) {
            return;
        }
        //选择照片
        if (requestCode == 100) {
            if (data == null)
                return;
            // A new pick is added only if no present entry has the same image ID, so picking the
            // same photo twice keeps one copy.
            if (data.hasExtra("photos")) {
                ArrayList<MediaInfo> getPhotos = (ArrayList<MediaInfo>) data.getSerializableExtra("photos");
                for (int i = 0; i < getPhotos.size(); i++) {
                    if (!isContentPhoto(getPhotos.get(i))) {
                        photoPaths.add(getPhotos.get(i));
                    }
                }

                // Pending entries, those with no path_toShow yet, are counted in their own pass
                // before any copy starts, because each copy is given the full batch size. With 4
                // new photos, all 4 copies report against a count of 4.
                int count = 0;
                for (int i = 0; i < photoPaths.size(); i++) {
                    if (photoPaths.get(i).getPath_toShow() == null)
                        count++;
                }
                for (int j = 0; j < photoPaths.size(); j++) {
                    if (photoPaths.get(j).getPath_toShow() == null) {
                        String path_absolute = photoPaths.get(j).getPath_absolute();
                        // The show path is set before the copy runs. compress_ToSend with true
                        // writes to the same directory and file name, so the grid points at the
                        // file the copy produces.
                        photoPaths.get(j).setPath_toShow(getImagePathByMD5(true, path_absolute));
                        getImageToSDCard(true, photoPaths.get(j), count);
                    }
                }
            }
        }
        //拍照
        else if (requestCode == 200) {
            // With EXTRA_OUTPUT set, the camera may return no data Intent. The Uri saved by
            // takePhoto, or restored after recreation, is used instead.
            Uri u = data != null ? data.getData() : uri;
            if (u == null) {
                EMessage.obtain(parentHandler, 2, "获取图片失败");
                return;
            }
            String path = u.getPath();
            MediaInfo sphoto = new MediaInfo();//创建一个MediaInfo
            sphoto.setPath_toShow(getImagePathByMD5(true, path));
            sphoto.setPath_absolute(path);
            sphoto.setMediaInfoType(TYPE_MEDIAINFO.PHOTO);
            photoPaths.add(sphoto);

            ELog.i("GridViewCreatNewPostAdapter", "photo.size=" + photoPaths.size());
            // A single shot is a batch of one, so the grid is refreshed as soon as that file is
            // written.
            getImageToSDCard(true, sphoto, 1);

        }
        //选择的历史条目文件
        else if (requestCode == HISTORY_ITEM_CODE) {
            // A chosen template replaces the current tags and takes its name from the result, so
            // submitting it later does not save a duplicate template.
            mTagList.clear();
            //移除所有视图
            tag_vessel.removeAllViews();
            // removeAllViews also removes the two fixed buttons, so they are added back first.
            // Each tag then goes in at its list index, which places it ahead of the buttons.
            tag_vessel.addView(iv_questionitem_createnewpost);
            tag_vessel.addView(iv_history_createnewpost);
            List<QuestionnaireItem> items = (List<QuestionnaireItem>) data.getSerializableExtra("QuestionnaireItem");
            questionnairItemName = data.getStringExtra("name");
            mTagList.addAll(items);
            for (int i = 0; i < mTagList.size(); i++) {
                addTag(mTagList.get(i), i);
            }

        }


    }

    /**
     * Returns the show directory (true) or the send directory (false), plus Utils.getPath2Name of
     * the source and ".jpg". compress_ToSend writes this same name, and the file may not exist yet
     * when this returns.
     */
    private String getImagePathByMD5(boolean isFilename, String reSource) {
        String baseFile = isFilename ? Const.POSTPICTOSHOW : Const.POSTPICTOSEND;
        String prefix = Utils.getPath2Name(reSource);
        return baseFile + prefix + ".jpg";
    }

    //将照片拷贝到SD卡中
    public void getImageToSDCard(final boolean IsCompressWH, final MediaInfo sphoto, final int count) {
        // Runs on the pool. It reads the image through Jsx_UtilsPic, scaled when IsCompressWH is
        // true, writes it with compress_ToSend, then counts it toward the batch of count. An
        // exception or OutOfMemoryError is printed, and that image is not counted.
        UtilsTheadPool.runThead(new Runnable() {

            @Override
            public void run() {
                Jsx_UtilsPic utilsPic = new Jsx_UtilsPic();
                try {
                    byte[] put_byte = utilsPic.loadBitmapFromFile(sphoto, IsCompressWH);

                    //压缩调用
                    compress_ToSend(IsCompressWH, put_byte, sphoto.getPath_absolute());
                    OnOneImageToShowComplete(sphoto.getPath_absolute(), count);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the bytes to dir/getPath2Name(from).jpg, where dir is POSTPICTOSHOW when IsCompressWH
     * is true and POSTPICTOSEND otherwise. It creates the directory if needed and replaces any
     * older file. Null or empty bytes write nothing and return null; on success it returns the
     * absolute path.
     */
    private String compress_ToSend(final boolean IsCompressWH, byte[] put_byte, final String from) throws NoSuchAlgorithmException, IOException {
        if (put_byte == null || put_byte.length == 0)
            return null;

        String newPath = IsCompressWH ? Const.POSTPICTOSHOW : Const.POSTPICTOSEND;

        File nfile = new File(newPath);
        if (!nfile.exists())
            nfile.mkdirs();

        String prefix = Utils.getPath2Name(from);
        File picFile = new File(nfile, prefix + ".jpg");
        if (picFile.exists())
            picFile.delete();
        picFile.createNewFile();
        FileOutputStream fout = new FileOutputStream(picFile);
        fout.write(put_byte);
        fout.close();

        return picFile.getAbsolutePath();
    }

    /**
     * Formats a count of seconds as minutes and seconds: "125" gives 2'5", "60" gives 1' and "45"
     * gives 45". A total of 0 or less yields 1'. A non-numeric string throws NumberFormatException
     * from parseInt.
     */
    private String getTime(String time) {
        int total = Integer.parseInt(time);
        int min = total / 60;
        int sec = total % 60;
        StringBuilder sb = new StringBuilder();
        if (min > 0) {
            sb.append(min + "'");
        }
        if (sec <= 0 && min <= 0) {
            sb.append("1'");
        } else if (sec > 0) {
            sb.append(sec + "\"");
        }
        return sb.toString();
    }


    //发布视频
    private void uploadVedio() {
        // Builds the intent for UploadVideoService from videoData, the title, the content, the
        // optional post type and a query fragment. For chosen classes 3 and 7 the fragment starts
        // &UserGroupIDs=3&UserGroupIDs=7, then BuildPostProperty adds its flags. If the tag count
        // check fails, nothing is bound.
        EMessage.obtain(parentHandler, 0);
        Intent i = new Intent(this, UploadVideoService.class);

        if (curPostTypeDomain != null) {
            i.putExtra("PostTypeDomain", curPostTypeDomain);
        }

        i.putExtra("videoDatas", videoData);
        i.putExtra("postTitle", et_title_creatnewpost.getText().toString());
        i.putExtra("postContent", et_content_creatnewpost.getText().toString());

        StringBuilder sb = new StringBuilder();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            User2 user2 = checkUser2.getUser2();
            ArrayList<UserGroup> list = user2.getAllAdminUserGroup();

            for (int i1 = 0; i1 < list.size(); i1++) {
                if (list.get(i1).isChoice()) {
                    sb.append("&UserGroupIDs=");
                    sb.append(list.get(i1).getUserGroupID());
                }
            }
        }

        if (!BuildPostProperty(sb))
            return;
        i.putExtra("UserGroup", sb.toString());
        connection_video = new UpLoadServiceConnection(true);
        // The flow continues in onServiceConnected with isUpLoadVideo true, so the local record
        // gets video info instead of images.
        isBindVideo = bindService(i, connection_video, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends status 2 to UpLoadBigDataReceiver listeners before closing. Returning true
        // keeps the default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(UpLoadBigDataReceiver.class.getCanonicalName());
            intent.putExtra("statu", 2);
            Tools.sendMyBroadCastReceiver(CreateNewPost.this, intent);

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Reads the mode and the objects each mode needs, preferring saved state over the
        // launching intent so that a recreated screen keeps the same target.
        setContentView(R.layout.activity_creatnewpost);
        //初始化界面控件
        mHandler = new MyHandler(this);
        intent = this.getIntent();
        smileyParser = new SmileyParser(this);

        // A missing sendType extra means a new post.
        TYPE_SEND = intent.getIntExtra("sendType", TypeCreatePost.NEWPOST);
        photoPaths = new ArrayList<>();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 窗口的宽度

        isReSendEdit = intent.getBooleanExtra(RESENDEDIT, false);

        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }

        switch (TYPE_SEND) {

            case TypeCreatePost.EDITPOST:

                if (savedInstanceState != null)
                    postDetail = (PostDetailsDomain) savedInstanceState.getSerializable("PostDetailsDomain");
                else{
                    postDetail = (PostDetailsDomain) intent.getSerializableExtra("PostDetailsDomain");

                }
                break;
            case TypeCreatePost.REPLAY_POST:
                if (savedInstanceState != null)
                    postDetail = (PostDetailsDomain) savedInstanceState.getSerializable("PostDetailsDomain");
                else
                    postDetail = (PostDetailsDomain) intent.getSerializableExtra("PostDetailsDomain");
                break;
            case TypeCreatePost.REPLAY_COMMENT:
                if (savedInstanceState != null) {
                    comment = (PostDetailsDomain_Comment) savedInstanceState.getSerializable("PostDetailsDomain_Comment");
                    postDetail = (PostDetailsDomain) savedInstanceState.getSerializable("PostDetailsDomain");
                } else {
                    postDetail = (PostDetailsDomain) intent.getSerializableExtra("PostDetailsDomain");
                    comment = (PostDetailsDomain_Comment) intent.getSerializableExtra("PostDetailsDomain_Comment");
                }
                break;
            case TypeCreatePost.EDITCOMMENT:

                if (savedInstanceState != null)
                    comment = (PostDetailsDomain_Comment) savedInstanceState.getSerializable("PostDetailsDomain_Comment");
                else
                    comment = (PostDetailsDomain_Comment) intent.getSerializableExtra("PostDetailsDomain_Comment");

                break;
            case TypeCreatePost.VIDEO_POST:

                if (savedInstanceState != null)
                    videoData = savedInstanceState.getStringArray("videoData");
                else
                    videoData = intent.getStringArrayExtra("videoData");
                // Video mode cannot go on without video data, so the screen closes right away
                // after the message.
                if (videoData == null) {
                    EMessage.obtain(this.parentHandler, 2, "视频数据加载失败,你选择的视频文件可能已损坏");
                    finish();
                }
                break;

            default:
                break;
        }

        typeID = intent.getIntExtra("typeID", 0);

        //初始化adapter
        int height = (UtilsPic.getwindwsWaH(CreateNewPost.this)[0] - 30) / 4;
        // The cell size passed to the adapter is (the first value of UtilsPic.getwindwsWaH minus
        // 30) / 4 in integer division, so 1080 gives 262.
        adapter = new GridViewCreateNewPostAdapter(CreateNewPost.this, height, MultiPicType.CREATENEWPOST);
        adapter.setOnGridViewCreateNewPostAdapterClick(this);
    }


    @Override
    public void findID() {

        ll_someonesee_newpost = (LinearLayout) findViewById(R.id.ll_someonesee_newpost);
        ll_needidea_newpost = (LinearLayout) findViewById(R.id.ll_needidea_newpost);
        cb_someonesee_newalive = (CheckBox) findViewById(R.id.cb_someonesee_newalive);
        cb_needidea_newalive = (CheckBox) findViewById(R.id.cb_needidea_newalive);

        //添加调查标签
        tag_vessel = (FlowLayout) findViewById(R.id.fll_questionitem_createnewpost);
        iv_history_createnewpost = (ImageView) findViewById(R.id.iv_history_createnewpost);
        iv_questionitem_createnewpost = (ImageView) findViewById(R.id.iv_questionitem_createnewpost);

        rl_title_creatnewpost = (RelativeLayout) findViewById(R.id.rl_title_creatnewpost);
        rl_class_creatnewpost = (RelativeLayout) findViewById(R.id.rl_class_creatnewpost);

        LinearLayout ll_root = (LinearLayout) findViewById(R.id.ll_createnewpost);
        ll_piccontrl_createnewpost = (LinearLayout) findViewById(R.id.ll_piccontrl_createnewpost);

        iv_face_creatnewpost = (ImageView) findViewById(R.id.iv_face_creatnewpost);
        iv_del_vedio = (ImageView) findViewById(R.id.iv_del_vedio);

        gridView = (GridView) findViewById(R.id.gd_creatnewpost);
        iv_getpic_creatnewpost = (ImageView) findViewById(R.id.iv_getpic_creatnewpost);
        iv_autointitle_creatnewpost = (ImageView) findViewById(R.id.iv_autointitle_creatnewpost);
        iv_getphoto_creatnewpost = (ImageView) findViewById(R.id.iv_getphoto_creatnewpost);

        ll_video_createnewpost = (LinearLayout) findViewById(R.id.ll_video_createnewpost);
        iv_image_video_createnewpost = (ImageView) findViewById(R.id.iv_image_video_createnewpost);
        tv_time_video_createnewpost = (TextView) findViewById(R.id.tv_time_video_createnewpost);

        et_title_creatnewpost = (EditText) findViewById(R.id.et_title_creatnewpost);
        et_content_creatnewpost = (EditText) findViewById(R.id.et_content_creatnewpost);
        tv_class_creatnewpost = (TextView) findViewById(R.id.tv_class_creatnewpost);

        // The root height is the second value of UtilsPic.getwindwsWaH minus 40 dp as converted by
        // UtilsPic.Dp2Px. The layout params are changed in place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_root.getLayoutParams();
        params.height = UtilsPic.getwindwsWaH(CreateNewPost.this)[1] - UtilsPic.Dp2Px(this,40);
    }

    /**
     * Compares image IDs only and not paths, so two entries count as the same photo whenever their
     * IDs are equal.
     */
    private boolean isContentPhoto(MediaInfo sphoto) {
        for (int i = 0; i < photoPaths.size(); i++) {
            if (photoPaths.get(i).getImage_id() == sphoto.getImage_id())
                return true;
        }
        return false;
    }

    /**
     * Fills the form for TYPE_SEND and wires the controls, using comment, postDetail and videoData
     * as set in initView. It may turn an unsent post edit into a new post or a video post before
     * the grid adapter is attached. Only new posts and post edits show the photo controls and the
     * grid.
     */
    @Override
    public void setOnclick() {

        //根据发布的类型隐藏一些按钮
        switch (TYPE_SEND) {
            case TypeCreatePost.EDITPOST:
            case TypeCreatePost.NEWPOST:
                ll_piccontrl_createnewpost.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.VISIBLE);
                break;
            default:
                ll_piccontrl_createnewpost.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                break;
        }
        // New posts and video posts start with all admin classes marked chosen. Groups A and B
        // build ",A,B", and replaceFirst drops the leading comma to show "A,B".
        switch (TYPE_SEND) {
            case TypeCreatePost.NEWPOST:
            case TypeCreatePost.VIDEO_POST:
                StringBuilder sb = new StringBuilder("");
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                if (checkUser2.isCanUse()) {
                    User2 user2 = checkUser2.getUser2();
                    ArrayList<UserGroup> groups = user2.getAllAdminUserGroup();
                    for (int i = 0; i < groups.size(); i++) {
                        groups.get(i).setChoice(true);
                        sb.append("," + groups.get(i).getName());
                    }
                }
                tv_class_creatnewpost.setText(sb.toString().replaceFirst(",", ""));
                break;
            default:
                break;
        }

        iv_del_vedio.setOnClickListener(v -> {

        });
        iv_history_createnewpost.setOnClickListener(v -> {
            Intent intent = new Intent(CreateNewPost.this, HistoryQuestionnairItem.class);
            intent.putExtra("title", "历史调查条目");
            // The chosen template comes back through onActivityResult under HISTORY_ITEM_CODE.
            startActivityForResult(intent, HISTORY_ITEM_CODE);
        });

        iv_questionitem_createnewpost.setOnClickListener(v -> {
            // Only the upper bound blocks adding here; MIN appears only in the message. The 2-tag
            // minimum is checked in BuildPostProperty at submit.
            final int MIN = 2;
            final int MAX = 10;
            if (mTagList.size() >= MAX) {
                EMessage.obtain(parentHandler, 2, "调查标签数量要保持在" + MIN + "--" + MAX + "个");
                return;
            }
            addTagDialog();
        });
        // The tag area is visible only while the survey box is checked, and BuildPostProperty
        // sends tags only in that state.
        cb_needidea_newalive.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                tag_vessel.setVisibility(View.VISIBLE);
            else
                tag_vessel.setVisibility(View.GONE);
        });

        rl_class_creatnewpost.setOnClickListener(v -> {
            //隐藏键盘
            EMessage.obtain(mHandler, DISMISSKEYBORAD);

            // After each pick, the listener rebuilds the label from the classes currently marked
            // chosen, stopping at the first null entry. The popup itself is given the admin class
            // list with its last argument true.
            ShowPopMenu_ListView<UserGroup> show = new ShowPopMenu_ListView<>();
            show.setOnPopMenuClickListener((group, position, holder) -> {
                StringBuilder sb1 = new StringBuilder("");
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                if (checkUser2.isCanUse()) {
                    User2 user2 = checkUser2.getUser2();
                    ArrayList<UserGroup> list = user2.getAllAdminUserGroup();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            UserGroup test = list.get(i);
                            if (test.isChoice()) {
                                sb1.append("," + test.getName());
                            }
                        } else {
                            break;
                        }
                    }
                    tv_class_creatnewpost.setText(sb1.toString().replaceFirst(",", ""));
                }
            });
            // With no usable user, the popup is not shown.
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (checkUser2.isCanUse()) {
                User2 user2 = checkUser2.getUser2();
                show.showPop(this, v, user2.getAllAdminUserGroup(), "请选择班级", true);
            }
        });

        iv_image_video_createnewpost.setOnClickListener(v -> {
            if (videoData != null) {
                Intent intent1 = new Intent(CreateNewPost.this, MyCamarePlayActivity.class);
                intent1.putExtra("title", "视频预览");
                intent1.putExtra("url", videoData[7]);
                startActivity(intent1);
            }
        });

        //添加标题
        iv_autointitle_creatnewpost.setOnClickListener(v -> {
            //弹出popupWindow
            ShowPopMenu_ListView<String> popShow = new ShowPopMenu_ListView<>();
            // Picking template X with the title "abc" gives "[X]abc" and moves the cursor to the
            // end. Each further pick adds another prefix in front.
            popShow.setOnPopMenuClickListener((title, position, id) -> {
                et_title_creatnewpost.setText("[" + title + "]" + et_title_creatnewpost.getText().toString().trim());
                et_title_creatnewpost.setSelection(et_title_creatnewpost.getText().toString().length());
            });
            popShow.showPop(CreateNewPost.this, v, new String[]{"通知", "互动", "开心", "菜谱"}, "标题模板", false);
        });

        // Smiley codes, indexed by the item position in the face popup.
        face = getResources().getStringArray(R.array.smiley_array);
        //表情按钮
        iv_face_creatnewpost.setOnClickListener(v ->
                new FacePopWindow().
                        showPop(CreateNewPost.this, iv_face_creatnewpost, (parent, view, position, id) -> {
                    // The code is inserted at the cursor, and the whole text is re-parsed into
                    // smiley images. The cursor then lands after the inserted code, so index 3
                    // with a 4-character code gives 7.
                    int index = et_content_creatnewpost.getSelectionStart();
                    Editable editable = et_content_creatnewpost.getText().insert(index, face[position]);
                    CharSequence str_displayFace = smileyParser.strToSmiley(editable);

                    et_content_creatnewpost.setText(str_displayFace);
                    et_content_creatnewpost.setSelection(index + face[position].length());

                }));

        ll_video_createnewpost.setVisibility(View.GONE); // 发布视频的缩略图

        // These rows start hidden, and the mode switch below shows only what each mode needs.
        ll_needidea_newpost.setVisibility(View.GONE);
        ll_someonesee_newpost.setVisibility(View.GONE);

        switch (TYPE_SEND) {
            // The comment's images become POST entries carrying their server IDs, so deleting one
            // records it for RemoveImageIndexIDs.
            case TypeCreatePost.EDITCOMMENT:
                et_content_creatnewpost.setText(smileyParser.strToSmiley(comment.getContent()));
                rl_title_creatnewpost.setVisibility(View.GONE);
                rl_class_creatnewpost.setVisibility(View.GONE);

                if (comment.getImages().size() > 0) {

                    ArrayList<PostImages> postImages = comment.getImages();

                    for (int i = 0; i < postImages.size(); i++) {
                        MediaInfo photo = new MediaInfo();
                        photo.setPath_toShow(postImages.get(i).getThumbURL_Location());
                        photo.setImage_id(postImages.get(i).getPostImageID());
                        photo.setMediaInfoType(TYPE_MEDIAINFO.POST);

                        photoPaths.add(photo);
                        ELog.i("UPDATE_LISTVIEW", "EDITCOMMENT");
                        mHandler.sendEmptyMessage(UPDATE_LISTVIEW);
                    }
                }
                break;
            case TypeCreatePost.EDITPOST:
                if (isReSendEdit) {
                    ll_someonesee_newpost.setVisibility(View.VISIBLE);
                    ll_needidea_newpost.setVisibility(View.VISIBLE);
                }

                //表情
                et_content_creatnewpost.setText(smileyParser.strToSmiley(postDetail.getPostContent().getContent()));

                et_title_creatnewpost.setText(postDetail.getPostContent().getTitle());
                // The type is kept only when its ID is above 0. addNewThis then sends that ID, and
                // the upload connection copies the type into the local record.
                if (postDetail.getPostContent().getPostType() != null && postDetail.getPostContent().getPostType().getPostTypeID() > 0) {
                    curPostTypeDomain = postDetail.getPostContent().getPostType();
                }

                // Classes the post was sent to are marked chosen by matching user group IDs, then
                // the names of all chosen classes are joined for the label.
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                if (checkUser2.isCanUse()) {
                    User2 user2 = checkUser2.getUser2();
                    ArrayList<UserGroup> userGroups = user2.getAllAdminUserGroup();
                    for (int i = 0; i < postDetail.getPostContent().getUserGroups().size(); i++) {
                        for (int j = 0; j < userGroups.size(); j++) {
                            if (postDetail.getPostContent().getUserGroups().get(i).getUserGroupID() == userGroups.get(j).getUserGroupID()) {
                                userGroups.get(j).setChoice(true);
                                break;
                            }
                        }
                    }
                }
                StringBuilder sb = new StringBuilder("");
                ArrayList<UserGroup> list = checkUser2.getUser2().getAllAdminUserGroup();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChoice()) {
                        sb.append("," + list.get(i).getName());
                    }
                }
                tv_class_creatnewpost.setText(sb.toString().replaceFirst(",", ""));

                if (postDetail.getPostContent().getImages() != null && postDetail.getPostContent().getImages().size() > 0) {
                    ArrayList<PostImages> postImages = postDetail.getPostContent().getImages();
                    for (int i = 0; i < postImages.size(); i++) {
                        MediaInfo photo = new MediaInfo();
                        photo.setPath_toShow(postImages.get(i).getThumbURL_Location());
                        photo.setImage_id(postImages.get(i).getPostImageID());
                        photo.setPath_absolute(postImages.get(i).getURL_Location());
                        // An ID of 0 or less marks a post not yet on the server. Its images become
                        // POST_NOSEND, which delImage does not record for removal.
                        if (postDetail.getPostContent().getPostID() <= 0)
                            photo.setMediaInfoType(TYPE_MEDIAINFO.POST_NOSEND);
                        else
                            photo.setMediaInfoType(TYPE_MEDIAINFO.POST);
                        photoPaths.add(photo);
                        mHandler.sendEmptyMessage(UPDATE_LISTVIEW);
                    }
                } else if (postDetail.getPostContent().getPostVideoInfos() != null) {
                    ll_video_createnewpost.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    ll_piccontrl_createnewpost.setVisibility(View.GONE);

                    iv_image_video_createnewpost.setImageBitmap(BitmapFactory.decodeFile(postDetail.getPostContent().getPostVideoInfos().getImageLocation()));
                    tv_time_video_createnewpost.setText(postDetail.getPostContent().getPostVideoInfos().getVideoDuration());
                }
                break;

            case TypeCreatePost.OPTION:
                break;

            case TypeCreatePost.NEWPOST:
                ll_someonesee_newpost.setVisibility(View.VISIBLE);
                ll_needidea_newpost.setVisibility(View.VISIBLE);

                //只有一个班级时默认选中
                CheckUser2 newPostUser = MyApplication.checkUser2();
                if (newPostUser.isCanUse()) {
                    ArrayList<UserGroup> groups = newPostUser.getUser2().getAllAdminUserGroup();
                    if (groups.size() == 1) {
                        groups.get(0).setChoice(true);
                        tv_class_creatnewpost.setText(groups.get(0).getName());
                    }
                }
                break;

            case TypeCreatePost.VIDEO_POST:
                // 布局显示
                if (videoData != null) {
                    iv_image_video_createnewpost.setImageBitmap(BitmapFactory.decodeFile(videoData[3]));
                    tv_time_video_createnewpost.setText("时长: " + getTime(videoData[5]));
                }
                ll_video_createnewpost.setVisibility(View.VISIBLE);
                ll_piccontrl_createnewpost.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                ll_someonesee_newpost.setVisibility(View.VISIBLE);
                ll_needidea_newpost.setVisibility(View.VISIBLE);

                break;

            case TypeCreatePost.REPLAY_POST:
            case TypeCreatePost.REPLAY_COMMENT:

                rl_title_creatnewpost.setVisibility(View.GONE);
                rl_class_creatnewpost.setVisibility(View.GONE);

                // Prefills the content as " // @ name : text", quoting the comment's author and
                // its text.
                if (TypeCreatePost.REPLAY_COMMENT == TYPE_SEND) {
                    et_content_creatnewpost.setText(String.format(" // @ %s : %s", comment.getUser().getDisplayName(), smileyParser.strToSmiley(comment.getContent())));
                }
                break;

            default:
                break;
        }

        // A post edit with an ID of 0 or less was never on the server, so it is resent as new:
        // VIDEO_POST with videoData rebuilt from its video info, or otherwise NEWPOST. The form
        // stays filled as an edit; only the submit path changes. Index 4 is the video file's
        // length, which File.length gives as 0 when the file is missing.
        if (postDetail != null && postDetail.getPostContent() != null && postDetail.getPostContent().getPostID() <= 0 && TYPE_SEND == TypeCreatePost.EDITPOST) {
            if (postDetail.getPostContent().getVideoInfo() != null || postDetail.getPostContent().getPostVideoInfos() != null) {
                TYPE_SEND = TypeCreatePost.VIDEO_POST;
                PostVideoInfos info = postDetail.getPostContent().getPostVideoInfos();
                videoData = new String[]{info.getImageSize(), info.getImageWidth(), info.getImageHeight(), info.getImageLocation(),
                        "" + new File(info.getVideoUrl()).length(), info.getVideoDurationNOTformat(), info.getRotation(), info.getVideoUrl()};
            } else
                TYPE_SEND = TypeCreatePost.NEWPOST;
        }

        // Posting UPDATE_LISTVIEW after the adapter is set fills the grid with any entries loaded
        // above.
        gridView.setAdapter(adapter);
        mHandler.sendEmptyMessage(UPDATE_LISTVIEW);

        //照相并获取照片
        iv_getphoto_creatnewpost.setOnClickListener(v -> {
            // The camera is refused once 9 photos are present.
            if (photoPaths.size() >= NUMBER_IMAGE) {
                EMessage.obtain(parentHandler, 2, "图片的数量不能超过" + NUMBER_IMAGE + "张");
                return;
            }
            takePhoto();
        }
        );

        // 获取选择的图片
        iv_getpic_creatnewpost.setOnClickListener(v -> mHandler.sendEmptyMessage(ADD_NEWIMAGE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the smiley parser created in initView.
        smileyParser.destory();
    }

    // 处理拍照的照片保存的路径问题
    private void takePhoto() {
        // 指定照片保存路径，用时间戳命名
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Creates an empty yyyyMMddHHmmss.jpg under Const.CREATE_NEW_POST, deleting any file of
        // that name first, so two shots in the same second share one file. It keeps the Uri in the
        // uri field and asks a camera app to write there under request 200. A failed createNewFile
        // is only printed, and the camera still gets the Uri.
        String filename = format.format(new Date(System.currentTimeMillis()));
        File filePath = new File(Const.CREATE_NEW_POST);
        if (!filePath.exists())
            filePath.mkdirs();
        File file = new File(filePath, filename + ".jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 200);

    }

    @Override
    public void childResume() {
    }

    @Override
    public void compressFile() {

    }

    @Override
    public void finish() {
        // Unbinds whichever upload connections bound, then clears class choices on the shared user
        // object so the next screen starts with none chosen. This covers the current school's
        // groups when its ID is not 0, and otherwise the groups of every school the user has.
        // Users who belong to no school skip the reset.
        if (connection_video != null && isBindVideo) {
            unbindService(connection_video);
        }
        if (connection_photo != null && isBindPhoto) {
            unbindService(connection_photo);
        }

        //清除班级的选中状态
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            User2 user2 = checkUser2.getUser2();
            if (!user2.isNotBelongSchools()) {
                UserSchool userSchool = user2.getCurUserSchool().getUserSchool();
                if (userSchool.getSchoolID() != 0) {
                    ArrayList<UserGroup> groups = userSchool.getUserGroups();
                    for (int i = 0; i < groups.size(); i++) {
                        groups.get(i).setChoice(false);
                    }
                } else {
                    ArrayList<UserSchool> schools = user2.getSchools();
                    for (int i = 0; i < schools.size(); i++) {
                        ArrayList<UserGroup> userGroups = schools.get(i).getUserGroups();
                        for (int j = 0; j < userGroups.size(); j++) {
                            userGroups.get(j).setChoice(false);
                        }
                    }
                }
            }
        }

        super.finish();
    }

    /**
     * Stores mTagList as files/items/name. An existing file, or the name builtIn, is left
     * untouched, so a loaded template is not rewritten.
     */
    private void saveQuestionnairItems(String name) {
        File dir = new File(getFilesDir(), "items");

        if (!dir.exists()) {
            dir.mkdirs();
        }
        //如果已经存在该模板,则不再保存,且内置模板,不保存
        if (new File(dir, name).exists() || "builtIn".equals(name)) {
            return;
        }

        Tools.saveObject(dir.getAbsolutePath(), name, mTagList);

    }

    @Override
    protected void addNewThis() {
        //增加发布
        {
            // Validates and submits on a pool thread. New and video posts need a class label that
            // is neither empty nor the prompt text. Every mode except comment edit and the two
            // replies needs a title, and all modes cap the title at 20 characters. Each failure
            // reports a message and stops.
            UtilsTheadPool.runThead(() -> {
                switch (TYPE_SEND) {
                    case TypeCreatePost.NEWPOST:
                    case TypeCreatePost.VIDEO_POST:
                        String classTitle = tv_class_creatnewpost.getText().toString().trim();
                        if ("选择要接收的班级".equals(classTitle) || TextUtils.isEmpty(classTitle)) {
                            EMessage.obtain(parentHandler, 2, "请至少选择一个班级");
                            return;
                        }
                        break;
                    default:
                        break;
                }

                if (TYPE_SEND != TypeCreatePost.EDITCOMMENT && TYPE_SEND != TypeCreatePost.REPLAY_POST && TYPE_SEND != TypeCreatePost.REPLAY_COMMENT) {
                    if (TextUtils.isEmpty(et_title_creatnewpost.getText().toString())) {
                        EMessage.obtain(parentHandler, 2, "标题或者内容不允许为空");
                        return;
                    }
                }

                if (et_title_creatnewpost.getText().toString().length() > 20) {
                    EMessage.obtain(parentHandler, 2, "标题的字符数应该保持在20个字符以内");
                    return;
                }

                // Each branch appends an endpoint and its query to HOST_IP_WS/API/. compressFiled
                // is "Content" in every branch that sets it and goes to the service as the filed
                // extra.
                StringBuilder url = new StringBuilder(ConstHost.HOST_IP_WS + "/API/");

                String compressFiled = null;

                switch (TYPE_SEND) {
                    case TypeCreatePost.NEWPOST:
                        // A resent unsent post keeps its stored token, so its local record keeps
                        // the same file name. Otherwise the token is the current millis followed
                        // by a random float, so millis 123 and float 0.25 give "1230.25".
                        if (postDetail != null && postDetail.getPostContent() != null && postDetail.getPostContent().getPostID() <= 0 && postDetail.getPostContent().getToken() != null) {
                            MyApplication.newPostLocationToken = postDetail.getPostContent().getToken();
                        } else
                            MyApplication.newPostLocationToken = "" + System.currentTimeMillis() + new Random(System.currentTimeMillis()).nextFloat();
                        ELog.i("net_send", "NEWPOST....." + MyApplication.newPostLocationToken);

                        compressFiled = "Content";
                        url.append("PostAdd?");
                        url.append("Title=");
                        url.append(URLEncoder.encode(et_title_creatnewpost.getText().toString()));
                        if (curPostTypeDomain != null) {
                            url.append("&PostTypeID=");
                            url.append(curPostTypeDomain.getPostTypeID());
                        }
                        url.append("&Token=");
                        url.append(MyApplication.newPostLocationToken);
                        // A false result, meaning a bad tag count, ends the submit before any
                        // binding.
                        if (!BuildPostProperty(url))
                            return;

                        connection_photo = new UpLoadServiceConnection(false);
                        url.append("&ValidationToken=");
                        url.append(MyApplication.getUserToken());
                        CheckUser2 checkUser2 = MyApplication.checkUser2();
                        if (checkUser2.isCanUse()) {
                            User2 user2 = checkUser2.getUser2();
                            ArrayList<UserGroup> list = user2.getAllAdminUserGroup();
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isChoice()) {
                                    url.append("&UserGroupIDs=");
                                    url.append(list.get(i).getUserGroupID());
                                }
                            }
                        }

                        Intent intent = new Intent(CreateNewPost.this, UploadPostService.class);
                        intent.putExtra("MediaInfo", photoPaths);
                        intent.putExtra("url", url.toString());
                        intent.putExtra("filed", compressFiled);
                        intent.putExtra("content", et_content_creatnewpost.getText().toString());
                        intent.putExtra("typeSend", TYPE_SEND);
                        isBindPhoto = bindService(intent, connection_photo, Context.BIND_AUTO_CREATE);

                        // The new-post branch binds with the content and mode extras and returns
                        // here, so it skips the shared tail below.
                        return;
                    case TypeCreatePost.EDITPOST:
                        compressFiled = "Content";

                        url.append("PostEdit?");
                        url.append("Title=");
                        url.append(URLEncoder.encode(et_title_creatnewpost.getText().toString()));

                        url.append("&PostID=");
                        url.append(postDetail.getPostContent().getPostID());
                        //添加用户组
                        CheckUser2 editCheckUser2 = MyApplication.checkUser2();
                        if (editCheckUser2.isCanUse()) {
                            User2 user2 = editCheckUser2.getUser2();
                            ArrayList<UserGroup> list = user2.getAllAdminUserGroup();
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isChoice()) {
                                    url.append("&UserGroupIDs=");
                                    url.append(list.get(i).getUserGroupID());
                                }
                            }
                        }

                        if (curPostTypeDomain != null) {
                            url.append("&postTypeID=");
                            url.append(curPostTypeDomain.getPostTypeID());
                        }


                        break;
                    // Comment edits and replies send a fixed Title=Android. A comment edit names
                    // the comment by PostID, and a reply names the parent post by ParentID.
                    case TypeCreatePost.EDITCOMMENT:
                        compressFiled = "Content";
                        url.append("PostReviewEdit?");
                        url.append("PostID=");
                        url.append(comment.getPostID());
                        url.append("&Title=Android");
                        break;
                    case TypeCreatePost.REPLAY_POST:
                    case TypeCreatePost.REPLAY_COMMENT:
                        compressFiled = "Content";

                        url.append("PostReviewAdd?");
                        url.append("ParentID=");
                        url.append(postDetail.getPostContent().getPostID());

                        url.append("&Title=Android");
                        break;
                    case TypeCreatePost.VIDEO_POST:
                        break;
                }


                // This is the shared tail for edits and replies. It adds the token and any removed
                // image IDs as one list, so 12 and 15 give RemoveImageIndexIDs=12,15. It then
                // binds UploadPostService with the media and the URL but without the content
                // extra.
                if (TYPE_SEND != TypeCreatePost.VIDEO_POST) {

                    url.append("&ValidationToken=");
                    url.append(MyApplication.getUserToken());
                    if (modImagesID != null) {
                        url.append("&RemoveImageIndexIDs=");
                        for (int i = 0; i < modImagesID.size(); i++) {
                            if (i != 0)
                                url.append(",");
                            url.append(modImagesID.get(i));
                        }
                    }

                    connection_photo = new UpLoadServiceConnection(false);
                    Intent intent = new Intent(CreateNewPost.this, UploadPostService.class);
                    intent.putExtra("MediaInfo", photoPaths);
                    intent.putExtra("url", url.toString());
                    intent.putExtra("filed", compressFiled);
                    isBindPhoto = bindService(intent, connection_photo, Context.BIND_AUTO_CREATE);

                } else {
                    // Video posts set the token the same way as new posts; onServiceConnected
                    // stores it in the local record before uploadVedio binds the service.
                    if (postDetail != null && postDetail.getPostContent() != null && postDetail.getPostContent().getPostID() <= 0 && postDetail.getPostContent().getToken() != null) {
                        MyApplication.newPostLocationToken = postDetail.getPostContent().getToken();
                    } else
                        MyApplication.newPostLocationToken = "" + System.currentTimeMillis() + new Random(System.currentTimeMillis()).nextFloat();

                    uploadVedio();
                }
            });
        }
    }

    /**
     * Appends both flags as true or false, for example &IsNeedFeedback=false&HasItem=true. With
     * the survey box checked, it needs 2 to 10 tags, adds one UTF-8 encoded PostItemTitle per tag
     * in list order, and saves the list under its loaded name or the current millis. It returns
     * false only for a bad tag count, after the flags were already appended.
     */
    private boolean BuildPostProperty(StringBuilder url) {
        url.append("&IsNeedFeedback=");
        url.append(cb_someonesee_newalive.isChecked());
        url.append("&HasItem=");
        url.append(cb_needidea_newalive.isChecked());
        //填加调查标签
        if (cb_needidea_newalive.isChecked()) {
            if (mTagList.size() < 2 || mTagList.size() > 10) {
                EMessage.obtain(parentHandler, 2, "调查标签的数量应该是2--10个");
                return false;
            }

            for (int i = 0; i < mTagList.size(); i++) {
                try {
                    url.append("&PostItemTitle=");
                    url.append(URLEncoder.encode(mTagList.get(i).getPostItemTitle(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            //保存到文件中,以方便下次取出来
            saveQuestionnairItems(questionnairItemName == null ? "" + System.currentTimeMillis() : questionnairItemName);
        }
        return true;
    }


    //发布帖子的连接服务,传递数据
    class UpLoadServiceConnection implements ServiceConnection {

        /**
         * Chooses whether the local record gets video info from videoData or the image list from
         * photoPaths.
         */
        private boolean isUpLoadVideo;

        public UpLoadServiceConnection() {
        }

        public UpLoadServiceConnection(boolean isUpLoadVideo) {
            this.isUpLoadVideo = isUpLoadVideo;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // An UploadOptionBinder starts and closes the screen. An UploadPostBinder in
            // compress-only mode registers this activity for compressAll and leaves the screen
            // open. Any other binder, post or video, gets a local copy of the post that is saved
            // and broadcast, and then the screen closes.
            if (service instanceof UploadOptionBinder) {
                UploadOptionBinder binder = (UploadOptionBinder) service;
                binder.startCompressPhoto();
                finish();
                return;
            }
            if (service instanceof UploadPostBinder) {
                UploadPostBinder upLoadBinder = (UploadPostBinder) service;
                //如果是压缩后再上传,不需要上传到服务,只需要压缩图片完成后收到压缩完成的通知,前进即可
                if (upLoadBinder.isJustCompressImage()) {
                    upLoadBinder.setOnJustCompressImageToSendAllComplete(CreateNewPost.this);
                    return;
                }
                ((UploadPostBinder) service).startCompressPhoto();
            }

            //创建的数据保存到本地
            Intent intent = new Intent(UpLoadBigDataReceiver.class.getCanonicalName());
            intent.putExtra("statu", 1);
            intent.putExtra("postIDByLocation", MyApplication.newPostLocationToken);
            PostDetailsDomain logPost = new PostDetailsDomain();
            PostDetailsDomain_Content content = new PostDetailsDomain_Content();
            logPost.setPostContent(content);
            // a post that is not homework has the plain type, as the platform gives it (the lists read it)
            content.setPostType(curPostTypeDomain != null ? curPostTypeDomain : new PostTypeDomain());

            ArrayList<UserGroup> choiceClasses = new ArrayList<>();
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            // Without a usable user, the record is neither saved nor broadcast and the screen
            // stays open.
            if (!checkUser2.isCanUse()) {
                return;
            }
            User2 user2 = checkUser2.getUser2();
            ArrayList<UserGroup> groups = user2.getAllAdminUserGroup();

            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).isChoice()) {
                    choiceClasses.add(groups.get(i));
                }
            }

            content.setUserGroups(choiceClasses);
            // The token ties this record to its upload and also names its saved file.
            content.setToken(MyApplication.newPostLocationToken);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            content.setCreationDate(df.format(new Date()));
            content.setTitle(et_title_creatnewpost.getText().toString());

            SimpleUser simpleUser = new SimpleUser();
            UserBaseInfo profile = user2.getProfile();
            simpleUser.setDisplayName(profile.getDisplayName());
            simpleUser.setUserID(profile.getUserID());
            simpleUser.setHeadURL(profile.getHeadURL());
            content.setUser(simpleUser);
            content.setContent(et_content_creatnewpost.getText().toString().trim());

            if (isUpLoadVideo) {
                // The video fields are taken by videoData index: 1 width, 2 height, 5 duration, 7
                // video path and 3 image file.
                PostVideoInfos postVideoInfos = new PostVideoInfos(videoData[1], videoData[2], videoData[5], videoData[7], videoData[3]);
                content.setPostVideoInfos(postVideoInfos);
            } else {
                content.setImageCount(photoPaths.size());
                ArrayList<PostImages> postImages = new ArrayList<>();
                for (int i = 0; i < photoPaths.size(); i++) {
                    MediaInfo photo = photoPaths.get(i);
                    // Both image URL fields get the local absolute path, because the images are
                    // not on the server yet. Images already on the server still carry their image
                    // ID.
                    PostImages postImages1 = new PostImages(photo.getImage_id(), photo.getPath_absolute(), photo.getPath_absolute());
                    postImages.add(postImages1);
                }
                content.setImages(postImages);
            }


            //判断是普通图片还是视频
            if (service instanceof UploadVideoBinder) {
                UploadVideoBinder videoBinder = (UploadVideoBinder) service;
                // The video binder also receives the record object itself before it is saved.
                videoBinder.setLogPost(logPost);

            }


            // Saved as files/saveSendPostinfoFile/token, so a later save with the same token
            // reuses that name.
            Tools.saveObject(CreateNewPost.this.getFilesDir().getAbsolutePath() + "/saveSendPostinfoFile/", logPost.getPostContent().getToken(), logPost);
            intent.putExtra("PostDetailsDomain", logPost);
            Tools.sendMyBroadCastReceiver(CreateNewPost.this, intent);
            EMessage.obtain(parentHandler, 1);
            finish();
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    @Override
    public void delImage(int position) {
        MediaInfo remove = photoPaths.remove(position);
        // Only images already on the server (POST) are remembered for RemoveImageIndexIDs. New
        // picks and unsent images are simply dropped from the list.
        if (remove.getMediaInfoType() == TYPE_MEDIAINFO.POST) {
            if (modImagesID == null) {
                modImagesID = new ArrayList<>();
            }
            modImagesID.add(remove.getImage_id());
        }

        EMessage.obtain(mHandler, UPDATE_LISTVIEW);
    }

    @Override
    public void addImage() {
        // Routed through MyHandler so the 9-image check runs on the main thread.
        Message.obtain(mHandler, ADD_NEWIMAGE).sendToTarget();
    }


    /**
     * Holds the activity weakly so that queued messages do not keep a closed screen in memory. A
     * message arriving after the activity was collected is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<CreateNewPost> weakReference;

        MyHandler(CreateNewPost activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CreateNewPost activity = weakReference.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case UPDATE_LISTVIEW:
                    activity.updateListView(activity.adapter, activity.photoPaths, activity);
                    break;
                case ADD_NEWIMAGE:
                    // At 9 images, the add request stops with a message.
                    if (activity.photoPaths.size() >= NUMBER_IMAGE) {
                        EMessage.obtain(activity.parentHandler, 2, "图片的数量不能超过" + NUMBER_IMAGE + "张");
                        return;
                    }
                    activity.non_in.add(Const.POSTPICTOSHOW);
                    activity.non_in.add(Const.POSTPICTOSEND);
                    break;
                case CLEAR_ALL_EDIT:
                    activity.et_content_creatnewpost.setText("");
                    activity.et_title_creatnewpost.setText("");
                    break;
                case DISMISSKEYBORAD:
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.et_title_creatnewpost.getWindowToken(), 0);
                    break;
            }

        }
    }


    @Override
    public void OnOneImageToShowComplete(String pathUrl, int count) {
        // Called from pool threads after each copy. The increment happens in the first test, so it
        // runs once per call. For count 4 the grid refreshes at the 2nd and 4th copy; for count 1
        // it refreshes at the first, since 1/2 is 0. The counter resets only when it reaches
        // count.
        if (++hadAlready == count || hadAlready == count / 2) {
            EMessage.obtain(mHandler, UPDATE_LISTVIEW);
            if (count == hadAlready) {
                hadAlready = 0;
            }
        }
    }

    @Override
    public void OnAllImageToShowComplete() {
    }

    @Override
    public void OnImageToShowError(String errorMessage) {
    }

    @Override
    public void compressAll(final ArrayList<String> allSend, final String filed, final String compressFiled) {
        // This upload path is used when the post binder only compresses. It wraps the send paths
        // as files, or none when allSend is null, uploads them with the content text under
        // compressFiled, and reads the reply as JSON. A null parse or a code other than 200
        // reports an error and leaves the screen open; success broadcasts the change and closes.
        UtilsTheadPool.runThead(() -> {

            ArrayList<File> wholeImage = new ArrayList<>();

            if (allSend != null)
                for (int i = 0; i < allSend.size(); i++) {
                    wholeImage.add(new File(allSend.get(i)));
                }
            EMessage.obtain(parentHandler, 0);

            String postResult = new GetNetHttpByPost().uploadFile(CreateNewPost.this, wholeImage, filed, new String[]{compressFiled}, new String[]{et_content_creatnewpost.getText().toString()});
            JustForResultCode result = Tools.getObjectFromGson(postResult, JustForResultCode.class);

            EMessage.obtain(parentHandler, 1);
            if (result == null) {
                EMessage.obtain(parentHandler, 2);
            } else if (result.getResultCode(CreateNewPost.this) != 200) {
                EMessage.obtain(parentHandler, 2, result.getMessage());
            } else {

                // The reply is parsed again as the full type. A post edit broadcasts ChangeType 2
                // with the post, a comment edit CommentChangeType 3, and replies CommentChangeType
                // 1. A comment reply that does not parse is not broadcast, and new posts broadcast
                // nothing here.
                if (TYPE_SEND == TypeCreatePost.EDITPOST) {

                    PostDetailsDomain post = Tools.getObjectFromGson(postResult, PostDetailsDomain.class);
                    Intent i = new Intent(PostMessageChangeReceiver.class.getCanonicalName());
                    i.putExtra("ChangeType", 2);
                    i.putExtra("PostDetailsDomain", post);
                    Tools.sendMyBroadCastReceiver(CreateNewPost.this, i);

                } else if (TYPE_SEND == TypeCreatePost.EDITCOMMENT) {

                    Intent i = new Intent(CommentMessageChangeReceiver.class.getCanonicalName());
                    OnePostComment onePostComment = Tools.getObjectFromGson(postResult, OnePostComment.class);

                    if (onePostComment != null) {

                        i.putExtra("PostDetailsDomain_Comment", onePostComment.getPost());
                        i.putExtra("CommentChangeType", 3);

                        Tools.sendMyBroadCastReceiver(CreateNewPost.this, i);
                    }
                }

                //发布完成后广播
                else if (TYPE_SEND == TypeCreatePost.REPLAY_COMMENT || TYPE_SEND == TypeCreatePost.REPLAY_POST) {
                    Intent i = new Intent(CommentMessageChangeReceiver.class.getCanonicalName());

                    OnePostComment onePostComment = Tools.getObjectFromGson(postResult, OnePostComment.class);
                    if (onePostComment != null) {
                        i.putExtra("CommentChangeType", 1);
                        i.putExtra("PostDetailsDomain_Comment", onePostComment.getPost());
                        Tools.sendMyBroadCastReceiver(CreateNewPost.this, i);
                    }

                }

                finish();
            }
        });
    }

    public interface OnCompressImageToSendListener {
        void OnAllImageToSendComplete(ArrayList<String> allSend);

        void OnImageToSendError(MediaInfo info);

        void OnOneImageToSendComplete(String path, int count);
    }
}
