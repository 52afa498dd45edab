/*
 * Shows and edits one child's profile: head photo, name, school, gender, birthday, card numbers
 * and a grid of guardian photos. A worker thread fetches the roster list, the first roster becomes
 * current, and the base class callbacks then fill the views from that roster. Each edit (head
 * photo, guardian photos, gender and birthday) runs on the thread pool, calls the server, and
 * reports back by posting numbered messages to parentHandler. The guardian photo list photoPaths
 * and the current roster's guardian list are changed together, so grid entries keep pointing at
 * server-side guardian IDs.
 */
package com.bririrel.jsx;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByPost;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.enums.TypePickView;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bririrel.jsx.adapter.GridViewCreateNewPostAdapter;
import com.bririrel.jsx.domain.AllRostersGuardians;
import com.bririrel.jsx.domain.Guardians;
import com.bririrel.jsx.domain.ICCard;
import com.bririrel.jsx.domain.JustForResultCodeJSX;
import com.bririrel.jsx.domain.MediaInfo;
import com.bririrel.jsx.domain.OneGuardians;
import com.bririrel.jsx.domain.OnePic;
import com.bririrel.jsx.domain.RostersGuardians;
import com.bririrel.jsx.enums.MultiPicType;
import com.bririrel.jsx.tools.Tools;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import helper.ImageLoader;
import helper.utils.GetPic2Use;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen whose network result type is AllRostersGuardians; all rosters come from one
 * GetRosterListFull request, and the one shown is held in curRostersGuardians.
 */
