/*
 * Pre-recording screen for local live recording. Once storage permissions are held, it takes a
 * quality from the logged-in user's list and picks a writable storage volume. It saves the
 * recording path in the user object and in shared preferences, then shows how long can still be
 * recorded in the free space. The continue button launches AliveRecorderLocaActivity2 with the
 * chosen bitrate and closes this screen. Quality changes post message 7 to parentHandler, which
 * the existing comment ties to recalculating the time.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsSPWriteRead;
import cn.com.zalrifen.utils.UtilsTime;
import cn.com.zalrifen.utils.Utils_SDCard;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ShowWarningMsgBox;

import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.server.StorageList;
import com.bririrel.jsx.tools.Tools;
import cn.com.zalrifen.utils.services.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AliveRecorderSetting extends BaseActivity {

    @BindView(R.id.tv_free_recorderseeting)
    TextView tvFreeRecorderseeting;
    @BindView(R.id.tv_quality_recorderseeting)
    TextView tvQualityRecorderseeting;
    /**
     * Null until hadPermission or the quality popup sets it; the continue button refuses to
     * proceed while it is null.
     */
    private RecorderQuality curRecorderQuality = null;
    /**
     * 1024*1024*200 = 209,715,200 bytes kept in reserve. A volume with less free space closes the
     * screen, and this amount is subtracted before the free space is turned into recording time.
     */
    private final long NONALLOW_MEMORYSIZE = 1024 * 1024 * 200;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_aliverecordersetting);
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When every permission is granted, setup continues. Any denial posts message 13 and
        // closes the screen. A partial grant reaches the granted callback with isAllGranted false,
        // and nothing happens there.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.OnRequestPermissionsResultCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                if (isAllGranted) {
                    hadPermission();
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                EMessage.obtain(parentHandler, 13);
                finishByUI();
            }
        });
    }

    @Override
    public void initViewValuse() {
        super.initViewValuse();
        // A true return is taken to mean the permissions are already held. Otherwise the outcome
        // arrives later in onRequestPermissionsResult with request code 1.
        if (PermissionUtil.requestPerssions(getMyActivity(), 1, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            hadPermission();
        }
    }

    private void hadPermission() {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        // If the user is unusable or has no qualities, curRecorderQuality stays null and message 7
        // is not posted.
        if (checkUser2.isCanUse()) {
            ArrayList<RecorderQuality> recorderQualities = checkUser2.getUser2().getLiveQualities();
            if (recorderQualities == null || recorderQualities.size() == 0) {
                return;
            }
            //TODO 只取最中间的直播设置
            if (recorderQualities.size() > 2) {
                curRecorderQuality = recorderQualities.get(1);
            } else {
                curRecorderQuality = recorderQualities.get(0);
            }
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    public void setOnclick() {
        // setCompoundDrawables draws only with explicit bounds, so the arrow is sized here to a
        // 20dp square.
        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_right);
        drawable.setBounds(0, 0, UtilsPic.Dp2Px(this, 20), UtilsPic.Dp2Px(this, 20));
        tvQualityRecorderseeting.setCompoundDrawables(null, null, drawable, null);
        tvQualityRecorderseeting.setCompoundDrawablePadding(UtilsPic.Dp2Px(this, 5));
    }

    @OnClick({R.id.ll_quality_recordersetting, R.id.btn_continue_recorderseeting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_quality_recordersetting://直播质量设置
                showQuality(view);
                break;
            case R.id.btn_continue_recorderseeting:
                if (null == curRecorderQuality) {
                    EMessage.obtain(parentHandler, 2, "请选择拍摄质量");
                    return;
                }
                Intent intent = new Intent(this, AliveRecorderLocaActivity2.class);
                intent.putExtra("title", "本地拍摄");
                int lifeQualityValue = curRecorderQuality.getBitrate();//质量
                // getSelectShow treats Bitrate as kbps. The extra is therefore sent ×1000, for
                // example 1500 becomes 1,500,000.
                intent.putExtra("Bitrate", lifeQualityValue * 1000);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void setData() {
        super.setData();
        // Null means no writable volume, or no usable user. In that case a warning dialog closes
        // the screen when confirmed.
        String timeStr = getFreeSDCard();
        if (null == timeStr) {
            ShowWarningMsgBox.show(this, "提示", "没有存储权限!或者没有存储空间!", "确定", (dialog, which) -> finish());
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String tip = "您的内存空间大概还能录制\t";
            builder.append(tip);
            // The gray, green and gray spans are placed by the lengths of tip and timeStr. The tip
            // is 13 characters including the tab, so an 8-character time would be green over 13–21
            // and gray from 21 to the end.
            builder.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(timeStr);
            builder.setSpan(new ForegroundColorSpan(Color.GREEN), tip.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String suffix = "\t请确认是否继续 。";
            builder.append(suffix);
            builder.setSpan(new ForegroundColorSpan(Color.DKGRAY), tip.length() + timeStr.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFreeRecorderseeting.setText(builder);
            tvQualityRecorderseeting.setText(curRecorderQuality.getSelectShow());
        }

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    /**
     * 判定某个路径是否可以创建
     */
    private boolean testIsCanUse(String path) {
        // Writability is tested by creating and then deleting a file named after the current time
        // in milliseconds. An IOException marks the path as unusable.
        File file = null;
        try {
            file = new File(path, System.currentTimeMillis() + "");
            if (!file.exists()) {
                file.createNewFile();
            }
            file.delete();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void childResume() {

    }

    @Override
    public void findID() {

    }

    /**
     * 选出可用的存储卡，保存录制路径并计算剩余可录制时长
     *
     * @return 剩余可录制时长，不可用时为null
     */
    private String getFreeSDCard() {
        ArrayList<String> arrayList = new ArrayList();

        // The candidates are every volume path from StorageList plus the external SD path, each
        // one kept only if testIsCanUse succeeds.
        StorageList storageList = new StorageList(this);
        String[] paths = storageList.getVolumePaths();
        String extraSD = Utils_SDCard.getExtSdCard(this);
        for (int i = 0; i < paths.length; i++) {
            if (testIsCanUse(paths[i])) {
                arrayList.add(paths[i]);
            }
        }
        if (!TextUtils.isEmpty(extraSD) && testIsCanUse(extraSD)) {
            arrayList.add(extraSD);
        }
        if (arrayList.size() == 0) {
            EMessage.obtain(parentHandler, 2, "没有找到储存卡或者存储卡的空间不足");
            return null;
        }

        int pos = 0;
        if (arrayList.size() > 1) {
            int sdCardTag = 0;
            for (int i = 0; i < arrayList.size() - 1; i++) {
                long memory1 = Utils_SDCard.getAvailableExternalMemorySize(arrayList.get(i));
                long memory2 = Utils_SDCard.getAvailableExternalMemorySize(arrayList.get(i + 1));
                if (memory1 <= memory2) {
                    sdCardTag = i + 1;
                } else {
                    sdCardTag = i;
                }
            }
            pos = sdCardTag;
        }
        long memorySize = Utils_SDCard.getAvailableExternalMemorySize(arrayList.get(pos));
        // Less free space than the reserve posts a message and finishes the activity.
        if (memorySize < NONALLOW_MEMORYSIZE) {
            EMessage.obtain(parentHandler, 2, "存储空间不足");
            finish();
        }
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            User2 user2 = checkUser2.getUser2();
            // The path is the chosen volume + "/Zalrifen/aliveRecoder_" + the user ID. It is
            // stored on the user object and written to the "locaVideoPath" preferences under
            // "locaVideoPath_path".
            String aliveRecoder_path = arrayList.get(pos) + "/Zalrifen/aliveRecoder_" + user2.getProfile().getUserID();//本地文件路径
            user2.getAliveLocationPath().setFiles(aliveRecoder_path);
            UtilsSPWriteRead.wirteInfoToSP(AliveRecorderSetting.this, "locaVideoPath", "locaVideoPath_path", user2.getAliveLocationPath().getFiles(), UtilsSPWriteRead.TYPE_SP_WRITE.STRING);
        } else {
            return null;
        }
        // Example: 1,073,741,824 bytes free minus 209,715,200 leaves 864,026,624 bytes. That is
        // converted to seconds for the current quality, then cast to int for formatting.
        long freeSize = memorySize - NONALLOW_MEMORYSIZE;//预留200M左右空间
        long second = Tools.getAvailableTime2sec(freeSize, curRecorderQuality);
        return UtilsTime.getTimeFromSec((int) second);
    }

    /**
     * 显示质量选项
     */
    private void showQuality(View view) {
        CheckUser2 checkUser2 = MyApplication.checkUser2();
        if (checkUser2.isCanUse()) {
            ShowPopMenu_ListView<RecorderQuality> popMenu = new ShowPopMenu_ListView<>();
            // The picked entry becomes the current quality, and message 7 is posted.
            popMenu.setOnPopMenuClickListener((listData, position, id) -> {
                curRecorderQuality = listData;
                EMessage.obtain(parentHandler, 7);//重新计算时间
            });
            popMenu.showPop(this, view, checkUser2.getUser2().getLiveQualities(), null, false);
        }
    }

    /**
     * One entry of the user's live-quality list. Bitrate is in kbps, and toString returns
     * Description.
     */
    public class RecorderQuality implements Serializable {
        private String Description;
        private int Bitrate;
        private int QualityType;
        private int QualityID;
        private String selectShow;

        String getSelectShow() {
            // Bitrate 1500 gives "1.5Mbps"; 800 gives "0.8Mbps".
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            String result = decimalFormat.format(Bitrate / (float) 1000);
            return result + "Mbps";
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setBitrate(int Bitrate) {
            this.Bitrate = Bitrate;
        }

        int getQualityType() {
            return QualityType;
        }

        public void setQualityType(int qualityType) {
            QualityType = qualityType;
        }

        public int getQualityID() {
            return QualityID;
        }

        public void setQualityID(int qualityID) {
            QualityID = qualityID;
        }

        public String getDescription() {
            return Description;
        }

        public int getBitrate() {
            return Bitrate;
        }

        @Override
        public String toString() {
            return Description;
        }
    }

}
