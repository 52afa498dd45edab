/*
 * Lets a user create a live broadcast, edit an existing one, or register a locally recorded video
 * as a broadcast, on one form. initView picks the mode from the intent or saved state, and
 * setOnclick fills the fields and wires the pickers for that mode. initViewValuse makes sure a
 * file server is known before quality options load. Submitting runs addNewThis on a worker thread:
 * it derives the begin and end times and checks the title, then sendPost builds the request URL
 * and uploads the cover. On success, a recorder upload writes a header file and starts the upload
 * service; other modes broadcast the changed live item.
 */
package com.bririrel.jsx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.GetNetHttpByPost;
import cn.com.zalrifen.utils.Utils;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.Utils_net;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;
import cn.com.zalrifen.utils.interfaces.OnSelectTimeChangeListener;
import cn.com.zalrifen.utils.receivers.OnGetFileServerListener;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;

import com.bririrel.jsx.domain.AliveListDomain;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MediaInfo;
import com.bririrel.jsx.domain.NewAliveDesDomain;
import com.bririrel.jsx.domain.OneAliveListDomain;
import com.bririrel.jsx.domain.ProgramTime;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserGroup;
import com.bririrel.jsx.enums.TypeAliveVideo;
import com.bririrel.jsx.interfaces.Const;
import com.bririrel.jsx.interfaces.OnCompressImageToShowListener;
import com.bririrel.jsx.receiver.SqctoAliveChangeReceiver;
import com.bririrel.jsx.server.Jsx_UtilsPic;
import com.bririrel.jsx.service.UploadLocaVideoService;
import com.bririrel.jsx.tools.Tools;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import helper.ImageLoader;
import helper.listener.IDownloadResult;
import helper.utils.GetPic2Use;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建直播
 */
