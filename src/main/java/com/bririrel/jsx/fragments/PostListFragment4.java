/*
 * Shows a list of posts, optionally headed by one row for today's attendance (card-check) entries,
 * in an XListView; subclasses supply the network call through getNet and the row adapter through
 * getAdapter. initView registers five broadcast receivers with this fragment as listener. Most of
 * their callbacks (share, upload start/finish/error, count change, post change) edit
 * allPostListDomain_main in place and then ask layoutChangeWithNetHelper to redraw.
 * Pull-to-refresh and load-more call getNet with the first or last post ID. After a successful
 * fetch, getDataFromNetSuccess2InitView sorts the posts and copies them into datas.
 * init_Attendance rebuilds the attendance list and its unread subset, which row clicks and the
 * parent MainMsgFragment then act on.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.MyBaseAdapter;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.domains.JustForResultCode;
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.CheckActivity2_UserDetails;
import com.bririrel.jsx.MainActivity2;
import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.PostPreview2;
import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.PostListAdapter2;
import com.bririrel.jsx.domain.AllPostListDomain;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MainActivity5DomainFromWeb;
import com.bririrel.jsx.domain.MainRoster;
import com.bririrel.jsx.domain.PostDetailsDomain;
import com.bririrel.jsx.domain.PostImages;
import com.bririrel.jsx.domain.PostListDomain;
import com.bririrel.jsx.domain.Post_UserGroupListDomain;
import com.bririrel.jsx.domain.Roster2CheckDetails;
import com.bririrel.jsx.domain.ShareDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserGroupPostListDomain;
import com.bririrel.jsx.enums.TypeUpload;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.interfaces.OnGetSelectSelectListener;
import com.bririrel.jsx.interfaces.OnPostDetailsCountNumChangeListener;
import com.bririrel.jsx.receiver.ExitSystemReceiver;
import com.bririrel.jsx.receiver.PostDetailsCountNumChangeReceiver;
import com.bririrel.jsx.receiver.PostMessageChangeReceiver;
import com.bririrel.jsx.receiver.ReadNewAttenReceiver;
import com.bririrel.jsx.receiver.Share2OtherSuccessReceiver;
import com.bririrel.jsx.receiver.UpLoadBigDataReceiver;
import com.bririrel.jsx.server.NewestPostComparator;
import com.bririrel.jsx.server.SmileyParser;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.ScaleMarkView;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;

/**
 * Generic over the result type that the base network fragment parses; it implements the list,
 * receiver and scale-mark listener interfaces, so this one instance receives all of those
 * callbacks.
 */
