/*
 * Lets the user pick local recordings and combine them into one pending clip for cutting. Only
 * recordings that are neither cut nor old are shown in a grid. Each add copies a recording's first
 * part into needCutLocaVideoDomain and raises that item's selection counter, and each removal
 * drops a matching part and lowers the counter. Confirming sends the pending clip to
 * VideoLocaCuttingDoingActivity, whose result either closes this screen or replaces the pending
 * clip.
 */
package com.bririrel.jsx;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.activity.BaseActivity;
import cn.com.zalrifen.utils.interfaces.DebugValuse;
import cn.com.zalrifen.vedio.EMessage;
import cn.com.zalrifen.vedio.domian.AliveLocaVideoDomain;
import cn.com.zalrifen.vedio.domian.AliveLocationVideoPartDomain;

import com.bririrel.jsx.adapter.AliveLocaCuttingListAdapter;
import com.bririrel.jsx.interfaces.OnAliveCutAddOrCutListener;

import java.util.ArrayList;

public class VideoLocaCuttingListActivity extends BaseActivity implements OnAliveCutAddOrCutListener {
    /**
     * Used as the request code when the cutting screen is started, and compared against result
     * codes in onActivityResult.
     */
    public static final int CUTTINGDOINGVIDEOCOMPLETE = 100;
    public static final int CUTTINGDOINGVIDEO_ADD = 101;
    GridView gridView;
    AliveLocaCuttingListAdapter adapter;
    private ArrayList<AliveLocaVideoDomain> videoDomains;
    private AliveLocaVideoDomain needCutLocaVideoDomain;
    private int MAX_CUTVIDEOSIZE = 100;

