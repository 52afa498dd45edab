/*
 * Shows the comment list for one item identified by ID, with a text box, a smiley picker and a
 * send button, and lets users load, post, delete and ban. Subclasses supply the list URL and the
 * send target through getAllMsgUrl and sendMsg2Where. initValues reads the arguments and starts
 * the first load; after that, pull-to-refresh prepends newer comments and load-more appends older
 * ones. Network calls run on UtilsTheadPool workers, write into the shared allLiveMessage and
 * report to the inherited parentHandler with codes 0 to 5. MyHandler handles keyboard,
 * smiley-panel and delete/ban-menu messages.
 */
package com.bririrel.jsx.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.WeakReferenceHandler;
import cn.com.zalrifen.utils.fragments.BaseFragment;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;
import cn.com.zalrifen.utils.views.XListView;

import com.bririrel.jsx.MyApplication;
import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.AliveMsgAdapter2;
import com.bririrel.jsx.adapter.GridViewChatAdapter;
import com.bririrel.jsx.domain.AllLiveMessage;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.ListReview;
import com.bririrel.jsx.domain.OneListReview;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserBaseInfo;
import com.bririrel.jsx.domain.UserForbiddenComment;
import com.bririrel.jsx.interfaces.OnTestJustForResultCodeSuccessListener;
import com.bririrel.jsx.server.SmileyParser;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.tools.Tools_protect;

import java.util.ArrayList;

public abstract class MsgParentFragment extends BaseFragment implements View.OnLayoutChangeListener, XListView.IXListViewListener {

    /**
     * These are the what codes for mHandler: 1 and 2 come from onLayoutChange, 3 from the smiley
     * button, and 7 from a comment long-press. A code 7 message carries the comment in obj and
     * sets arg1 to 1 when banning is allowed.
     */
    private static final int KEYBOARD_OPEN = 1;
    private static final int KEYBOARD_CLOSE = 2;
    private static final int CLOSE_KEYBOARD = 3;
    private static final int NEED_FORBIDDEN = 7;
    @BindView(R.id.xlv_alivemsg)
    XListView xlvAlivemsg;
    @BindView(R.id.et_msg_alive)
    EditText etMsgAlive;
    @BindView(R.id.iv_smile_alivemsg)
    ImageView ivSmileAlivemsg;
    @BindView(R.id.tv_send_alivemsg)
    TextView tvSendAlivemsg;
    @BindView(R.id.gv_smile_alivemsg)
    GridView gv_smile_alivemsg;
    @BindView(R.id.ll_root_alivemsg)
    LinearLayout ll_root_alivemsg;
    private AliveMsgAdapter2 msgAdapter;
    private SmileyParser smileyParser;
    private String[] array;
    private MyHandler mHandler;
    protected int ID;// 作品ID或直播ID;
    /**
     * Read from the "onweid" argument and compared with the current user's ID to decide who may
     * delete comments written by others.
     */
    private int aliveOwnerID;
    /**
     * Read from "isPlatePostOrLive". When true, long-press rights come only from
     * isCanDelAndForbidden, and sendMsg passes the flag on to the server call.
     */
    private boolean isPlate;
    /**
     * Read from "product_belong_usergroupsID" and handed to both comment-deletion permission
     * checks; it stays null if the argument is absent.
     */
    private ArrayList<Integer> userGroupIDs;
    /**
     * Holds every loaded comment. Index 0 is used as the newest (refresh anchor) and the last
     * index as the oldest (load-more anchor). Worker threads in getAllMsg and delComment write to
     * it, as does setData(Object); setData() reads it to fill the adapter.
     */
    AllLiveMessage allLiveMessage;
    Unbinder unbinder;
    /**
     * Notified from setListViewHeightBasedOnChildren each time the list is measured; it may stay
     * null.
     */
    private OnGetChildItemHeightListener onGetChildItemHeightListener;
    protected final int MSG_TYPE_ALIVE = 1;
    protected final int MSG_TYPE_POST = 2;

