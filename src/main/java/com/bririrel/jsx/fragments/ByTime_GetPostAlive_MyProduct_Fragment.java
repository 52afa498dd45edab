/*
 * Lists the signed-in user's own posts and live videos by time, and lets the author act on them by
 * long-press: posts can be deleted, and lives can be ended early, edited or deleted. Each network
 * action runs on a pool thread and sends parentHandler message 0 before the request and 1 after
 * it. It sends 2, with the server's message when there is one, on a null response or a result code
 * other than 200. On 200 it edits the shared postAndLiveDomains list in place and refreshes the
 * list view. The two receivers registered in initValues patch posts or lives edited elsewhere into
 * that same list.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.view.View;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.bririrel.jsx.CreateNewAlive;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.PostAndLiveMixDomains;
import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.enums.TypeAliveVideo;
import com.bririrel.jsx.receiver.PostMessageChangeReceiver;
import com.bririrel.jsx.receiver.SqctoAliveChangeReceiver;
import com.bririrel.jsx.tools.ToolsObject2Object;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 按条件时间获取直播和帖子
 */
public class ByTime_GetPostAlive_MyProduct_Fragment extends ByTime_GetPostAliveFragment implements PostMessageChangeReceiver.OnPostMessageChangeListener, SqctoAliveChangeReceiver.OnSqctoAliveChangeListener {
    @Override
    public void initValues() {
        // Base setup runs before the receivers are registered; they route change notices to
        // changePost and sqctoAliveChange.
        super.initValues();
        fragmentRegisterReceriver(new PostMessageChangeReceiver(this));//注册
        //监听直播修改通知
        fragmentRegisterReceriver(new SqctoAliveChangeReceiver(this));
    }

    @Override
    protected String getFiled() {
        // Field name handed to the base class; the read-list fragment returns a different one
        // here.
        return "ListHistoryCreate";
    }

    @Override
    protected void onItemLongClick_Live(View view, AliveListDomain aliveListDomain) {
        // Live long-presses go through itemLongClick, which decides which menu entries this user
        // may see.
        itemLongClick(aliveListDomain, view);
    }

