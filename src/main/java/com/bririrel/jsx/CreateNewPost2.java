/*
 * Editor screen for a post made of a title, background music, publishing options and an ordered
 * list of text, image and video paragraphs separated by add-new slots. The content lives in one
 * NewPost2 model, built from one of three sources chosen by the intent's editType: a fresh server
 * init, the server's post details, or a local draft read through SaveDraftPostDao. Child
 * activities receive edits through request codes and sticky EventBus events. Their results come
 * back through onActivityResult and the two forShow subscribers, which change the model, mirror
 * the change into the draft tables when allowed and refresh the RecyclerView on the UI thread.
 * Publishing flattens the model into parallel key and value lists, posts them in one form request,
 * then deletes the draft and opens the preview.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByPost;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.Utils_net;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.utils.receivers.OnGetFileServerListener;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.adapter.NewPost2Adapter_RecyclerView;
import com.bririrel.jsx.db.DBConst;
import com.bririrel.jsx.db.DBTools;
import com.bririrel.jsx.db.SaveDraftPostDao;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.CurTextFontTypeDomain;
import com.bririrel.jsx.domain.ImageInfo;
import com.bririrel.jsx.domain.InitPostImage;
import com.bririrel.jsx.domain.MediaInfo;
import com.bririrel.jsx.domain.NewPost2;
import com.bririrel.jsx.domain.NewPost2Init;
import com.bririrel.jsx.domain.NewPost2_DesPorperty;
import com.bririrel.jsx.domain.NewPost2_ImageUploadDomain;
import com.bririrel.jsx.domain.NewPost2_item;
import com.bririrel.jsx.domain.OnlineMusicAlbum;
import com.bririrel.jsx.domain.OnlineMusicArtist;
import com.bririrel.jsx.domain.Post2MusicDomain;
import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.domain.PostDetailsDomain_Content;
import com.bririrel.jsx.domain.PostImageWH_DB;
import com.bririrel.jsx.domain.PostImages;
import com.bririrel.jsx.domain.PostItemDomain_DB;
import com.bririrel.jsx.domain.PostMain_DB;
import com.bririrel.jsx.domain.PostSelectDomain_DB;
import com.bririrel.jsx.domain.PostSelectMusicDomain;
import com.bririrel.jsx.domain.PostSelectMusicOnlineDomain;
import com.bririrel.jsx.domain.PostUploadDomain;
import com.bririrel.jsx.domain.QuestionnaireItem;
import com.bririrel.jsx.domain.SchoolLinkUrls;
import com.bririrel.jsx.domain.SelectItemPost2Domain;
import com.bririrel.jsx.domain.SelectOnlineMusicDomain;
import com.bririrel.jsx.domain.TextFontAlignDomain;
import com.bririrel.jsx.domain.TextFontColorDomain;
import com.bririrel.jsx.domain.TextFontSizeDomain;
import com.bririrel.jsx.domain.TextFontTypeBoldDomain;
import com.bririrel.jsx.domain.TextFontTypeDomain;
import com.bririrel.jsx.domain.TextFontTypeItalicDomain;
import com.bririrel.jsx.domain.TextFontTypeUnderlineDomain;
import com.bririrel.jsx.domain.TextStyle_DB;
import com.bririrel.jsx.domain.UpDataPost2Domain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserGroup;
import com.bririrel.jsx.enums.NewPostItemType;
import com.bririrel.jsx.enums.PostEditType;
import com.bririrel.jsx.interfaces.OnNewPost2ClickListener;
import com.bririrel.jsx.interfaces.OnTestJustForResultCodeSuccessListener;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.LinearLayoutManagerWrapper;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import helper.ImageLoader;
import helper.listener.IDownloadResult;
import helper.utils.Open2Gallery;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnNewPost2ClickListener because initRecyclerView passes this activity to the adapter
 * as its listener, so row buttons call item_add_new, item_mode, item_remove, item_add_nemu and
 * item_move_change with the row's index in the model list.
 */
public class CreateNewPost2 extends BaseActivity implements OnNewPost2ClickListener {
    private final String TAG = "CreateNewPost2";
    /**
     * Message code for mHandler carrying the NewPost2Init that initPostByNet fetched; the handler
     * builds the fresh model from it.
     */
    private static final int COMPLETE_INIT = 2;
    /**
     * Base of gallery request codes: openGallery receives 100 + 1 + pos, and the gallery callback
     * turns it back into pos + 1, the index just after the pressed add slot. Example: slot 4 gives
     * request 105 and insertion index 5.
     */
    private final int startInsertIndex = 100 + 1;
    /**
     * Base of request codes for ImageChangeActivity: pos + startModeIndex, turned back in
     * onActivityResult as arg0 - startModeIndex. Example: the image at index 5 uses request 1006.
     */
    private final int startModeIndex = 1000 + 1;
    /**
     * Message code for mHandler that re-inserts the add slots over the whole list and redraws it.
     */
    private static final int INIT_ADD_ITEM = 5;
    private View headView;
    private TextView tv_title_post2, tv_musictitle_post2;
    private RecyclerView rlv_post2;
    private TextView tv_select_post2;
    private RichEditor re_conver2_html_post2;
    private MyHandler mHandler;
    SaveDraftPostDao saveDraftPostDao;
    /**
     * Unsaved-change flag, set by every edit path and by any activity result that returns data,
     * cleared after a successful publish; isBeforeFinish asks whether to save while it is true.
     */
    private AtomicBoolean isMode = new AtomicBoolean(false);

    /**
     * Edit modes read from the EDITPOST_TYPE extra; TYPE_EDIT_NEW starts from a server init.
     */
    public final static int TYPE_EDIT_NEW = 0;
    /**
     * 网络获取
     */
    public final static int TYPE_EDIT_BY_NET = 1;
    /**
     * 草稿获取
     */
    public final static int TYPE_EDIT_BY_DRAFT = 2;
    /**
     * Also passed to child screens and to MyApplication.isTestCanRestore, which gates every draft
     * database write in this class.
     */
    private int editType = TYPE_EDIT_NEW;
    public final static String EDITPOST_TYPE = "editPostType";
    private NewPost2Adapter_RecyclerView adapter_RecyclerView;
    /**
     * Model being edited; it is null until one of the init paths or the saved-state restore sets
     * it, which is why selectItem, addNewThis and the publish thread check it first.
     */
    private NewPost2 newPost2s;
    /**
     * 最大条目数
     */
    public static final int MAX_NUM_SIZE = 99;
    /**
     * 当前上传到第几张
     */
    private AtomicInteger curCompleteImgNum = new AtomicInteger(0);
    /**
     * Local paths already added from the gallery; handed to Open2Gallery as its list and used in
     * onSuccess to drop repeats, while the upload subscriber swaps a replaced path for the new
     * one.
     */
    private ArrayList<String> pathHadUpload = new ArrayList<>();
    private IHandlerCallBack iHandlerCallBack;
    /**
     * Separator between the prefix and the field list in the draft music string that
     * BuildPostMusic(true) builds and initPostByDraft parses.
     */
    public static final String MUSICSPRIT = "#@#";
    /**
     * PostImageTypeID values sent to and read from the server; text paragraphs use 1.
     */
    public static final int IMAGE_TYPE_PIC = 2;
    public static final int IMAGE_TYPE_VIDEO = 3;

    public CreateNewPost2(){

    }
    /**
     * Registers for EventBus before any child screen can post back, and restores the model written
     * by onMySaveInstanceState under the same key so a recreated activity keeps its paragraphs.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creatnewpost2);
        EventBus.getDefault().register(this);
        mHandler = new MyHandler(this);
        if (savedInstanceState != null) {
            newPost2s = (NewPost2) savedInstanceState.getSerializable("NewPost2");
        }
    }

    /**
     * 富文本编辑编辑的信息
     *
     * @param event EditHtmlTextEvent
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getMessage(final EditHtmlTextEvent event) {
        // Runs on a background thread and applies only forShow events, so the forEdit events this
        // activity posts to the editor are skipped. When the event is a modification, the
        // paragraph at editPos is rewritten; otherwise a non-empty text becomes a new paragraph
        // and an empty one is dropped.
        if (event.getEditHtmlType() != PostEditType.forShow) return;
        isMode.set(true);
        if (event.isMode()) {
            newPostChange(event.getEditPos(), NewPostItemType.TEXT, event.getMessage(), null, event.getSchoolUrl());
        } else if (!TextUtils.isEmpty(event.getMessage())) {
            NewPost2_item item = new NewPost2_item(NewPostItemType.TEXT);
            item.setDes(event.getMessage());
            addNewTextItem(event.getItemID(), item, event.getEditPos());
        }
    }


    /**
     * 图片上传eventbus
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getMessage(final PostUploadImgEvent event) {
        // Results from the upload screen. pathHadUpload is kept in step: a replacement removes its
        // previous path, and every uploaded file's absolute path is added so the gallery will not
        // offer the same file twice.
        if (event.getPostEditType() != PostEditType.forShow) return;
        ArrayList<PostUploadDomain> postUploadDomains = event.getPostUploadDomains();
        //修改
        for (PostUploadDomain item : postUploadDomains) {
            if (item.isMode()) {
                if (item.getPathPre() != null) {
                    if (pathHadUpload.contains(item.getPathPre())) {
                        pathHadUpload.remove(item.getPathPre());
                    }
                }
            }
            pathHadUpload.add(item.getMediaInfo().getPath_absolute());
        }
        // Server IDs the upload screen reports as removed are queued so the next publish sends
        // them as RemovedImageIDs.
        newPost2s.getRemovedImageIDs().addAll(event.getRemoveIDs());
        // Uploaded files go to consecutive indices from the event's start position: with start 3
        // and two files they go to 3 and 4.
        for (int i = 0; i < postUploadDomains.size(); i++) {
            PostUploadDomain item = postUploadDomains.get(i);
            ELog.i("getRemovedImageIDs", "postImageID=" + item.getNewPost2_imageUploadDomain().getImageUploadInfo().getPostImageID());
            addNewImgItems(item.getNewPost2_imageUploadDomain(), event.getStartPos() + i, item.isMode(), item.getImageType(), item.getVideoID());
        }
    }

    /**
     * Fills the header texts and builds the adapter; newPost2s must be set first, so each init
     * path calls this only after building the model.
     */
    private void init() {
        setTitle();
        setMusic();
        initRecyclerView();
    }