public class CreateNewAlive extends BaseActivityWithOutFitWindowsFalseNoGetDataFormNet implements
        OnCompressImageToShowListener {
    private ImageView iv_delpic_newalive;
    private ImageView iv_pic_newalive;
    private CheckBox cb_isshare2other_newalive;
    /**
     * Largest allowed side, in pixels, of the cover preview; setImageBitmap scales the view down
     * to fit within it.
     */
    private final int wh = 500;
    private TextView tv_deldetails_newalive;
    private TextView tv_quality_newalive;
    private TextView tv_details_newalive;
    /**
     * title, begin and end are filled on a worker thread by addNewThis and read later by sendPost
     * as query values.
     */
    String title;
    String begin;
    String end;
    /*
    封面的本地存储路径或网络路径
     */
    private MediaInfo info;
    private EditText et_title_newalive;
    private TextView tv_begin_newalive;
    private TextView tv_end_newalive;
    private TextView tv_class_newalive;
    private NewAliveDesDomain newAliveDesDomain;
    /**
     * True when the screen registers a locally recorded video; taken only from the intent, never
     * from saved state, and it locks the time and quality choices.
     */
    private boolean isCreateRecorder;
    /**
     * Non-null only when editing an existing broadcast; it selects the Edit endpoint and adds
     * LiveID to the request.
     */
    AliveListDomain aliveListDomain;
    /**
     * Intent extra key for the recorder flag; initView reads it with a default of false.
     */
    public static final String ISCREATERECODER = "isCreateRecorder";
    /**
     * Local recording description used only in recorder mode, for the preset times, the cover shot
     * and the upload header.
     */
    private AliveLocaVideoDomain aliveLocaVideo;

    /**
     * Classes chosen to receive the broadcast; each one becomes a UserGroupIDs parameter in
     * sendPost.
     */
    private ArrayList<UserGroup> hadSelectGroups;

    /**
     * 隐藏软键盘
     */
    public void hiddenKeyBorads() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The title field's window token identifies the window whose keyboard is hidden; if
            // the system service is missing, nothing is done.
            imm.hideSoftInputFromWindow(et_title_newalive.getWindowToken(), 0);
        }
    }

    private void initClassChoice() {
        // Cleared first, so a user who cannot be used ends with no classes and the label falls
        // back to the prompt text.
        hadSelectGroups.clear();
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        // Defaults the selection to every group the user administers in the current school.
        ArrayList<UserGroup> adminUserGroupCurUserSchool = checkUser2.getUser2().getAdminUserGroupCurUserSchool();
        hadSelectGroups.addAll(adminUserGroupCurUserSchool);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_createnewalive);
        // State saved by onMySaveInstanceState wins over the intent, so a recreated activity keeps
        // the same broadcast and recording objects.
        if (savedInstanceState != null) {
            this.aliveListDomain = (AliveListDomain) savedInstanceState.getSerializable("AliveListDomain");
            this.aliveLocaVideo = (AliveLocaVideoDomain) savedInstanceState.getSerializable
                    ("AliveLocaVideoDomain");
        } else {
            this.aliveListDomain = (AliveListDomain) getIntent().getSerializableExtra("AliveListDomain");
            this.aliveLocaVideo = (AliveLocaVideoDomain) getIntent().getSerializableExtra
                    ("AliveLocaVideoDomain");
        }
        // Read from the intent even on restore, because onMySaveInstanceState does not save it.
        isCreateRecorder = getIntent().getBooleanExtra(ISCREATERECODER, false);
        // Created here, before setOnclick and onActivityResult fill it.
        hadSelectGroups = new ArrayList<>();
    }

    @Override
    public void onMySaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("AliveListDomain", aliveListDomain);
        savedInstanceState.putSerializable("AliveLocaVideoDomain", aliveLocaVideo);
    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        // All checks and the request run on the pool thread, and results reach the screen through
        // parentHandler messages.
        UtilsTheadPool.runThead(() -> {
            title = et_title_newalive.getText().toString().trim();
            begin = tv_begin_newalive.getText().toString().trim();
            //修改直播
            if (isCreateRecorder || (aliveListDomain != null && curProgramTime == null)) {
                end = tv_end_newalive.getText().toString().trim();
            } else {//创建直播或已选择直播长度，开始时间为选择时间，结束时间根据选择的直播长度进行计算
                try {
                    // Offsets are in seconds: minutes times 60. Example: begin 10:00:00 with the
                    // 3-minute item gives end 10:03:00; the 30-second shifts below make it
                    // 10:00:30 to 10:03:30.
                    end = UtilsTime.getDateAfterByStr(begin, curProgramTime.getMinutes() * 60);
                    /*为了保证直播时长的满足，将开始时间推后半分钟，结束时间往后推半分钟*/
                    begin = UtilsTime.getDateAfterByStr(begin, 30);
                    end = UtilsTime.getDateAfterByStr(end, 30);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (Utils.isEmpty(title)) {
                EMessage.obtain(parentHandler, 2, "标题不能为空");
                return;
            }
            if (title.length() > 100) {
                EMessage.obtain(parentHandler, 2, "标题的长度不能超过100个字符");
                return;
            }
            // The begin field still showing a prompt that starts with that character means no time
            // was picked, so the submit stops.
            if (begin.startsWith("请")) {
                EMessage.obtain(parentHandler, 2, "");
                return;
            }
            // With a cover chosen, isCompressImage true makes getImageToSDCard go straight to
            // sendPost on another pool thread; sendPost itself reports a missing cover.
            if (this.info != null) {
                getImageToSDCard(true, false, this.info, 1);
            } else {
                sendPost();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is Activity.RESULT_CANCELED, so cancelled pickers change nothing and
        // the superclass is not called.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 995:
                // Storing the returned description and showing the clear button lets buiAliveDes
                // add the relation parameters later.
                newAliveDesDomain = (NewAliveDesDomain) data.getSerializableExtra("NewAliveDesDomain");
                runOnUiThread(() -> tv_deldetails_newalive.setVisibility(View.VISIBLE));
                break;
            case 1000:// 班级选择
                if (data.hasExtra("UserGroup")) {
                    ArrayList<UserGroup> seluserGroups = (ArrayList<UserGroup>) data.getSerializableExtra
                            ("UserGroup");
                    // Replaces the old selection outright instead of merging, so deselected
                    // classes disappear.
                    hadSelectGroups.clear();
                    hadSelectGroups.addAll(seluserGroups);
                    updataClassText();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updataClassText() {
        runOnUiThread(() -> {
            // Joins names with commas, for example two classes A and B show as "A,B"; with none,
            // the prompt text is shown, and sendPost rejects it.
            StringBuilder builder = new StringBuilder();
            for (int x = 0; x < hadSelectGroups.size(); x++) {
                if (x != 0) {
                    builder.append(",");
                }
                builder.append(hadSelectGroups.get(x).getName());
            }
            if (builder.length() == 0) {
                tv_class_newalive.setText("请选择班级");
            } else {
                tv_class_newalive.setText(builder.toString());
            }
        });
    }

    /*
    其separate用于区分是用于上传还是用于显示
     */
    public void getImageToSDCard(boolean isCompressImage, boolean separate, final MediaInfo info, final
            int what) {
        // Runs off the UI thread because decoding and writing the bitmap can be slow; IO and
        // out-of-memory failures are only printed.
        UtilsTheadPool.runThead(() -> {
            Jsx_UtilsPic utilsPic = new Jsx_UtilsPic();
            // With isCompressImage true, nothing is decoded here and control goes straight to
            // sendPost.
            if (isCompressImage) {
                sendPost();
                return;
            }
            try {
                byte[] baos = utilsPic.loadBitmapFromFile(info, separate);
                String compresspath = compress_ToSend(separate, baos, info.getPath_absolute());
                // separate true stores the file as a display copy and calls the show callback;
                // false stores the upload copy and shows it in the cover view.
                if (separate) {
                    info.setPath_toShow(compresspath);
                    OnOneImageToShowComplete(info.getPath_toShow(), what);
                } else {
                    OnImageToSendComplete(compresspath);
                    info.setPath_toSend(compresspath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 发送Post请求并上传文件
     */
    protected void sendPost() {
        // Stops silently when no usable user is logged in, and with a message when the cached file
        // server address fails the check.
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (!checkUser2.isCanUse()) {
            return;
        }
        User2 user2 = checkUser2.getUser2();
        String mUrl = MyApplication.getFileServer();
        if (!MyApplication.checkFileServerCanUser(mUrl)) {
            EMessage.obtain(parentHandler, 2, "获取文件服务器失败,请稍后重试");
            return;
        }
        // The action path segment is AddVideo for a recording, Add for a new broadcast and Edit
        // when aliveListDomain is set; title, times, token and the share flag go in as query
        // values.
        mUrl = UtilsCompleteNetUrl.completeUrl(mUrl,
                new String[]{"LiveApi", "Device", isCreateRecorder ? "AddVideo" : aliveListDomain == null ?
                        "Add" : "Edit"}, new String[]{
                        "ValidationToken", "Title", "BeginTime",
                        "EndTime", "IsPublicShareEnable"
                }, new String[]{MyApplication.getUserToken(), title, begin, end,
                        "" + cb_isshare2other_newalive.isChecked()});
        StringBuilder sb = new StringBuilder(mUrl);
        if (aliveListDomain != null) {
            sb.append("&LiveID=");
            sb.append(aliveListDomain.getLiveID());
        }
        /*
        直播质量
         */
        sb.append("&Quality=");
        // Falls back to 800000 when initLive found no quality list for the user.
        sb.append(curRecorderQuality == null ? 800000 : curRecorderQuality.getQualityType());
        //添加userschool 多个学校
        if (!user2.isNotBelongSchools()) {
            sb.append("&SchoolID=");
            sb.append(user2.getCurUserSchool().getUserSchool().getSchoolID());
        }
        //添加班级
        String groupText = tv_class_newalive.getText().toString().trim();
        // The label text, not the list, decides whether a class was chosen; both prompt strings
        // and an empty label count as none.
        if ("选择要接收的班级".equals(groupText) || "请选择班级".equals(groupText) || TextUtils.isEmpty(groupText)) {
            EMessage.obtain(parentHandler, 2, "请至少选择一个班级");
            return;
        }
        for (int x = 0; x < hadSelectGroups.size(); x++) {
            sb.append("&UserGroupIDs=");
            sb.append(hadSelectGroups.get(x).getUserGroupID());
        }
        // Each selected class adds its own UserGroupIDs pair, for example two classes give two
        // repeated parameters.
        sb.append("&LiveTypeID=11");
        sb = buiAliveDes(sb);
        //先发送封面类型
        ArrayList<File> files = new ArrayList<>();
        // The cover is required; without info the request is never sent and the else branch
        // reports the error.
        if (info != null) {
            // If the cover path no longer exists on disk, the upload still goes ahead with an
            // empty file list.
            if (new File(info.getPath_absolute()).exists()) {
                Jsx_UtilsPic utilsPic = new Jsx_UtilsPic();
                try {
                    // Re-encodes the cover for upload; compress_ToSend returns the existing file
                    // when the same name was written before.
                    byte[] baos = utilsPic.loadBitmapFromFile(info, false);

                    //压缩封面
                    String compresspath = compress_ToSend(false, baos, info.getPath_absolute());

                    info.setPath_toSend(compresspath);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                File img = new File(info.getPath_toSend());
                files.add(img);
                // Description type 2 carries an image, which is sent as a second file after the
                // cover.
                if (newAliveDesDomain != null && newAliveDesDomain.getCurSelectType() == 2) {
                    File img1 = new File(newAliveDesDomain.getMediaInfoImg().getPath_toSend());
                    files.add(img1);
                }
            }
            // What 0 before and 1 after bracket the blocking upload call, matching the start and
            // end messages used in initViewValuse.
            EMessage.obtain(parentHandler, 0);
            String json = new GetNetHttpByPost().uploadFile(this, files, sb.toString(), null, null);
            OneAliveListDomain bean = Tools.getObjectFromGson(json, OneAliveListDomain.class);
            EMessage.obtain(parentHandler, 1);
            // An unparseable reply shows the generic error from what 2 with no text.
            if (bean == null) {
                EMessage.obtain(parentHandler, 2);
                return;
            }
            if (bean.getResultCode(this) == 200) {
                if (isCreateRecorder) {
                    //成功的话修改直播信息
                    String virtualVideoPath = Utils.createFile(false, aliveLocaVideo.getVirtualVideoPath() +
                            ".upload");
                    String videoPath = Utils.createFile(false, ((AliveLocationVideoPartDomain) aliveLocaVideo
                            .getPartDomains().get(0)).getVideoPath() + ".idx");
                    int totalPlayTimeSecond = 0;
                    int width = 0, height = 0;
                    // Adds up the cut total frame number of every part to get the value stored as
                    // the play total.
                    for (int x = 0; x < aliveLocaVideo.getPartDomains().size(); x++) {
                        AliveLocationVideoPartDomain partDomain = (AliveLocationVideoPartDomain) aliveLocaVideo
                                .getPartDomains().get(x);
                        totalPlayTimeSecond += partDomain.getCutTotalFrameNum();
                    }
                    try {
                        int startIndex = 0;
                        RandomAccessFile videoFile = new RandomAccessFile(videoPath, "rw");
                        videoFile.seek(36);
                        // 宽和高都占了32位
                        videoFile.seek(56);
                        width = videoFile.readInt();
                        height = videoFile.readInt();
                        videoFile.close();

                        RandomAccessFile file = new RandomAccessFile(virtualVideoPath, "rw");
                        // Fixed 57-byte layout: long local live ID at 0, int server live ID at 8,
                        // flag byte 1 at 12, int total at 17, int width at 41, int height at 45.
                        file.setLength(57);
                        file.seek(0);
                        file.writeLong(aliveLocaVideo.getLiveID());
                        startIndex += 8;
                        file.seek(startIndex);
                        file.writeInt(bean.getLive().getLiveID());
                        startIndex += 4;
                        file.seek(startIndex);
                        file.writeByte(1);
                        // Advances to offset 17, so bytes 13 to 16 stay as setLength left them.
                        startIndex += 5;
                        file.seek(startIndex);
                        file.writeInt(totalPlayTimeSecond);
                        startIndex += 24;
                        file.seek(startIndex);
                        file.writeInt(width);
                        startIndex += 4;
                        file.seek(startIndex);
                        file.writeInt(height);
                        file.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //要跳转到此给的信息，以便于上传头部信息
                    Intent intent = new Intent(this, UploadLocaVideoService.class);
                    intent.putExtra("locaVideodomain", aliveLocaVideo);
                    this.startService(intent);
                    finish();
                    return;
                }
                /*通知直播更新*/
                AliveListDomain aliveListDomain = bean.getLive();
                Intent intent = new Intent(SqctoAliveChangeReceiver.class.getCanonicalName());
                intent.putExtra("AliveListDomain", aliveListDomain);
                // The receiver tells additions from edits by changeType: 2 for a new broadcast, 1
                // for a modified one.
                if (this.aliveListDomain == null) {//添加
                    intent.putExtra("changeType", 2);
                } else {//修改
                    intent.putExtra("changeType", 1);
                }
                Tools.sendMyBroadCastReceiver(this, intent);
                finishByUI();
            } else {
                EMessage.obtain(parentHandler, 2, bean.getMessage());
            }
        } else {
            EMessage.obtain(parentHandler, 2, "封面不能为空");
            return;
        }
    }

    /**
     * Writes the bytes to the show or send directory under the source file's name plus .jpg. An
     * existing file with that name is returned unchanged, so repeated calls for the same source do
     * not rewrite it.
     */
    private String compress_ToSend(boolean separate, byte[] baos, String path_absolute) throws IOException {
        File fileDir;
        if (separate) {
            fileDir = new File(Const.POSTPICTOSHOW);
        } else {
            fileDir = new File(Const.POSTPICTOSEND);
        }
        // Creates the whole directory chain on first use so the file creation below does not fail.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String filename = Utils.getPath2Name(path_absolute);
        File file = new File(fileDir, filename + ".jpg");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(baos);
        fos.close();
        return file.getAbsolutePath();
    }

    @Override
    public void findID() {
        tv_quality_newalive = (TextView) findViewById(R.id.tv_quality_newalive);
        tv_deldetails_newalive = (TextView) findViewById(R.id.tv_deldetails_newalive);
        tv_details_newalive = (TextView) findViewById(R.id.tv_details_newalive);
        cb_isshare2other_newalive = (CheckBox) findViewById(R.id.cb_isshare2other_newalive);
        iv_pic_newalive = (ImageView) findViewById(R.id.iv_pic_newalive);
        iv_delpic_newalive = (ImageView) findViewById(R.id.iv_delpic_newalive);
        et_title_newalive = (EditText) findViewById(R.id.et_title_newalive);
        tv_begin_newalive = (TextView) findViewById(R.id.tv_begin_newalive);
        tv_end_newalive = (TextView) findViewById(R.id.tv_end_newalive);
        tv_class_newalive = (TextView) findViewById(R.id.tv_class_newalive);

        // Only the begin field opens the date picker; the end field gets a length menu in
        // setOnclick.
        tv_begin_newalive.setOnClickListener(new OnTimeClick(tv_begin_newalive));

        // Quality cannot be chosen for a finished recording, so its row is hidden in that mode.
        if (isCreateRecorder) {
            tv_quality_newalive.setVisibility(View.GONE);
        } else {
            tv_quality_newalive.setVisibility(View.VISIBLE);
        }
    }

    private void setImageBitmap(ImageView view, Bitmap bitmap) {
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        // The 50-pixel minimum applies only outside recorder mode, and only when both sides are
        // smaller.
        if (!isCreateRecorder && (w < 50 && h < 50)) {
            EMessage.obtain(parentHandler, 2, "缩略图尺寸不能小于50像素");
            return;
        }
        int widthImg = w;
        int heightImg = h;
        // Scales by the longer side so both sides end at or below 500. Example: 1000×2000 becomes
        // 500×1000 in the first branch and then 250×500 in the second.
        while (heightImg > 500 || widthImg > 500) {
            if (w > wh) {
                heightImg = (int) (h * wh / (w * 1.0f));
                widthImg = wh;
            }
            if (heightImg > wh) {
                widthImg = (int) (w * wh / (h * 1.0f));
                heightImg = wh;
            }
        }

        ELog.i("setImageBitmap", "heightImg=" + heightImg + ",widthImg=" + widthImg);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = heightImg;
        params.width = widthImg;
        view.setImageBitmap(bitmap);
    }

    /**
     * Menu labels for broadcast length; each index matches the minutes in programTimeMinute.
     */
    private String[] programTimeName = new String[]{"3 分钟",
            "5 分钟", "10 分钟",
            "30 分钟", "1 小时",
            "2 小时", "4 小时"};

    private int[] programTimeMinute = new int[]{3, 5, 10, 30, 60, 120, 240};
    private ArrayList<ProgramTime> programTimes = new ArrayList<>();
    /**
     * Selected length; null while editing until the user picks one, which makes addNewThis keep
     * the typed end time.
     */
    private ProgramTime curProgramTime;

    @Override
    public void setOnclick() {
        // Builds the length list first, because create mode below reads its first item.
        initProgramTime();
        if (isCreateRecorder) {
            initClassChoice();
            updataClassText();
            et_title_newalive.setText("开心");
            // Recorder mode presets begin and end from the recording, and setImageBitmap shows the
            // recording's screenshot as the cover.
            tv_begin_newalive.setText(aliveLocaVideo.getBeginTime_start());
            String endtime = aliveLocaVideo.getEndTime();
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ELog.i("aliveLocaVideo", aliveLocaVideo.getBeginTime_start() + "," + endtime);
            try {
                Date endDate = dft.parse(endtime);
                Date mDate = new Date();
                // An end time that is not before now is clamped to 30 seconds ago. Example: now
                // 12:00:00 with a recorded end of 12:00:10 gives 11:59:30.
                if (!endDate.before(mDate)) {
                    //结束时间在当前时间之后，修改为当前时间之前的半分钟时间
                    Calendar ca = Calendar.getInstance();
                    ca.setTime(mDate);
                    ca.add(Calendar.SECOND, -30);
                    endtime = dft.format(ca.getTime());
                }
                tv_end_newalive.setText(endtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(aliveLocaVideo.getVideoShotPath());
            if (bitmap != null) {
                setImageBitmap(iv_pic_newalive, bitmap);
            }
            // info is set even if the screenshot could not be decoded, so sendPost still has a
            // cover path.
            info = new MediaInfo(aliveLocaVideo.getVideoShotPath());
        } else if (aliveListDomain != null) {
            et_title_newalive.setText(aliveListDomain.getTitle());
            tv_begin_newalive.setText(aliveListDomain.getBeginTime(false));
            tv_end_newalive.setText(aliveListDomain.getEndTime());
            // The existing cover is downloaded and becomes info only when the file decodes to a
            // bitmap; the delete button appears with it.
            ImageLoader.downloadImage(this, aliveListDomain.getCoverURL(), new IDownloadResult(this) {
                @Override
                public void onResult(String file) {
                    runOnUiThread(() -> {
                        Bitmap bitmap1 = BitmapFactory.decodeFile(file);
                        if (bitmap1 != null) {
                            iv_delpic_newalive.setVisibility(View.VISIBLE);
                            setImageBitmap(iv_pic_newalive, bitmap1);
                            info = new MediaInfo(file);
                        }
                    });
                }
            });
            // Adds the broadcast's own classes without clearing the list, which is still empty at
            // this point.
            hadSelectGroups.addAll(aliveListDomain.getUserGroups());
            updataClassText();
        } else {
            initClassChoice();
            updataClassText();
            et_title_newalive.setText("开心");
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            tv_begin_newalive.setText(dft.format(new Date()));
            // A new broadcast starts at the current time with the first length item, 3 minutes,
            // shown in the end field.
            curProgramTime = programTimes.get(0);
            tv_end_newalive.setText(curProgramTime.getName());
        }
        tv_end_newalive.setOnClickListener(v -> {
            hiddenKeyBorads();
            // The length menu is refused for passed broadcasts and for recordings, each with the
            // same message.
            if (!isCanEdit_Alive()) {
                return;
            }
            if (!isCanEdit_Recorder()) {
                return;
            }
            ShowPopMenu_ListView pop = new ShowPopMenu_ListView<ProgramTime>();
            pop.setOnPopMenuClickListener((OnPopMenuClickListener<ProgramTime>) (domain, index, extra) -> {
                curProgramTime = domain;
                tv_end_newalive.setText(domain.getName());
            });
            pop.showPop(this, tv_end_newalive, programTimes, null, false);
        });
        iv_pic_newalive.setOnClickListener(v1 -> {
            //不裁剪获取图片
            GetPic2Use.getPicWithOutCrop(getMyActivity(), ConstNotFinalString.PIC_PROVIDER, new IHandlerCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(List<String> photoList, int type_take_photo) {
                    // Only a single picked image is accepted; it is then written to the send
                    // directory and shown.
                    if (photoList.size() != 1) {
                        return;
                    }
                    info = new MediaInfo(photoList.get(0));
                    getImageToSDCard(false, false, info, 1);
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
        iv_delpic_newalive.setOnClickListener(v -> EMessage.obtain(parentHandler, 6));
        tv_class_newalive.setOnClickListener(v -> {
            Intent intent = new Intent(this, SelectClassForCreateNewActivity.class);
            intent.putExtra("title", "选择班级");
            intent.putExtra("isLive", true);
            intent.putExtra("doing", "完成");
            intent.putExtra("UserGroup", hadSelectGroups);
            startActivityForResult(intent, 1000);
        });
        tv_details_newalive.setOnClickListener(v -> {
            if (newAliveDesDomain == null) {
                newAliveDesDomain = new NewAliveDesDomain();
            }
            Intent intent = new Intent(this, CreateNewAliveDesActivity.class);
            intent.putExtra("title", "节目详情");
            intent.putExtra("doing", "完成");
            intent.putExtra("NewAliveDesDomain", newAliveDesDomain);
            startActivityForResult(intent, 995);
        });
        // Confirming clears the description, so buiAliveDes adds no relation parameters.
        tv_deldetails_newalive.setOnClickListener(v -> ShowWarningMsgBox.show(this, "提示", "是否清空详情描述?", "清空", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                newAliveDesDomain = null;
                runOnUiThread(() -> tv_deldetails_newalive.setVisibility(View.GONE));
            }
        }));
        tv_quality_newalive.setOnClickListener(v -> {
            CheckUser2 checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse()) {
                return;
            }
            ShowPopMenu_ListView pop = new ShowPopMenu_ListView<AliveRecorderSetting.RecorderQuality>();
            // Picking a quality stores it for the Quality parameter and updates the label.
            pop.setOnPopMenuClickListener((OnPopMenuClickListener<AliveRecorderSetting.RecorderQuality>) (domain, index, extra) -> {
                curRecorderQuality = domain;
                changeQuality();
            });
            pop.showPop(this, v, checkUser2.getUser2().getLiveQualities(), null, false);
        });
    }

    private void changeQuality() {
        runOnUiThread(() -> {
            tv_quality_newalive.setText(curRecorderQuality.getSelectShow());
        });
    }

    @Override
    public void OnAllImageToShowComplete() {

    }

    @Override
    public void OnImageToShowError(String errorMessage) {

    }

    @Override
    public void OnOneImageToShowComplete(String imgPath, int index) {

    }

    private AliveRecorderSetting.RecorderQuality curRecorderQuality = null;

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        String url = MyApplication.getFileServer();
        // With no usable file server cached, one fetch is started. Failure closes the screen;
        // success stores the address on the user, posts it as a sticky EventBus event, then runs
        // initLive on the UI thread.
        if (!MyApplication.checkFileServerCanUser(url)) {
            Utils_net.getFileServerOnce(getMyActivity(), new OnGetFileServerListener() {
                @Override
                public void getFileServerStart() {
                    EMessage.obtain(parentHandler, 0, 10, "正在获取文件服务器");
                }

                @Override
                public void getFileServerEnd() {
                    EMessage.obtain(parentHandler, 1);
                }

                @Override
                public void getFileFailed(String errorInfo) {
                    EMessage.obtain(parentHandler, 2, 10, errorInfo);
                    finishByUI();
                }

                @Override
                public void getFileServerSuccess(FileServerAddr fs) {
                    CheckUser2 checkUser2 = MyApplication.checkUser2();
                    if (!checkUser2.isCanUse()) {
                        finishByUI();
                        return;
                    }
                    checkUser2.getUser2().setFileServerAddr(fs.getIpAddress());
                    EventBus.getDefault().postSticky(fs);
                    runOnUiThread(() -> initLive());
                }
            });
        } else {
            initLive();
        }
    }

    private void initLive() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            ArrayList<AliveRecorderSetting.RecorderQuality> liveQualities = checkUser2.getUser2().getLiveQualities();
            if (liveQualities != null) {
                // The second quality is the default when there are two or more, otherwise the only
                // one. Example: a list of three selects index 1.
                if (liveQualities.size() > 1) {
                    curRecorderQuality = liveQualities.get(1);
                } else if (liveQualities.size() != 0) {
                    curRecorderQuality = liveQualities.get(0);
                }
                changeQuality();
            }
        }

        // Compound drawables need explicit bounds; 20 dp sets the arrow's size.
        Drawable rightD = getResources().getDrawable(R.mipmap.arrow_right);
        rightD.setBounds(0, 0, UtilsPic.Dp2Px(this, 20), UtilsPic.Dp2Px(this, 20));//必须设置图片大小，否则不显示
        tv_quality_newalive.setCompoundDrawables(null, null, rightD, null); // 设置右图标
        tv_quality_newalive.setCompoundDrawablePadding(UtilsPic.Dp2Px(this, 5));
    }

    private void initProgramTime() {
        // Builds one ProgramTime per name from the parallel arrays, with minutes, position and
        // label; both arrays have seven entries.
        for (int x = 0; x < programTimeName.length; x++) {
            programTimes.add(new ProgramTime(programTimeMinute[x], x, programTimeName[x]));
        }
    }

    /**
     * Recorder mode locks the time and length choices; the caller aborts on false.
     */
    private boolean isCanEdit_Recorder() {
        if (isCreateRecorder) {
            EMessage.obtain(parentHandler, 2, "不能修改当前参数");
            return false;
        }
        return true;
    }

    private boolean isCanEdit_Alive() {
        // Broadcasts of type PASS cannot change their time or length.
        if (aliveListDomain != null && aliveListDomain.getTypeAliveVideo() == TypeAliveVideo.PASS) {
            EMessage.obtain(parentHandler, 2, "不能修改当前参数");
            return false;
        }
        return true;
    }

    @Override
    public void childResume() {

    }

    @Override
    protected void setData() {
        super.setData();
    }

    /**
     * 清除已选封面并恢复默认图片
     */
    @Override
    protected void setImage() {
        super.setImage();
        iv_delpic_newalive.setVisibility(View.GONE);
        iv_pic_newalive.setImageResource(R.drawable.add_newpic_alive);
        ViewGroup.LayoutParams params = iv_pic_newalive.getLayoutParams();
        // Resets the preview to a third of the first value from getwindwsWaH, with a 16:9 height.
        // Example: 1080 gives 360 by 202. info is cleared so sendPost reports a missing cover.
        params.width = UtilsPic.getwindwsWaH(this)[0] / 3;
        params.height = params.width * 9 / 16;
        info = null;
    }

    @Override
    protected boolean isNeedLimitClick() {
        return true;
    }

    /**
     * Click handler that writes the picked date into the text view it was built with, after the
     * same edit checks as the length menu.
     */
    class OnTimeClick implements View.OnClickListener {
        private TextView textView;

        OnTimeClick(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            if (!isCanEdit_Alive()) {
                return;
            }
            if (!isCanEdit_Recorder()) {
                return;
            }

            hiddenKeyBorads();
            // The picker's format matches the one setOnclick uses, so the text parses the same way
            // in addNewThis.
            UtilsTime.showTimeSelectPicker(CreateNewAlive.this, "yyyy-MM-dd HH:mm:ss", null, new OnSelectTimeChangeListener() {
                @Override
                public void selectTimeChange(Date date, String currentdate) {
                    CreateNewAlive.this.runOnUiThread(() -> {
                        textView.setText(currentdate);
                    });
                }
            });
        }
    }

    /**
     * Adds RalationType and, for types 1, 3 and 4, a RalationPostID. Text and URL values are
     * URL-encoded, while the post ID is appended as is; type 2 sends its image as a file in
     * sendPost instead.
     */
    private StringBuilder buiAliveDes(StringBuilder url) {
        if (newAliveDesDomain == null) {
            return url;
        }
        url.append("&RalationType=");
        url.append(newAliveDesDomain.getCurSelectType());
        /*
  点播帖子的id
   */
        switch (newAliveDesDomain.getCurSelectType()) {
            case 1:
                url.append("&RalationPostID=");
                url.append(encodeParam(newAliveDesDomain.getTextDes()));
                break;
            case 3:
                url.append("&RalationPostID=");
                url.append(newAliveDesDomain.getPostListDomain().getPostID());
                break;
            case 4:
                url.append("&RalationPostID=");
                url.append(encodeParam(newAliveDesDomain.getUrlAddr()));
                break;
        }
        return url;
    }

    /**
     * UTF-8 is always supported, so the fallback to the raw value is not expected to run; null
     * input returns null.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Shows the written send copy in the cover view and reveals the delete button on the UI
     * thread.
     */
    private void OnImageToSendComplete(final String path) {
        runOnUiThread(() -> {
            iv_delpic_newalive.setVisibility(View.VISIBLE);
            setImageBitmap(iv_pic_newalive, BitmapFactory.decodeFile(path));
        });
    }
}
