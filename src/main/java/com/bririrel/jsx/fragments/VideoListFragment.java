/*
 * Displays a pull-to-refresh grid with one tile per camera channel across all devices in a
 * LoginInfo. getListData flattens devices and their channels into terminalInfos and records each
 * device's channel count in numOfdev. A click uses those counts to turn the grid position back
 * into a device index and a channel index, writes them into the DataForSqcto singleton, and sends
 * a broadcast. Online-check results come back through checklineComplete and patch the matching
 * entry's status. mHandler and the adapter are created in initView and the grid is wired in
 * setOnClick, so both must run before list data or clicks are handled.
 */
package com.bririrel.jsx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.fragments.BaseFragment;
import cn.com.zalrifen.vedio.DataForSqcto;
import cn.com.zalrifen.vedio.EMessage;
import cn.com.zalrifen.vedio.domian.CamProperty;
import cn.com.zalrifen.vedio.domian.DeviceInfo;
import cn.com.zalrifen.vedio.domian.LoginInfo;
import cn.com.zalrifen.vedio.domian.TerminalInfo;

import com.bririrel.jsx.R;
import com.bririrel.jsx.adapter.VedioListAdapter;
import com.bririrel.jsx.interfaces.OnCheckOnLineCompleteListener;
import com.bririrel.jsx.receiver.ClassCameraIndexChangeReceiver;
import com.bririrel.jsx.server.CheckOnline;
import com.bririrel.jsx.tools.Tools;
import com.bririrel.jsx.view.PullToRefreshBase;
import com.bririrel.jsx.view.PullToRefreshGridView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class VideoListFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener, OnCheckOnLineCompleteListener {
    /**
     * The message code that makes MyHandler tell the adapter to redraw the grid.
     */
    public static final int UPDATA_LISTVIEW = 0;
    private static final int COMPLECT_REFRESH = 3;
    private GridView mGridView;
    /**
     * Holds one entry per channel, with devices in order and each device's channels kept together.
     */
    public Vector<TerminalInfo> terminalInfos;
    View view;
    VedioListAdapter adapter;
    private PullToRefreshGridView mPullRefreshGridView;
    private LoginInfo mLoginInfo;
    /**
     * Stores per-device channel counts in the same order as terminalInfos, which posi2dev needs in
     * order to map a grid position back to a device.
     */
    private Vector<Integer> numOfdev;
    MyHandler mHandler;
    /**
     * Time of the previous pull, updated on every pull, and used to throttle online checks.
     */
    long startT;
    TerminalInfo info;
    /**
     * Replaces the login data and immediately rebuilds the channel list from it.
     */
    public void setmLoginInfo(LoginInfo mLoginInfo, boolean isNeedCheckOnline) {
        this.mLoginInfo = mLoginInfo;
        getListData(isNeedCheckOnline);
    }

    public boolean isWithOutOpenTime() {
        return withOutOpenTime;
    }

    public void setWithOutOpenTime(boolean withOutOpenTime) {
        this.withOutOpenTime = withOutOpenTime;
    }

    /***
     * 是否在线检测不使用使用开通的设备
     */
    private boolean withOutOpenTime = false;

    @Override
    public void onLoading() {

    }

    @Override
    public void onRefresh() {
        final long stime = System.currentTimeMillis();
        // An online check runs only when more than 10 s have passed since the previous pull.
        // Because startT moves on every pull, pulls at 0 s, 8 s and 16 s run a check only at 0 s.
        if (stime - startT > 10000) {
            new CheckOnline(terminalInfos, this).check(withOutOpenTime);
        }
        startT = stime;

        // The refresh indicator is cleared after 2 s, whether or not the check has finished. The
        // Timer thread sends a message so that onRefreshComplete runs on the handler's thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(COMPLECT_REFRESH);
            }
        }, 2000);

    }

    public void getListData(boolean isNeedCheckOnline) {
        // The existing vector, the one given to the adapter in initView, is cleared and reused
        // rather than replaced.
        if (terminalInfos != null)
            terminalInfos.clear();
        else
            terminalInfos = new Vector<>();
        if (numOfdev == null) {
            numOfdev = new Vector<>();
        } else
            numOfdev.clear();
        int i = 0, j;
        // A null mLoginInfo leaves the list empty, but the redraw message is still sent.
        while (mLoginInfo != null && i < mLoginInfo.devices.size()) {
            numOfdev.add(mLoginInfo.devices.get(i).channels.size());
            j = 0;
            while (j < mLoginInfo.devices.get(i).channels.size()) {
                TerminalInfo in = new TerminalInfo();
                in.RSIP = mLoginInfo.devices.get(i).RSIP;
                in.RSPort = mLoginInfo.devices.get(i).RSPort;
                // Gives a 1-based device number padded to two digits, so device index 0 becomes
                // "01".
                in.num = String.format("%02d", i + 1);
                in.px = mLoginInfo.devices.get(i).px;
                in.py = mLoginInfo.devices.get(i).py;
                in.groupID = mLoginInfo.devices.get(i).groupID;
                in.name = mLoginInfo.devices.get(i).channels.get(j).name;
                in.deviceName = mLoginInfo.devices.get(i).name;
                in.id = mLoginInfo.devices.get(i).id;
                in.ACode = mLoginInfo.devices.get(i).acode;
                in.Code = mLoginInfo.devices.get(i).code;
                in.ip = mLoginInfo.devices.get(i).ip;
                in.port = mLoginInfo.devices.get(i).port;
                in.ASip = mLoginInfo.devices.get(i).ASip;
                in.ASport = mLoginInfo.devices.get(i).ASport;
                in.LanIP = mLoginInfo.devices.get(i).LanIP;
                in.result = mLoginInfo.devices.get(i).channels.get(j).result;
                // The channel ID string is parsed to an int, and a non-numeric value throws
                // NumberFormatException, which ends the rebuild.
                in.channelID = Integer.parseInt(mLoginInfo.devices.get(i).channels.get(j).id);
                in.thumbName = mLoginInfo.devices.get(i).channels.get(j).thumbsName;
                in.deviceType = mLoginInfo.devices.get(i).deciveType;
                in.hasAlarm = (mLoginInfo.devices.get(i).hasAlarm);
                in.memberGroupsID = mLoginInfo.devices.get(i).MemberGroupIDs;
                in.expirationTime = mLoginInfo.devices.get(i).expirationTime;
                in.channelport = mLoginInfo.devices.get(i).channels.get(j).channelport;
                terminalInfos.add(in);
                j++;
            }
            i++;
        }
        // One redraw is sent after the whole list is built, not once per channel.
        EMessage.obtain(mHandler, UPDATA_LISTVIEW);

        if (isNeedCheckOnline) {
            new CheckOnline(terminalInfos, this).check(withOutOpenTime);
        }
    }

    // 由列表位置求得设备下标和该设备第一个通道在列表中的位置，找不到时为 -1
    private int[] posi2dev(int posi) {
        // For example, with numOfdev [2, 3] and posi 3, the sums run 2 and then 5; 5 ≥ 4 gives {1,
        // 2}, so the click is channel 3 - 2 = 1 of device 1. A position past the last channel
        // leaves {-1, -1}.
        int[] a = new int[]{-1, -1};
        int sum = 0;
        for (int i = 0; i < numOfdev.size(); i++) {
            sum += numOfdev.get(i);
            if (sum >= posi + 1) {
                a[0] = i;
                a[1] = sum - numOfdev.get(i);
                break;
            }
        }

        return a;
    }

    /**
     * The handler is static and holds a weak reference, so pending messages do not keep the
     * fragment alive, and messages that arrive after it is collected are dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<VideoListFragment> weakReference;

        MyHandler(VideoListFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoListFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case UPDATA_LISTVIEW:
                    if (fragment.getMyActivity() == null)
                        return;
                    // The adapter is notified on the activity's UI thread, and nothing happens if
                    // the fragment is no longer attached to an activity.
                    fragment.getMyActivity().runOnUiThread(() -> fragment.adapter.notifyDataSetChanged());
                    break;
                case COMPLECT_REFRESH:
                    fragment.mPullRefreshGridView.onRefreshComplete();
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new MyHandler(VideoListFragment.this);
        view = inflater.inflate(R.layout.fragment_vediolist, container, false);
        DeviceInfo.imagePath = new File(CamProperty.path);
        int[] windowSize = UtilsPic.getwindwsWaH(getMyActivity());
        // Each tile is half the shorter screen side wide, with a 1280:720 aspect; a width of 540
        // gives a height of 540 × 720 / 1280 = 303.
        int itemWidth = (Math.min(windowSize[0], windowSize[1])) / 2;
        int itemHeight = itemWidth * 720 / 1280;
        terminalInfos = new Vector<>();
        adapter = new VedioListAdapter(getMyActivity(), itemWidth, itemHeight, terminalInfos);

        return view;
    }

    @Override
    public void setOnClick() {
        mPullRefreshGridView = (PullToRefreshGridView) view
                .findViewById(R.id.pf_vediolist);
        mGridView = mPullRefreshGridView.getRefreshableView();
        mPullRefreshGridView.setOnRefreshListener(this);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener((parent, view12, position, id) -> {
            Object dObject = mGridView.getAdapter().getItem(position);
            // Positions whose item is not a TerminalInfo are ignored.
            if (!(dObject instanceof TerminalInfo))
                return;
            info = (TerminalInfo) dObject;
            int[] a = posi2dev(position);
            if (a[1] == -1 || a[0] == -1 || info == null)
                return;
            DataForSqcto dd = DataForSqcto.getInstance();
            dd.setIndex(a[0]);
            dd.setChannelPort(info.channelport);
            // The channel index is the offset from the device's first position in the grid.
            dd.setChannelIndex(position - a[1]);
            // The channel index is also checked against the singleton's own login info. The
            // singleton has already been updated by this point, but the broadcast is skipped when
            // the index is out of range.
            if ((position - a[1]) >= DataForSqcto.getInstance().getMloginInfo().devices
                    .get(DataForSqcto.getInstance().getIndex()).channels.size())
                return;

            // The broadcast action is the receiver class's canonical name, so any receiver
            // registered for that name can react to the new selection.
            final Intent intent = new Intent(
                    ClassCameraIndexChangeReceiver.class.getCanonicalName());
            Tools.sendMyBroadCastReceiver(getMyActivity(), intent);
        });

    }

    @Override
    public void findID() {

    }

    @Override
    public void checklineComplete(TerminalInfo info) {
        if (terminalInfos != null) {
            // 循环查找需要修改的摄像头在动态数组里的位置

            for (int j = 0; j < terminalInfos.size(); j++) {
                TerminalInfo in = terminalInfos.get(j);

                // Entries are matched by ID suffix, and only the first match is updated and
                // redrawn before the method returns.
                if (in.id.endsWith(info.id)) {
                    in.result = info.result;
                    EMessage.obtain(mHandler, UPDATA_LISTVIEW);
                    return;
                }
            }
        }

    }

}
