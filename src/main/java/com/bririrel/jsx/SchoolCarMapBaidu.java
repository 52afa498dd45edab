/*
 * Shows live school bus positions and the user's own location on a Baidu map, and lets the user
 * follow one bus at a time. Once location permission is granted, getSchoolsCar fetches the bus
 * list on a pool thread. testSuccess2 then builds the map on the UI thread, starts location
 * updates and asks GetGpsInfo to watch the first bus. GPS callbacks (getDevGpss for a batch,
 * getDevGps for a single point) append to an AllSchoolCarTrack in carTracks and post
 * CAR_LOCA_CHANGE to MyHandler, which places and rotates the bus marker on the UI thread. Picking
 * another bus from the pop-up menu cancels the old watch, posts REMOVE_CAR and watches the new
 * bus.
 */
package com.bririrel.jsx;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.zalrifen.utils.ELog;
import cn.com.zalrifen.utils.EMessage;
import cn.com.zalrifen.utils.UtilsCompleteNetUrl;
import cn.com.zalrifen.utils.UtilsPic;
import cn.com.zalrifen.utils.UtilsTheadPool;
import cn.com.zalrifen.utils.activity.BaseActivityWithGetNet;
import cn.com.zalrifen.utils.domains.FileServerAddr;
import cn.com.zalrifen.utils.interfaces.ConstHost;
import cn.com.zalrifen.utils.interfaces.OnPopMenuClickListener;
import cn.com.zalrifen.utils.services.ShowPopMenu_ListView;
import cn.com.zalrifen.utils.services.ToolsObjectWithNet;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bririrel.jsx.domain.AllSchoolCarTrack;
import com.bririrel.jsx.domain.AllSchoolCars;
import com.bririrel.jsx.domain.CheckUser2;
import com.bririrel.jsx.domain.MyLatLngWithTime;
import com.bririrel.jsx.domain.SchoolCarDomain;
import com.bririrel.jsx.domain.User2;
import com.bririrel.jsx.domain.UserSchool;
import com.bririrel.jsx.enums.GetDevGpsErrorType;
import com.bririrel.jsx.interfaces.OnNewLocaGetCallBackListener;
import com.bririrel.jsx.server.GetGpsInfo;
import com.bririrel.jsx.service.BDLocationService;
import cn.com.zalrifen.utils.services.PermissionUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * AllSchoolCars is the payload type the base class hands to isHadData and testSuccess2; the
 * listener interfaces receive GPS results, marker clicks and the map-loaded event.
 */
public class SchoolCarMapBaidu extends BaseActivityWithGetNet<AllSchoolCars> implements OnNewLocaGetCallBackListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapLoadedCallback {

    private final int MAX_CAR_NUM = 3;//最多关注校车数量
    /**
     * Assigned only in testSuccess2 and set to null in onDestroy, so every map call made before
     * the list loads or after destruction would find it null.
     */
    private BaiduMap aMap;
    /**
     * Saved instance state kept from initViewWithNet, because mapView.onCreate runs later, once
     * the bus list arrives.
     */
    private Bundle bundle;
    GetGpsInfo getGpsInfo;
    private SchoolCarDomain curCarDomain;
    Marker mMineMarker;
    AllSchoolCars allSchoolCars;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday; the entries must match the
     * day names in a bus's service-day string exactly.
     */
    String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Cleared by zoomMap once the user's position has gone into the bounds, and set back to true
     * when a bus watch is confirmed in getDevGpsReBackMsg.
     */
    private boolean isFristOfMineLoca = true;//是否是第一次定位我的位置
    /**
     * Nothing shown sets this back to true, so only the first zoomMap call that sees a tracked bus
     * fits the camera to the buses.
     */
    private boolean isFristOfCarLoca = true;//getDevGps是否第一次定位校车
    /**
     * What codes for MyHandler; CAR_LOCA_CHANGE carries an AllSchoolCarTrack in obj, and
     * REMOVE_CAR carries a SchoolCarDomain.
     */
    private final static int CAR_LOCA_CHANGE = 5;
    private final static int REMOVE_CAR = 6;
    private BDLocationService bdLocationService;
    /**
     * Latest device position from the location callback; zoomMap centres on it or adds it to the
     * bounds.
     */
    private LatLng useLatLng;