    /**
     * Fetches the school's link URLs for the current user on the thread pool and stores them on
     * the user's current school, where text paragraphs can pick a link from. It stops when the
     * user is unusable, belongs to no school or, outside debug builds, belongs to more than one
     * school; a missing or empty list leaves the stored value untouched.
     */
    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        User2 curUser = checkUser2.getUser2();
        if (curUser.isNotBelongSchools()
                || (!DebugValuse.deBug && curUser.getSchools().size() != 1))
            return;
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetSchoolSiteUrl"}, new String[]{"ValidationToken", "SchoolID"}, new String[]{MyApplication.getUserToken(), curUser.getCurUserSchool().getUserSchool().getSchoolID() + ""});
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(this, url, SchoolLinkUrls.class, false, new OnTestJustForResultCodeSuccessListener<SchoolLinkUrls>() {
                @Override
                public void testSuccess(SchoolLinkUrls schoolLinkUrls, String message, String errDev, int errCode) {
                    if (schoolLinkUrls.getDatas() == null || schoolLinkUrls.getDatas().size() == 0) {
                        return;
                    }
                    curUser.getCurUserSchool().setSchoolLinkUrls(schoolLinkUrls);
                }
            });
        });
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        // A post needs a usable file server. When the cached one fails the check, it is fetched
        // once, stored on the user, shared as a sticky event and then initPost runs on the UI
        // thread; a failure or an unusable user closes the screen.
        if (MyApplication.checkFileServerCanUser(MyApplication.getFileServer())) {
            initPost();
        } else {
            Utils_net.getFileServerOnce(getMyActivity(), new OnGetFileServerListener() {
                @Override
                public void getFileServerStart() {
                    // parentHandler codes follow one pattern in this class: 0 before work with an
                    // optional text, 1 after it, 2 with an error text.
                    EMessage.obtain(parentHandler, 0, 10, "正在获取文件服务器");
                }

                @Override
                public void getFileServerEnd() {
                    EMessage.obtain(parentHandler, 1);
                }

                @Override
                public void getFileFailed(String errorMassage) {
                    EMessage.obtain(parentHandler, 2, 10, errorMassage);
                    finishByUI();
                }

                @Override
                public void getFileServerSuccess(FileServerAddr fileServer) {
                    CheckUser2 checkUser2 = MyApplication.checkUser2();
                    if (!checkUser2.isCanUse()) {
                        finishByUI();
                    } else {
                        checkUser2.getUser2().setFileServerAddr(fileServer.getIpAddress());
                        EventBus.getDefault().postSticky(fileServer);
                        runOnUiThread(() -> initPost());
                    }
                }
            });
        }
    }

    /**
     * Picks the model source from EDITPOST_TYPE. A new post waits for the server init
     * (COMPLETE_INIT then calls init), a network edit waits for the details fetch, and a draft is
     * read synchronously so init can run at once. The gallery callback is built here in every
     * mode.
     */
    private void initPost() {
        saveDraftPostDao = SaveDraftPostDao.getInstance(this);
        editType = getIntent().getIntExtra(EDITPOST_TYPE, TYPE_EDIT_NEW);
        switch (editType) {
            case TYPE_EDIT_NEW:
                initPostByNet(false);
                // The options button is made visible here only for a new post.
                tv_select_post2.setVisibility(View.VISIBLE);
                break;

            case TYPE_EDIT_BY_NET:
                // A missing postID extra reads as 0.
                int postID = getIntent().getIntExtra("postID", 0);
                getPostDetailsByID(postID);
                break;

            case TYPE_EDIT_BY_DRAFT:
                postID = getIntent().getIntExtra("postID", 0);
                initPostByDraft(postID);
                init();
                break;

            default:
                break;
        }
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i(TAG, "onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList, int requestCode) {
                // Gallery picks not already in pathHadUpload become upload domains. Each domain
                // gets its own local ID from DBTools.getMaxLocaID and the current title, and all
                // of them go to PostUploadListActivity together.
                CreateNewPost2.this.isShowActivity = true;
                isMode.set(true);
                ArrayList<String> serverList = new ArrayList<>();
                for (String item : photoList) {
                    Log.i(TAG, item);
                    if (!pathHadUpload.contains(item)) {
                        serverList.add(item);
                    }
                }
                curCompleteImgNum.set(0);

                ArrayList<MediaInfo> mediaInfos = new ArrayList<>();
                for (String path : serverList) {
                    MediaInfo mediaInfo = new MediaInfo(path);
                    mediaInfos.add(mediaInfo);
                }
                //打开上传列表Activity
                Intent intent = new Intent(getMyActivity(), PostUploadListActivity.class);
                intent.putExtra("title", "上传列表");
                String postTitle = newPost2s.getTitleDesPorperty().getDes();
                ArrayList<PostUploadDomain> uploadDomains = new ArrayList<>();
                for (MediaInfo mediaInfo : mediaInfos) {
                    PostUploadDomain uploadDomain = new PostUploadDomain(mediaInfo, false, postTitle, DBTools.getMaxLocaID(getMyActivity()), IMAGE_TYPE_PIC, 0);
                    uploadDomains.add(uploadDomain);
                }
                startActivity(intent);

                // Posted sticky so the upload screen started just above still receives the event
                // after it registers. The start index is requestCode - startInsertIndex + 1; for
                // request 104 that is index 4.
                PostUploadImgEvent event = new PostUploadImgEvent(null, PostEditType.forEdit, uploadDomains, requestCode - startInsertIndex + 1,newPost2s.getNewPost2Init().getPostID());
                EventBus.getDefault().postSticky(event);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel: 取消");
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "onFinish: 结束");
            }

            @Override
            public void onError() {
                Log.i(TAG, "onError: 出错");
            }
        };

    }

    /**
     * 添加编辑更改
     *
     * @param items
     */
    private void addNewImgItems(final NewPost2_ImageUploadDomain items, final int pos, boolean isRepalace, int type, int postVideoID) {
        // Applies one uploaded file to the model on the UI thread. A replacement copies the
        // existing PostImageID onto the new upload info, so the publish refers to the same
        // paragraph ID; for a video it also takes the new video ID.
        runOnUiThread(() -> {
            ELog.i("addNewImgItems", "isMode=" + isRepalace + ",postLiveID=" + postVideoID);
            int postID = newPost2s.getNewPost2Init().getPostID();
            if (isRepalace) {
                if (newPost2s.getItem(pos).getImageUploadDomain() != null) {
                    items.getImageUploadInfo().setPostImageID(newPost2s.getItem(pos).getImageUploadDomain().getImageUploadInfo().getPostImageID());
                }
                if (type == 3) {
                    newPost2s.getItem(pos).setPostVideoID(postVideoID);
                }
                newPost2s.getItem(pos).setImageUploadDomain(items);
                // Draft copy of a replacement: the real URL and the video ID go into the item row,
                // and thumb width, thumb height, width and height go into the size row, both keyed
                // by post ID and item ID.
                if (MyApplication.isTestCanRestore(editType)) {
                    int itemID = items.getImageUploadInfo().getPostImageID();
                    String[] keys_save = new String[]{DBConst.keys_postItems[3], DBConst.keys_postItems[5]};
                    String[] keys_values = new String[]{items.getImageUploadInfo().getURL_Real(), postVideoID + ""};
                    saveDraftPostDao.modeData_postItem(postID, itemID, keys_save, keys_values);
                    ImageInfo imageInfo = items.getImageUploadInfo();
                    String[] key_save_values = new String[]{DBConst.keys_post_imageWh[2], DBConst.keys_post_imageWh[3], DBConst.keys_post_imageWh[4], DBConst.keys_post_imageWh[5]};
                    String[] key_save_values_ss = new String[]{imageInfo.getThumbsWidth() + "", imageInfo.getThumbsHeight() + "", imageInfo.getWidth() + "", imageInfo.getHeight() + ""};
                    saveDraftPostDao.modeData_imageWH(postID, itemID, key_save_values, key_save_values_ss);
                }
            } else {
                // Any type other than IMAGE_TYPE_PIC becomes a VIDEO item carrying the video ID.
                NewPost2_item newPost2_item;
                if (type == IMAGE_TYPE_PIC) {
                    newPost2_item = new NewPost2_item(NewPostItemType.IMAGE);
                } else {
                    newPost2_item = new NewPost2_item(NewPostItemType.VIDEO);
                    newPost2_item.setPostVideoID(postVideoID);
                }
                newPost2_item.setImageUploadDomain(items);
                newPost2s.addItems(pos, newPost2_item);
                if (MyApplication.isTestCanRestore(editType)) {
                    ImageInfo imageInfo = items.getImageUploadInfo();
                    int itemID = imageInfo.getPostImageID();
                    // The new draft row records the type code, real URL, video ID and the index
                    // pos.
                    saveDraftPostDao.insertData_postItem(postID, itemID, type + "", imageInfo.getURL_Real(), null, postVideoID, pos);
                    saveDraftPostDao.insertData_postImageWH(postID, itemID, imageInfo.getThumbsWidth(), imageInfo.getThumbsHeight(), imageInfo.getWidth(), imageInfo.getHeight());
                }
            }
            // After either branch the draft cover is recomputed, and INIT_ADD_ITEM restores the
            // add slots around the new item before the full redraw.
            modeDraftPostListCover();
            EMessage.obtain(mHandler, INIT_ADD_ITEM);
            adapter_RecyclerView.notifyDataSetChanged();
        });
    }

    /**
     * The draft cover is the IP URL of the first non-add item whose URL is not empty; when no item
     * qualifies, an empty string is stored and the cover is cleared.
     */
    private void modeDraftPostListCover() {
        if (MyApplication.isTestCanRestore(editType)) {
            // 修改草稿箱封面
            String url = "";
            ArrayList<NewPost2_item> items = newPost2s.getAllItems();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    NewPost2_item item = items.get(i);
                    if (item.getNewPostItemType() != NewPostItemType.ADD_NEW) {
                        String itemUrl = item.getImageUploadDomain().getImageUploadInfo().getURL_IP();
                        if (!TextUtils.isEmpty(itemUrl)) {
                            url = itemUrl;
                            break;
                        }
                    }
                }
            }
            String[] keys = new String[]{DBConst.keys_postList[1]};
            String[] values = new String[]{url};
            saveDraftPostDao.modeData_postList(newPost2s.getNewPost2Init().getPostID(), keys, values);
        }
    }

    /**
     * 中间添加一个具有加号的item
     *
     * @param pos
     */
    private void insertAddItem(int pos) {
        // Walks the list from pos so that add slots sit at even indices and content at odd ones,
        // inserting an ADD_NEW wherever an item does not fit its index's parity, and ends with one
        // trailing slot. Example: [TEXT] gets a slot at index 0 to become [ADD_NEW, TEXT], index 1
        // fits, and at index 2 the last item is TEXT, so a slot is appended: [ADD_NEW, TEXT,
        // ADD_NEW].
        if (pos >= newPost2s.getItemSize()) {
            if (pos == 0 || newPost2s.getItem(newPost2s.getItemSize() - 1).getNewPostItemType() != NewPostItemType.ADD_NEW)
                newPost2s.addItems(pos, new NewPost2_item(NewPostItemType.ADD_NEW));
            return;
        }
        // An ADD_NEW at an odd index gets another slot in front of it, which pushes it to an even
        // index for the next step.
        if ((newPost2s.getItem(pos).getNewPostItemType() == NewPostItemType.ADD_NEW && pos % 2 != 0) || (newPost2s.getItem(pos).getNewPostItemType() != NewPostItemType.ADD_NEW && pos % 2 != 1))
            newPost2s.addItems(pos, new NewPost2_item(NewPostItemType.ADD_NEW));
        // Advances one index per call, so the recursion depth grows with the list length.
        pos += 1;
        insertAddItem(pos);
    }

    /**
     * Details fetched by getPostDetailsByID; setData reads them, and a successful publish copies
     * their template onto the result.
     */
    private PostDetailsDomain detailsDomain;
    /**
     * Prefixes that tag the draft music string as online or local music.
     */
    private static final String MUSICPRE_WEB="MusicURL";
    private static final String MUSICPRE_LOCA="PostMusicID";

    @Override
    protected void setData() {
        super.setData();
        initPostListDomain2NewPost(detailsDomain);
        init();
    }

    /**
     * 初始化post list
     *
     * @param newPost2PostDetailsDomain
     */
    private void initPostListDomain2NewPost(PostDetailsDomain newPost2PostDetailsDomain) {
        // Converts the server's post details into the editable model: the cover (also cached
        // locally), music, title, options, then one item per content entry in server order.
        PostDetailsDomain_Content newPost2_post = newPost2PostDetailsDomain.getPostContent();
        //新的PostImages
        newPost2s = new NewPost2(new NewPost2Init(newPost2_post.getPostID()));
        newPost2s.setCoverImageInfo(new ImageInfo(newPost2_post.getPostID(), newPost2_post.getCoverURL_Real(), newPost2_post.getCoverThumbURL_Real(),
                newPost2_post.getCoverWidth(), newPost2_post.getCoverHeight(), newPost2_post.getCoverThumbWidth(), newPost2_post.getCoverThumbHeight(), null));
        getImage2Loca(newPost2s.getCoverImageInfo());
        //新的music信息
        if (newPost2_post.getMusicOnlineDomain() != null) {
            SelectOnlineMusicDomain musicType1 = newPost2_post.getMusicOnlineDomain();
            newPost2s.setMusicDomain(new PostSelectMusicOnlineDomain(new OnlineMusicAlbum(new OnlineMusicArtist(musicType1.getSongerName())), musicType1.getId(),musicType1.getSongsName(), musicType1.getUrl(), 1));
        } else if (newPost2_post.getMusic() != null && newPost2_post.getMusic().getPostMusicID() != 0) {
            Post2MusicDomain music = newPost2_post.getMusic();
            newPost2s.setMusicDomain(new PostSelectMusicDomain(music.getPostMusicID(), music.getName(), music.getURL_Real(), 2));
        }
        //新的标题
        newPost2s.setTitleDesPorperty(new NewPost2_DesPorperty(newPost2_post.getTitle()));
        //新的_PostSelect
        newPost2s.setSelectItemPost2Domain(new SelectItemPost2Domain(newPost2_post.isIsNeedFeedback(),
                newPost2_post.getUserGroups(),
                newPost2_post.isHasItem(),
                newPost2_post.getPostItems(),
                newPost2_post.getPostType().getPostTypeID() == 1)
        );
        //text
        ArrayList<PostImages> bodyImgs = newPost2_post.getImages();
        // A link is kept only when both its text and its URL are non-empty.
        for (int i = 0; i < bodyImgs.size(); i++) {
            PostImages pos=bodyImgs.get(i);
            String httpText = pos.getHttpLinkText();
            String httpUrl = pos.getHttpLinkURL();
            SchoolLinkUrls.SchoolUrl schoolUrl = null;
            if (!TextUtils.isEmpty(httpText) && !TextUtils.isEmpty(httpUrl)) {
                schoolUrl = new SchoolLinkUrls.SchoolUrl(httpUrl, httpText);
            }
            NewPost2_item newPost2_item = new NewPost2_item(null, pos.getContent(), false,
                    new NewPost2_ImageUploadDomain(new ImageInfo(pos.getPostImageID(),
                            pos.getURL_Real(), pos.getThumbURL_Real(), pos.getWidth(), pos.getHeight(), pos.getThumbWidth(), pos.getThumbHeight(), null
                    )));
            // Content not styled as HTML is run through the hidden RichEditor with its stored
            // style. The listener overwrites the description with the editor's HTML whenever the
            // text changes, so the description can change after this method returns.
            if (!Tools.isEditTextByHtml(pos.getStyleType())) {
                initTextStyleByHtml(pos, item -> newPost2_item.setDes(item));
            }
            newPost2_item.setSchoolUrl(schoolUrl);
            ELog.i("initPostListDomain2NewPost","newPost2_item="+newPost2_item);
            // Type 1 gives text, 2 an image with a locally cached copy for later editing, and 3 a
            // video whose cover URLs stand in as image URLs; the video ID is parsed from VideoURL
            // and keeps its default when that text is not a number.
            switch (pos.getPostImageTypeID()) {
                case 1:
                    newPost2_item.setNewPostItemType(NewPostItemType.TEXT);
                    break;

                case IMAGE_TYPE_PIC:
                    newPost2_item.setNewPostItemType(NewPostItemType.IMAGE);
                    getImage2Loca(newPost2_item.getImageUploadDomain().getImageUploadInfo());
                    break;

                case IMAGE_TYPE_VIDEO:
                    newPost2_item.setNewPostItemType(NewPostItemType.VIDEO);
                    newPost2_item.getImageUploadDomain().getImageUploadInfo().setURL(pos.getVideoCoverURL_Real());
                    newPost2_item.getImageUploadDomain().getImageUploadInfo().setThumbsURL(pos.getVideoCoverThumbsURL_Real());
                    try {
                        newPost2_item.setPostVideoID(Integer.parseInt(pos.getVideoURL()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
            // Entries of type 0 are dropped; any other unlisted type is added without an item
            // type.
            if (pos.getPostImageTypeID() != 0) newPost2s.addItems(newPost2_item);
        }
        // Add slots are inserted when the handler runs, after init has built the adapter.
        EMessage.obtain(mHandler, INIT_ADD_ITEM);
    }

    /**
     * Fetches details off the UI thread. A 200 result sends code 7 to parentHandler, any other
     * result sends code 2 with the server message, and no result sends a bare code 2.
     */
    private void getPostDetailsByID(int postID) {
        UtilsTheadPool.runThead(() -> {
            EMessage.obtain(parentHandler, 0);
            detailsDomain = Tools.getPostDetailsByID(this, postID);
            EMessage.obtain(parentHandler, 1);
            if (detailsDomain == null) {
                EMessage.obtain(parentHandler, 2);
            } else {
                if (detailsDomain.getResultCode(this) != 200) {
                    EMessage.obtain(parentHandler, 2, detailsDomain.getMessage());
                } else {
                    EMessage.obtain(parentHandler, 7);
                }
            }
        });
    }

    /**
     * 获取网络图片本地地址
     *
     * @param info
     */
    private void getImage2Loca(final ImageInfo info) {
        // Downloads the image's IP URL on the thread pool and stores the local path on the
        // ImageInfo when the result arrives; item_mode needs that path to open the image editor.
        UtilsTheadPool.runThead(() -> {
            ImageLoader.downloadImage(this, info.getURL_IP(), new IDownloadResult(this) {
                @Override
                public void onResult(String result) {
                    info.setImageLocaPath(result);
                }
            });
        });
    }

    /**
     * Rebuilds the model from the draft tables, all keyed by postID: the main row, feedback items,
     * paragraph rows, options and image sizes.
     */
    private void initPostByDraft(int postID) {
        PostMain_DB postMainDB = saveDraftPostDao.getData_main(postID);
        ArrayList<QuestionnaireItem> questionnaireItems = saveDraftPostDao.getData_PostFeedBack(postID);

        ArrayList<PostItemDomain_DB> postItemDomain_dbs = saveDraftPostDao.getData_PostItems(postID);
        PostSelectDomain_DB postSelectDomain_db = saveDraftPostDao.getData_PostSelect(postID);

        newPost2s = new NewPost2(new NewPost2Init(postID));
        //music
        String music = postMainDB.getMusicUrl();
        // Music is stored as prefix, MUSICSPRIT, then fields separated by semicolons. Online
        // entries need exactly five fields and local ones three, and any other count leaves the
        // post without music. When the artist field is empty, the name is split on a hyphen as
        // song-artist, so "A-B" gives song A and artist B; without exactly one hyphen the whole
        // name is the song and the artist is the unknown placeholder.
        if (music!=null) {
            if (music.startsWith(MUSICPRE_WEB)) {
                String[] shareMsgs = music.split(MUSICSPRIT);
                if(shareMsgs.length==2){
                    String []params=shareMsgs[1].split(";");
                    if (params.length==5){
                        String singer;
                        String songName;
                        if (TextUtils.isEmpty(params[1])) {
                            String[] nameParts = params[2].split("-");
                            if (nameParts.length == 2) {
                                singer = nameParts[1];
                                songName = nameParts[0];
                            } else {
                                songName = params[2];
                                singer = "未知";
                            }
                        } else {
                            singer = params[1];
                            songName = params[2];
                        }
                        // The last field is parsed without a guard, so a non-numeric ID throws
                        // here.
                        SelectOnlineMusicDomain onlineMusicDomain = new SelectOnlineMusicDomain(params[0],
                                singer,
                                songName,
                                params[3],
                                Integer.parseInt(params[4].trim()));
                        newPost2s.setMusicDomain(new PostSelectMusicOnlineDomain(new OnlineMusicAlbum(new OnlineMusicArtist(onlineMusicDomain.getSongerName())), onlineMusicDomain.getId(),onlineMusicDomain.getSongsName(), onlineMusicDomain.getUrl(), 1));
                    }
                }
            } else if (music.startsWith(MUSICPRE_LOCA)) {
                String[] shareMsgs = music.split(MUSICSPRIT);
                if(shareMsgs.length==2){
                    String []params=shareMsgs[1].split(";");
                    if (params.length==3){
                        Post2MusicDomain post2MusicDomain=new Post2MusicDomain(Integer.parseInt(params[0]), params[1], params[2]);
                        newPost2s.setMusicDomain(new PostSelectMusicDomain(post2MusicDomain.getPostMusicID(), post2MusicDomain.getName(), post2MusicDomain.getURL_Real(), 2));
                    }
                }
            }
        }
        //title
        newPost2s.setTitleDesPorperty(new NewPost2_DesPorperty(postMainDB.getTitle()));
        //_PostSelect
        String[] adminNotUserGroupIDs=postSelectDomain_db.getSelectGroupIDs();
        // Stored group IDs are compared as strings with the current user's admin groups. They are
        // used only when there are no more stored IDs than admin groups, and an ID with no match
        // is skipped.
        ArrayList<UserGroup> userGroupss=new ArrayList<>();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            ArrayList<UserGroup> userGroups = checkUser2.getUser2().getAllAdminUserGroup();
            if(adminNotUserGroupIDs!=null&&adminNotUserGroupIDs.length<=userGroups.size()){
                for(String groupID:adminNotUserGroupIDs){
                    for(int i=0;i<userGroups.size();i++){
                        if(groupID.equals(userGroups.get(i).getUserGroupID()+"")){
                            userGroupss.add(userGroups.get(i));
                            break;
                        }
                    }
                }
            }
        }
        // The draft rebuild passes false for the homework flag.
        newPost2s.setSelectItemPost2Domain(new SelectItemPost2Domain(postSelectDomain_db.isNeed(), userGroupss, postSelectDomain_db.isFeed(), questionnaireItems, false));
        //text
        ArrayList<PostImages> newPost2_images = new ArrayList<>();
        // Paragraph rows are first turned into PostImages so one conversion can build the items
        // afterwards. Stored sizes go into the image fields for pictures and into the video cover
        // fields for videos.
        ArrayList<PostImageWH_DB> postImageWH_dbs = saveDraftPostDao.getData_ImageWH(postID);
        for (PostItemDomain_DB itemDomain_db : postItemDomain_dbs) {
            PostImages newPost2_image = new PostImages();
            int oldItemID = itemDomain_db.getItemID();
            int itemType = itemDomain_db.getItemType();
            newPost2_image.setPostImageID(oldItemID);
            PostImageWH_DB postImageWHDB = getImageWHByItemID(oldItemID, postImageWH_dbs);
            if (postImageWHDB != null) {
                if (itemType == IMAGE_TYPE_PIC) {
                    newPost2_image.setThumbWidth(postImageWHDB.getThumbWidth());
                    newPost2_image.setThumbHeight(postImageWHDB.getThumbHeight());
                    newPost2_image.setWidth(postImageWHDB.getWidth());
                    newPost2_image.setHeight(postImageWHDB.getHeight());
                } else if (itemType == IMAGE_TYPE_VIDEO) {
                    newPost2_image.setVideoCoverThumbsWidth(postImageWHDB.getThumbWidth());
                    newPost2_image.setVideoCoverThumbsHeight(postImageWHDB.getThumbHeight());
                    newPost2_image.setVideoCoverWidth(postImageWHDB.getWidth());
                    newPost2_image.setVideoCoverHeight(postImageWHDB.getHeight());
                }
            }
            newPost2_image.setContent(itemDomain_db.getDes());
            newPost2_image.setPostImageTypeID(itemType);
            // The stored local URL serves as the image URL, and for a video as both the cover URL
            // and the image URL.
            if (itemType == IMAGE_TYPE_PIC) {
                newPost2_image.setURL(itemDomain_db.getImgLocaUrl());
            } else if (itemType == IMAGE_TYPE_VIDEO) {
                newPost2_image.setVideoCoverURL(itemDomain_db.getImgLocaUrl());
                newPost2_image.setURL(itemDomain_db.getImgLocaUrl());
            }
            // The video ID is stored as text in VideoURL and parsed back below.
            newPost2_image.setVideoURL(itemDomain_db.getVideoID() + "");
            // Each paragraph may have one text style row, looked up by its item ID.
            TextStyle_DB textStyle_db = saveDraftPostDao.getData_TextStyle(oldItemID);
            if (textStyle_db != null) {
                newPost2_image.setAlignTypeID(textStyle_db.getAlignType());
                newPost2_image.setColor(textStyle_db.getTextColor());
                newPost2_image.setFontIsBlod(textStyle_db.isBold());
                newPost2_image.setFontIsItalic(textStyle_db.isItalic());
                newPost2_image.setFontHasUnderline(textStyle_db.isUnderLine());
                newPost2_image.setFontSizeTypeID(textStyle_db.getTextSize());
            }
            newPost2_images.add(newPost2_image);
        }
        for (int i = 0; i < newPost2_images.size(); i++) {
            PostImages item = newPost2_images.get(i);
            NewPost2_item newPost2_item = new NewPost2_item(null, item.getContent(), false,
                    new NewPost2_ImageUploadDomain(new ImageInfo(item.getPostImageID(),
                            item.getURL_Real(), item.getThumbURL_Real(), item.getWidth(), item.getHeight(), item.getThumbWidth(), item.getThumbHeight(), null
                    )));
            // Same HTML conversion as the server path, through the shared hidden editor.
            if (!Tools.isEditTextByHtml(item.getStyleType())) {
                initTextStyleByHtml(item, item1 -> newPost2_item.setDes(item1));
            }
            if (item.getPostImageTypeID() == 1) {
                newPost2_item.setNewPostItemType(NewPostItemType.TEXT);
            } else if (item.getPostImageTypeID() == IMAGE_TYPE_PIC) {
                getImage2Loca(newPost2_item.getImageUploadDomain().getImageUploadInfo());
                newPost2_item.setNewPostItemType(NewPostItemType.IMAGE);
            } else if (item.getPostImageTypeID() == IMAGE_TYPE_VIDEO) {
                newPost2_item.setNewPostItemType(NewPostItemType.VIDEO);
                try {
                    newPost2_item.setPostVideoID(Integer.parseInt(item.getVideoURL()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Unlike the server path, every row is added, whatever its type.
            newPost2s.addItems(newPost2_item);
        }
        EMessage.obtain(mHandler, INIT_ADD_ITEM);
    }

    /**
     * Linear search; returns null when the item has no size row.
     */
    private PostImageWH_DB getImageWHByItemID(int id, ArrayList<PostImageWH_DB> postImageWH_dbs) {
        for (PostImageWH_DB postImageWH_db : postImageWH_dbs) {
            if (postImageWH_db.getItemID() == id) return postImageWH_db;
        }
        return null;
    }

    /**
     * Uses the hidden RichEditor to turn stored plain content and style fields into HTML. The
     * content is loaded, everything is selected, then colour, underline, bold, italic and
     * alignment are applied, and the listener receives the resulting text. The editor is shared
     * and each call replaces its listener, so only the latest caller receives later changes.
     */
    private void initTextStyleByHtml(final PostImages pos, RichEditor.OnTextChangeListener onTextChangeListener) {
        re_conver2_html_post2.setOnTextChangeListener(onTextChangeListener);
        re_conver2_html_post2.setEditorFontColor(Color.BLACK);
        re_conver2_html_post2.setHtml(pos.getContent());
        re_conver2_html_post2.selectAll();
        if (pos.getColor() != null) {
            TextFontColorDomain fontColorDomain = TextFontColorDomain.getFontColorDomain(this, pos.getColor());
            re_conver2_html_post2.setTextColor(fontColorDomain.getColorInt());
        }
        if (pos.isFontHasUnderline()) {
            re_conver2_html_post2.setUnderline();
        }
        if (pos.isFontIsBlod()) {
            re_conver2_html_post2.setBold();
        }
        if (pos.isFontIsItalic()) {
            re_conver2_html_post2.setItalic();
        }
        int alig = pos.getAlignTypeID();
        // Align code 2 is centre, 3 is right, and any other value is left.
        switch (alig) {
            default:
                re_conver2_html_post2.setAlignLeft();
                break;

            case 2:
                re_conver2_html_post2.setAlignCenter();
                break;

            case 3:
                re_conver2_html_post2.setAlignRight();
                break;
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // The model is stored as a Serializable; initView reads it back under the same key.
        outState.putSerializable("NewPost2", newPost2s);
    }

    @Override
    public void findID() {
        // The header is inflated without a parent and is handed to the adapter in
        // initRecyclerView.
        headView = View.inflate(this, R.layout.item_newpost2_head_2, null);
        tv_title_post2 = (TextView) headView.findViewById(R.id.tv_title_post2_2);
        tv_musictitle_post2 = (TextView) headView.findViewById(R.id.tv_musictitle_post2_2);
        rlv_post2 = (RecyclerView) findViewById(R.id.mrv_post2);
        tv_select_post2 = (TextView) findViewById(R.id.tv_select_post2);
        re_conver2_html_post2 = (RichEditor) findViewById(R.id.re_conver2_html_post2);
        // Both drawables are given 20dp square bounds because setCompoundDrawables uses the bounds
        // as set.
        Drawable resdraw = getResources().getDrawable(R.mipmap.arrow_right);
        Drawable resdraw2 = getResources().getDrawable(R.drawable.icon_music_post2);
        resdraw2.setBounds(0, 0, UtilsPic.Dp2Px(this, 20), UtilsPic.Dp2Px(this, 20));
        resdraw.setBounds(0, 0, UtilsPic.Dp2Px(this, 20), UtilsPic.Dp2Px(this, 20));
        tv_title_post2.setCompoundDrawables(null, null, resdraw, null);
        tv_musictitle_post2.setCompoundDrawables(resdraw2, null, resdraw, null);
        // The title's LayoutParams object gets the full screen width and is also assigned to the
        // music title, so both views share it.
        ViewGroup.LayoutParams lp = tv_title_post2.getLayoutParams();
        lp.width = UtilsPic.getScreenWAH(this)[0];
        tv_musictitle_post2.setLayoutParams(lp);
    }

    /**
     * 背景音乐
     */
    private void setMusic() {
        // The placeholder asking the user to choose music is shown when no usable music is set.
        runOnUiThread(() -> {
            PostSelectMusicDomain musicDomain = newPost2s.getMusicDomain();
            tv_musictitle_post2.setText(musicDomain != null && musicDomain.isCanUse() ? musicDomain.getName() : "选择背景音乐");
        });
    }

    /**
     * 标题
     */
    private void setTitle() {
        // Shows the title, or a prompt when it is empty; the view is left unchanged when there is
        // no title property.
        runOnUiThread(() -> {
            NewPost2_DesPorperty newPost2_desPorperty = newPost2s.getTitleDesPorperty();
            if (newPost2_desPorperty != null)
                tv_title_post2.setText(TextUtils.isEmpty(newPost2_desPorperty.getDes()) ? "设置标题" : newPost2_desPorperty.getDes());
        });
    }

    private void initRecyclerView() {
        // The adapter is built on the model's own item list, so changes to newPost2s appear after
        // the matching notify call.
        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_post2.setLayoutManager(layoutManager);
        adapter_RecyclerView = new NewPost2Adapter_RecyclerView(this, newPost2s.getAllItems(), this);
        adapter_RecyclerView.setHeader(headView);
        rlv_post2.setAdapter(adapter_RecyclerView);
        rlv_post2.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setOnclick() {
        // getText_pos -1 marks the title; the 1001 branch of onActivityResult checks for it to
        // tell a title result apart.
        tv_title_post2.setOnClickListener(v -> {
            Intent intent = new Intent(CreateNewPost2.this, CreateNewPost2EditText.class);
            intent.putExtra("getText", newPost2s.getTitleDesPorperty().getDes());
            intent.putExtra("getText_pos", -1);
            intent.putExtra("postID", newPost2s.getNewPost2Init().getPostID());
            intent.putExtra("title", "编辑文字");
            intent.putExtra(EDITPOST_TYPE, editType);
            intent.putExtra("doing", "完成");
            startActivityForResult(intent, 1001);
        });
        tv_musictitle_post2.setOnClickListener(v -> {
            Intent intent = new Intent(CreateNewPost2.this, SelectMusicActivity.class);
            intent.putExtra("title", "选择背景音乐");
            intent.putExtra("doing", "完成");
            intent.putExtra("PostSelectMusicDomain", newPost2s.getMusicDomain());
            startActivityForResult(intent, 1002);
        });
        tv_select_post2.setOnClickListener(v -> selectItem());
    }

    /**
     * Sends the current options to the options screen; its result replaces them in the 1004
     * branch.
     */
    private void selectItem() {
        if (newPost2s == null) return;
        Intent intent = new Intent(CreateNewPost2.this, SelectItemPost2Activity.class);
        intent.putExtra("title", "发布选项");
        intent.putExtra("SelectItemPost2Domain", newPost2s.getSelectItemPost2Domain(this));
        intent.putExtra("doing", "完成");
        intent.putExtra(EDITPOST_TYPE, editType);
        intent.putExtra("postID", newPost2s.getNewPost2Init().getPostID());
        startActivityForResult(intent, 1004);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // When the user is unusable, the method returns here, before the group reset and before
        // the dao is closed.
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) return;
        //将选择的标签设置为0
        ArrayList<UserGroup> userGroups = checkUser2.getUser2().getAllAdminUserGroup();
        // Clears the choice flag on every admin group of the application-wide user, so the next
        // screen starts with no group chosen.
        for (int i = 0; i < userGroups.size(); i++) {
            userGroups.get(i).setChoice(false);
        }
        if (saveDraftPostDao != null) saveDraftPostDao.close();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * 关闭或打开衔接数量选择圆
     *
     * @param openPos
     */
    private void closeOrOPenAllMenu(final int openPos) {
        // Opens the number menu of the add slot at openPos and closes all others; a negative
        // openPos closes all. Only rows whose state actually flips are rebound.
        runOnUiThread(() -> {
            for (int i = 0; i < newPost2s.getItemSize(); i++) {
                NewPost2_item item = newPost2s.getItem(i);
                if (item.getNewPostItemType() == NewPostItemType.ADD_NEW) {
                    if (openPos >= 0) {
                        if (openPos == i) {
                            if (!item.isOPenNum()) {
                                item.setOPenNum(true);
                                adapter_RecyclerView.notifyItemChanged(adapter_RecyclerView.getRealPos(i));
                            }
                        } else {
                            if (item.isOPenNum()) {
                                item.setOPenNum(false);
                                adapter_RecyclerView.notifyItemChanged(adapter_RecyclerView.getRealPos(i));
                            }
                        }
                    } else {
                        if (item.isOPenNum()) {
                            item.setOPenNum(false);
                            adapter_RecyclerView.notifyItemChanged(adapter_RecyclerView.getRealPos(i));
                        }
                    }
                }
            }
        });
    }

    /**
     * pos is the index of the add slot that was pressed, so new content goes to pos + 1.
     */
    @Override
    public void item_add_new(NewPostItemType newPostItemType, final int pos) {
        closeOrOPenAllMenu(-1);
        runOnUiThread(() -> {
            // Blocks only when the count is already above MAX_NUM_SIZE.
            if (newPost2s.getTextImgVideoNum() > MAX_NUM_SIZE) {
                EMessage.obtain(parentHandler, 2, "段落数不能超过99个");
                return;
            }
            switch (newPostItemType) {
                case TEXT:
                    // The editor gets a sticky EditHtmlTextEvent with a fresh local item ID and
                    // the target index; the edited text comes back as a forShow event handled by
                    // getMessage.
                    Intent intent = new Intent(CreateNewPost2.this, CreateNewPost2EditTextHtml.class);
                    intent.putExtra("isJustText", true);
                    intent.putExtra("title", "编辑文字");
                    intent.putExtra("doing", "完成");
                    startActivityForResult(intent, 1001);
                    int maxItemID = DBTools.getMaxLocaID(this);
                    ELog.i("getMaxLocaID", "EditHtmlTextEvent addnew=" + maxItemID);
                    EventBus.getDefault().postSticky(new EditHtmlTextEvent(null, pos + 1, null,
                            false, newPost2s.getNewPost2Init().getPostID(), maxItemID, editType, PostEditType.forEdit));
                    break;

                case IMAGE:
                    ELog.i(TAG,"pos="+pos);
                    // The request code encodes the slot index, as described at startInsertIndex.
                    openGallery(100 + 1 + pos);
                    break;

                case VIDEO:
                    // A video pick returns as request 994 with the index in the pos extra; isMode
                    // false asks for an insert.
                    Intent intent1 = new Intent(this, SelectCollectActivity.class);
                    intent1.putExtra("title", "我的收藏-节目");
                    intent1.putExtra("isMode", false);
                    intent1.putExtra("pos", pos + 1);
                    intent1.putExtra("selectType", 2);
                    intent1.putExtra("isAdd2post", true);
                    startActivityForResult(intent1, 994);
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * Clears the picked-path list before opening, then passes the current paragraph count and the
     * room left. Example: with 30 paragraphs the gallery may add 69 more.
     */
    private void openGallery(int requestCode) {
        pathHadUpload.clear();
        Open2Gallery.openGallery(this, ConstNotFinalString.PIC_PROVIDER, pathHadUpload, iHandlerCallBack,
                requestCode, false, newPost2s.getTextImgVideoNum(), MAX_NUM_SIZE - newPost2s.getTextImgVideoNum());
    }

    /**
     * Edits the paragraph at pos. An image with no upload data opens the gallery as if adding; one
     * with a cached local file opens ImageChangeActivity; without a cached file the user may pick
     * a replacement instead. A video reopens the collection in replace mode at the same index, and
     * text opens the HTML editor with its current text and link.
     */
    @Override
    public void item_mode(NewPostItemType newPostItemType, final int pos) {
        closeOrOPenAllMenu(-1);
        NewPost2_item newPost2_item = newPost2s.getItem(pos);
        if (newPostItemType == NewPostItemType.IMAGE) {
            switch (newPost2_item.getNewPostItemType()) {
                case IMAGE:
                    if (newPost2_item.getImageUploadDomain() == null) {
                        openGallery(100 + 1 + pos);
                        return;
                    }
                    if (!TextUtils.isEmpty(newPost2_item.getImageUploadDomain().getImageUploadInfo().getImageLocaPath())) {
                        Intent intent = new Intent(CreateNewPost2.this, ImageChangeActivity.class);
                        intent.putExtra("title", "图片编辑");
                        intent.putExtra("imageSrc", newPost2_item.getImageUploadDomain().getImageUploadInfo().getImageLocaPath());
                        ELog.i("getRemovedImageIDs"," start InitPostImage="+newPost2_item.getImageUploadDomain().getImageUploadInfo().getPostImageID());
                        intent.putExtra("InitPostImage", new InitPostImage(newPost2_item.getImageUploadDomain().getImageUploadInfo().getPostImageID()));
                        intent.putExtra("doing", "更换");
                        startActivityForResult(intent, pos + startModeIndex);
                    } else {
                        ShowWarningMsgBox.show(this, "提示", "图片缓存失败\n\"取消\"放弃修改图片,\"确定\"使用新的图片代替", "确定", "取消", (dialog, which) -> {
                            openGallery(100 + 1 + pos);
                        });
                    }
                    break;

                case VIDEO:
                    Intent videoIntent = new Intent(this, SelectCollectActivity.class);
                    videoIntent.putExtra("title", "我的收藏-节目");
                    videoIntent.putExtra("isMode", true);
                    videoIntent.putExtra("isAdd2post", true);
                    videoIntent.putExtra("pos", pos);
                    videoIntent.putExtra("selectType", 2);
                    startActivityForResult(videoIntent, 994);
                    break;

                default:
                    break;
            }
        } else if (newPostItemType == NewPostItemType.TEXT) {
            Intent intent = new Intent(CreateNewPost2.this, CreateNewPost2EditTextHtml.class);
            int itemID;
            // A text item without upload info gets a fresh local ID.
            if (newPost2_item.getImageUploadDomain() == null || newPost2_item.getImageUploadDomain().getImageUploadInfo() == null)
                itemID = DBTools.getMaxLocaID(this);
            else itemID = newPost2_item.getImageUploadDomain().getImageUploadInfo().getPostImageID();
            intent.putExtra("title", "编辑文字");
            intent.putExtra("doing", "完成");
            startActivityForResult(intent, 1001);
            ELog.i("getMaxLocaID", "EditHtmlTextEvent mode=" + itemID);
            EventBus.getDefault().postSticky(new EditHtmlTextEvent(newPost2_item.getDes(), pos, newPost2_item.getSchoolUrl(),
                    true, newPost2s.getNewPost2Init().getPostID(), itemID, editType, PostEditType.forEdit));
        }
    }

    /**
     * After confirmation, a server ID above zero is queued for RemovedImageIDs, the draft rows are
     * deleted by item ID, and the cover is recomputed.
     */
    @Override
    public void item_remove(final int pos) {
        ShowWarningMsgBox.show(this, null, "确认删除此段落", "删除", "取消", (dialog, which) -> {
            runOnUiThread(() -> {
                closeOrOPenAllMenu(-1);
                //将服务器的删除这条id加入到删除条目中
                if (newPost2s.getItem(pos).getImageUploadDomain() != null
                        && newPost2s.getItem(pos).getImageUploadDomain().getImageUploadInfo().getPostImageID() > 0)
                    newPost2s.getRemovedImageIDs().add(newPost2s.getItem(pos).getImageUploadDomain().getImageUploadInfo().getPostImageID());
                //草稿箱
                isMode.set(true);
                NewPost2_item item = newPost2s.removeItems(pos);
                if (item != null && MyApplication.isTestCanRestore(editType)) {
                    String imgPath = item.getImageUploadDomain().getImageUploadInfo().getImageLocaPath();
                    pathHadUpload.remove(imgPath);
                    int postID = newPost2s.getNewPost2Init().getPostID();
                    int itemID = item.getImageUploadDomain().getImageUploadInfo().getPostImageID();
                    saveDraftPostDao.delData_postItem(postID, itemID);
                    saveDraftPostDao.delData_imageWh(postID, itemID);
                }
                modeDraftPostListCover();

                // Called again at the same index, and the adapter is told that two rows starting
                // there were removed, the paragraph and the entry that followed it.
                newPost2s.removeItems(pos);
                adapter_RecyclerView.notifyItemRangeRemoved(adapter_RecyclerView.getRealPos(pos), 2);
                ArrayList<NewPost2_item> newPost2_items = newPost2s.getAllItems();
                // Rows that have become the first or last paragraph are rebound: after removing
                // pos 1, the new first paragraph is at index 1; when pos equals the new size, the
                // last paragraph is at size - 2.
                if (pos == 1 && newPost2_items.size() >= 3)
                    adapter_RecyclerView.notifyItemChanged(adapter_RecyclerView.getRealPos(1));
                else if (pos == newPost2_items.size() && newPost2_items.size() >= 3) {
                    adapter_RecyclerView.notifyItemChanged(adapter_RecyclerView.getRealPos(newPost2_items.size() - 2));
                }
            });
        });
    }

    /**
     * Opens a slot's menu only while fewer than MAX_NUM_SIZE paragraphs exist.
     */
    @Override
    public void item_add_nemu(boolean isPreOpen, final int pos) {
        if (newPost2s.getTextImgVideoNum() >= MAX_NUM_SIZE)
            EMessage.obtain(parentHandler, 2, "条目最大数量为99");
        else closeOrOPenAllMenu(pos);
    }

    /**
     * Swaps a paragraph with the one two places up or down, because content sits at odd indices
     * between add slots. Example: moving index 3 up swaps it with index 1.
     */
    @Override
    public void item_move_change(boolean isup, final int pos) {
        closeOrOPenAllMenu(-1);
        runOnUiThread(() -> {
            isMode.set(true);
            ArrayList<NewPost2_item> newPost2_items = newPost2s.getAllItems();
            int mvPos = adapter_RecyclerView.getRealPos(pos);
            int mvTarPos = isup ? pos - 2 : pos + 2;
            adapter_RecyclerView.notifyItemMoved(mvPos, adapter_RecyclerView.getRealPos(mvTarPos));
            NewPost2_item cur_items = newPost2_items.get(pos);
            NewPost2_item tar_items = newPost2_items.get(mvTarPos);

            newPost2_items.set(pos, tar_items);
            newPost2_items.set(mvTarPos, cur_items);
            // The draft position column of each of the two items gets its new index.
            if (MyApplication.isTestCanRestore(editType)) {
                saveDraftPostDao.modeData_postItem(newPost2s.getNewPost2Init().getPostID(), cur_items.getImageUploadDomain().getImageUploadInfo().getPostImageID(),
                        new String[]{DBConst.keys_postItems[6]}, new String[]{mvTarPos + ""});
                saveDraftPostDao.modeData_postItem(newPost2s.getNewPost2Init().getPostID(), tar_items.getImageUploadDomain().getImageUploadInfo().getPostImageID(),
                        new String[]{DBConst.keys_postItems[6]}, new String[]{pos + ""});
            }
            modeDraftPostListCover();

            // When the first or last paragraph takes part in the move, three rows around it are
            // rebound. The last paragraph is at size - 2 because the list ends with an add slot,
            // e.g. index 5 in a list of 7.
            if (isup) {
                if (pos == newPost2_items.size() - 1 - 1)
                    adapter_RecyclerView.notifyItemRangeChanged(adapter_RecyclerView.getRealPos(newPost2_items.size() - 1 - 1) - 2, 3);
                else if (mvTarPos == 1)
                    adapter_RecyclerView.notifyItemRangeChanged(adapter_RecyclerView.getRealPos(1), 3);
            } else {
                if (pos == 1)
                    adapter_RecyclerView.notifyItemRangeChanged(adapter_RecyclerView.getRealPos(1), 3);
                else if (mvTarPos == newPost2_items.size() - 1 - 1)
                    adapter_RecyclerView.notifyItemRangeChanged(adapter_RecyclerView.getRealPos(newPost2_items.size() - 1 - 1) - 2, 3);
            }
        });
    }

    /**
     * Asks the server for a new post init; a failure shows the reason and closes the screen.
     * Without isMode, the result goes to COMPLETE_INIT to build a fresh model.
     */
    private void initPostByNet(boolean isMode) {
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"PostApiV2", "Init"}, new String[]{"ValidationToken"}, new String[]{MyApplication.getUserToken()});
            EMessage.obtain(parentHandler, 0, "正在初始化");
            NewPost2Init result = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url, NewPost2Init.class);
            EMessage.obtain(parentHandler, 1);
            if (result == null || result.getResultCode(this) != 200) {
                if (result == null) EMessage.obtain(parentHandler, 2);
                else EMessage.obtain(parentHandler, 2, result.getMessage());
                finish();
                return;
            }
            // With isMode set and a model present, the new init replaces the old one and every
            // paragraph's PostImageID is zeroed. The next publish then sends no paragraph IDs, and
            // the user is told to publish again.
            if (isMode && newPost2s != null) {
                newPost2s.setNewPost2Init(result);
                ArrayList<NewPost2_item> items = newPost2s.getAllItems();
                for (NewPost2_item item : items) {
                    if (item.getNewPostItemType() != NewPostItemType.ADD_NEW) {
                        NewPost2_ImageUploadDomain domain = item.getImageUploadDomain();
                        if (domain == null || domain.getImageUploadInfo() == null) continue;
                        domain.getImageUploadInfo().setPostImageID(0);
                    }
                }
                EMessage.obtain(parentHandler, 2, "初始化完成,可以重新上传");
                return;
            }
            EMessage.obtain(mHandler, COMPLETE_INIT, result);
        });
    }

    /**
     * Only TEXT paragraphs are updated; for other types the row is just rebound.
     */
    public void newPostChange(final int position, NewPostItemType newPost2_item_type, final String message, CurTextFontTypeDomain curTextFontTypeDomain, SchoolLinkUrls.SchoolUrl url) {
        runOnUiThread(() -> {
            ArrayList<NewPost2_item> newPost2_items = newPost2s.getAllItems();
            switch (newPost2_item_type) {
                case TEXT:
                    newPost2_items.get(position).setDes(message);
                    newPost2_items.get(position).setCurTextFontTypeDomain(curTextFontTypeDomain);
                    newPost2_items.get(position).setSchoolUrl(url);
                    break;

                default:
                    break;
            }
            adapter_RecyclerView.notifyItemChanged(adapter_RecyclerView.getRealPos(position));
        });
    }

    /**
     * Inserts the text at pos and notifies two inserted rows from pos + 1, then gives the item the
     * local ID from the editor event and stores its index in the draft. The last two checks rebind
     * one row near the start or end when the insert changed the neighbours there.
     */
    private void addNewTextItem(int itemID, NewPost2_item newPost2_item, int pos) {
        runOnUiThread(() -> {
            newPost2s.addItems(pos, newPost2_item);
            EMessage.obtain(mHandler, INIT_ADD_ITEM);
            adapter_RecyclerView.notifyItemRangeInserted(pos + 1, 2);
            newPost2_item.setImageUploadDomain(new NewPost2_ImageUploadDomain(new ImageInfo(itemID, null, null, 0, 0, 0, 0, null)));
            if (MyApplication.isTestCanRestore(editType))
                saveDraftPostDao.modeData_postItem(this.newPost2s.getNewPost2Init().getPostID(), itemID,
                        new String[]{DBConst.keys_postItems[6]}, new String[]{pos + ""});

            //刷新UI
            if (pos == 0 && newPost2s.getItemSize() > 4)
                adapter_RecyclerView.notifyItemChanged(adapter_RecyclerView.getRealPos(3));
            else if (pos != 0 && pos + 2 == newPost2s.getItemSize() - 1)
                adapter_RecyclerView.notifyItemChanged(adapter_RecyclerView.getRealPos(newPost2s.getItemSize() - 2 - 2));
        });
    }

    /**
     * Dispatches on the request code. With no data, requests 100 and 200 close the screen when no
     * cover image is set, and any other empty result is ignored; any result with data marks the
     * post as modified.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        ELog.i("onActivityResult","arg0="+arg0);
        if (arg2 == null) {
            if ((arg0 == 100 || arg0 == 200) && newPost2s.getCoverImageInfo() == null) {
                finish();
            }
            return;
        }
        isMode.set(true);
        switch (arg0) {
            case 1001:
                // Title results carry getText_pos -1; text paragraph results come through
                // EditHtmlTextEvent instead.
                if (arg2.hasExtra("getText") && arg2.hasExtra("getText_pos")
                        && arg2.getIntExtra("getText_pos", 0) == -1) {
                    newPost2s.getTitleDesPorperty().setDes(arg2.getStringExtra("getText"));
                    setTitle();
                }
                break;

            case 994:
                if (arg2.hasExtra("AliveListDomain") && arg2.hasExtra("pos")) {
                    AliveListDomain collectListDomain = (AliveListDomain) arg2.getSerializableExtra("AliveListDomain");
                    // The video cover is downloaded first; its local path becomes the upload file,
                    // and the live ID and replace flag go with it to the upload screen.
                    ImageLoader.downloadImage(this, collectListDomain.getCoverURL(), new IDownloadResult(this) {
                        @Override
                        public void onResult(String imageLocaPath) {
                            //打开上传列表Activity
                            Intent intent = new Intent(getMyActivity(), PostUploadListActivity.class);
                            intent.putExtra("title", "上传列表");
                            String postTitle = newPost2s.getTitleDesPorperty().getDes();
                            ArrayList<PostUploadDomain> uploadDomains = new ArrayList<>();
                            PostUploadDomain uploadDomain = new PostUploadDomain(new MediaInfo(imageLocaPath), arg2.getBooleanExtra("isMode", false), postTitle, DBTools.getMaxLocaID(getMyActivity()), IMAGE_TYPE_VIDEO, collectListDomain.getLiveID());
                            uploadDomains.add(uploadDomain);
                            startActivity(intent);

                            PostUploadImgEvent event = new PostUploadImgEvent(null, PostEditType.forEdit, uploadDomains, arg2.getIntExtra("pos", 0), newPost2s.getNewPost2Init().getPostID());
                            EventBus.getDefault().postSticky(event);
                        }
                    });
                }
                break;

            case 1002:
                if (arg2.hasExtra("PostSelectMusicDomain"))
                    newPost2s.setMusicDomain((PostSelectMusicDomain) arg2.getSerializableExtra("PostSelectMusicDomain"));
                else if (arg2.hasExtra("PostSelectMusicOnlineDomain"))
                    newPost2s.setMusicDomain((PostSelectMusicOnlineDomain) arg2.getSerializableExtra("PostSelectMusicOnlineDomain"));
                // The draft stores the music as the tagged string; BuildPostMusic(true) returns
                // null when no usable music is set.
                String music = BuildPostMusic(true);
                if (MyApplication.isTestCanRestore(editType)) {
                    saveDraftPostDao.modeData_postMain(newPost2s.getNewPost2Init().getPostID(),
                            new String[]{DBConst.keys_mainPost[2]}, new String[]{music});
                }
                setMusic();
                break;

            case 1004:
                newPost2s.setSelectItemPost2Domain((SelectItemPost2Domain) arg2.getSerializableExtra("SelectItemPost2Domain"));
                break;
        }

        // Image editor results use codes from startModeIndex upward and carry cur_imagePath, which
        // sets them apart from other codes in this range. The replacement is uploaded at the
        // original index, with the previous path kept so the upload subscriber can swap it in
        // pathHadUpload.
        if (arg0 > 1000 && arg0 < 2000
                && arg2.hasExtra("cur_imagePath")) {
            String cur_imagePath = arg2.getStringExtra("cur_imagePath");
            String pre_path = arg2.getStringExtra("pre_path");
            InitPostImage initPostImage= (InitPostImage) arg2.getSerializableExtra("InitPostImage");
            ELog.i("getStringExtra","extra="+cur_imagePath);
            ELog.i("getRemovedImageIDs","ona InitPostImage="+initPostImage.getPostImageID());
            Intent intent = new Intent(getMyActivity(), PostUploadListActivity.class);
            intent.putExtra("title", "上传列表");
            startActivity(intent);
            ArrayList<PostUploadDomain> uploadDomains = new ArrayList<>();
            PostUploadDomain uploadDomain = new PostUploadDomain(new MediaInfo(cur_imagePath), true, newPost2s.getTitleDesPorperty().getDes(), DBTools.getMaxLocaID(getMyActivity()), IMAGE_TYPE_PIC, 0);
            uploadDomain.setPathPre(pre_path);
            uploadDomains.add(uploadDomain);
            uploadDomain.setInitPostImage(initPostImage);
            PostUploadImgEvent event = new PostUploadImgEvent(null, PostEditType.forEdit, uploadDomains, arg0 - startModeIndex, newPost2s.getNewPost2Init().getPostID());
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * Publish entry. When the user is unusable or has admin groups, and no group is chosen, a
     * dialog offers the options screen or publishing anyway.
     */
    @Override
    protected void addNewThis() {
        super.addNewThis();
        if (newPost2s == null) return;
        final SelectItemPost2Domain selectItemPost2Domain = newPost2s.getSelectItemPost2Domain(this);
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // 1 when the user is unusable or any admin group exists, otherwise 0.
        int isInitialize = !checkUser2.isCanUse()
                ||
                (checkUser2.getUser2().getAllUserGroupsDivide(false).getAdminUserGroups().size() != 0 ||
                        checkUser2.getUser2().getAllUserGroupsDivide(false).getAdminNotUserGroups().size() != 0) ? 1 : 0;
        // Missing options count as no group chosen.
        if (selectItemPost2Domain == null || (selectItemPost2Domain.getHadSelectUserGroups().size() == 0 && isInitialize != 0)) {
            ShowWarningMsgBox.show(this, "提示", "作品未选择任何班级，要在【选项】中选择班级么?", "是", "否", (arg0, arg1) -> selectItem(),
                    (arg0, arg1) -> upDataPost2());
            return;
        }
        upDataPost2();
    }

    /**
     * Parallel lists of form keys and values; keys such as UserGroupIDs repeat to send several
     * values. The Build methods fill them, and each publish clears them first.
     */
    ArrayList<String> keysArrayList = new ArrayList<>();
    ArrayList<String> valuseArrayList = new ArrayList<>();

    private void addKeyAndValuse(String key, String value) {
        keysArrayList.add(key);
        valuseArrayList.add(value);
    }

    /**
     * 发布
     */
    private void upDataPost2() {
        // Runs on the thread pool. It checks the title (non-empty, at most 50 characters),
        // collects the fields in order and posts them; on success it copies server IDs back,
        // deletes the draft and opens the preview.
        UtilsTheadPool.runThead(new Runnable() {
            @Override
            public void run() {
                keysArrayList.clear();
                valuseArrayList.clear();
                if (newPost2s == null) {
                    EMessage.obtain(parentHandler, 2, "请重试");
                    finish();
                    return;
                }
                NewPost2_DesPorperty titlePorperty = newPost2s.getTitleDesPorperty();
                if (titlePorperty == null || TextUtils.isEmpty(titlePorperty.getDes())) {
                    EMessage.obtain(parentHandler, 2, "标题不能为空");
                    return;
                }
                if (titlePorperty.getDes().length() > 50) {
                    EMessage.obtain(parentHandler, 2, "标题的长度应该保持在50字以内");
                    return;
                }
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                if (!checkUser2.isCanUse()) return;
                User2 curUser = checkUser2.getUser2();
                addKeyAndValuse("ValidationToken", MyApplication.getUserToken());
                addKeyAndValuse("PostID", newPost2s.getNewPost2Init().getPostID() + "");
                addKeyAndValuse("Title", titlePorperty.getDes());

                // A failed option check has already shown its message. BuildPostItem runs before
                // BuildRemoveImages below because it adds the IDs of emptied text paragraphs to
                // the removed list.
                if (BuildPostProperty() != BuildPostType.Success)
                    return;

                //背景音乐
                BuildPostMusic(false);
                //描述...
                BuildPostItem();
                //删除图片ID
                BuildRemoveImages();
                //schoolID
                if (!curUser.isNotBelongSchools()) {
                    keysArrayList.add("SchoolID");
                    valuseArrayList.add(curUser.getCurUserSchool().getUserSchool().getSchoolID() + "");
                }
                addKeyAndValuse("StyleType", "1");
                //参数数组转换
                String[] keysResult = new String[keysArrayList.size()];
                String[] systems = new String[keysArrayList.size()];
                for (int i = 0; i < keysArrayList.size(); i++) {
                    keysResult[i] = keysArrayList.get(i);
                    systems[i] = valuseArrayList.get(i);
                    // The token value is masked in the log.
                    Log.i("keysArrayList","key="+ keysArrayList.get(i)+",vaulse="
                            + ("ValidationToken".equals(keysArrayList.get(i)) ? "***" : valuseArrayList.get(i)));
                }

                EMessage.obtain(parentHandler, 0);
                GetNetHttpByPost getNetHttpByPost = new GetNetHttpByPost();
                // Sent as a form upload with no file.
                String httpResult = getNetHttpByPost.uploadFile(CreateNewPost2.this, null, ConstHost.HOST_IP_WS + "/PostApiV2/UpdateData", keysResult, systems);
                UpDataPost2Domain result = Tools.getObjectFromGson(httpResult, UpDataPost2Domain.class);
                EMessage.obtain(parentHandler, 1);
                if (result == null) {
                    EMessage.obtain(parentHandler, 2);
                } else if (result.getResultCode(CreateNewPost2.this) != 200) {
                    // Code 20005 opens the retry dialog; any other code shows the server's
                    // message.
                    switch (result.getResultCode(CreateNewPost2.this)) {
                        case 20005:
                            uploadPostByError20005();
                            break;

                        default:
                            EMessage.obtain(parentHandler, 2, result.getMessage());
                            break;
                    }
                } else {
                    //更新时间...
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Records the completion time under the post ID.
                    UtilsSPWriteRead.wirteInfoToSP(CreateNewPost2.this, "postListCompletedate",
                            newPost2s.getNewPost2Init().getPostID() + "", format.format(new Date()), UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
                    result.setPostID(newPost2s.getNewPost2Init().getPostID());
                    ArrayList<PostImages> postImages = result.getPost().getImages();
                    // Returned images are matched to paragraphs by order, skipping add slots and
                    // empty text as BuildPostItem does, so the nth counted paragraph gets the nth
                    // returned ID. Paragraphs beyond the returned list keep their IDs.
                    ArrayList<NewPost2_item> newPost2_items = newPost2s.getAllItems();
                    //同步成功上传到服务器的id
                    for (int i = 0, posNum = 0; i < newPost2_items.size(); i++) {
                        NewPost2_item item = newPost2_items.get(i);
                        if ((item.getNewPostItemType() == NewPostItemType.ADD_NEW) || (item.getNewPostItemType() == NewPostItemType.TEXT && TextUtils.isEmpty(item.getDes())))
                            continue;
                        if (posNum < postImages.size()) {
                            if (item.getImageUploadDomain() == null) {
                                int id = postImages.get(posNum).getPostImageID();
                                ImageInfo info = new ImageInfo(id, null, null, 0, 0, 0, 0, null);
                                item.setImageUploadDomain(new NewPost2_ImageUploadDomain(info));
                            } else {
                                item.getImageUploadDomain().getImageUploadInfo().setPostImageID(postImages.get(posNum).getPostImageID());
                            }
                        }
                        posNum++;
                    }
                    isMode.set(false);
                    if (detailsDomain != null && detailsDomain.getPostContent() != null && detailsDomain.getPostContent().getTemplate() != null)
                        result.setPostTemplate(detailsDomain.getPostContent().getTemplate());
                    setResult(100);
                    // Deletes the draft of this post and, if set, the draft of the post given up
                    // after error 20005.
                    saveDraftPostDao.delData_OnePost(result.getPostID());
                    if (preOldPostID != 0) {
                        saveDraftPostDao.delData_OnePost(preOldPostID);
                    }
                    ImageChangeActivity.delTmp(getMyActivity());
                    //打开预览Activity
                    Intent into = new Intent(CreateNewPost2.this, PostPreview2.class);
                    into.putExtra("title", "美文");
                    into.putExtra("doing", "完成");
                    into.putExtra("ispreview", false);
                    into.putExtra("whereIn2FeeModel", 22);
                    into.putExtra("postID_postpreview", newPost2s.getNewPost2Init().getPostID());
                    into.putExtra("isNeedEdit", false);//是否需要编辑
                    // The preview returns as request 100; with no data and no cover, that closes
                    // this screen.
                    startActivityForResult(into, 100);
                }
            }
        });
    }

    /**
     * Post ID given up after error 20005; its draft is deleted after the next successful publish,
     * and 0 means none.
     */
    private int preOldPostID = 0;

    /**
     * Continue keeps the paragraphs under a new init from initPostByNet(true); give up deletes the
     * draft and closes the screen.
     */
    private void uploadPostByError20005() {
        runOnUiThread(() -> {
            ShowWarningMsgBox.show(CreateNewPost2.this, "提示", "美文的信息已被其他资源占用,你可以放弃这篇帖子或者继续上传"
                            , "继续上传", "放弃",
                    (arg0, arg1) -> {
                        preOldPostID = newPost2s.getNewPost2Init().getPostID();
                        initPostByNet(true);
                    }, (arg0, arg1) -> {
                        saveDraftPostDao.delData_OnePost(newPost2s.getNewPost2Init().getPostID());
                        finish();
                    });
        });
    }

    /**
     * 构建删除的条目
     */
    protected void BuildRemoveImages() {
        // Adds one RemovedImageIDs entry per queued ID.
        if (newPost2s.getRemovedImageIDs().size() > 0)
            for (int i = 0; i < newPost2s.getRemovedImageIDs().size(); i++)
                addKeyAndValuse("RemovedImageIDs", String.valueOf(newPost2s.getRemovedImageIDs().get(i)));
    }

    /**
     * 构建上传的条目
     *
     * @return
     */
    protected boolean BuildPostItem() {
        // Emits Images[n] fields for each kept paragraph, with n counting kept paragraphs only, so
        // there are no gaps. Example: [ADD_NEW, TEXT "a", ADD_NEW, empty TEXT, ADD_NEW, IMAGE]
        // gives Images[0] for the text and Images[1] for the image. Add slots, paragraphs whose ID
        // is in the removed list, empty text and media without upload info are skipped.
        ArrayList<NewPost2_item> all_items = newPost2s.getAllItems();
        //该条目现在是否还存在若存在则可以恢复,,,否则不需要该项的信息
        ArrayList<Integer> deletedItemIDs = newPost2s.getRemovedImageIDs();
        int curItemIdPlus = 0;
        for (int i = 0; i < all_items.size(); i++) {
            NewPost2_item newPost2_item = all_items.get(i);
            NewPostItemType newPost2_item_type = newPost2_item.getNewPostItemType();
            if (newPost2_item_type == NewPostItemType.ADD_NEW
                    || (newPost2_item.getImageUploadDomain() != null && newPost2_item.getImageUploadDomain().getImageUploadInfo() != null
                    && deletedItemIDs.contains(newPost2_item.getImageUploadDomain().getImageUploadInfo().getPostImageID()))
            )
                continue; //removed item
            if (newPost2_item_type == NewPostItemType.TEXT) {
                if (TextUtils.isEmpty(newPost2_item.getDes())) {
                    // An emptied text paragraph with an ID above zero is queued for removal
                    // instead of being sent.
                    if (newPost2_item.getImageUploadDomain() != null && newPost2_item.getImageUploadDomain().getImageUploadInfo() != null) {
                        if (newPost2_item.getImageUploadDomain().getImageUploadInfo().getPostImageID() > 0)
                            //将删除的条目的ID加入的list中
                            deletedItemIDs.add(newPost2_item.getImageUploadDomain().getImageUploadInfo().getPostImageID());
                    }
                    continue;
                } else {
                    addKeyAndValuse("Images[" + curItemIdPlus + "].PostImageTypeID", "1");
                    if (!TextUtils.isEmpty(newPost2_item.getDes())) {
                        addKeyAndValuse("Images[" + curItemIdPlus + "].Content", newPost2_item.getDes());
                        //文字属性
                        addTextProperty(curItemIdPlus, newPost2_item);
                    }
                }
                SchoolLinkUrls.SchoolUrl schoolUrl = newPost2_item.getSchoolUrl();
                if (schoolUrl != null && !TextUtils.isEmpty(schoolUrl.getDescription()) && !TextUtils.isEmpty(schoolUrl.getLinkUrl())) {
                    addKeyAndValuse("Images[" + curItemIdPlus + "].HttpLinkText", schoolUrl.getDescription());
                    addKeyAndValuse("Images[" + curItemIdPlus + "].HttpLinkURL", schoolUrl.getLinkUrl());
                }
            } else if (newPost2_item_type == NewPostItemType.IMAGE) {
                NewPost2_ImageUploadDomain postImage = newPost2_item.getImageUploadDomain();
                if (postImage == null) continue;
                ImageInfo image = postImage.getImageUploadInfo();
                if (image == null) continue;
                addKeyAndValuse("Images[" + curItemIdPlus + "].PostImageTypeID", IMAGE_TYPE_PIC + "");
                if (!TextUtils.isEmpty(newPost2_item.getDes())) {
                    addKeyAndValuse("Images[" + curItemIdPlus + "].Content", newPost2_item.getDes());
                    //文字属性
                    addTextProperty(curItemIdPlus, newPost2_item);
                }
                SchoolLinkUrls.SchoolUrl schoolUrl = newPost2_item.getSchoolUrl();
                if (schoolUrl != null && !TextUtils.isEmpty(schoolUrl.getDescription()) && !TextUtils.isEmpty(schoolUrl.getLinkUrl())) {
                    addKeyAndValuse("Images[" + curItemIdPlus + "].HttpLinkText", schoolUrl.getDescription());
                    addKeyAndValuse("Images[" + curItemIdPlus + "].HttpLinkURL", schoolUrl.getLinkUrl());
                }
                addKeyAndValuse("Images[" + curItemIdPlus + "].URL", (image.getURL_Real()));
                addKeyAndValuse("Images[" + curItemIdPlus + "].ThumbURL", (image.getThumbsURL_Real()));
                addKeyAndValuse("Images[" + curItemIdPlus + "].Height", (image.getHeight() + ""));
                addKeyAndValuse("Images[" + curItemIdPlus + "].Width", (image.getWidth() + ""));
                addKeyAndValuse("Images[" + curItemIdPlus + "].ThumbWidth", (image.getThumbsWidth() + ""));
                addKeyAndValuse("Images[" + curItemIdPlus + "].ThumbHeight", (image.getThumbsHeight() + ""));
            } else if (newPost2_item_type == NewPostItemType.VIDEO) {
                NewPost2_ImageUploadDomain postImage = newPost2_item.getImageUploadDomain();
                if (postImage == null) continue;
                ImageInfo image = postImage.getImageUploadInfo();
                if (image == null) continue;
                addKeyAndValuse("Images[" + curItemIdPlus + "].PostImageTypeID", IMAGE_TYPE_VIDEO + "");
                if (!TextUtils.isEmpty(newPost2_item.getDes())) {
                    addKeyAndValuse("Images[" + curItemIdPlus + "].Content", newPost2_item.getDes());
                    //文字属性
                    addTextProperty(curItemIdPlus, newPost2_item);
                }
                SchoolLinkUrls.SchoolUrl schoolUrl = newPost2_item.getSchoolUrl();
                if (schoolUrl != null && !TextUtils.isEmpty(schoolUrl.getDescription()) && !TextUtils.isEmpty(schoolUrl.getLinkUrl())) {
                    addKeyAndValuse("Images[" + curItemIdPlus + "].HttpLinkText", schoolUrl.getDescription());
                    addKeyAndValuse("Images[" + curItemIdPlus + "].HttpLinkURL", schoolUrl.getLinkUrl());
                }
                // VideoURL carries the numeric video ID, which initPostListDomain2NewPost parses
                // back.
                addKeyAndValuse("Images[" + curItemIdPlus + "].VideoURL", newPost2_item.getPostVideoID() + "");
                if (!TextUtils.isEmpty(image.getURL_Real()))
                    addKeyAndValuse("Images[" + curItemIdPlus + "].VideoCoverURL", image.getURL_Real());
                addKeyAndValuse("Images[" + curItemIdPlus + "].VideoCoverWidth", image.getWidth() + "");
                addKeyAndValuse("Images[" + curItemIdPlus + "].VideoCoverHeight", image.getHeight() + "");
                if (!TextUtils.isEmpty(image.getThumbsURL_Real()))
                    addKeyAndValuse("Images[" + curItemIdPlus + "].VideoCoverThumbsURL", image.getThumbsURL_Real() + "");
                addKeyAndValuse("Images[" + curItemIdPlus + "].VideoCoverThumbsWidth", image.getThumbsWidth() + "");
                addKeyAndValuse("Images[" + curItemIdPlus + "].VideoCoverThumbsHeight", image.getThumbsHeight() + "");
            }
            // IDs of 0 or less are left out.
            if (newPost2_item.getImageUploadDomain() != null && newPost2_item.getImageUploadDomain().getImageUploadInfo().getPostImageID() > 0)
                addKeyAndValuse("Images[" + curItemIdPlus + "].PostImageID", newPost2_item.getImageUploadDomain().getImageUploadInfo().getPostImageID() + "");
            curItemIdPlus++;
        }
        return true;
    }

    /**
     * Bold, underline and italic are sent only when present. Alignment, colour and size are sent
     * whenever a style object exists.
     */
    private void addTextProperty(int curItemIdPlus, NewPost2_item newPost2_item) {
        if (newPost2_item.getCurTextFontTypeDomain() != null) {
            CurTextFontTypeDomain curTextFontTypeDomain = newPost2_item.getCurTextFontTypeDomain();
            for (TextFontTypeDomain domain : curTextFontTypeDomain.getFontTypeDomains()) {
                if (domain instanceof TextFontTypeBoldDomain)
                    addKeyAndValuse("Images[" + curItemIdPlus + "].FontIsBlod", "true");
                else if (domain instanceof TextFontTypeUnderlineDomain)
                    addKeyAndValuse("Images[" + curItemIdPlus + "].FontHasUnderline", "true");
                else if (domain instanceof TextFontTypeItalicDomain)
                    addKeyAndValuse("Images[" + curItemIdPlus + "].FontIsItalic", "true");
            }
            TextFontAlignDomain curAlignDomain = curTextFontTypeDomain.getCurAlignDomain();
            addKeyAndValuse("Images[" + curItemIdPlus + "].AlignTypeID", curAlignDomain.getTextFontAlig() + "");
            TextFontColorDomain curColorDomain = curTextFontTypeDomain.getCurColorDomain();
            addKeyAndValuse("Images[" + curItemIdPlus + "].Color", curColorDomain.getColor() + "");
            TextFontSizeDomain curFontSizeDomain = curTextFontTypeDomain.getCurFontSizeDomain();
            addKeyAndValuse("Images[" + curItemIdPlus + "].FontSizeTypeID", curFontSizeDomain.getTextSizeType() + "");
        }
    }

    /**
     * 构建背景音乐
     */
    protected String BuildPostMusic(boolean isForTest) {
        // With isForTest it returns the draft string and adds nothing. Otherwise it adds
        // PostMusicID for usable local music, or MusicURL for online music, and returns null.
        // Local format: prefix, MUSICSPRIT, then id;name;url. Online format: prefix, MUSICSPRIT,
        // then five fields whose last four are artist, name, URL and ID, as initPostByDraft
        // expects.
        PostSelectMusicDomain musicType2 = newPost2s.getMusicDomain();
        // 背景音乐
        if (musicType2 != null) {
            // Type 2 is checked first; any other type that is an online domain takes the MusicURL
            // branch.
            if (musicType2.getMusic_type() == 2) {
                if (musicType2.isCanUse()) {
                    if (isForTest) {
                        return MUSICPRE_LOCA+MUSICSPRIT+musicType2.getPostMusicID() + ";" +
                                musicType2.getName() + ";" +
                                musicType2.getURL();
                    } else {
                        addKeyAndValuse("PostMusicID", musicType2.getPostMusicID() + "");
                    }
                }
            } else if (musicType2 instanceof PostSelectMusicOnlineDomain) {
                PostSelectMusicOnlineDomain musicType1 = (PostSelectMusicOnlineDomain) musicType2;
                String musicURL = "music.163.com;" + musicType1.getArtistName() + ";" +
                        musicType1.getName() + ";" +
                        musicType1.getURL() + ";" +
                        musicType1.getPostMusicID();
                if(isForTest){
                    return MUSICPRE_WEB+MUSICSPRIT+musicURL;
                }
                addKeyAndValuse("MusicURL", musicURL);
            }

        }
        return null;
    }

    enum BuildPostType {
        Success, Error, NeedWarning
    }

    /**
     * Adds the option fields: PostTypeID 1 for homework, one UserGroupIDs per chosen group, the
     * feedback and survey flags, and one PostItemTitle per entry when the survey is on. A survey
     * needs 2 to 10 entries, otherwise an error is shown and Error stops the publish. No options
     * at all count as Success.
     */
    private BuildPostType BuildPostProperty() {
        SelectItemPost2Domain post2Domain = newPost2s.getSelectItemPost2Domain(this);
        if (post2Domain == null) return BuildPostType.Success;
        //是否为作业
        if (post2Domain.isHomeWork())
            addKeyAndValuse("PostTypeID", "1"); //作业为1

        //班级
        ArrayList<UserGroup> userGroups = post2Domain.getHadSelectUserGroups();
        if (userGroups.size() != 0) {
            for (int i = 0; i < userGroups.size(); i++)
                addKeyAndValuse("UserGroupIDs", userGroups.get(i).getUserGroupID() + "");
        }

        addKeyAndValuse("IsNeedFeedback", post2Domain.isNeedKnow() + "");

        addKeyAndValuse("HasItem", post2Domain.isNeedOption() + "");

        if (newPost2s.getSelectItemPost2Domain(this).isNeedOption()) {
            ArrayList<QuestionnaireItem> questionnaireItems = post2Domain.getQuestionnaireItems();
            if (questionnaireItems == null || questionnaireItems.size() < 2 || questionnaireItems.size() > 10) {
                EMessage.obtain(parentHandler, 2, "调查标签的数量应该是2--10个");
                return BuildPostType.Error;
            }
            for (int i = 0; i < questionnaireItems.size(); i++) {
                addKeyAndValuse("PostItemTitle", questionnaireItems.get(i).getPostItemTitle());
            }
        }
        return BuildPostType.Success;
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a closed screen alive;
     * messages that arrive after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CreateNewPost2> weakReference;

        MyHandler(CreateNewPost2 activity) {
            this.weakReference = new WeakReference<CreateNewPost2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreateNewPost2 activity = weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                // Builds the fresh model. It inserts a draft post row when restore is allowed,
                // then one empty text paragraph with a new local ID (draft index 0, video ID -1).
                // The options preselect the admin groups of the current school.
                case COMPLETE_INIT:
                    CheckUser2 checkUser2 = MyApplication.checkUser2();
                    if (!checkUser2.isCanUse()) return;
                    User2 curUser = checkUser2.getUser2();
                    NewPost2Init init = (NewPost2Init) msg.obj;
                    if (MyApplication.isTestCanRestore(activity.editType))
                        activity.saveDraftPostDao.insertNewPost(init.getPostID(), curUser.getProfile().getUserID());
                    activity.newPost2s = new NewPost2(init);
                    //添加Item1
                    NewPost2_item item1 = new NewPost2_item(NewPostItemType.TEXT);
                    item1.setImageUploadDomain(new NewPost2_ImageUploadDomain(new ImageInfo(DBTools.getMaxLocaID(activity), null, null, 0, 0, 0, 0, null)));
                    if (MyApplication.isTestCanRestore(activity.editType))
                        activity.saveDraftPostDao.insertData_postItem(init.getPostID(), item1.getImageUploadDomain().getImageUploadInfo().getPostImageID(), "1", null, null, -1, 0);
                    activity.newPost2s.addItems(item1);
                    activity.newPost2s.setSelectItemPost2Domain(new SelectItemPost2Domain(false, curUser.getAdminUserGroupCurUserSchool(), false, null, false));

                    // init is called right after INIT_ADD_ITEM is queued, so the adapter exists
                    // when that message is handled.
                    EMessage.obtain(activity.mHandler, INIT_ADD_ITEM);
                    activity.init();
                    break;

                case INIT_ADD_ITEM:
                    // Re-derives the add slots over the whole list and redraws it.
                    activity.insertAddItem(0);
                    activity.adapter_RecyclerView.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void childResume() {

    }

    @Override
    protected boolean isNeedLimitClick() {
        return true;
    }

    /**
     * With unsaved changes it offers to publish or to leave, and returns false to hold the finish;
     * otherwise the base class decides.
     */
    @Override
    public boolean isBeforeFinish() {
        if (isMode.get()) {
            ShowWarningMsgBox.show(this, null, "是否需要保存美文?", "保存", "取消", (dialog, which) -> {
                mProgressDialog = null;
                upDataPost2();
            }, (dialog, which) -> {
                finish();
            });
            return false;
        }
        return super.isBeforeFinish();
    }
}