public class BabyInfo extends BaseActivityWithOutFitWindowsFalse<AllRostersGuardians> {

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        return View.inflate(this, R.layout.activity_babyinfo, null);
    }

    @Override
    public void findID() {
        ll_birthday_baby = (LinearLayout) findViewById(R.id.ll_brithday_baby);
        iv_baby_head = (SimpleDraweeView) findViewById(R.id.iv_babyhead);
        rg_sex_baby = (RadioGroup) findViewById(R.id.rg_sex_baby);
        // Makes the head image a square half the screen width, e.g. 540 by 540 px on a 1080 px
        // wide screen, with 20dp margins on every side.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_baby_head.getLayoutParams();
        params.width = UtilsPic.getwindwsWaH(this)[0] / 2;
        params.height = UtilsPic.getwindwsWaH(this)[0] / 2;
        params.bottomMargin = UtilsPic.Dp2Px(this, 20);
        params.topMargin = UtilsPic.Dp2Px(this, 20);
        params.leftMargin = UtilsPic.Dp2Px(this, 20);
        params.rightMargin = UtilsPic.Dp2Px(this, 20);
        tv_card_num_baby = (TextView) findViewById(R.id.tv_cardnum_baby);
        tv_garden_baby = (TextView) findViewById(R.id.tv_garden_baby);
        Drawable drawable = getResources().getDrawable(
                R.drawable.more_babyinfo);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 10dp
        // square before the icon is placed right of the school name, which acts as the roster
        // switcher.
        drawable.setBounds(0, 0, UtilsPic.Dp2Px(this, 10), UtilsPic.Dp2Px(this, 10));
        tv_garden_baby.setCompoundDrawables(null, null, drawable, null);
        tv_name_baby = (TextView) findViewById(R.id.tv_name_baby);
        tv_birthday_baby = (TextView) findViewById(R.id.tv_brithday_baby);
        btn_edit_baby = (Button) findViewById(R.id.btn_edit_baby);
        gd_pic_baby = (GridView) findViewById(R.id.gd_pic_baby);
        rb_sex_b = (RadioButton) findViewById(R.id.rb_sex_b);
        rb_sex_g = (RadioButton) findViewById(R.id.rb_sex_g);
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        getNet();
    }

    private void getNet() {
        // The request runs off the main thread; the URL carries only the user's token.
        UtilsTheadPool.runThead(() -> {
            String urlGetBabyInfo = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "GetRosterListFull"},
                    new String[]{"ValidationToken"}, new String[]{MyApplication.getUserToken()});
            // The reply is parsed into AllRostersGuardians, and layoutChangeWithNetHelper is
            // handed to the shared fetch helper along with it.
            new ToolsObjectWithNet().getObjectFromNetGsonWithTest(this, urlGetBabyInfo, AllRostersGuardians.class, layoutChangeWithNetHelper);
        });

    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr mFileServerAddr) {
        // Reloads the head image and, when there are guardian photos, the grid, after a file
        // server address is obtained; the null checks cover views not yet bound or no roster
        // chosen yet.
        if (null != iv_baby_head && null != curRostersGuardians)
            ImageLoader.loadImage_Head_net(iv_baby_head, (curRostersGuardians.getHeadURL()), false);
        if (postAdapter != null && photoPaths.size() != 0)
            updateListView(postAdapter, photoPaths, getMyActivity());
    }

    @Override
    public void getDataFromNetSuccess2InitView() {
        // Clearing first means switching rosters or reloading does not append the new guardians to
        // the old ones; with no roster the grid stays empty.
        photoPaths.clear();
        if (null == curRostersGuardians)
            return;
        ImageLoader.loadImage_Head_net(iv_baby_head, (curRostersGuardians.getHeadURL()), false);
        tv_name_baby.setText(curRostersGuardians.getName());
        tv_garden_baby.setText(curRostersGuardians.getSchool().getDisplayName());
        // GenderID 2 checks the girl button and 1 the boy button, the same codes updateBabyInfo
        // sends; any other value clears both.
        if (curRostersGuardians.getGenderID() == 2) {
            rb_sex_g.setChecked(true);
        } else if (curRostersGuardians.getGenderID() == 1) {
            rb_sex_b.setChecked(true);
        } else {
            rb_sex_b.setChecked(false);
            rb_sex_g.setChecked(false);
        }

        //--------添加卡号--------------
        if (curRostersGuardians.getICCards() != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < curRostersGuardians.getICCards().size(); i++) {
                if (i != 0)
                    sb.append("\n");
                ICCard mICCard = curRostersGuardians.getICCards().get(i);
                sb.append(mICCard.getSerialNumber());
            }
            tv_card_num_baby.setText(sb.toString());
        }
        // Only the part before the first space is shown, so "2015-03-07 00:00:00" becomes
        // "2015-03-07", the yyyy-MM-dd form the date picker and updateBabyInfo expect.
        if (curRostersGuardians.getBirthday() != null)
            tv_birthday_baby.setText(curRostersGuardians.getBirthday().split(" ")[0]);
        else
            tv_birthday_baby.setText("");
        if (curRostersGuardians.getGuardians() != null) {
            for (int i = 0; i < curRostersGuardians.getGuardians().size(); i++) {
                Guardians mGuardian = curRostersGuardians.getGuardians().get(i);
                // Each guardian becomes a NET entry keyed by its RosterGuardianID, which delImage
                // later passes to the server to delete it.
                MediaInfo mOnePic = new MediaInfo(mGuardian.getHeadURL(), MediaInfo.TYPE_MEDIAINFO.NET, mGuardian.getRosterGuardianID());
                photoPaths.add(mOnePic);
            }
            EMessage.obtain(parentHandler, 6);
        }

    }

    @Override
    public boolean isHadData(AllRostersGuardians obj) {
        // An empty or missing roster list counts as no data; testSuccess2 reads roster 0 without a
        // check, so it needs a non-empty list.
        return obj.getRosters() != null && obj.getRosters().size() != 0;
    }

    @Override
    public void testSuccess2(AllRostersGuardians obj, String usedClass, String resultStr, int resultCode) {
        // Keeps the whole response for the school popup and makes its first roster current.
        allRostersGuardians = obj;
        changeCurRoster(allRostersGuardians.getRosters().get(0));
    }


    /**
     * The roster being displayed and edited; null until the first response, and every edit method
     * returns early while it is null.
     */
    private RostersGuardians curRostersGuardians;

    @Override
    public void setOnclick() {
        // photoPaths and the adapter are created here, with grid items half the screen width;
        // getDataFromNetSuccess2InitView and setImage use photoPaths with no null check.
        photoPaths = new ArrayList<>();
        postAdapter = new GridViewCreateNewPostAdapter(this, UtilsPic.getwindwsWaH(this)[0] / 2, (MultiPicType.BABYINFO));
        postAdapter.setOnGridViewCreateNewPostAdapterClick(new GridViewCreateNewPostAdapter.OnGridViewCreateNewPostAdapterClick() {

            @Override
            public void delImage(int delIndex) {
                MediaInfo mOnePic = photoPaths.get(delIndex);
                if (mOnePic.getMediaInfoType() == MediaInfo.TYPE_MEDIAINFO.NET) {//如果是网络路径,就去服务器删除,并且更新列表
                    delPic(delIndex, mOnePic.getImage_id());
                } else {//直接删除本地路径,并更新界面
                    photoPaths.remove(delIndex);
                    EMessage.obtain(parentHandler, 6);
                }
            }

            @Override
            public void addImage() {
                // At most NUMBER_IMAGE (3) guardian photos; with 3 already present a message is
                // posted and the picker never opens.
                if (photoPaths.size() >= NUMBER_IMAGE) {
                    EMessage.obtain(parentHandler, 2, "图片的数量不能超过" + NUMBER_IMAGE
                            + "张");
                    return;
                }
                new GetPic2Use().selectHead(getMyActivity(), ConstNotFinalString.PIC_PROVIDER,
                        new IHandlerCallBack() {

                            @Override
                            public void onSuccess(List<String> photoList, int requestCode) {
                                // Only a single picked photo is used; an empty or multi-photo
                                // result is ignored.
                                if (photoList.size() != 1) {
                                    return;
                                }
                                updataParentHead(photoList.get(0));
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
        gd_pic_baby.setAdapter(postAdapter);
        // Saving sends the gender and birthday currently shown, not the values last loaded.
        btn_edit_baby.setOnClickListener(v -> {
            updateBabyInfo();
        });
        tv_garden_baby.setOnClickListener(v -> {
            // With no response yet or no rosters, tapping the school name does nothing.
            if (null == allRostersGuardians || allRostersGuardians.getRosters().size() == 0)
                return;
            ShowPopMenu_ListView popMenu = new ShowPopMenu_ListView<>();
            // Picking a roster switches to it; changeCurRoster ignores the roster already shown.
            popMenu.setOnPopMenuClickListener((OnPopMenuClickListener<RostersGuardians>) (obj, pos, view) -> {
                changeCurRoster(obj);
            });
            popMenu.showPop(this, v, allRostersGuardians.getRosters(), null, false);
        });
        iv_baby_head.setOnClickListener(v -> {
            new GetPic2Use().selectHead(getMyActivity(), ConstNotFinalString.PIC_PROVIDER,
                    new IHandlerCallBack() {

                        @Override
                        public void onSuccess(List<String> photoList, int requestCode) {
                            // Same single-photo rule as for guardian photos; the chosen file
                            // replaces the child's head image.
                            if (photoList.size() != 1) {
                                return;
                            }
                            updataBabyHead(photoList.get(0));
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        });
        ll_birthday_baby.setOnClickListener((View v) -> {
            // The picker starts from the shown birthday, or today when it is empty; a non-empty
            // text must be in yyyy-MM-dd form for the split and parseInt below.
            String defaultBirthday = tv_birthday_baby.getText().toString().trim();
            Calendar mCalendar = Calendar.getInstance();
            if (Utils.isEmpty(defaultBirthday)) {
                mCalendar.setTime(new Date());
            } else {
                // e.g. "2015-03-07" gives year 2015, month 3, day 7; Calendar months start at 0,
                // so March is set as 2.
                String[] ts = defaultBirthday.split("-");
                int year = Integer.parseInt(ts[0]);
                int month = Integer.parseInt(ts[1]);
                int day = Integer.parseInt(ts[2]);
                mCalendar.set(year, month - 1, day);//需要减1
            }
            // The chosen date, formatted yyyy-MM-dd, is written back on the UI thread; it reaches
            // the server only through updateBabyInfo.
            UtilsTime.showTimeSelectPicker(getMyActivity(), TypePickView.YEAR_MONTH_DAY, new Date(), null,
                    "yyyy-MM-dd", mCalendar.getTime(), (date, showText) -> {
                        runOnUiThread(() -> tv_birthday_baby.setText(showText));
                    });

        });
    }
    //-------------初始化展示数据---------------

    private LinearLayout ll_birthday_baby;
    private GridView gd_pic_baby;
    private TextView tv_birthday_baby;
    private TextView tv_name_baby;
    private TextView tv_garden_baby;
    private TextView tv_card_num_baby;
    private RadioGroup rg_sex_baby;
    private RadioButton rb_sex_g;
    private RadioButton rb_sex_b;
    private Button btn_edit_baby;
    private SimpleDraweeView iv_baby_head;
    //-------------图片处理--------------------
    ArrayList<MediaInfo> photoPaths;   //图片链表
    /**
     * Upper limit on guardian photos, checked in addImage.
     */
    public final static int NUMBER_IMAGE = 3;
    private GridViewCreateNewPostAdapter postAdapter;
    //-------------网络请求--------------------
    AllRostersGuardians allRostersGuardians;

    private void changeCurRoster(RostersGuardians curNew) {
        // Only a different RosterID triggers a switch, so reselecting the current roster does no
        // work; a switch refreshes the layout through layoutChangeWithNetHelper and posts message
        // 6.
        if (curRostersGuardians == null || curRostersGuardians.getRosterID() != curNew.getRosterID()) {
            curRostersGuardians = curNew;
            layoutChangeWithNetHelper.updataListView();
            EMessage.obtain(parentHandler, 6);
        }

    }

    /**
     * 更新孩子的信息
     */
    private void updateBabyInfo() {
        if (null == curRostersGuardians) {
            return;
        }
        UtilsTheadPool.runThead((Runnable) () -> {
            // The birthday is read from the view, so a date picked but not yet saved is what gets
            // sent; an empty value stops the request with a message.
            String birthday = tv_birthday_baby.getText().toString().trim();
            if (TextUtils.isEmpty(birthday)) {
                EMessage.obtain(parentHandler, 2, "学生生日不允许为空");
                return;
            }
            // 未选中男孩时按女孩提交
            int sex = rg_sex_baby.getCheckedRadioButtonId() == R.id.rb_sex_b ? 1 : 2;
            // Sends the token, RosterID, GenderID (1 or 2) and BirthDate, e.g. GenderID 1 and
            // BirthDate 2015-03-07.
            String urlUpdateUserInfo = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "ChangeRosterInfo"},
                    new String[]{"ValidationToken", "RosterID", "GenderID", "BirthDate"},
                    new String[]{MyApplication.getUserToken(), "" + curRostersGuardians.getRosterID(), "" + sex,
                            birthday});
            // Messages 0 and 1 bracket the blocking request; a null result posts message 2 with no
            // text, otherwise the server's message is posted whatever the result code.
            EMessage.obtain(parentHandler, 0);
            JustForResultCodeJSX objectFromNetGson = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(),
                    urlUpdateUserInfo,
                    JustForResultCodeJSX.class);
            EMessage.obtain(parentHandler, 1);
            if (null == objectFromNetGson) {
                EMessage.obtain(parentHandler, 2);
                return;
            }
            EMessage.obtain(parentHandler, 2, objectFromNetGson.getMessage());
        });

    }

    //代理删除照片
    private void delPic(int delIndex, int rosterGuardianID) {
        if (null == curRostersGuardians) {
            return;
        }
        UtilsTheadPool.runThead(() -> {
            // Deletes one guardian photo of the current roster by its RosterGuardianID.
            String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, new String[]{"API", "RemoveRosterGuardianInfo"},
                    new String[]{"ValidationToken", "RosterID", "RosterGuardianID"},
                    new String[]{MyApplication.getUserToken(), curRostersGuardians.getRosterID() + "", rosterGuardianID + ""});
            EMessage.obtain(parentHandler, 0);
            JustForResultCodeJSX objectFromNetGson = new ToolsObjectWithNet().getObjectFromNetGson(getMyActivity(), url,
                    JustForResultCodeJSX.class);
            EMessage.obtain(parentHandler, 1);
            if (null == objectFromNetGson) {
                EMessage.obtain(parentHandler, 2);
                return;
            }
            // Only a 200 result changes local state: the first guardian with that ID leaves the
            // roster and the photoPaths entry at delIndex is removed, keeping both lists in step;
            // other codes only post the server message.
            if (objectFromNetGson.getResultCode(this) == 200) {
                for (int i = 0; i < curRostersGuardians.getGuardians().size(); i++) {
                    if (curRostersGuardians.getGuardians().get(i).getRosterGuardianID() == rosterGuardianID) {
                        curRostersGuardians.getGuardians().remove(i);
                        break;
                    }
                }
                photoPaths.remove(delIndex);
                EMessage.obtain(parentHandler, 6);
            } else {
                EMessage.obtain(parentHandler, 2, objectFromNetGson.getMessage());
            }
        });

    }

    //代理添加照片
    protected void updataParentHead(String path) {
        if (null == curRostersGuardians) {
            return;
        }
        UtilsTheadPool.runThead(() -> {
            // Checked again on the worker thread, where the task reads the roster's ID and
            // guardian list.
            if (null == curRostersGuardians)
                return;
            //上传图片到服务器
            String fileServer = MyApplication.getFileServer();
            if (!MyApplication.checkFileServerCanUser(fileServer)) {//如果文件服务器不可用
                EMessage.obtain(parentHandler, 2, "获取文件服务器失败,请稍后重试");
                return;
            }
            // The upload goes to the file server's AddRosterGuardianInfo with the token and
            // RosterID; one picked file is sent.
            String url = UtilsCompleteNetUrl.completeUrl(fileServer, new String[]{"API", "AddRosterGuardianInfo"},
                    new String[]{"ValidationToken", "RosterID"},
                    new String[]{MyApplication.getUserToken(), curRostersGuardians.getRosterID() + ""});
            //上传图片到文件服务器
            ArrayList<File> mFiles = new ArrayList<>();
            mFiles.add(new File(path));
            if (mFiles.size() == 0)
                return;
            EMessage.obtain(parentHandler, 0);
            String uploadFilesString = new GetNetHttpByPost().uploadFile(this, mFiles,
                    url, null, null);
            // The upload reply is parsed as OneGuardians; a null parse posts message 2 with no
            // text.
            OneGuardians objectFromGson = Tools.getObjectFromGson(uploadFilesString,
                    OneGuardians.class);
            EMessage.obtain(parentHandler, 1);
            if (null == objectFromGson) {
                EMessage.obtain(parentHandler, 2);
            } else {
                // The server message is posted for any parsed reply; on 200 the new guardian is
                // appended both as a NET grid entry and to the roster's guardian list, so a later
                // delete can find it by ID.
                EMessage.obtain(parentHandler, 2, objectFromGson.getMessage());
                if (objectFromGson.getResultCode(this) == 200) {//如果添加成功
                    Guardians newGuardian = objectFromGson.getGuardian();
                    MediaInfo newAddPic = new MediaInfo(newGuardian.getHeadURL(), MediaInfo.TYPE_MEDIAINFO.NET, newGuardian.getRosterGuardianID());
                    photoPaths.add(newAddPic);
                    curRostersGuardians.getGuardians().add(objectFromGson.getGuardian());
                    EMessage.obtain(parentHandler, 6);
                }
            }
        });
    }

    //代理更换头像
    protected void updataBabyHead(String path) {
        if (null == curRostersGuardians) {
            return;
        }
        // Same file server check and upload as for guardian photos, but to ChangeRosterHead; the
        // reply is an OnePic carrying the new head URL.
        UtilsTheadPool.runThead(() -> {
            //更新图片
            String fileServer = MyApplication.getFileServer();
            if (!MyApplication.checkFileServerCanUser(fileServer)) {//如果文件服务器不可用
                EMessage.obtain(parentHandler, 2, "获取文件服务器失败,请稍后重试");
                return;
            }
            //上传图片到文件服务器
            String url = UtilsCompleteNetUrl.completeUrl(fileServer, new String[]{"API", "ChangeRosterHead"},
                    new String[]{"ValidationToken", "RosterID"},
                    new String[]{MyApplication.getUserToken(), curRostersGuardians.getRosterID() + ""});
            //上传图片到文件服务器
            ArrayList<File> mFiles = new ArrayList<File>();
            mFiles.add(new File(path));
            EMessage.obtain(parentHandler, 0);
            String uploadString = new GetNetHttpByPost().uploadFile(this, mFiles,
                    url, null, null);
            OnePic mOnePic = Tools.getObjectFromGson(uploadString, OnePic.class);
            EMessage.obtain(parentHandler, 1);
            if (null == mOnePic) {
                EMessage.obtain(parentHandler, 2);
                return;
            } else {
                EMessage.obtain(parentHandler, 2, mOnePic.getMessage());
                if (mOnePic.getResultCode(this) == 200) {//如果更换成功
                    // The roster's URL and the image view are updated on the UI thread, so
                    // redrawing the same roster through getDataFromNetSuccess2InitView keeps the
                    // new head.
                    runOnUiThread(() -> {
                        curRostersGuardians.setHeadURL(mOnePic.getHeadURL());
                        ImageLoader.loadImage_Head_net(iv_baby_head, (mOnePic.getHeadURL()),
                                false);
                    });
                }
            }
        });
    }

    @Override
    protected void setImage() {
        // After the base handling, the guardian grid is redrawn from photoPaths.
        super.setImage();
        updateListView(postAdapter, photoPaths, getMyActivity());
    }

    /**
     * Nothing is written to outState.
     */
    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }


}