    @Override public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_videolocacaulist);
        ArrayList<AliveLocaVideoDomain> tempPartDomains;
        if (savedInstanceState == null) {
            tempPartDomains =
                (ArrayList<AliveLocaVideoDomain>) getIntent().getSerializableExtra("AliveLocaVideoDomain");
        } else {
            tempPartDomains =
                (ArrayList<AliveLocaVideoDomain>) savedInstanceState.getSerializable("AliveLocaVideoDomain");
        }
        if (tempPartDomains != null) {
            videoDomains = new ArrayList<>();
            for (int i = 0; i < tempPartDomains.size(); i++) {
                AliveLocaVideoDomain aliveLocaVideoDomain = tempPartDomains.get(i);
                // Keeps only recordings that are neither cut nor old: of three recordings where
                // one is cut, two reach the grid.
                if (!aliveLocaVideoDomain.isCut() && !aliveLocaVideoDomain.isOld()) { //不是切割过的视频且不是旧的视频
                    videoDomains.add(aliveLocaVideoDomain);
                }
            }
        } else {
            // With no list there is nothing to cut, so the user is told and the screen closes.
            EMessage.obtain(parentHandler, 2, "没有可以剪辑的视频");
            finish();
        }
     /*用来存储新建的视频*/
        if (savedInstanceState != null) {
            needCutLocaVideoDomain = (AliveLocaVideoDomain) savedInstanceState.getSerializable("needCutLocaVideoDomain");
        }
        // A blank domain with an empty part list lets later code call getPartDomains() without a
        // null check.
        if (needCutLocaVideoDomain == null) {
            needCutLocaVideoDomain = new AliveLocaVideoDomain(0L, 0L, 0.0F, null, (byte) 0, new ArrayList<AliveLocationVideoPartDomain>());
        }
        if (DebugValuse.deBug) {
            MAX_CUTVIDEOSIZE = 100;
        }
    }

    @Override public void onMySaveInstanceState(Bundle map) {
        // Both values are stored under the keys initView reads, so the shown list and the
        // selections survive recreation.
        map.putSerializable("AliveLocaVideoDomain", videoDomains);
        map.putSerializable("needCutLocaVideoDomain", needCutLocaVideoDomain);
    }

    @Override public void findID() {
        ((TextView) findViewById(R.id.tv_doing_allactivity)).setText("确认");
        gridView = (GridView) findViewById(R.id.gd_cutlocalist);
        adapter = new AliveLocaCuttingListAdapter(this, this);
        gridView.setAdapter(adapter);
        EMessage.obtain(parentHandler, 7);
    }

    @Override protected void addNewThis() {
        super.addNewThis();
        // Confirming with no parts selected only shows a message. Otherwise the pending clip goes
        // to the cutting screen.
        if (needCutLocaVideoDomain == null || needCutLocaVideoDomain.getPartDomains().size() == 0) {
            EMessage.obtain(parentHandler, 2, "请选择需要剪辑的录像");
        } else {
            Intent intent = new Intent(this, VideoLocaCuttingDoingActivity.class);
            intent.putExtra("title", "录像剪辑");
            intent.putExtra("titleButton", 2);
            intent.putExtra("AliveLocaVideoDomain", needCutLocaVideoDomain);
            startActivityForResult(intent, CUTTINGDOINGVIDEOCOMPLETE);
        }
    }

    @Override protected void setData() {
        super.setData();
        updateListView(adapter, videoDomains, this);
    }

    @Override public void setOnclick() {
        // A tap toggles the item: an item whose counter is positive is removed once, and any other
        // item is added once. The adapter's plus and minus icons call addAlive and cutAlive
        // directly, so they can raise the counter above one.
        gridView.setOnItemClickListener((adapterView, view, position, id) -> {
            final Object itemAtPosition = gridView.getAdapter().getItem(position);
            if (itemAtPosition != null && itemAtPosition instanceof AliveLocaVideoDomain) {
                AliveLocaVideoDomain itemDomain = (AliveLocaVideoDomain) itemAtPosition;
                if (itemDomain.getHadSelectNum() > 0) {
                    cutAlive(itemDomain);
                } else {
                    addAlive(itemDomain);
                }
            }
        });
    }

    @Override public void cutAlive(AliveLocaVideoDomain aliveLocaVideoDomain) {
        // A counter of zero means no part of this recording is pending, so there is nothing to
        // remove.
        if (aliveLocaVideoDomain.getHadSelectNum() > 0) {
            aliveLocaVideoDomain.setHadSelectNum(aliveLocaVideoDomain.getHadSelectNum() - 1);
            completeAliveLocaDomain(aliveLocaVideoDomain, false);
            EMessage.obtain(parentHandler, 7);
        }
    }

    /******
    *
        completeAliveLocaDomain(,true)在添加视频后调用，把其第一个part加入待剪辑的视频并更新配置。
        completeAliveLocaDomain(,false)在点击减号后调用，从待剪辑的视频中移除对应part并更新配置。
     ******/
    private void completeAliveLocaDomain(AliveLocaVideoDomain aliveLocaVideoDomain_Main, boolean isAdd) {
        ELog.i("completeAliveLocaDomain", "needCutLocaVideoDomain=" + needCutLocaVideoDomain.getPartDomains());
        if (!isAdd) { //点击减号时移除
            // Searches from the end and removes only the first match found, which is the latest
            // part whose path equals the path of the given recording's first part. For example,
            // parts [A, B, A] minus A become [A, B]. Parts with a null path are skipped.
            int i = needCutLocaVideoDomain.getPartDomains().size()-1;
            for (; i >=0; i--) {
                if (needCutLocaVideoDomain.getPartDomains().get(i).getVideoPath() != null && needCutLocaVideoDomain.getPartDomains().get(i).getVideoPath().equals(aliveLocaVideoDomain_Main.getPartDomains().get(0).getVideoPath())) {
                    needCutLocaVideoDomain.getPartDomains().remove(i);
                    break;
                }
            }
        } else {
            // addAlive passes a domain holding one freshly built part, so exactly one part is
            // appended.
            needCutLocaVideoDomain.getPartDomains().add(aliveLocaVideoDomain_Main.getPartDomains().get(0));
        }
        completeInfo();
    }

    private void completeInfo() {
        // When no parts are left, the begin time and the ID keep their last values.
        if (needCutLocaVideoDomain.getPartDomains().size() > 0) {
            needCutLocaVideoDomain.setBeginTime(needCutLocaVideoDomain.getPartDomains().get(0).getBeginTime());//取第一个part的时间
            // A new ID is taken from the current time in milliseconds after every change to a
            // non-empty part list.
            needCutLocaVideoDomain.setLiveID(System.currentTimeMillis());
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A complete result closes this list. An add result replaces the pending clip with the one
        // the cutting screen returned, which requires data to be non-null.
        if (resultCode == CUTTINGDOINGVIDEOCOMPLETE) {
            finish();
        } else if (resultCode == CUTTINGDOINGVIDEO_ADD) {
            needCutLocaVideoDomain = (AliveLocaVideoDomain) data.getSerializableExtra("AliveLocaVideoDomain");
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override protected boolean isNeedLimitClick() {
        return true;
    }

    @Override public void addAlive(AliveLocaVideoDomain aliveLocaVideoDomain) {
        // With MAX_CUTVIDEOSIZE at 100 and 100 parts already pending, the next add is refused and
        // nothing changes.
        if (needCutLocaVideoDomain.getPartDomains().size() >= MAX_CUTVIDEOSIZE) {
            EMessage.obtain(parentHandler, 2, "剪辑的视频数量不能超过 " + MAX_CUTVIDEOSIZE + " 个");
            return;
        }
        ArrayList<AliveLocationVideoPartDomain> needCutLocaVideodomain = new ArrayList<>();
        AliveLocationVideoPartDomain oldPartDomain = aliveLocaVideoDomain.getPartDomains().get(0);

        // A new part object is built from the first part's fields, so the pending clip does not
        // hold the grid item's own part instance. The frame index domains are passed on as their
        // getters return them.
        AliveLocationVideoPartDomain partDomain =
                new AliveLocationVideoPartDomain(oldPartDomain.getVideoShotPath(), oldPartDomain.getVideoPath()
                        , oldPartDomain.getLenght(), oldPartDomain.getCutLongtime()
                        , oldPartDomain.getBeginTime()
                        , oldPartDomain.getTitle()
                        , oldPartDomain.getStartVideoPts()
                        , oldPartDomain.getEndVideots()
                        , oldPartDomain.getTotalFrameNum());
        partDomain.setStartVideoCuttingFrameIndexDomain(oldPartDomain.getStartVideoCuttingFrameIndexDomain());
        partDomain.setEndVideoCuttingFrameIndexDomain(oldPartDomain.getEndVideoCuttingFrameIndexDomain());
        needCutLocaVideodomain.add(partDomain);
        // Wraps the copied part in a new recording domain that keeps the source's ID, length,
        // upload value, begin time, status and cut flag.
        AliveLocaVideoDomain newAliveLocaVideoDomain = new AliveLocaVideoDomain(aliveLocaVideoDomain.getLiveID(), aliveLocaVideoDomain.getLenght(), aliveLocaVideoDomain.getHadUpload(), aliveLocaVideoDomain.getBeginTime(), aliveLocaVideoDomain.getStatus(), needCutLocaVideodomain, aliveLocaVideoDomain.isCut());
        completeAliveLocaDomain(newAliveLocaVideoDomain, true);
        aliveLocaVideoDomain.setHadSelectNum(aliveLocaVideoDomain.getHadSelectNum() + 1);
        EMessage.obtain(parentHandler, 7);
    }

    @Override public void childResume() {

    }
}