public abstract class PostListFragment4<T extends JustForResultCode> extends BaseFragmentWithGetNet<T> implements
        XListView.IXListViewListener, PostMessageChangeReceiver.OnPostMessageChangeListener,
        UpLoadBigDataReceiver.OnUpLoadBigDataListener, OnPostDetailsCountNumChangeListener,
        ScaleMarkView.OnValueChangedListener, ExitSystemReceiver.OnExitSystemListener,
        Share2OtherSuccessReceiver.OnShare2OtherSuccessListener {
    /**
     * Post model that refresh, load-more, the upload callbacks, deletes and onExit all work on.
     * Most methods null-check it, but isCanAdd and the post-click flow use it directly.
     */
    AllPostListDomain allPostListDomain_main;
    private View layout;
    /**
     * Bound in findID; initValues, setOnClick and the load callbacks all touch it, so findID must
     * already have run.
     */
    protected XListView xlv_notificationlist;
    protected SmileyParser smileyParser;
    /**
     * Rows handed to the adapter: an optional attendance row at index 0, then the sorted posts. It
     * is cleared and rebuilt on every network success.
     */
    private ArrayList<Post_UserGroupListDomain> datas = new ArrayList<>();
    /**
     * Created once on the first successful load and reused afterwards, so a second load only
     * refreshes data through updateListView.
     */
    protected MyBaseAdapter<? extends Post_UserGroupListDomain> adapter;
    /**
     * When set, clicking a post hands the post to this listener instead of opening the preview
     * screen.
     */
    private OnGetSelectSelectListener onGetSelectVideo;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Released again in onDestroy.
        smileyParser = new SmileyParser(getMyActivity());
        layout = inflater.inflate(R.layout.activity_notifacationlist,
                container, false);
        // Comes from the host activity's intent and is null when that extra is absent.
        // loadComplete uses null or non-null to choose between plain token matching and
        // group-filtered matching.
        userGroupPostListDomain = (UserGroupPostListDomain) getMyActivity()
                .getIntent()
                .getSerializableExtra("UserGroupPostListDomain");
        // Each receiver gets this fragment as its callback target; the matching interface methods
        // below are what they end up calling.
        fragmentRegisterReceriver(new PostDetailsCountNumChangeReceiver(this));
        fragmentRegisterReceriver(new Share2OtherSuccessReceiver(this));
        fragmentRegisterReceriver(new UpLoadBigDataReceiver(this));
        fragmentRegisterReceriver(new ExitSystemReceiver(this));
        fragmentRegisterReceriver(new PostMessageChangeReceiver(this));
        return layout;
    }

    /**
     * Adds one to the share count of the first post whose ID equals the shared item's ID, for
     * example 4 becomes 5. It redraws once and stops, and does nothing when no model is loaded.
     */
    public void shareSuccess(ShareDomain shareDomain) {
        if (allPostListDomain_main != null) {
            for (PostListDomain postListDomain : allPostListDomain_main
                    .getPosts()) {
                if (postListDomain.getPostID() == shareDomain.getID()) {
                    postListDomain.setPublicShareCount(postListDomain
                            .getPublicShareCount() + 1);
                    // 更新数据
                    layoutChangeWithNetHelper.updataListView();
                    break;
                }
            }
        }
    }

    protected UserGroupPostListDomain userGroupPostListDomain;

    @Override
    public void onDestroy() {
        // Null when initView never ran, so the release is guarded.
        if (smileyParser != null) {
            smileyParser.destory();
        }
        super.onDestroy();
    }

    @Override
    public void initValues() {
        super.initValues();
        // Both pull directions follow the same hook. A later successful load sets pull-load again
        // regardless of this hook.
        xlv_notificationlist.setPullLoadEnable(isCanUsePull());
        xlv_notificationlist.setPullRefreshEnable(isCanUsePull());
    }

    protected boolean isCanUsePull() {
        return true;
    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        ELog.i("getnet", "getDataFromNet");
        // Three nulls ask for the first page with no search text; refresh and load-more fill in
        // one of the IDs instead.
        getNet(null, null, null);
    }

    /**
     * Subclass performs the request: maxPostID is set by onRefresh (newer than the first post),
     * minPostID by onLoadMore (older than the last post), and searchstr by the scale-mark control.
     * The IDs are passed as decimal strings.
     */
    protected abstract void getNet(String maxPostID, String minPostID,
                                   String searchstr);

    public void setOnGetSelectVideo(OnGetSelectSelectListener onGetSelectVideo) {
        this.onGetSelectVideo = onGetSelectVideo;
    }

    @Override
    public void setOnClick() {
        xlv_notificationlist.setXListViewListener(this);
        // The row object is looked up through the list's own adapter by position; a null item ends
        // the click with no action.
        xlv_notificationlist
                .setOnItemClickListener((parent, view, position, id) -> {
                    Object postListDomain = xlv_notificationlist.getAdapter()
                            .getItem(position);
                    if (postListDomain == null) {
                        return;
                    }
                    // Attendance rows and post rows share one list, so the click is dispatched by
                    // the row object's runtime type.
                    if (postListDomain instanceof MainRoster) {
                        // 出勤
                        goToAttendance(postListDomain);
                    } else if (postListDomain instanceof PostListDomain) {
                        // 美文
                        if (onGetSelectVideo != null) {
                            onGetSelectVideo
                                    .getSelectItem((PostListDomain) postListDomain);
                        } else {
                            goToPostPreview((PostListDomain) postListDomain);
                        }
                    }
                });
    }

    /**
     * When more than one attendance entry exists today, the click only switches the parent
     * MainMsgFragment to its attendance view. Otherwise the clicked entry is marked read and, if
     * it is the user's own, its details screen opens.
     */
    private void goToAttendance(Object postListDomain) {
        if (mainRoster.size() > 1) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                if (parentFragment instanceof MainMsgFragment) {
                    MainMsgFragment mainMsgFragment = (MainMsgFragment) parentFragment;
                    mainMsgFragment.switch2Attens();
                }
            }
        } else {
            // 去出勤明细
            MainRoster mainRoster = (MainRoster) postListDomain;
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (checkUser2.isCanUse() == false) {
                return;
            }
            User2 user2 = checkUser2.getUser2();
            if (!user2.isNotBelongSchools()) {
                // Stores the entry's card-check ID under its roster ID in the preference file
                // named by ROSTERCHECK. judgeIsNew compares against this value: with 125 stored,
                // check 125 is no longer new, but a later check 130 would be.
                UtilsSPWriteRead
                        .wirteInfoToSP(
                                getMyActivity(),
                                user2.getCurUserSchool().getUserSchool()
                                        .getROSTERCHECK(),
                                "" + mainRoster.getRosterID(), mainRoster
                                        .getICCardCheck()
                                        .getICCardCheckID(),
                                UtilsSPWriteRead.TYPE_SP_WRITE.INT);
            }
            // A new entry is cleared locally, the unread counter is told through a
            // ReadNewAttenReceiver broadcast, and the entry is dropped from newMainRosters.
            if (mainRoster.getICCardCheck().isNew()) {
                mainRoster.getICCardCheck().setNew(false);
                // 发送消息计数的广播
                Intent myIntent2 = new Intent(ReadNewAttenReceiver.class
                        .getCanonicalName());
                Tools.sendMyBroadCastReceiver(getMyActivity(), myIntent2);
                // 标记为已读
                attenRead(mainRoster);
            }
            // Entries that are not the user's own are still marked read above, but they never open
            // the details screen.
            if (!mainRoster.isMine()) {
                return;
            }
            Intent intent = new Intent(getMyActivity(),
                    CheckActivity2_UserDetails.class);
            intent.putExtra("title", mainRoster.getName());
            // The report time is the text before the first space of the check's creation date,
            // which is the day part of the "yyyy-MM-dd HH:mm:ss" form that init_Attendance parses.
            intent.putExtra("reportTime", mainRoster.getICCardCheck()
                    .getCreationDate().split(" ")[0]);
            Roster2CheckDetails roster2CheckDetails = new Roster2CheckDetails(
                    mainRoster.getRosterID(), mainRoster.getSchool()
                    .getUserID(), mainRoster.getName(), mainRoster
                    .getSchool().getDisplayName(), mainRoster.getHeadURL());
            intent.putExtra("Roster2CheckDetails", roster2CheckDetails);
            startActivity(intent);
        }
    }

    /**
     * Removes the first unread entry with the same card-check ID. The break right after remove
     * ends the for-each loop before its iterator advances again.
     */
    private void attenRead(MainRoster mainRoster) {
        for (MainRoster mainRoster2 : newMainRosters) {
            if (mainRoster2.getICCardCheck().getICCardCheckID() == mainRoster
                    .getICCardCheck().getICCardCheckID()) {
                newMainRosters.remove(mainRoster2);
                break;
            }
        }
        // Once nothing unread is left, the parent MainMsgFragment is told that all attendance has
        // been read.
        if (newMainRosters.size() == 0) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                if (parentFragment instanceof MainMsgFragment) {
                    MainMsgFragment mainMsgFragment = (MainMsgFragment) parentFragment;
                    mainMsgFragment.readAllAttens();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 990 rebuild the attendance list; other codes get just the
        // base handling.
        if (requestCode == 990) {
            init_Attendance();
        }
    }

    /**
     * Marks the post read under the key "read_" plus its post ID in the "hadClickPost"
     * preferences, and clears its new flag. It then builds the preview intent, which may be
     * cancelled by the live-content check below after the read marking has already happened.
     */
    protected void goToPostPreview(final PostListDomain postListDomain) {
        if (!postListDomain.isHadRead()) {
            UtilsSPWriteRead
                    .wirteInfoToSP(getMyActivity(), "hadClickPost", "read_"
                                    + postListDomain.getPostID(), true,
                            UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN);
            // 修改为已经被读
            postListDomain.setHadRead(true);
            // 更新
            layoutChangeWithNetHelper.updataListView();
        }
        if (postListDomain.isNew()) {
            postListDomain.setNew(false);
            // 更新
            layoutChangeWithNetHelper.updataListView();
        }
        // 进入详情界面
        Intent intent = new Intent(getMyActivity(), PostPreview2.class);
        intent.putExtra("title", "美文");
        // The idea option is requested only when the host activity is MainActivity2.
        if (getMyActivity() instanceof MainActivity2) {
            intent.putExtra("isNeedIdea", true);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments or a missing key give 0. Only the values 23 and 1 run the check
            // for images of type 3.
            int whereIn2FeeModel = arguments.getInt("whereIn2FeeModel", 0);
            boolean isLive = false;
            if (whereIn2FeeModel == 23 || whereIn2FeeModel == 1) {
                ArrayList<PostImages> images = postListDomain
                        .getImages();
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i)
                            .getPostImageTypeID() == 3) {
                        isLive = true;
                        break;
                    }
                }
                // A post with such an image opens only if the current user can see live content
                // for the current school; an unusable user or a failed check returns without
                // starting the preview.
                if (isLive) {
                    CheckUser2 checkUser2 = MyApplication
                            .checkUser2();
                    if (checkUser2.isCanUse() == false) {
                        return;
                    }
                    User2 user2 = checkUser2.getUser2();
                    if (!user2
                            .isCanSeeLive(
                                    getMyActivity(),
                                    new ArrayList<>(
                                            Collections
                                                    .singletonList(user2
                                                            .getCurUserSchool()
                                                            .getUserSchool()
                                                            .getSchoolID())),
                                    whereIn2FeeModel)) {
                        return;
                    }
                }
            }
            // Forwarded whenever arguments exist, including the default 0.
            intent.putExtra("whereIn2FeeModel", whereIn2FeeModel);
        }
        intent.putExtra("ispreview", true);
        intent.putExtra("isNeedEdit", false);
        // The preview receives only the post ID and flags, not the post object, and works from
        // that ID.
        intent.putExtra("postID_postpreview", postListDomain.getPostID());
        startActivity(intent);
    }

    @Override
    public void findID() {
        xlv_notificationlist = (XListView) layout
                .findViewById(R.id.xlv_notifacationlist);
    }

    // 列表中是否已有相同postID的post
    protected boolean isCanAdd(PostListDomain postListDomain) {
        // Linear scan by post ID that returns true on the first match and false when none matches.
        for (int i = 0; i < allPostListDomain_main.getPosts().size(); i++) {
            if (allPostListDomain_main.getPosts().get(i).getPostID() == postListDomain
                    .getPostID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parameter shadows the field, so only the list passed in is examined. Posts created today
     * whose ID is above the saved "post_NEWEST" value are flagged new; with 500 saved, today's
     * post 503 is flagged and yesterday's 510 is not. Flags are only ever set here, never cleared.
     */
    protected void jugdeNew(AllPostListDomain allPostListDomain_main) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse() == false) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        // 从SP拿到最新一条
        Object post_NEWEST = UtilsSPWriteRead.readInfoFromSP(getMyActivity(),
                user2.getProfile().getSP_FileName(),
                "post_NEWEST",
                UtilsSPWriteRead.TYPE_SP_WRITE.INT);
        // 取当天时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date as "yyyy-MM-dd" in the device's default time zone, compared with the part
        // of each creation date before the first space.
        String currentTime = df.format(new Date());
        // When the preference read does not yield an Integer, no post is marked.
        if (post_NEWEST instanceof Integer) {
            for (int i = 0; i < allPostListDomain_main.getPosts().size(); i++) {
                PostListDomain postListDomain = allPostListDomain_main
                        .getPosts().get(i);

                // 当天的
                if (postListDomain.getCreationDate() != null
                        && currentTime.equals(postListDomain.getCreationDate()
                        .split(" ")[0])) {
                    // 判断比最新的id大的就是
                    if (postListDomain.getPostID() > (Integer) post_NEWEST) {
                        postListDomain.setNew(true);
                    }
                }
            }
        }
    }

    @Override
    protected void setImage() {
        // Ends the list's refresh or load-more animation before the base class handles the rest.
        xlv_notificationlist.onLoad();
        super.setImage();
    }

    /**
     * Today's attendance entries from init_Attendance, sorted newest first. newMainRosters below
     * holds the subset still unread.
     */
    ArrayList<MainRoster> mainRoster = new ArrayList<>();
    private ArrayList<MainRoster> newMainRosters = new ArrayList<>();

    /**
     * Subclasses return true to put the first attendance entry at the head of the list.
     */
    protected boolean isNeedAddAtten() {
        return false;
    }

    protected boolean isNeedNewPoint() {
        return false;
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        // The adapter is requested only when none exists yet.
        if (adapter == null) {
            adapter = getAdapter();
            xlv_notificationlist.setAdapter(adapter);
        }
        datas.clear();
        // With no model or no posts, load-more is disabled because there is no last post ID to
        // page from.
        if (allPostListDomain_main == null
                || allPostListDomain_main.getPosts().size() == 0) {
            xlv_notificationlist.setPullLoadEnable(false);
        } else {
            try {
                // Sorted in place, so the model's own order changes too, which decides which IDs
                // onRefresh and onLoadMore send. If the comparator throws
                // ArrayIndexOutOfBoundsException, finally still copies the posts in their current
                // order and enables load-more.
                Collections.sort(allPostListDomain_main.getPosts(), new NewestPostComparator());
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } finally {
                datas.addAll(allPostListDomain_main.getPosts());
                xlv_notificationlist.setPullLoadEnable(true);
            }
        }
        // Counts unread checks for the badge, e.g. three entries with two new give
        // setTotalCardNum(2), but only the newest entry becomes a row. The count is set only when
        // the adapter is a PostListAdapter2.
        if (isNeedAddAtten() && mainRoster.size() != 0) {
            if (adapter instanceof PostListAdapter2) {
                PostListAdapter2 adapter2 = (PostListAdapter2) adapter;
                int newAtten = 0;
                for (MainRoster mainRoster2 : mainRoster) {
                    if (mainRoster2.getICCardCheck().isNew()) {
                        newAtten++;
                    }
                }
                adapter2.setTotalCardNum(newAtten);
            }
            datas.add(0, mainRoster.get(0));
        }
        // When nothing is to be shown, the list keeps its previous content and background.
        if (datas.size() != 0) {
            xlv_notificationlist.setBackgroundColor(Color.WHITE);
            updateListView(adapter, datas, getMyActivity());
        }
    }

    // 当从文件服务器拿到数据时更新列表
    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {
        // Redraws with the current rows once file-server info arrives; before the first load or
        // without an adapter there is nothing to redraw.
        if (datas.size() != 0 && adapter != null)
            // 更新列表
            updateListView(adapter, datas, getMyActivity());
    }

    protected abstract MyBaseAdapter<? extends Post_UserGroupListDomain> getAdapter();

    /**
     * Collects entries whose check was created today from two sources for the current school.
     * Entries from the first source are always the user's own; entries from the manager source
     * count as own only if their roster ID is in the school's rosterIDSet. It then marks unread
     * entries, alerts the parent, sorts the list and redraws.
     */
    protected void init_Attendance() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse() == false) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        if (user2.isNotBelongSchools()) {
            return;
        }
        MainActivity5DomainFromWeb mainActivity5DomainFromWeb = user2
                .getCurUserSchool().getMainActivity5DomainFromWeb();
        MainActivity5DomainFromWeb mainActivity5DomainFromWebManger = user2
                .getCurUserSchool().getMainActivity5DomainFromWebManger();
        // 取当天时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = df.format(new Date());
        // Cleared first so repeated calls do not duplicate entries.
        mainRoster.clear();
        if (mainActivity5DomainFromWeb != null) {
            ArrayList<MainRoster> rosters = mainActivity5DomainFromWeb
                    .getRosters();
            for (int j = 0; j < rosters.size(); j++) {
                MainRoster mainRoster2 = rosters.get(j);
                if (mainRoster2.getICCardCheck() != null) {
                    String creationDate = mainRoster2.getICCardCheck()
                            .getCreationDate();
                    // A creation date such as today's day followed by " 08:05:00" passes the
                    // prefix test; entries without a card check or date are skipped.
                    if (creationDate != null && creationDate.startsWith(currentTime)) {
                        mainRoster2.setMine(true);
                        mainRoster.add(mainRoster2);
                    }
                }
            }
        }
        if (mainActivity5DomainFromWebManger != null) {
            HashSet<Integer> rosterIDSet = user2.getCurUserSchool().getUserSchool().getRosterIDSet();
            ArrayList<MainRoster> rosters = mainActivity5DomainFromWebManger
                    .getRosters();
            for (MainRoster mainRoster2 : rosters) {
                if (mainRoster2.getICCardCheck() != null) {
                    String creationDate = mainRoster2.getICCardCheck()
                            .getCreationDate();
                    if (creationDate != null && creationDate.startsWith(currentTime)) {
                        mainRoster2.setMine(rosterIDSet.contains(mainRoster2.getRosterID()));
                        mainRoster.add(mainRoster2);
                    }
                }
            }
        }
        // 2判断是否新的,同时放到newMainRosters中，给read准备
        judgeIsNew(mainRoster);
        // At least one unread entry turns on the parent MainMsgFragment's new-attendance marker.
        if (newMainRosters.size() != 0) {
            // 把出勤按钮的点－ON
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                if (parentFragment instanceof MainMsgFragment) {
                    MainMsgFragment mainMsgFragment = (MainMsgFragment) parentFragment;
                    mainMsgFragment.hadNewAttens();
                }
            }
        }

        // 排序
        Collections.sort(mainRoster, new Comparator<MainRoster>() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            @Override
            public int compare(MainRoster lhs, MainRoster rhs) {
                // Sorts newest first: if the left time is before the right one the result is 1, so
                // 08:00 sorts after 09:00. Identical strings give 0, any other order gives -1, and
                // a parse failure treats the pair as equal.
                String timeL = lhs.getICCardCheck().getCreationDate();
                String timeR = rhs.getICCardCheck().getCreationDate();
                boolean flag = false;
                try {
                    flag = sdf.parse(timeL).before(sdf.parse(timeR));
                } catch (ParseException e) {
                    e.printStackTrace();
                    return 0;
                }
                if (flag) {
                    return 1;

                } else {
                    return timeL.equals(timeR) ? 0 : -1;
                }
            }
        });

        // 更新
        layoutChangeWithNetHelper.updataListView();
    }

    /**
     * Rebuilds newMainRosters from scratch. An entry is new when its card-check ID is greater than
     * the ID last stored for its roster by goToAttendance; an unusable user or one without a
     * school leaves the set empty.
     */
    private void judgeIsNew(ArrayList<MainRoster> mainRoster2) {
        newMainRosters.clear();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse() == false) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        if (user2.isNotBelongSchools()) {
            return;
        }
        for (int i = 0; i < mainRoster2.size(); i++) {
            MainRoster mainRoster = mainRoster2.get(i);
            if (mainRoster == null) {
                continue;
            }
            int read = (int) UtilsSPWriteRead.readInfoFromSP(getMyActivity(),
                    user2.getCurUserSchool().getUserSchool()
                            .getROSTERCHECK(),
                    "" + mainRoster.getRosterID(),
                    UtilsSPWriteRead.TYPE_SP_WRITE.INT);
            // With 120 stored for this roster, check 125 is new and check 120 is not.
            mainRoster.getICCardCheck().setNew(
                    mainRoster.getICCardCheck().getICCardCheckID() > read);
            if (mainRoster.getICCardCheck().isNew()) {
                newMainRosters.add(mainRoster);
            }
        }
    }

    @Override
    public void onRefresh() {
        ELog.i("getnet", "onRefresh");
        if (allPostListDomain_main != null
                && allPostListDomain_main.getPosts().size() > 0) {
            // Sends the first post's ID as the upper bound; after the sort in
            // getDataFromNetSuccess2InitView, the first post is the one the comparator puts at the
            // front. An empty model falls back to a full first-page load.
            getNet(allPostListDomain_main.getPosts().get(0).getPostID() + "",
                    null, null);
        } else {
            getNet(null, null, null);
        }
    }

    @Override
    public void onLoadMore() {
        ELog.i("getnet", "onLoadMore");
        if (allPostListDomain_main != null
                && allPostListDomain_main.getPosts().size() > 0) {
            // Sends the last post's ID as the lower bound so the next page continues after it.
            getNet(
                    null,
                    allPostListDomain_main
                            .getPosts()
                            .get(allPostListDomain_main.getPosts().size() - 1)
                            .getPostID() + "", null);
        } else {
            getNet(null, null, null);
        }
    }

    @Override
    public void changePost(PostDetailsDomain postDetailDomain, int isDel) {
        // isDel 1 removes the post and isDel 2 copies the edited fields from the detail into the
        // matching post. Any other value only redraws. Share, favorite, praise and view counts are
        // not copied here.
        if (isDel == 1) {
            // 从总数据中删除这个post
            delPostOnListByID(postDetailDomain.getPostContent().getPostID());
        } else if (isDel == 2 && allPostListDomain_main != null) {
            for (int i = 0; i < allPostListDomain_main.getPosts()
                    .size(); i++) {
                PostListDomain postListDomain = allPostListDomain_main
                        .getPosts().get(i);
                if (postListDomain.getPostID() == postDetailDomain
                        .getPostContent().getPostID()) {
                    postListDomain.setImageCount(postDetailDomain
                            .getPostContent().getImageCount());
                    postListDomain.setImages(postDetailDomain.getPostContent()
                            .getImages());
                    postListDomain.setPostVideoInfos(postDetailDomain
                            .getPostContent().getPostVideoInfos());
                    postListDomain.setVideoInfo(postDetailDomain
                            .getPostContent().getVideoInfo());
                    postListDomain.setReviewCount(postDetailDomain
                            .getPostContent().getReviewCount());
                    postListDomain.setTitle(postDetailDomain.getPostContent()
                            .getTitle());
                    postListDomain.setPostType(postDetailDomain
                            .getPostContent().getPostType());
                    break;
                }
            }
        }
        // 更新
        layoutChangeWithNetHelper.updataListView();
    }

    /**
     * 删除发美文过程中在SD造的文件
     */
    private void delTempFile() {
        // Deletes the post-picture folder and the app-named folder on external storage.
        Utils.delFiles(true, Const.SAVE_POST_PIC);
        String PHOTO_DIR = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + getResources().getString(R.string.app_name) + File.separator;
        Utils.delFiles(true, PHOTO_DIR);
        // Asks the media scanner to rescan both folders so media listings match the deleted files.
        MediaScannerConnection.scanFile(getMyActivity(), new String[]{
                        PHOTO_DIR},
                null, null);
        MediaScannerConnection.scanFile(getMyActivity(), new String[]{
                        Const.SAVE_POST_PIC},
                null, null);
    }

    @Override
    public void loadComplete(String httpUtilsResult) {
        // 删除发美文过程中在SD造的文件
        delTempFile();
        // 返回报错
        if (httpUtilsResult == null) {
            return;
        }
        PostDetailsDomain postDetailsDomain = Tools.getObjectFromGson(
                httpUtilsResult, PostDetailsDomain.class);
        if (postDetailsDomain != null
                && postDetailsDomain.getResultCode(getMyActivity()) == 200
                && allPostListDomain_main != null) {
            // Without a user group, any row with a matching token is updated.
            if (userGroupPostListDomain == null) {
                for (int i = 0; i < allPostListDomain_main.getPosts().size(); i++) {
                    if (allPostListDomain_main.getPosts().get(i).getToken() != null
                            && allPostListDomain_main.getPosts().get(i)
                            .getToken()
                            .equals(postDetailsDomain.getPostContent().getToken())) {
                        allPostListDomain_main
                                .getPosts()
                                .get(i)
                                .setPostID(
                                        postDetailsDomain.getPostContent()
                                                .getPostID());
                        allPostListDomain_main.getPosts().get(i)
                                .setTypeUpload(TypeUpload.SUCESS);
                        layoutChangeWithNetHelper.updataListView();
                        return;
                    }
                }
            } else {
                // Inside a user group, the row is updated only if the returned post belongs to
                // this fragment's group.
                for (int i = 0; i < postDetailsDomain.getPostContent()
                        .getUserGroups().size(); i++) {
                    if (postDetailsDomain.getPostContent().getUserGroups()
                            .get(i).getUserGroupID() == userGroupPostListDomain
                            .getUserGroupID()) {
                        for (int k = 0; k < allPostListDomain_main.getPosts()
                                .size(); k++) {
                            if (allPostListDomain_main.getPosts().get(k)
                                    .getToken() != null
                                    && allPostListDomain_main.getPosts()
                                    .get(k)
                                    .getToken()
                                    .equals(postDetailsDomain
                                            .getPostContent()
                                            .getToken())) {
                                allPostListDomain_main
                                        .getPosts()
                                        .get(k)
                                        .setPostID(
                                                postDetailsDomain
                                                        .getPostContent()
                                                        .getPostID());
                                allPostListDomain_main.getPosts().get(k)
                                        .setTypeUpload(TypeUpload.SUCESS);
                                layoutChangeWithNetHelper.updataListView();
                                return;
                            }
                        }
                        // The group matched, so the search ends here even when no row had the
                        // token.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void loadError(String token) {
        if (allPostListDomain_main == null) {
            return;
        }
        for (int i = 0; i < allPostListDomain_main.getPosts().size(); i++) {
            if (allPostListDomain_main.getPosts().get(i).getToken() != null
                    && allPostListDomain_main.getPosts().get(i).getToken()
                    .equals(token)) {
                allPostListDomain_main.getPosts().get(i)
                        .setTypeUpload(TypeUpload.ERROR);
                layoutChangeWithNetHelper.updataListView();
                break;
            }
        }
    }

    @Override
    public void loadStart(PostListDomain postListDomain) {
        if (allPostListDomain_main == null) {
            return;
        }
        for (int i = 0; i < allPostListDomain_main.getPosts().size(); i++) {
            if (allPostListDomain_main.getPosts().get(i).getToken() != null
                    && allPostListDomain_main.getPosts().get(i).getToken()
                    .equals(postListDomain.getToken())) {
                allPostListDomain_main.getPosts().get(i)
                        .setImageCount(postListDomain.getImageCount());
                allPostListDomain_main.getPosts().get(i)
                        .setImages(postListDomain.getImages());
                allPostListDomain_main.getPosts().get(i)
                        .setPostVideoInfos(postListDomain.getPostVideoInfos());
                allPostListDomain_main.getPosts().get(i)
                        .setVideoInfo(postListDomain.getVideoInfo());
                allPostListDomain_main.getPosts().get(i)
                        .setReviewCount(postListDomain.getReviewCount());
                allPostListDomain_main.getPosts().get(i)
                        .setTitle(postListDomain.getTitle());
                allPostListDomain_main.getPosts().get(i)
                        .setTypeUpload(TypeUpload.RUNING);
                allPostListDomain_main.getPosts().get(i)
                        .setPostType(postListDomain.getPostType());
                layoutChangeWithNetHelper.updataListView();
                return;
            }
        }
        // 把数据添加到列表顶部
        allPostListDomain_main.getPosts().add(0, postListDomain);
        // 更新
        layoutChangeWithNetHelper.updataListView();
    }

    @Override
    public void postDetailsCountChange(int postID, int reviewCount,
                                       int favoriteCount, int praiseCount, int publicShareCount,
                                       int viewCount) {
        if (allPostListDomain_main != null) {
            for (int i = 0; i < allPostListDomain_main.getPosts()
                    .size(); i++) {
                if (allPostListDomain_main.getPosts().get(i).getPostID() == postID) {
                    allPostListDomain_main.getPosts().get(i)
                            .setReviewCount(reviewCount);
                    allPostListDomain_main.getPosts().get(i)
                            .setFavoriteCount(favoriteCount);
                    allPostListDomain_main.getPosts().get(i)
                            .setPraiseCount(praiseCount);
                    allPostListDomain_main.getPosts().get(i)
                            .setViewCount(viewCount);
                    // 更新
                    layoutChangeWithNetHelper.updataListView();
                    return;
                }
            }
        }
    }

    /**
     * Intermediate slider values are ignored; only onValueChangeComplete triggers a query.
     */
    @Override
    public void onValueChanged(ScaleMarkView source, BigDecimal oldValue,
                               BigDecimal newValue) {
    }

    @Override
    public void onValueChangeComplete(ScaleMarkView source, String newValue) {
        // Keeps the chosen value as the control's default, then queries with the new value as
        // search text.
        source.setDefaultValue(source.getCurrentValue().floatValue());
        ELog.i("getnet", "onValueChangeComplete");
        getNet(null, null, newValue);
    }

    @Override
    public void onExit() {
        // 保存pro
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse() == false) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        if (allPostListDomain_main != null
                && getMyActivity() instanceof MainActivity2 && !user2.isNotBelongSchools()) {
            Tools.saveObject(MyApplication.DOMAINS_PATH, user2.getCurUserSchool().getUserSchool()
                    .getNeedSave7_msg(), allPostListDomain_main);
        }
    }

    @Override
    public void delPostOnListByID(int postID) {
        if (allPostListDomain_main == null) {
            return;
        }
        // 从总数据中删除这个post
        for (int i = 0; i < allPostListDomain_main.getPosts()
                .size(); i++) {
            if (allPostListDomain_main.getPosts().get(i).getPostID() == postID) {
                allPostListDomain_main.getPosts().remove(i);
                break;
            }
        }
        // 更新
        layoutChangeWithNetHelper.updataListView();
    }

}