    @Override
    protected void onItemLongClick_Post(View view, PostListDomain postListDomain) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // A failed user check ends the press silently, with no dialog.
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        // Posts offer only deletion, and only when the permission check on the post's user group
        // IDs passes.
        if (user2.isCanDelSelfProduct(getMyActivity(), ToolsObject2Object.getUserGroupsIDs(postListDomain.getUserGroups()))) {
            showDelPost(postListDomain);
        }
    }

    /***
     * 显示删除
     * @param domain
     */
    private void showDelPost(final PostListDomain domain) {
        // The dialog is shown on the UI thread; only the confirm button calls delPost.
        getMyActivity().runOnUiThread(() -> ShowWarningMsgBox.show(getMyActivity(), "提示", "确定删除这个美文?", "确定", "取消", (di, which) -> {
            delPost(domain);
        }));
    }

    /***
     * 删除帖子
     * @param domain
     */
    private void delPost(PostListDomain domain) {
        UtilsTheadPool.runThead(() -> {
            // The path segments and the query name/value arrays pair up by index, so
            // ValidationToken gets the token and PostID gets the post ID as text.
            String urlStr = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{ "API", "PostRemove" }, new String[]{ "ValidationToken", "PostID" }, new String[]{ MyApplication.getUserToken(), domain.getPostID() + "" });
            EMessage.obtain(parentHandler, 0);
            // Blocking request on the pool thread; null means no parsed response came back.
            JustForResultCodeJSX justForResultCodeJSX = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), urlStr, JustForResultCodeJSX.class);
            EMessage.obtain(parentHandler, 1);
            if (justForResultCodeJSX == null) {
                EMessage.obtain(parentHandler, 2);
                return;
            }
            if (justForResultCodeJSX.getResultCode(getMyActivity()) == 200) {
                List<PostAndLiveMixDomains.ContactsBean> contactsBeans = postAndLiveDomains.getDatas();
                for (PostAndLiveMixDomains.ContactsBean bean :
                        contactsBeans) {
                    // Entries are matched by ID alone, without checking the works type.
                    if (bean.getID() == domain.getPostID()) {
                        // The loop breaks right after removing, because advancing a for-each
                        // iterator after a remove would throw ConcurrentModificationException.
                        contactsBeans.remove(bean);
                        layoutChangeWithNetHelper.updataListView();
                        break;
                    }
                }
            } else {
                EMessage.obtain(parentHandler, 2, justForResultCodeJSX.getMessage());
            }
        });
    }

    @Override
    protected int getWhereInPost() {
        // Location codes handed to the base class for posts and lives; the read list uses 13 and
        // 14, the teacher list 5 and 6.
        return 9;
    }

    @Override
    protected int getWhereInLive() {
        return 10;
    }

    private void itemLongClick(AliveListDomain aliveListDomain, View view) {
        ShowPopMenu_ListView<String> oShowPopMenu = new ShowPopMenu_ListView<>();
        ArrayList<String> menu = new ArrayList<>();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        // Only the author of the live gets a menu; anyone else's long-press does nothing.
        if (aliveListDomain.getUser().getUserID() != user2.getProfile().getUserID()) {
            return;
        }
        // A live in the DOING state gets "提前结束" and never "编辑"; any other state gets "编辑" only if
        // editing is permitted. "删除" is checked separately, so a running live can show both end
        // and delete.
        if (aliveListDomain.getTypeAliveVideo() == TypeAliveVideo.DOING) {
            menu.add("提前结束");
        } else if (user2.isCanEditSelfProduct(getMyActivity(), ToolsObject2Object.getUserGroupsIDs(aliveListDomain.getUserGroups()))) {
            menu.add("编辑");
        }
        if (user2.isCanDelSelfProduct(getMyActivity(), ToolsObject2Object.getUserGroupsIDs(aliveListDomain.getUserGroups()))) {
            menu.add("删除");
        }
        // Clicks are told apart by label text, so these strings must match the ones added to the
        // menu above.
        oShowPopMenu.setOnPopMenuClickListener((subMenu, sub, postion) -> {
            if ("编辑".equals(subMenu)) {
                Intent intent = new Intent(getMyActivity(), CreateNewAlive.class);
                intent.putExtra("title", "编辑\"" + aliveListDomain.getTitle() + "\"");
                // Extras read by CreateNewAlive; the result comes back under request code 100.
                intent.putExtra("titleButton", 2);
                intent.putExtra("AliveListDomain", aliveListDomain);
                startActivityForResult(intent, 100);
            } else if ("删除".equals(subMenu)) {
                ShowWarningMsgBox.show(getMyActivity(), "提示", "是否删除这个视频?", "确定", "取消", (dialog, which) -> del(aliveListDomain));

            } else if ("提前结束".equals(subMenu)) {
                closeAlive(aliveListDomain);
            }
        });
        // An empty menu, such as a finished live with no edit or delete rights, shows no popup.
        if (menu.size() > 0) {
            oShowPopMenu.showPop(getMyActivity(), view, menu, null, false);
        }

    }

    /**
     * Ends a live early through LiveApi/Device/Complete; on success it stamps the local entry's
     * end time instead of reloading the list.
     */
    protected void closeAlive(AliveListDomain aliveListDomain) {
        UtilsTheadPool.runThead(() -> {
            String urlStr = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{ "LiveApi", "Device", "Complete" }, new String[]{ "ValidationToken", "LiveID" }, new String[]{ MyApplication.getUserToken(), aliveListDomain.getLiveID() + "" });
            EMessage.obtain(parentHandler, 0);
            JustForResultCode justForResultCode = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(getMyActivity(), urlStr);
            EMessage.obtain(parentHandler, 1);
            if (justForResultCode == null) {
                EMessage.obtain(parentHandler, 2);
                return;
            }
            if (justForResultCode.getResultCode(getMyActivity()) == 200) {
                // The pattern gives the current local time to the second, as text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                List<PostAndLiveMixDomains.ContactsBean> contactsBeans = postAndLiveDomains.getDatas();
                for (int i = 0; i < contactsBeans.size(); i++) {
                    PostAndLiveMixDomains.ContactsBean bean = contactsBeans.get(i);
                    // Only entries whose works type is 1 are compared with the live ID; other
                    // entries are skipped even when their ID matches.
                    if (bean.getWorksType() == 1) {
                        if (bean.getID() == aliveListDomain.getLiveID()) {
                            bean.setEndTime(simpleDateFormat.format(new Date()));
                            layoutChangeWithNetHelper.updataListView();
                            break;
                        }
                    }
                }
            } else {
                EMessage.obtain(parentHandler, 2, justForResultCode.getMessage());
            }
        });
    }

    /**
     * Same flow as closeAlive but through LiveApi/Device/Remove, and on success the matching entry
     * is dropped from the list.
     */
    protected void del(AliveListDomain aliveListDomain) {
        UtilsTheadPool.runThead(() -> {
            String urlStr = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{ "LiveApi", "Device", "Remove" }, new String[]{ "ValidationToken", "LiveID" }, new String[]{ MyApplication.getUserToken(), aliveListDomain.getLiveID() + "" });
            EMessage.obtain(parentHandler, 0);
            JustForResultCode justForResultCode = new ToolsObjectWithNet().getObjectFromNetGson_JustForResultCode(getMyActivity(), urlStr);
            EMessage.obtain(parentHandler, 1);
            if (justForResultCode == null) {
                EMessage.obtain(parentHandler, 2);
                return;
            }
            if (justForResultCode.getResultCode(getMyActivity()) == 200) {
                List<PostAndLiveMixDomains.ContactsBean> contactsBeans = postAndLiveDomains.getDatas();
                for (PostAndLiveMixDomains.ContactsBean bean :
                        contactsBeans) {
                    // Unlike closeAlive, this match ignores the works type.
                    if (bean.getID() == aliveListDomain.getLiveID()) {
                        contactsBeans.remove(bean);
                        layoutChangeWithNetHelper.updataListView();
                        break;
                    }
                }
            } else {
                EMessage.obtain(parentHandler, 2, justForResultCode.getMessage());
            }
        });
    }

    /***
     * 外界通知修改
     * @param postDetailsDomain
     * @param editOrDelOrUpOrDown
     */
    @Override
    public void changePost(PostDetailsDomain postDetailsDomain, int editOrDelOrUpOrDown) {
        // Copies title, content and images from the notice into the matching entry;
        // editOrDelOrUpOrDown does not change what happens.
        List<PostAndLiveMixDomains.ContactsBean> contactsBeans = postAndLiveDomains.getDatas();
        for (PostAndLiveMixDomains.ContactsBean bean :
                contactsBeans) {
            if (bean.getID() == postDetailsDomain.getPostContent().getPostID()) {
                bean.setTitle(postDetailsDomain.getPostContent().getTitle());
                bean.setContent(postDetailsDomain.getPostContent().getContent());
                bean.setImages(postDetailsDomain.getPostContent().getImages());
                layoutChangeWithNetHelper.updataListView();
                break;
            }
        }
    }

    @Override
    public void delPostOnListByID(int postID) {

    }

    @Override
    public boolean isHadData(PostAndLiveMixDomains postAndLiveDomains) {
        // An empty data list counts as no data.
        return postAndLiveDomains.getDatas().size() != 0;
    }

    @Override
    public void testSuccess2(PostAndLiveMixDomains postAndLiveDomains, String code, String inf, int suggestShowToUser) {
        // Replaces the shared list reference that the delete, close and change handlers edit
        // later.
        this.postAndLiveDomains = postAndLiveDomains;
    }

    @Override
    public void sqctoAliveChange(AliveListDomain aliveListDomain, int status) {
        // Status 1 copies the new title and cover into the matching live; 0 or any other value
        // leaves the list unchanged.
        switch (status) {
            case 0:
                break;
            case 1:
                List<PostAndLiveMixDomains.ContactsBean> contactsBeans = postAndLiveDomains.getDatas();
                for (PostAndLiveMixDomains.ContactsBean bean :
                        contactsBeans) {
                    if (bean.getID() == aliveListDomain.getLiveID()) {
                        bean.setTitle(aliveListDomain.getTitle());
                        bean.setCoverURL(aliveListDomain.getCoverURL());
                        layoutChangeWithNetHelper.updataListView();
                        break;
                    }
                }
                break;
        }
    }
}
