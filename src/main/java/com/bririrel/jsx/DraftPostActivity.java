/*
 * Lists the current user's locally saved draft posts and opens CreateNewPost2 to edit one or to
 * write a new post. initViewValuse checks the user, then reads the drafts through SaveDraftPostDao
 * by user ID. With no drafts it goes straight to a new post; otherwise it turns off the list's
 * pull actions and sends message 7 to parentHandler. setData builds the adapter once and refreshes
 * it with the loaded list. Opening a draft, creating a post and confirming a delete each finish
 * this screen.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.adapter.PostList_DB_Adapter;
import com.bririrel.jsx.db.SaveDraftPostDao;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.PostList_DB;

import java.util.ArrayList;

/**
 * Passing this as the adapter's delete listener routes each row's delete action to delDraft.
 */
public class DraftPostActivity extends BaseActivity implements PostList_DB_Adapter.OnDelDraftPostListener
{

    @BindView(R.id.xlv_draft)
    XListView xlvDraft;
    @BindView(R.id.tv_warning_draft)
    TextView tv_warning_draft;

    SaveDraftPostDao saveDraftPostDao;
    /**
     * Drafts loaded in initViewValuse; setData gives this same list to the adapter.
     */
    ArrayList<PostList_DB> data_postList;
    PostList_DB_Adapter postList_db_adapter;

    @Override
    public void childResume()
    {

    }

    @Override
    public void findID()
    {

    }

    @Override
    public void initView(Bundle savedInstanceState)
    {

        setContentView(R.layout.activity_draft);
        ButterKnife.bind(this);
    }

    /**
     * editPostType 0 with no postID means a new post, unlike 2 in the item click. finish drops
     * this screen from the back stack.
     */
    private void createNewPost()
    {
        Intent intent = new Intent(this, CreateNewPost2.class);
        intent.putExtra("title", "创作");
        intent.putExtra("editPostType", 0);
        intent.putExtra("doing", "完成");
        startActivity(intent);
        finish();

    }

    @Override
    public void initViewValuse()
    {
        super.initViewValuse();
        // If the user cannot be used, the screen closes before the dao is created, so
        // saveDraftPostDao stays null and onDestroy must check it.
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse())
        {
            finishByUI();
            return;
        }

        saveDraftPostDao = SaveDraftPostDao.getInstance(this);
        data_postList = saveDraftPostDao.getData_PostList(checkUser2.getUser2().getProfile().getUserID());
        ELog.i("initViewValuse", "data_postList=" + data_postList);
        saveDraftPostDao.close();

        // With zero drafts there is nothing to pick, so the editor opens at once and this screen
        // closes.
        if (data_postList.size() == 0)
            createNewPost();
        else
        {
            // The whole draft list is loaded in one read, so pull-to-refresh and load-more stay
            // off.
            xlvDraft.setPullLoadEnable(false);
            xlvDraft.setPullRefreshEnable(false);
            EMessage.obtain(parentHandler, 7);

        }
    }

    @Override
    public void setOnclick()
    {
        xlvDraft.setOnItemClickListener((parent, view, position, id) -> {
            Object item = xlvDraft.getAdapter().getItem(position);
            // Only PostList_DB rows open the editor. editPostType 2 together with the draft's
            // postID asks CreateNewPost2 to reopen that saved draft.
            if (item != null && item instanceof PostList_DB)
            {
                PostList_DB postDB = (PostList_DB) item;
                Intent intent = new Intent(this, CreateNewPost2.class);
                intent.putExtra("title", "创作");
                intent.putExtra("editPostType", 2);
                intent.putExtra("postID", postDB.getPostID());
                intent.putExtra("doing", "完成");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void setData()
    {
        super.setData();
        // The adapter is created and attached only on the first call; later calls just push
        // data_postList through updateListView.
        if (postList_db_adapter == null)
        {
            postList_db_adapter = new PostList_DB_Adapter(this, this);
            xlvDraft.setAdapter(postList_db_adapter);
        }
        updateListView(postList_db_adapter, data_postList, this);


    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // the dao is not created when the user could not be used
        if (saveDraftPostDao != null)
            saveDraftPostDao.close();
    }

    @Override
    public void onMySaveInstanceState(Bundle outState)
    {

    }

    @Override
    public void delDraft(PostList_DB postList_db)
    {
        // The draft is deleted by its postID only when the confirm button is pressed; cancelling
        // leaves it and keeps the screen open.
        ShowWarningMsgBox.show(this, "提示",
                "您选择了删除本地草稿,此操作不会影响已上传到平台的美文内容,请确认", "确定", "取消",
                (dialog, which) -> {
                    saveDraftPostDao.delData_OnePost(postList_db.getPostID());
                    finish();
                });
    }
}