    /**
     * Created in initViewWithNet, on the UI thread, so map overlays are changed on that thread.
     * The weak reference keeps queued messages from holding the activity alive after it is
     * destroyed.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SchoolCarMapBaidu> weakReference;

        MyHandler(SchoolCarMapBaidu activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SchoolCarMapBaidu activity = weakReference.get();
            // The activity has been collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case CAR_LOCA_CHANGE:
                    double angle;
                    MyLatLngWithTime latLng;
                    AllSchoolCarTrack allSchoolCarTrack = (AllSchoolCarTrack) msg.obj;
                    //获取最后两个latLng
                    LinkedBlockingDeque<MyLatLngWithTime> last2MyLatLngWithTimes = allSchoolCarTrack.getLast2MyLatLngWithTimes();
                    int size = last2MyLatLngWithTimes.size();
                    // With two points, the heading runs from the older point to the newer one.
                    // With a single point, start and end are the same, so the heading has no
                    // direction.
                    switch (size) {
                        case 2:
                            //算出角度
                            MyLatLngWithTime myLatLngWithTimeStart = last2MyLatLngWithTimes.getFirst();
                            latLng = last2MyLatLngWithTimes.getLast();
                            angle = activity.getAngle(myLatLngWithTimeStart.getLatLng(), latLng.getLatLng());
                            break;
                        // Equal points give a longitude difference of 0, so getSlope returns
                        // Double.MAX_VALUE; the latitude is not greater, so getAngle returns 180
                        // and the marker points south.
                        case 1:
                            latLng = last2MyLatLngWithTimes.getFirst();
                            //算出角度
                            angle = activity.getAngle(latLng.getLatLng(), latLng.getLatLng());
                            break;
                        // An empty deque draws nothing.
                        default:
                            return;
                    }
                    //移动
                    if (msg.arg1 == 1) {
                        MarkerOptions carMarkerOptions = allSchoolCarTrack.getCarMarkerOptions();
                        carMarkerOptions.position(latLng.getLatLng());
                        Marker marker = (Marker) activity.aMap.addOverlay(carMarkerOptions);
                        ELog.i("carMarkerOptions", "add marker=" + marker);
                        allSchoolCarTrack.setCarMarker(marker);
                    }
                    allSchoolCarTrack.getCarMarker().setPosition(latLng.getLatLng());
                    allSchoolCarTrack.getCarMarker().setRotate((float) angle);
                    break;
                case REMOVE_CAR:
                    //移除之前的关注
                    AllSchoolCarTrack curSchoolCarTrack = activity.getSchoolCarTrack(((SchoolCarDomain) msg.obj).getICID());
                    if (curSchoolCarTrack != null) {
                        curSchoolCarTrack.removeCar();
                        activity.carTracks.remove(curSchoolCarTrack);
                    }
                    break;
            }
        }
    }

    private MyHandler mHandler;
    private ArrayList<AllSchoolCarTrack> carTracks;
    private TextView tv_schoolname_schoolcar;
    private TextView tv_number_schoolcar;
    private TextView tv_time_schoolcar;
    private TextView tv_outoftime_schoolcar;
    private TextureMapView mapView;

    /**
     * Must run after aMap is assigned, because the callback draws the user's marker on it.
     * Battery-saving mode and Baidu bd09ll coordinates are set before the service is started.
     */
    private void initGPS() {
        // -----------location config ------------
        bdLocationService = new BDLocationService(this);
        LocationClientOption mOption = bdLocationService.getDefaultLocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式：低功耗

        mOption.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标

        mOption.setOpenAutoNotifyMode(2000, 5, 1);//打开自动回调定位模式

        bdLocationService.setLocationOption(mOption);

        bdLocationService.registerListener(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                //只处理网络定位(161)和离线定位(66)的结果
                if (location != null && (location.getLocType() == 161
                        || location.getLocType() == 66)) {
                    // Passing true to setUpMap lets the first fix add the user's position to the
                    // map bounds.
                    initMineMarck(location);
                    setUpMap(true);
                }
            }
        });
        bdLocationService.start();//开始定位
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new PermissionUtil.OnRequestPermissionsResultCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms, boolean hasPerGranted) {

                        if (hasPerGranted) {
                            getSchoolsCar();
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms, boolean hasPerDenied) {
                        EMessage.obtain(parentHandler, 13);
                        finishByUI();
                    }
                });
    }

    @Override
    public boolean isHadData(AllSchoolCars allSchoolCars) {
        // An empty bus list counts as no data. getICs() is assumed to be non-null.
        return allSchoolCars.getICs().size() != 0;
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        // When this returns true, the list is fetched at once. Otherwise
        // onRequestPermissionsResult fetches it after the user grants the permission.
        if (PermissionUtil.requestPerssions(getMyActivity(), 1, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getSchoolsCar();
        }
    }

    @Override
    public void testSuccess2(AllSchoolCars allSchoolCars, String url2, String json, int netState) {
        // Everything runs on the UI thread because map views are created and changed here.
        runOnUiThread(() -> {
            this.allSchoolCars = allSchoolCars;

            // 初始化地图定位
            ELog.i("testSuccess2", "mapView:" + mapView);
            mapView = findViewById(R.id.map_main);
            mapView.onCreate(SchoolCarMapBaidu.this, bundle);
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomGesturesEnabled(true);
            aMap.setOnMapLoadedCallback(SchoolCarMapBaidu.this);
            // carTracks is created before initGPS because the location callback reaches zoomMap,
            // which reads carTracks.
            carTracks = new ArrayList<>();
            initGPS();

            // With no buses, the map still shows the user's location, but no bus is watched.
            if (allSchoolCars.getICs().size() == 0) return;
            curCarDomain = allSchoolCars.getICs().get(0);
            CheckUser2 user = MyApplication.checkUser2();
            if (!user.isCanUse()) return;
            User2 user2 = user.getUser2();
            getGpsInfo = new GetGpsInfo(user2.getGPSServer().getToken(),
                    user2.getGPSServer(), SchoolCarMapBaidu.this);
            //访问
            getGpsInfo.addCareCar(curCarDomain.getICID());
            UtilsTheadPool.runThead(getGpsInfo);
        });
    }

    @Override
    protected boolean isNeed2GetFileServer() {
        return false;
    }

    @Override
    protected void upDataListByGetFileServerSuccess(FileServerAddr fileServerAddr) {

    }

    private void setUpMap(boolean isWail) {
        // Location and GPS callbacks come through listeners, so the zoom is posted to the UI
        // thread before it touches the map.
        runOnUiThread(() -> zoomMap(isWail));
    }

    /**
     * The user's marker is created on the first fix and only moved after that. A circle overlay is
     * added on every call, with its radius taken from getGpsAccuracyStatus.
     */
    private void initMineMarck(BDLocation location) {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        useLatLng = latLng;
        if (mMineMarker == null) {
            markerOptions.position(latLng);
            markerOptions.title("我在这里");
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.person_icon));
            mMineMarker = (Marker) aMap.addOverlay(markerOptions);
        } else {
            mMineMarker.setPosition(latLng);
        }
        //定位圈
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(useLatLng);
        circleOptions.center(useLatLng).radius(location.getGpsAccuracyStatus())//设置圆形区域半径
                .stroke(new Stroke(0, Color.argb(50, 1, 1, 1)))//设置圆形区域的边框
                .fillColor(Color.argb(50, 1, 1, 1));//设置圆形区域的填充颜色
        aMap.addOverlay(circleOptions);//在地图上画一个圆形区域
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    private double getInterception(double slope, LatLng latLng) {
        return latLng.latitude - slope * latLng.longitude;
    }

    //获取所有的校车
    private void getSchoolsCar() {
        // The list is fetched only once. Later calls post code 7 to parentHandler instead.
        if (allSchoolCars == null) {
            UtilsTheadPool.runThead(() -> {
                CheckUser2 user = MyApplication.checkUser2();
                if (!user.isCanUse()) return;
                User2 user2 = user.getUser2();
                String url = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS,
                        new String[]{"ICApi", "Client", "GetICList"},
                        new String[]{"ValidationToken", "TypeID"},
                        new String[]{MyApplication.getUserToken(), "2"});
                StringBuilder stringBuilder = new StringBuilder(url);
                UserSchool userSchool = user2.getCurUserSchool().getUserSchool();
                // A school id of 0 means all schools, so one SchoolID parameter is added per
                // school; for schools 3 and 8 the URL gets "&SchoolID=3&SchoolID=8".
                if (userSchool.getSchoolID() == 0) {//全部学校
                    ArrayList<UserSchool> schools = user2.getSchools();
                    //拼接学校
                    for (int i = 0; i < schools.size(); i++) {
                        stringBuilder.append("&SchoolID=").append(schools.get(i).getSchoolID());
                    }
                } else {
                    stringBuilder.append("&SchoolID=").append(userSchool.getSchoolID());
                }
                new ToolsObjectWithNet().getObjectFromNetGsonWithTest(getMyActivity(), stringBuilder.toString(),
                        AllSchoolCars.class, true, layoutChangeWithNetHelper);
            });
        } else {
            EMessage.obtain(parentHandler, 7);
        }
    }

    @Override
    protected void setData() {
        super.setData();
        //显示popLv
        ShowPopMenu_ListView<SchoolCarDomain> showPopMenuListView = new ShowPopMenu_ListView<>();
        showPopMenuListView.setOnPopMenuClickListener((OnPopMenuClickListener<SchoolCarDomain>) (data, pos, popWindow) -> {
            if (curCarDomain == null || curCarDomain.getICID() != data.getICID()) {
                if (curCarDomain != null) {//关注过
                    //关闭上次的关注
                    if (getGpsInfo != null)
                        getGpsInfo.cancelCareCar(curCarDomain.getICID());
                    //移除之前的关注
                    EMessage.obtain(mHandler, REMOVE_CAR, curCarDomain);
                }
                if (getGpsInfo != null)
                    getGpsInfo.addCareCar(data.getICID());
                curCarDomain = data;
                // Waiting makes setImage show the loading text until getDevGpsReBackMsg confirms
                // the new watch.
                curCarDomain.setWaiting(true);
                EMessage.obtain(parentHandler, 6);
            }
        });
        // allSchoolCars must already be loaded here, since its list feeds the menu.
        showPopMenuListView.showPop(SchoolCarMapBaidu.this, findViewById(R.id.tv_title_allactivity),
                allSchoolCars.getICs(), null, false);
    }

    @Override
    protected void setImage() {
        super.setImage();
        if (curCarDomain == null) return;
        if (curCarDomain.getSchool().getRealName() != null)
            tv_schoolname_schoolcar.setText(curCarDomain.isWaiting() ? "加载中..." : curCarDomain.getSchool().getRealName());
        if (curCarDomain.getCarLicenseNumber() != null)
            tv_number_schoolcar.setText(curCarDomain.getCarLicenseNumber());
        StringBuilder stringBuilder = new StringBuilder();
        if (curCarDomain.getCarServiceDay() != null) stringBuilder.append(curCarDomain.getCarServiceDay());
        if (curCarDomain.getCarServiceTime() != null) {
            if (stringBuilder.length() != 0) stringBuilder.append("\n");
            stringBuilder.append(curCarDomain.getCarServiceTime());
        }
        if (stringBuilder.length() != 0) tv_time_schoolcar.setText(stringBuilder.toString());
        try {
            if (isCarRunTime(curCarDomain.getCarServiceDay(), curCarDomain.getCarServiceTime())) {
                tv_outoftime_schoolcar.setVisibility(View.GONE);
            } else {
                tv_outoftime_schoolcar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前时间是否在运营范围内
     */
    private boolean isCarRunTime(String carServiceDay, String carServiceTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");//小写的mm表示的是分钟
        Calendar calendar = Calendar.getInstance();        //获得当前时间
        calendar.setTime(new Date());
        // Formatting and then re-parsing the current time drops the date and seconds, so it can be
        // compared with the parsed bounds.
        Date now = sdf.parse(sdf.format(new Date()));
        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;//获取星期几 0周日1周一....6周六
        String[] days = carServiceDay.split(",");
        for (String day : days) {
            if (day != null && day.equals(weeks[dayWeek])) {
                String[] times = carServiceTime.split(" ");
                for (String time : times) {
                    String[] s = time.split("-");
                    if (s.length == 2) {
                        String start = s[0];
                        String end = s[1];
                        Date st = sdf.parse(start);
                        Date et = sdf.parse(end);
                        if (st.before(now) && et.after(now)) return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The bounds hold the newest point of each track, plus the user's position on the first fix.
     * With no tracks, the map recentres on the user on every call. With tracks, only the first
     * call fits the bounds to the screen size.
     */
    private synchronized void zoomMap(boolean isWail) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (carTracks.size() != 0) {
            for (int i = 0; i < carTracks.size(); i++) {
                builder.include(carTracks.get(i).getLast2MyLatLngWithTimes().getLast().getLatLng());
            }
        }
        if (isWail && (isFristOfMineLoca)) {
            if (useLatLng != null) {
                isFristOfMineLoca = false;
                builder.include(useLatLng);
            }
        }
        ELog.i("zoomMap", "isFristOfCarLoca=" + isFristOfCarLoca);
        if (carTracks.size() == 0) {
            if (useLatLng != null) aMap.setMapStatus(MapStatusUpdateFactory.newLatLng(useLatLng));
        } else {
            if (isFristOfCarLoca) {
                isFristOfCarLoca = false;
                LatLngBounds bounds = builder.build();
                int[] wAH = UtilsPic.getScreenWAH(SchoolCarMapBaidu.this);
                aMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, wAH[0], wAH[1]));
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // mapView exists only after the bus list has loaded, hence the null check in each
        // lifecycle forward.
        if (mapView != null) mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    public void childResume() {
    }

    @Override
    protected void addNewThis() {
        super.addNewThis();
        // Refetches the list only when it has not loaded yet.
        getSchoolsCar();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates and the GPS watcher are shut down along with the map, so the callbacks
        // that draw on aMap are stopped.
        if (bdLocationService != null) bdLocationService.stop(); //停止定位
        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }
        if (getGpsInfo != null) getGpsInfo.close();
        if (mapView != null) mapView.onDestroy();
    }

    @Override
    protected View initViewWithNet(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schoolcars);
        // The handler is built here, on the UI thread, before any GPS callback can post to it.
        mHandler = new MyHandler(SchoolCarMapBaidu.this);
        bundle = savedInstanceState;
        return View.inflate(getMyActivity(), R.layout.activity_schoolcars, null);
    }

    /**
     * Linear search by car id; returns null when the bus is not tracked.
     */
    private AllSchoolCarTrack getSchoolCarTrack(int balID) {
        for (int i = 0; i < carTracks.size(); i++) {
            AllSchoolCarTrack allSchoolCarTrack = carTracks.get(i);
            if (allSchoolCarTrack.getCarID() == balID) {
                return allSchoolCarTrack;
            }
        }
        return null;
    }

    @Override
    public void getDevGpss(int deviceID, ArrayList<MyLatLngWithTime> myLatLngWithTimes) {
        ELog.i("getDevGps", "getDevGpss=" + myLatLngWithTimes + ",deviceID=" + deviceID);
        Collections.sort(myLatLngWithTimes, new myLatLngComparator());
        if (myLatLngWithTimes.size() == 0) {
            EMessage.obtain(parentHandler, 2, "该校车未运行");
            return;
        }
        AllSchoolCarTrack curSchoolCarTrack = getSchoolCarTrack(deviceID);
        if (curSchoolCarTrack == null) {
            //绿色
            curSchoolCarTrack = new AllSchoolCarTrack(deviceID, Color.GREEN);
        }
        for (MyLatLngWithTime myLatLngWithTime : myLatLngWithTimes) {
            curSchoolCarTrack.addLastMyLatLngWithTime(myLatLngWithTime);
        }
        // arg1 1 tells MyHandler to create the marker for this track.
        EMessage.obtain(mHandler, CAR_LOCA_CHANGE, 1, curSchoolCarTrack);
        carTracks.add(curSchoolCarTrack);
        setUpMap(false);
    }

    /**
     * Orders points by ascending getTimeMill: times 1000 and 2000 give -(2000-1000) = -1000, so
     * the 1000 point comes first.
     */
    private class myLatLngComparator implements Comparator<MyLatLngWithTime> {

        @Override
        public int compare(MyLatLngWithTime lhs, MyLatLngWithTime rhs) {
            return (int) -(rhs.getTimeMill() - lhs.getTimeMill());
        }
    }

    /**
     * Returns the heading in degrees from the latitude/longitude slope. North gives 0, south 180,
     * north-east (slope 1) gives atan 45 minus 90 = -45, and north-west (slope -1, with 180 added)
     * gives -45 + 180 - 90 = 45. Due east gives -90.
     */
    private double getAngle(LatLng start, LatLng catchCar) {
        double disDegressFromNorth = 0;//相对正北的角度
        double slopeOfLine = getSlope(start, catchCar);
        //小车直线  知道在东还是在西来确定角度大小
        if (slopeOfLine == Double.MAX_VALUE) {
            //当斜率无穷大，则在y轴上
            if (catchCar.latitude > start.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        int originDissDegrreesAdd = 0;
        // The product has the sign of slope squared times the longitude difference, so it is
        // negative only when the bus moved west; westward headings get 180 added.
        if ((catchCar.latitude - start.latitude) * slopeOfLine < 0) {//在地球二分之一
            originDissDegrreesAdd = 180;
        }
        double angle = Math.atan(slopeOfLine);
        angle = angle / Math.PI * 180 + originDissDegrreesAdd;
        disDegressFromNorth = angle - 90;
        return disDegressFromNorth;
    }

    /**
     * Double.MAX_VALUE stands for a vertical line and is the value getAngle checks for. It is
     * returned whenever both longitudes are equal, including identical points.
     */
    private double getSlope(LatLng latLng1, LatLng catchCar) {// 计算斜率
        if ((catchCar.longitude - latLng1.longitude) == 0) return Double.MAX_VALUE;
        else
            return (catchCar.latitude - latLng1.latitude) / (catchCar.longitude - latLng1.longitude);
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void findID() {
        tv_schoolname_schoolcar = findViewById(R.id.tv_schoolname_schoolcar);
        tv_outoftime_schoolcar = findViewById(R.id.tv_outoftime_schoolcar);
        tv_number_schoolcar = findViewById(R.id.tv_number_schoolcar);
        tv_time_schoolcar = findViewById(R.id.tv_time_schoolcar);
    }

    @Override
    public void getDevGps(int deviceID, MyLatLngWithTime myLatLngWithTime) {
        AllSchoolCarTrack curSchoolCarTrack = getSchoolCarTrack(deviceID);
        ELog.i("getDevGps", "getDevGps=" + myLatLngWithTime + ",schoolCarTrack=" + curSchoolCarTrack);
        if (curSchoolCarTrack == null) return;
        curSchoolCarTrack.addLastMyLatLngWithTime(myLatLngWithTime);
        EMessage.obtain(mHandler, CAR_LOCA_CHANGE, 0, curSchoolCarTrack);
        setUpMap(false);
    }

    @Override
    public void getDevGpsReBackMsg(GetDevGpsErrorType errorType, int status) {
        switch (errorType) {
            case ADD_CARE://关注
                if (curCarDomain != null) {//就是这辆车,加载成功
                    isFristOfMineLoca = true;
                    curCarDomain.setWaiting(false);
                    EMessage.obtain(parentHandler, 6);
                }
                break;
            case NETWORK://网络错误
                EMessage.obtain(parentHandler, 2);
                break;
            default:
                break;
        }
        if (status == 1003) {
            EMessage.obtain(parentHandler, 2, "找不到指定设备");
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void setOnclick() {

    }
}