    @Override
    public void findID() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay open over another screen after this fragment
        // pauses.
        Tools.hiddenInput(etMsgAlive);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alivemsg,
                container, false);
        // Fills the @BindView fields from the inflated layout; the returned unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mHandler = new MyHandler(this);
        return view;
    }

    @Override
    protected void setImage() {
        super.setImage();
        // 处理被禁言用户 评论功能;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to 0 when the key is absent; only the values 3 and 4 can lock the input
            // box.
            int whereIn = bundle.getInt("whereIn2FeeModel", 0);
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            // Without a usable user, the widgets keep whatever state the layout gave them.
            if (!checkUser2.isCanUse()) {
                return;
            }
            User2 user = checkUser2.getUser2();
            // 被禁言只能看不能发评论;
            boolean isForbiddenComment = user.isForbiddenComment();
            // For example, with whereIn 3 and a banned user, the send and smiley buttons are
            // hidden and the box becomes a centred, unfocusable "禁言中" hint. Any other combination
            // restores normal input.
            if ((whereIn == 3 || whereIn == 4) && isForbiddenComment) {
                tvSendAlivemsg.setVisibility(View.GONE);
                ivSmileAlivemsg.setVisibility(View.GONE);
                etMsgAlive.setEnabled(false);
                etMsgAlive.setGravity(Gravity.CENTER);
                etMsgAlive.setHint("禁言中");
                etMsgAlive.setFocusable(false);
            } else {
                tvSendAlivemsg.setVisibility(View.VISIBLE);
                ivSmileAlivemsg.setVisibility(View.VISIBLE);
                etMsgAlive.setEnabled(true);
                etMsgAlive.setGravity(Gravity.LEFT);
                etMsgAlive.setHint("写点评论...");
                etMsgAlive.setFocusable(true);
            }
        }
    }

    /**
     * 删除和禁言
     *
     * @param canForbidden false只能删除;
     */
    private void delOrForbidden(boolean canForbidden, ListReview reviewTemp) {
        // The menu lists "禁言" only when canForbidden is true, then "删除". The click callback picks
        // its action by comparing the item text, so these labels must match the strings checked in
        // the listener.
        ShowPopMenu_ListView<String> popMenu = new ShowPopMenu_ListView<String>();
        popMenu.setOnPopMenuClickListener((data, position, id) -> {
            if (data.equals("删除")) {
                delComment(reviewTemp);
            } else if (data.equals("禁言")) {
                forbiddenTalk(reviewTemp);
            }
        });
        ArrayList<String> list = new ArrayList<String>();
        if (canForbidden) {
            list.add("禁言");
        }
        list.add("删除");
        popMenu.showPop(getMyActivity(),
                getView(), list, null, false);
    }

    /**
     * 禁言
     */
    private void forbiddenTalk(ListReview reviewTemp) {
        // Builds the AddSilentUser URL from the user token and the comment author's ID. It signals
        // parentHandler with 0 before the request and 1 after; on success it also posts code 2
        // with the server's message in between.
        UtilsTheadPool.runThead(() -> {
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                    new String[]{"API", "AddSilentUser"},
                    new String[]{"ValidationToken", "UserID"},
                    new String[]{MyApplication.getUserToken(), reviewTemp.getUserID() + ""});
            EMessage.obtain(parentHandler, 0);
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), url, UserForbiddenComment.class, false, new OnTestJustForResultCodeSuccessListener<UserForbiddenComment>() {
                @Override
                public void testSuccess(UserForbiddenComment data, String message, String url, int resultcode) {
                    EMessage.obtain(parentHandler, 2, data.getMessage());
                }
            });
            EMessage.obtain(parentHandler, 1);
        });
    }


    @Override
    public void setOnClick() {
        // Watching root layout changes is how onLayoutChange detects the keyboard opening or
        // closing.
        ll_root_alivemsg.addOnLayoutChangeListener(this);
        // 监听响应回复;
        xlvAlivemsg.setOnItemLongClickListener((parent, view, position, id) -> {
            // Items that are null or not ListReview are ignored. The listener returns true in
            // every case, so the long press is always consumed.
            Object obj = xlvAlivemsg.getAdapter().getItem(position);
            if (obj != null && obj instanceof ListReview) {
                ListReview reviewTemp = (ListReview) obj;
                CheckUser2 checkUser2 = MyApplication.checkUser2();
                if (!checkUser2.isCanUse()) {
                    return true;
                }
                User2 user = checkUser2.getUser2();
                // plate直播回复;
                if (isPlate) {
                    // 检测是否有权限删除和禁言回复
                    if (user.isCanDelAndForbidden()) {
                        // Plate items offer both ban and delete (arg1 1) when the user holds
                        // isCanDelAndForbidden; otherwise nothing happens.
                        EMessage.obtain(mHandler, NEED_FORBIDDEN, 1, reviewTemp);
                    }
                } else {
                    // Outside plate mode only deletion is offered (arg1 0). If the user is both
                    // the comment's author and the owner, either right is enough. The author alone
                    // needs isCanDelSelfComments, and the owner alone needs
                    // isCanDelSelfProductComment.
                    int userIDMySelf = user.getProfile().getUserID();
                    // 回复的作者;
                    int replyUserID = reviewTemp.getUser().getUserID();
                    // 禁言和删除的条件是：不能对自己和直播发起者禁言；只能回复的作者有权删除自己的回复；
                    // 商品用户拥有对自己有关的评论进行删除权限;
                    boolean isCanDelProductComment = user.isCanDelSelfProductComment(getMyActivity(), userGroupIDs);
                    boolean isCanDelComment = user.isCanDelSelfComments(getMyActivity(), userGroupIDs);
                    if (replyUserID == userIDMySelf && aliveOwnerID == userIDMySelf) {
                        if (isCanDelComment || isCanDelProductComment) {
                            EMessage.obtain(mHandler, NEED_FORBIDDEN, 0, reviewTemp);
                        }
                    } else {
                        if (replyUserID == userIDMySelf) {
                            if (isCanDelComment) {
                                EMessage.obtain(mHandler, NEED_FORBIDDEN, 0, reviewTemp);
                            }
                        } else if (aliveOwnerID == userIDMySelf) {
                            if (isCanDelProductComment) {
                                EMessage.obtain(mHandler, NEED_FORBIDDEN, 0, reviewTemp);
                            }
                        }
                    }
                }
            }
            return true;
        });
        tvSendAlivemsg.setOnClickListener(v -> {
            // startT is updated on every tap, so a send goes through only if more than 5000 ms
            // have passed since the previous tap. For example, taps at 10000 and 13000 send once;
            // the 13000 tap resets the window, so the next send needs a tap after 18000.
            long endT = System.currentTimeMillis();
            if ((endT - startT) > 5000) {
                String text = etMsgAlive.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    sendMsg(text.trim());
                } else {
                    EMessage.obtain(parentHandler, 2, "消息不能为空");
                }
            }
            startT = endT;
        });
        ivSmileAlivemsg.setOnClickListener(v -> {
            // Toggles the smiley grid. Opening it also queues CLOSE_KEYBOARD so the grid and the
            // keyboard do not share the screen.
            if (gv_smile_alivemsg.getVisibility() != View.GONE) {
                gv_smile_alivemsg.setVisibility(View.GONE);
            } else {
                gv_smile_alivemsg.setVisibility(View.VISIBLE);
                EMessage.obtain(mHandler, CLOSE_KEYBOARD);
            }
        });
        gv_smile_alivemsg.setOnItemClickListener((parent, view, position, id) -> {
            // The chosen smiley string from smiley_array is appended, and the whole text is parsed
            // again into images. The cursor is then moved to the end.
            String now = etMsgAlive.getText().toString() + array[position];
            // 将文本解析成表情;
            CharSequence cs = smileyParser.strToSmiley(now);
            etMsgAlive.setText(cs);
            etMsgAlive.setSelection(cs.length());
        });
    }

    /**
     * 删除回复
     */
    private void delComment(ListReview reviewTemp) {
        // The delete runs only after the user confirms the dialog, on a worker thread that
        // brackets the request with codes 0 and 1.
        ShowWarningMsgBox.show(getMyActivity(), "提示", "确认删除这条回复?", "删除", "取消", (dialog, which) -> {
            UtilsTheadPool.runThead(() -> {
                EMessage.obtain(parentHandler, 0);
                JustForResultCodeJSX justForResultCodeJSX = Tools_protect.comment_live_Post_del(getMyActivity(), MyApplication.getUserToken(), reviewTemp.getID() + "");
                EMessage.obtain(parentHandler, 1);
                if (justForResultCodeJSX == null) {
                    EMessage.obtain(parentHandler, 2);
                } else {
                    // On code 200, the first local comment with the same ID is removed and code 3
                    // is posted. If no comment matches, nothing more is posted.
                    if (justForResultCodeJSX.getResultCode(getMyActivity()) == 200) {
                        // 删除本地数据,刷新列表;
                        ArrayList<ListReview> listReview = allLiveMessage.getListReview();
                        for (ListReview review : listReview) {
                            if (review.getID() == reviewTemp.getID()) {
                                listReview.remove(review);
                                EMessage.obtain(parentHandler, 3);
                                return;
                            }
                        }
                        return;
                    } else {
                        EMessage.obtain(parentHandler, 2, justForResultCodeJSX.getMessage());
                    }
                }
            });
        });
    }

    /**
     * Time of the last tap on the send button. It starts at 0, so the first tap passes the 5000 ms
     * check.
     */
    private long startT = 0;

    /**
     * 直接发表信息;
     */
    private void sendMsg(String string) {
        UtilsTheadPool.runThead(() -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) {
                return;
            }
            User2 user = checkUser2.getUser2();
            UserBaseInfo userInfo = user.getProfile();
            EMessage.obtain(parentHandler, 0);
            // Sends the comment with the subclass's target type, the item ID, the author's user ID
            // and the isPlate flag.
            OneListReview postAndLive = Tools_protect.comment_Live_Post_add(getMyActivity(), MyApplication.getUserToken(), sendMsg2Where(), ID, userInfo.getUserID(), string, isPlate);
            EMessage.obtain(parentHandler, 1);
            if (postAndLive == null) {
                EMessage.obtain(parentHandler, 2);
            } else {
                // A result of 20000 marks the local user as banned and posts code 4 and then code
                // 2 with the server text. Other non-200 codes only show the text; 200 hands the
                // new comment to parentHandler as code 3.
                if (postAndLive.getResultCode(getMyActivity()) == 20000) {
                    user.setForbiddenComment(true);
                    // 修改ui
                    EMessage.obtain(parentHandler, 4);
                    EMessage.obtain(parentHandler, 2, postAndLive.getMessage());
                } else if (postAndLive.getResultCode(getMyActivity()) != 200) {
                    EMessage.obtain(parentHandler, 2, postAndLive.getMessage());
                } else {
                    EMessage.obtain(parentHandler, 3, postAndLive.getPostAndLiveMessage());
                }
            }
        });
    }

    /**
     * 获取所有消息
     *
     * @param order
     */
    private void getAllMsg(String sinceID, String beforeID, String order) {
        UtilsTheadPool.runThead(() -> {
            // Unlike the send and delete paths, no code 0 is posted before this request; code 1
            // follows it in every case.
            String url = getAllMsgUrl(sinceID, beforeID, order);
            AllLiveMessage json = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url, AllLiveMessage.class);
            EMessage.obtain(parentHandler, 1);
            if (json == null) {
                EMessage.obtain(parentHandler, 2);
            } else {
                if (json.getResultCode(getMyActivity()) != 200) {
                    EMessage.obtain(parentHandler, 2, json.getMessage());
                } else {
                    // 取最新数据 | 最后的更多数据;
                    if (allLiveMessage == null) {
                        allLiveMessage = json;
                    } else {
                        if (sinceID != null) {
                            allLiveMessage.getListReview().addAll(0, json.getListReview());
                        } else if (beforeID != null) {
                            allLiveMessage.getListReview().addAll(json.getListReview());
                        }
                    }
                    EMessage.obtain(parentHandler, 3);
                }
            }
        });
    }

    /**
     * 发消息去哪里
     */
    protected abstract int sendMsg2Where();

    /**
     * 获取全部消息的url
     */
    protected abstract String getAllMsgUrl(String sinceID, String beforeID, String order);

    @Override
    protected void setData(final Object dataObj) {
        super.setData(dataObj);
        if (dataObj instanceof ListReview) {
            // A comment can arrive before any list has loaded, so an empty AllLiveMessage is
            // created to hold it.
            if (allLiveMessage == null) {
                allLiveMessage = new AllLiveMessage();
            }
            allLiveMessage.getListReview().add(0, (ListReview) dataObj);
        }
        // Code 3 is posted even when dataObj is not a ListReview, and the input box is cleared
        // either way.
        EMessage.obtain(parentHandler, 3);
        // 清空输入
        etMsgAlive.setText("");
    }

    @Override
    protected void setData() {
        super.setData();
        // 结束列表的刷新状态
        completeRefresh();
        // The adapter is created once and reused; later calls only feed it the current list.
        // allLiveMessage must already be set when this runs.
        if (msgAdapter == null) {
            msgAdapter = new AliveMsgAdapter2(getMyActivity(), smileyParser);
            xlvAlivemsg.setAdapter(msgAdapter);
        }
        updateListView(msgAdapter, allLiveMessage.getListReview(), getMyActivity());
        // Measures the list again after each update, so the height listener hears about every
        // change in the number of comments.
        setListViewHeightBasedOnChildren(xlvAlivemsg);
    }

    /**
     * 刷新完成的操作;
     */
    private void completeRefresh() {
        // Runs on the UI thread because xlvAlivemsg.onLoad touches the view.
        getMyActivity().runOnUiThread(() -> xlvAlivemsg.onLoad());
    }

    /**
     * Adds up the measured heights of all list items, adds the title_height dimension and reports
     * the total to the listener along with the comment count. It does not resize mListView itself,
     * and it returns early without an adapter.
     */
    public void setListViewHeightBasedOnChildren(ListView mListView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = mListView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // getView is called with a null convertView, so a fresh row view is built for each
            // item just for measuring.
            View listItem = listAdapter.getView(i, null, mListView);
            // UNSPECIFIED specs let each row report its natural height with no width or height
            // limit.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        if (onGetChildItemHeightListener != null) {
            // For example, three rows of 120 px each and a title_height of 48 px report (int)(360
            // + 48) = 408.
            onGetChildItemHeightListener.onHeightChange((int) ((totalHeight * 1.0f + getResources().getDimension(R.dimen.title_height))));
            onGetChildItemHeightListener.onReplayNumChange(allLiveMessage.getListReview().size());
        }
    }

    @Override
    public void initValues() {
        super.initValues();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing int keys read as 0. The pull-refresh/load-more setup and the first load
            // happen only when arguments exist.
            ID = bundle.getInt("ID");
            isPlate = bundle.getBoolean("isPlatePostOrLive", false);
            aliveOwnerID = bundle.getInt("onweid");
            userGroupIDs = bundle.getIntegerArrayList("product_belong_usergroupsID");
            xlvAlivemsg.setPullLoadEnable(true);
            xlvAlivemsg.setPullRefreshEnable(true);
            xlvAlivemsg.setXListViewListener(this);
            gv_smile_alivemsg.setVisibility(View.GONE);
            gv_smile_alivemsg.setAdapter(new GridViewChatAdapter(getMyActivity(), true));
            smileyParser = new SmileyParser(getMyActivity());
            array = getResources().getStringArray(R.array.smiley_array);
            // The first load passes no anchors, so the response becomes allLiveMessage as it
            // stands.
            getAllMsg(null, null, "DESC");
            EMessage.obtain(parentHandler, 4);
        } else {
            // Without arguments, the error text is posted as code 2, followed by code 5.
            EMessage.obtain(parentHandler, 2, "参数错误");
            EMessage.obtain(parentHandler, 5);
        }
    }

    /**
     * 处理软键盘、表情面板和删除禁言菜单的消息;
     */
    private static class MyHandler extends WeakReferenceHandler<MsgParentFragment> {

        public MyHandler(MsgParentFragment t) {
            super(t);
        }

        /**
         * Receives the fragment as t with each message. KEYBOARD_CLOSE is accepted but changes
         * nothing.
         */
        @Override
        public void WeakReferenceHandleMessage(MsgParentFragment t, Message msg) {
            switch (msg.what) {
                case KEYBOARD_OPEN:
                    // 隐藏表情面板
                    t.gv_smile_alivemsg.setVisibility(View.GONE);
                    break;
                case KEYBOARD_CLOSE:
                    break;
                case CLOSE_KEYBOARD:
                    InputMethodManager imm = (InputMethodManager) t.getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(t.etMsgAlive.getWindowToken(), 0);
                    }
                    break;
                case NEED_FORBIDDEN:
                    // arg1 1 shows the menu with ban and delete; any other value shows delete
                    // only.
                    t.delOrForbidden(msg.arg1 == 1, (ListReview) msg.obj);
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, so pending mHandler messages are removed next;
        // otherwise they could touch those fields.
        unbinder.unbind();
        if (smileyParser != null) {
            smileyParser.destory();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int[] wh = UtilsPic.getwindwsWaH(getMyActivity());
        // For example, if the second value from getwindwsWaH is 1920, marginY is 640. The root's
        // bottom dropping from 1920 to 1100 (820 px) counts as the keyboard opening, and rising by
        // more than 640 counts as it closing.
        int marginY = wh[1] / 3;// 阈值，用于判断当前软键盘是打开还是关闭;
        // Zero bottoms, as on the first layout pass, are skipped so the initial layout is not
        // mistaken for a keyboard change.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > marginY)) {
            EMessage.obtain(mHandler, KEYBOARD_OPEN);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > marginY)) {
            EMessage.obtain(mHandler, KEYBOARD_CLOSE);
        }
    }

    @Override
    public void onRefresh() {
        // Uses the ID at index 0 as sinceID to fetch newer comments. With nothing loaded, it just
        // ends the refresh spinner.
        if (allLiveMessage != null && allLiveMessage.getListReview() != null && allLiveMessage.getListReview().size() > 0) {
            getAllMsg(allLiveMessage.getListReview().get(0).getID() + "", null, "DESC");
        } else {
            completeRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (allLiveMessage != null && allLiveMessage.getListReview() != null && allLiveMessage.getListReview().size() > 0) {
            // Uses the last comment's ID as beforeID to fetch older comments. With nothing loaded,
            // it just ends the loading state.
            getAllMsg(null, allLiveMessage.getListReview().get(allLiveMessage.getListReview().size() - 1).getID() + "", "DESC");
        } else {
            completeRefresh();
        }
    }

    /**
     * Returns 0 until a list exists.
     */
    public int getReplayNum() {
        if (allLiveMessage != null && allLiveMessage.getListReview() != null) {
            return allLiveMessage.getListReview().size();
        }
        return 0;
    }

    public void setOnGetChildItemHeightListener(OnGetChildItemHeightListener onGetChildItemHeightListener) {
        this.onGetChildItemHeightListener = onGetChildItemHeightListener;
    }

    /**
     * onHeightChange receives the summed row heights plus title_height; onReplayNumChange receives
     * the current comment count.
     */
    public interface OnGetChildItemHeightListener {
        void onHeightChange(int height);

        void onReplayNumChange(int replayNum);
    }
}
