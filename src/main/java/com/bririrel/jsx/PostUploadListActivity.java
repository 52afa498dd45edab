/*
 * Moves a batch of post images through three queued stages shown in a list: server-side image
 * initialization, compression and upload. A sticky edit event supplies the items, and each item is
 * routed to the init queue or the compress queue. The worker callbacks below update each item's
 * status byte and text, then hand the item to the next stage's queue. Each stage has one
 * LinkedBlockingDeque and a runnable that is started on the thread pool whenever none is running.
 * When every item reaches status 7, or the user leaves, a show event carrying the finished items
 * and the deleted image IDs is posted back and the screen closes.
 */
package com.bririrel.jsx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.PostUploadListAdapter;
import com.bririrel.jsx.domain.InitPostImage;
import com.bririrel.jsx.domain.NewPost2_ImageUploadDomain;
import com.bririrel.jsx.domain.PostUploadDomain;
import com.bririrel.jsx.enums.PostEditType;
import com.bririrel.jsx.interfaces.OnPostUploadListClickListener;
import com.bririrel.jsx.interfaces.OnUploadPostImgCompressListener;
import com.bririrel.jsx.interfaces.OnUploadPostImgInitListener;
import com.bririrel.jsx.interfaces.OnUploadPostImgUploadingListener;
import com.bririrel.jsx.server.UploadPostImgCompressRunnable;
import com.bririrel.jsx.server.UploadPostImgInitRunnable;
import com.bririrel.jsx.server.UploadPostImgUpload2ServiceRunnable;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostUploadListActivity extends BaseActivity
        implements OnPostUploadListClickListener, OnUploadPostImgCompressListener,
        OnUploadPostImgUploadingListener, OnUploadPostImgInitListener {
    @BindView(R.id.xlv_v_layout)
    XListView xlvVLayout;
    @BindView(R.id.tv_task_num_post_upload_list)
    TextView tv_task_num_post_upload_list;
    /**
     * Count of uploaded items shown in the header. It is static, so every instance shares it. It
     * is reset to 0 on each edit event, raised on upload success, and lowered when a deleted item
     * had a server image ID.
     */
    static int complete_task_num;
    private PostUploadListAdapter uploadListAdapter;
    private UploadPostImgCompressRunnable imgCompressRunnable;//压缩图片
    private UploadPostImgUpload2ServiceRunnable upload2ServiceRunnable;//上传到服务器
    private UploadPostImgInitRunnable uploadPostImgInitRunnable;//图片初始化
    /**
     * Each deque is handed to its stage's runnable when that runnable is created, so adding to it
     * feeds the runnable, and removing or clearing it withdraws pending work.
     */
    private LinkedBlockingDeque<PostUploadDomain> compressUploadDomains = new LinkedBlockingDeque<>();//压缩队列
    private LinkedBlockingDeque<PostUploadDomain> initImgUploadDomains = new LinkedBlockingDeque<>();//初始化图片队列
    private LinkedBlockingDeque<PostUploadDomain> upLoadUploadDomains = new LinkedBlockingDeque<>();//上传队列
    /**
     * Holds the statuses shown in the list; it is set from the event, and callback items are
     * matched against it by local ID rather than by reference.
     */
    private ArrayList<PostUploadDomain> postUploadDomains;//所有的
    /**
     * Server image IDs of deleted items, sent back in the result event so the receiver can drop
     * them.
     */
    private ArrayList<Integer> removeIDs = new ArrayList<>();//删除的ID
    int startPos;
    private int postID;
    /**
     * Set only after the user confirms leaving, so the next finish() call skips the pending-task
     * check.
     */
    private boolean isFinishForce = false;//是否强制返回

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_postuploadlist);
        ButterKnife.bind(this);
        // Registering here lets the sticky edit event be delivered right away on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void childResume() {
    }

    @Override
    public void setOnclick() {
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        xlvVLayout.setPullLoadEnable(false);
        xlvVLayout.setPullRefreshEnable(false);
    }

    @Override
    protected void setData() {
        super.setData();
        // The adapter is built once; later calls only refresh it with the current list.
        if (uploadListAdapter == null) {
            uploadListAdapter = new PostUploadListAdapter(getMyActivity(), this);
            xlvVLayout.setAdapter(uploadListAdapter);
        }
        updateListView(uploadListAdapter, postUploadDomains, getMyActivity());
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClickDel(View view, final PostUploadDomain curPost) {
        // The dialog acts on the list entry found by local ID; a row whose ID is no longer in the
        // list is ignored.
        final PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain == null) {
            return;
        }

        ShowWarningMsgBox.show(getMyActivity(), "提示", "这个图片正在处理中是否移除?", "移除", "取消",
                (dialog, which) -> {
                    //移除压缩,上传,图片初始化队列
                    removeFromDeque(curPost);
                    postUploadDomains.remove(curPostUploadDomain);
                    //如果有传图片ID的需要减一的
                    NewPost2_ImageUploadDomain imageUploadDomain = curPost.getNewPost2_imageUploadDomain();
                    // An item with a positive server image ID counts as uploaded, so the count
                    // drops by one and the ID is recorded for the back data.
                    if (imageUploadDomain != null && imageUploadDomain.getImageUploadInfo() != null) {
                        int postImageID = imageUploadDomain.getImageUploadInfo().getPostImageID();
                        if (postImageID > 0) {
                            complete_task_num--;
                            removeIDs.add(postImageID);
                        }
                    }
                    EMessage.obtain(parentHandler, 7);

                    // isAllComplete is also true for an empty list, so deleting the last item, or
                    // the last unfinished one, returns the results and closes the screen.
                    if (isAllComplete()) {
                        completeBackData();
                        finish();
                    }
                });
    }

    private void removeFromDeque(PostUploadDomain curPost) {
        // Each remove uses equals and returns whether that deque held the item; the results are
        // only logged.
        boolean remove = initImgUploadDomains.remove(curPost);
        boolean remove1 = compressUploadDomains.remove(curPost);
        boolean remove2 = upLoadUploadDomains.remove(curPost);
        ELog.i("removeFromDeque", "remove=" + remove2 + ",remove1=" + remove1 + ",remove2=" + remove);
    }

    @Override
    public void finish() {
        // A confirmed exit has already posted the back data, so the screen closes directly.
        if (isFinishForce) {
            super.finish();
            return;
        }
        int taskNum = getTaskNum();
        if (taskNum == 0) {//没有东西进行
            // When uploadComplete has already reported everything, isAllComplete is true and the
            // back data is not posted a second time.
            if (!isAllComplete()) {
                completeBackData();
            }
            super.finish();//正常结束
        } else {//还有东西正在进行
            // Example: statuses 7, 4 and 3 give taskNum 2, so the dialog reports two tasks.
            ShowWarningMsgBox.show(getMyActivity(), "提示", "还有 " + taskNum + " 个任务,正在进行,退出后将会全部取消。"
                    , "确认退出", "继续进行", (dialog, which) -> {
                        // The flag must be set before the nested finish() so that call takes the
                        // direct branch instead of reopening this dialog.
                        isFinishForce = true;
                        finishAllTask();
                        completeBackData();
                        finish();
                    });
        }
    }

    /**
     * Closes each stage's runnable that was ever created and empties all three queues, so no
     * queued item starts later.
     */
    private void finishAllTask() {
        if (upload2ServiceRunnable != null) {
            upload2ServiceRunnable.close();
        }
        if (imgCompressRunnable != null) {
            imgCompressRunnable.close();
        }
        if (uploadPostImgInitRunnable != null) {
            uploadPostImgInitRunnable.close();
        }
        initImgUploadDomains.clear();
        upLoadUploadDomains.clear();
        compressUploadDomains.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getMessage(PostUploadImgEvent event) {
        // The show event that this screen posts back is also delivered here and is ignored by this
        // check.
        if (event.getPostEditType() != PostEditType.forEdit) {
            return;
        }
        startPos = event.getStartPos();
        postID = event.getPostID();
        postUploadDomains = event.getPostUploadDomains();
        // With no post ID or no items there is nothing to upload, so the screen closes without
        // starting any work.
        if (postID == 0 || postUploadDomains.size() == 0) {
            EMessage.obtain(parentHandler, 8);
            finishByUI();
            return;
        }
        // The first item's title decides the destination text, which then overwrites every item's
        // title; an empty title falls back to a default label.
        String title = postUploadDomains.get(0).getTitle();
        String msg;
        if (!TextUtils.isEmpty(title)) {
            msg = "发送到\"" + title + "\"";
        } else {
            msg = "发送到" + " 美文 ";
        }
        for (PostUploadDomain postUploadDomain : postUploadDomains) {
            postUploadDomain.setTitle(msg);
        }
        String path = postUploadDomains.get(0).getMediaInfo().getPath_absolute();
        ELog.i("getStringExtra", "postUploadDomains=" + path);
        EMessage.obtain(parentHandler, 7);

        for (PostUploadDomain postUploadDomain : postUploadDomains) {
            // Items that already have a positive server image ID skip initialization and start at
            // compression.
            if (postUploadDomain.getInitPostImage() != null && postUploadDomain.getInitPostImage().getPostImageID() > 0) {
                addTask2Compress(postUploadDomain);
            } else {
                addTask2InitImg(postUploadDomain);
            }
        }
        // The counter is reset for this batch, so the header starts at 0 of the item count, for
        // example "0 / 5" for five items.
        complete_task_num = 0;
        runOnUiThread(() -> {
            tv_task_num_post_upload_list.setText(String.format("已上传 ：0 / %s", postUploadDomains.size()));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void completeBackData() {
        // Copied so that the posted event does not share the live removal list.
        ArrayList<Integer> removeIDsPost = new ArrayList<>(removeIDs);
        ArrayList<PostUploadDomain> showIDsPost = new ArrayList<>();
        for (PostUploadDomain postUploadDomain : postUploadDomains) {
            // Only uploaded items (status 7) whose server image ID was not deleted are returned
            // for display.
            if (postUploadDomain.getStatus() == 7 &&
                    !removeIDsPost.contains(postUploadDomain.getNewPost2_imageUploadDomain().
                            getImageUploadInfo().getPostImageID())) {
                showIDsPost.add(postUploadDomain);
            }
        }
        // forShow marks this as the result event, which getMessage ignores; startPos and postID
        // are passed back unchanged.
        PostUploadImgEvent event = new PostUploadImgEvent(removeIDsPost,
                PostEditType.forShow, showIDsPost, startPos, postID);
        EventBus.getDefault().post(event);
    }

    /**
     * Counts items still in progress: every status except 7, 8, 10 and 13, which are set by upload
     * success, upload rejection, init rejection and a bad image file. The retryable failures 4, 5
     * and 11 are counted, so they make finish() ask before leaving.
     */
    private int getTaskNum() {
        int num = 0;
        for (PostUploadDomain postUploadDomain : postUploadDomains) {
            if (postUploadDomain.getStatus() != 7
                    && postUploadDomain.getStatus() != 8
                    && postUploadDomain.getStatus() != 10
                    && postUploadDomain.getStatus() != 13) {
                num++;
            }
        }
        return num;
    }

    @Override
    public void onClickRetry(View view, final PostUploadDomain curPost) {
        PostUploadDomain temp = getCurPostUploadDomain(curPost);
        if (temp == null) {
            return;
        }
        // The status picks the stage that failed: 4 for upload, 5 for compression, 11 for
        // initialization; other statuses are not retried.
        if (curPost.getStatus() == 4) {
            addTask2UploadService(curPost);
        } else if (curPost.getStatus() == 5) {
            addTask2Compress(curPost);
        } else if (curPost.getStatus() == 11) {
            addTask2InitImg(curPost);
        }
    }

    /**
     * 添加任务到上传服务器的队列
     */
    private void addTask2UploadService(PostUploadDomain curPost) {
        upLoadUploadDomains.addLast(curPost);
        // A new runnable is started only when none exists or the last one has stopped running;
        // otherwise the item waits in the deque already given to the running one.
        if (upload2ServiceRunnable == null || !upload2ServiceRunnable.isRun()) {
            upload2ServiceRunnable = new UploadPostImgUpload2ServiceRunnable(getMyActivity(),
                    upLoadUploadDomains, this);
            UtilsTheadPool.runThead(upload2ServiceRunnable);
        }
    }

    /**
     * 添加任务到图片初始化的队列
     */
    private void addTask2InitImg(PostUploadDomain curPost) {
        initImgUploadDomains.addLast(curPost);
        if (uploadPostImgInitRunnable == null || !uploadPostImgInitRunnable.isRun()) {
            // Unlike the other two stages, the init runnable also receives postID.
            uploadPostImgInitRunnable = new UploadPostImgInitRunnable(initImgUploadDomains,
                    this, getMyActivity(), postID);
            UtilsTheadPool.runThead(uploadPostImgInitRunnable);
        }
    }

    /**
     * 添加任务到压缩图片的队列
     */
    private void addTask2Compress(PostUploadDomain curPost) {
        compressUploadDomains.addLast(curPost);
        // Same start rule as the upload queue: one compress runnable is started per idle period.
        if (imgCompressRunnable == null || !imgCompressRunnable.isRun()) {
            imgCompressRunnable = new UploadPostImgCompressRunnable(getMyActivity(),
                    compressUploadDomains, this);
            UtilsTheadPool.runThead(imgCompressRunnable);
        }
    }

    /**
     * 根据参数的LocalID 从已经有的列表中获取对应的数据返回
     */
    private PostUploadDomain getCurPostUploadDomain(PostUploadDomain curPost) {
        for (PostUploadDomain postUploadDomain : postUploadDomains) {
            // Matching is by local ID, and the first match is returned, or null when the item was
            // deleted or is not in the list.
            if (postUploadDomain.getLocaID() == curPost.getLocaID()) {
                return postUploadDomain;
            }
        }
        return null;
    }

    @Override
    public void initImageStart(PostUploadDomain curPost) {
        ELog.i("compressComplete", "initImageStart  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            curPostUploadDomain.setStatus((byte) 9);
            curPostUploadDomain.setDes("图片初始化开始...");
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void initImageConnError(PostUploadDomain curPost) {
        ELog.i("compressComplete", "initImageConnError  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            // Status 11 is retryable and sends a retry back to the init queue; getFileServerError
            // sets the same status.
            curPostUploadDomain.setStatus((byte) 11);
            curPostUploadDomain.setDes("图片初始化失败,网络连接错误,请重试");
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void initImageNot200Error(PostUploadDomain curPost, InitPostImage initPostImage) {
        ELog.i("compressComplete", "initImageNot200Error  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            // Status 10 is final: it is neither retried nor counted as a running task.
            curPostUploadDomain.setStatus((byte) 10);
            curPostUploadDomain.setDes("图片初始化失败," + initPostImage.getMessage() + ",\n如果是历史编辑的草稿帖子,请先上传或者删除草稿,重试！");
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void initImageComplete(PostUploadDomain curPost, InitPostImage initPostImage) {
        ELog.i("compressComplete", "initImageComplete  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            curPostUploadDomain.setInitPostImage(initPostImage);
            curPostUploadDomain.setStatus((byte) 12);
            curPostUploadDomain.setDes("图片初始化完成,等待压缩...");
            EMessage.obtain(parentHandler, 7);
            // Init success stores the server image data on the item and passes it on to
            // compression.
            addTask2Compress(curPost);
        }
    }

    @Override
    public void getFileServerError(PostUploadDomain curPost) {
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            curPostUploadDomain.setStatus((byte) 11);
            curPostUploadDomain.setDes("文件服务器获取失败,稍后重试");
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void compressStart(PostUploadDomain curPost) {
        ELog.i("compressComplete", "compressStart  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            curPostUploadDomain.setStatus((byte) 2);
            curPostUploadDomain.setDes("正在压缩...");
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void compressError(PostUploadDomain curPost) {
        ELog.i("compressComplete", "compressError  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            curPostUploadDomain.setStatus((byte) 5);
            curPostUploadDomain.setDes("图片压缩失败,请重试");
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void compressComplete(PostUploadDomain curPost) {
        ELog.i("compressComplete", "compressComplete  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            curPostUploadDomain.setStatus((byte) 6);
            curPostUploadDomain.setDes("压缩完成,等待上传...");
            // Compression success passes the item straight to the upload queue.
            addTask2UploadService(curPost);
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void compressFileError(PostUploadDomain curPost) {
        ELog.i("compressComplete", "compressFileError  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            // Status 13 is final, like 8 and 10.
            curPostUploadDomain.setStatus((byte) 13);
            curPostUploadDomain.setDes("图片错误");
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void uploadComplete(PostUploadDomain curPost, NewPost2_ImageUploadDomain imageUploadDomain) {
        ELog.i("compressComplete", "uploadComplete  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            curPostUploadDomain.setDes("上传成功");
            curPostUploadDomain.setStatus((byte) 7);
            // The server image ID comes from the init result stored on curPost, and the local path
            // comes from the list entry.
            curPost.setNewPost2_imageUploadDomain(imageUploadDomain);
            //设置一下后台数据库ID到这个Domain里面
            imageUploadDomain.getImageUploadInfo().setPostImageID(curPost.getInitPostImage().getPostImageID());
            //设置本地图片路径
            String path = curPostUploadDomain.getMediaInfo().getPath_absolute();
            imageUploadDomain.getImageUploadInfo().setImageLocaPath(path);
            // The counter and the header text are changed on the UI thread.
            runOnUiThread(() -> {
                complete_task_num++;
                tv_task_num_post_upload_list.setText(String.format("已上传 ：%s / %s", complete_task_num, postUploadDomains.size()));
            });
            EMessage.obtain(parentHandler, 7);
            // The last success reports the results and closes; finish() then finds no running
            // tasks and everything complete, so it posts nothing more.
            if (isAllComplete()) {
                completeBackData();
                finish();
            }
        }
    }

    private boolean isAllComplete() {
        for (PostUploadDomain postUploadDomain : postUploadDomains) {
            // Any status other than 7, including the final failures, keeps the screen open; an
            // empty list counts as complete.
            if (postUploadDomain.getStatus() != 7) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void uploadConnError(PostUploadDomain curPost) {
        ELog.i("compressComplete", "uploadConnError  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            curPostUploadDomain.setDes("上传图片失败,请重试");
            curPostUploadDomain.setStatus((byte) 4);
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void uploadNot200Error(PostUploadDomain curPost, NewPost2_ImageUploadDomain imageUploadDomain) {
        ELog.i("compressComplete", "uploadNot200Error  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            curPostUploadDomain.setDes(imageUploadDomain.getMessage());
            // Status 8 is final and takes its description from the server message.
            curPostUploadDomain.setStatus((byte) 8);
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void uploadStart(PostUploadDomain curPost) {
        ELog.i("compressComplete", "uploadStart  ID:" + curPost.getLocaID());
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            curPostUploadDomain.setDes("正在上传...");
            curPostUploadDomain.setStatus((byte) 3);
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void uploadGetFileServerError(PostUploadDomain curPost) {
        PostUploadDomain curPostUploadDomain = getCurPostUploadDomain(curPost);
        if (curPostUploadDomain != null) {
            curPostUploadDomain.setDes("获取文件服务器失败,请稍后重试");
            // Connection failures and file server failures both set status 4, so a retry sends
            // either one back to the upload queue.
            curPostUploadDomain.setStatus((byte) 4);
            EMessage.obtain(parentHandler, 7);
        }
    }
}
