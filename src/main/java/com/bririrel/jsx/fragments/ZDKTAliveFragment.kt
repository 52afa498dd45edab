/*
 * Shows one week of active classes fetched from a web service, lets the user step to the previous,
 * next or current week, and opens live playback for a tapped class. getCurWeek and the week
 * buttons call getNet on a pool thread, which builds a ListActiveCourse URL and passes the
 * response to layoutChangeWithNetHelper. testSuccess2 receives the result, stores the returned
 * range, sorts the classes and turns them into ZdktDomainShow rows in zdktShowMsg, and
 * getDataFromNetSuccess2InitView binds those rows to the XListView. curGetNetStartTime and
 * curGetNetEndTime hold the shown week and feed both week stepping and the live-ID lookup.
 */
package com.bririrel.jsx.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.com.zalrifen.utils.ELog
import cn.com.zalrifen.utils.EMessage
import cn.com.zalrifen.utils.UtilsCompleteNetUrl
import cn.com.zalrifen.utils.UtilsTheadPool
import cn.com.zalrifen.utils.UtilsTime
import cn.com.zalrifen.utils.domains.FileServerAddr
import cn.com.zalrifen.utils.fragments.BaseFragmentWithGetNet
import cn.com.zalrifen.utils.interfaces.ConstHost
import cn.com.zalrifen.utils.interfaces.OnTestJustForResultCodeListener
import cn.com.zalrifen.utils.services.ShowWarningMsgBox
import cn.com.zalrifen.utils.services.ToolsObjectWithNet
import cn.com.zalrifen.utils.views.XListView

import com.bririrel.jsx.MyApplication
import com.bririrel.jsx.R
import com.bririrel.jsx.SqctoAlivePlayActivity
import com.bririrel.jsx.adapter.ZdktListAdapter
import com.bririrel.jsx.domain.JustLiveID
import com.bririrel.jsx.domain.ZDKTDomains
import com.bririrel.jsx.domain.ZdktDomainShow
import com.bririrel.jsx.domain.ZdktDomainShow.ShowTextWithColor
import com.bririrel.jsx.enums.TypeAliveVideo

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ZDKTAliveFragment : BaseFragmentWithGetNet<ZDKTDomains>() {

    /**
     * Created on the first successful load and reused; later loads only refresh its rows.
     */
    private var zdktListAdapter: ZdktListAdapter? = null
    /**
     * Cleared and rebuilt on every testSuccess2 call, then handed to updateListView.
     */
    private val zdktShowMsg = ArrayList<ZdktDomainShow>()

    /**
     * Must parse with the yyyy-MM-dd format used in testSuccess2, or that parse throws.
     */
    private var curGetNetStartTime: String? = null
    private var curGetNetEndTime: String? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.fragment_zdktlist, container, false);
        return inflate;
    }

    override fun getTitleView(): View {
        val titleView = View.inflate(myActivity, R.layout.title_fragment_zdkt, null)
        return titleView;
    }

    override fun setOnClick() {
        // Pull-to-refresh and load-more are both off; reloads come from the week buttons instead.
        view!!.findViewById<XListView>(R.id.xlv_zdkt).setPullRefreshEnable(false);
        view!!.findViewById<XListView>(R.id.xlv_zdkt).setPullLoadEnable(false);

        view!!.findViewById<TextView>(R.id.pre_week_zdkt).setOnClickListener({
            // The result is used as a two-element [start, end] array; this handler passes 1 as the
            // third argument and the next-week handler passes -1, which is the only difference
            // between the two.
            val weekTime = UtilsTime.caleWeekRangByTime(2, curGetNetStartTime, 1,false);
            // The stored range is not changed here; it changes only when testSuccess2 stores the
            // returned range, so repeated taps before a response step from the same week.
            getNetByTime(weekTime[0], weekTime[1]);
        })


        view!!.findViewById<TextView>(R.id.next_week_zdkt).setOnClickListener({
            val weekTime = UtilsTime.caleWeekRangByTime(2, curGetNetStartTime,-1,false);
            getNetByTime(weekTime[0], weekTime[1]);
        })
        view!!.findViewById<TextView>(R.id.cur_week_zdkt).setOnClickListener({
            getCurWeek();
        })
        view!!.findViewById<XListView>(R.id.xlv_zdkt).setOnItemClickListener({ parent, view, position, id ->
            //联网请求获得直播ID 然后跳转到播放页面
            UtilsTheadPool.runThead {
                val checkUser2 = MyApplication.checkUser2();
                // Without a usable logged-in user the tap does nothing.
                if (!checkUser2.isCanUse) return@runThead;

                val user2 = checkUser2.user2;
                val show = this@ZDKTAliveFragment.view!!.findViewById<XListView>(R.id.xlv_zdkt).adapter.getItem(position) as ZdktDomainShow
                // 正在直播的主课堂只提示，不进入播放
                if (show.classRole == CLASSROAL_TYPE_MAIN && show.typeAliveVideo == TypeAliveVideo.DOING) {
                    ShowWarningMsgBox.show(myActivity, "提示", "互动课堂的录制目前只能使用苹果版本(IOS版),安卓版本只用于观看", "确定",
                            DialogInterface.OnClickListener { dialog, which -> });
                    return@runThead;
                }
                // ValidationToken
                val activeLiveIdUrl = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, arrayOf("Api", "GetActiveClassLiveId"),
                        arrayOf("ValidationToken","CourseID","BeginTime","EndTime"),
                        arrayOf(user2.profile.token,
                                show.courseID.toString()
                                ,curGetNetStartTime
                                ,curGetNetEndTime
                        ));
                val domain = ToolsObjectWithNet().getObjectFromNetGson<JustLiveID>(myActivity, activeLiveIdUrl, JustLiveID::class.java);
                // Either failure posts code 2 to parentHandler; only a non-200 result attaches the
                // server message.
                if (domain == null) {
                    EMessage.obtain(parentHandler as Handler, 2);
                } else if (domain.getResultCode(myActivity) != 200) {
                    EMessage.obtain(parentHandler as Handler, 2, domain.message);
                } else {
                    //成功

                    if (domain.data>0) {
                        val intent = Intent(myActivity, SqctoAlivePlayActivity::class.java)
                        // These extras go to SqctoAlivePlayActivity along with the live ID.
                        intent.putExtra("whereIn2FeeModel", 2)
                        intent.putExtra("liveID", domain.data)
                        intent.putExtra("isZDKT", true)
                        intent.putExtra("title", "视频")
                        startActivity(intent);
                    }else{
                      EMessage.obtain(parentHandler as Handler, 2, "没有创建主课堂");
                    }
                }

            }
        })
    }

    override fun getDataFromNet() {
        super.getDataFromNet()
        // Every call resets to the current week, so any week the user stepped to is dropped.
        getCurWeek();
    }

    // 获得当前周
    private fun getCurWeek() {
        val weekTime = UtilsTime.caleCurDayWeekRang(2, false);
        // Stores the range before the request, so clicks and stepping have values even before a
        // response arrives.
        curGetNetStartTime = weekTime[0]
        curGetNetEndTime = weekTime[1]
        getNetByTime(weekTime[0], weekTime[1]);
    }

    private fun getNetByTime(minValueTime: String?, maxValueTime: String?) {
        getNet(minValueTime, maxValueTime)
    }

    private fun getNet(beginTime: String?, endTime: String?) {
        UtilsTheadPool.runThead {
            val checkUser2 = MyApplication.checkUser2();
            if (!checkUser2.isCanUse) return@runThead;
            val user2 = checkUser2.user2;

            // Only the token goes through completeUrl; BeginTime and EndTime are appended with "&"
            // as given, which expects the base URL to already hold a query string, and each is
            // left out when null or empty.
            val s = UtilsCompleteNetUrl.completeUrl(ConstHost.HOST_IP_WS, arrayOf("Api", "ListActiveCourse"),
                    arrayOf("ValidationToken"),
                    arrayOf(user2.profile.token));
            val sbUrl = StringBuilder(s);
            if (!TextUtils.isEmpty(beginTime)) {
                sbUrl.append("&BeginTime=").append(beginTime);
            }
            if (!TextUtils.isEmpty(endTime)) {
                sbUrl.append("&EndTime=").append(endTime);
            }

            ToolsObjectWithNet().getObjectFromNetGsonWithTest_Max_Min<ZDKTDomains>(myActivity, sbUrl.toString(), beginTime, endTime, ZDKTDomains::class.java, layoutChangeWithNetHelper as OnTestJustForResultCodeListener<ZDKTDomains>);
        }
    }

    override fun isHadData(zdktDomains: ZDKTDomains): Boolean {
        // An empty data list counts as no data.
        return zdktDomains.data.size != 0
    }

    override fun upDataListByGetFileServerSuccess(fileServerAddr: FileServerAddr) {

    }

    override fun testSuccess2(zdktDomains: ZDKTDomains, maxID: String?, minID: String?, pageIndex: Int) {
        // maxID is stored as the week start and minID as the end, and shown as "start 至 end".
        curGetNetStartTime = maxID
        curGetNetEndTime = minID
        // Only the label update goes through runOnUiThread; the row building below touches no
        // views.
        myActivity.runOnUiThread({ view!!.findViewById<TextView>(R.id.tv_time_ztkt).text = "${maxID} 至 ${minID}" });
        //整理数据
        zdktShowMsg.clear();
        //排序
        val data = zdktDomains.data;
        // Orders by weekday, then by the beginTime string within a day: weekday 2 "08:00" comes
        // before weekday 2 "10:00", which comes before any weekday 3 class. String order matches
        // time order only for fixed-width times such as HH:mm.
        data.sortWith(Comparator { o1, o2 ->
            (if (o1.weekday - o2.weekday == 0) {
               o1.beginTime.compareTo(o2.beginTime)
            } else o1.weekday - o2.weekday);
        })
        //检测用户可以使用的学校的多少
        val checkUser2 = MyApplication.checkUser2();
        // Returning here leaves zdktShowMsg empty after the clear above.
        if (!checkUser2.isCanUse) return;
        val user2 = checkUser2.user2;
        val schools = user2.schools;
        // School names are shown only when the user has more than one school; with one, the row
        // gets a null name.
        val allSchool = schools.size > 1;

        //判断直播状态 根据课堂课程时间 与 手机当前 时间(yyyy-MM-dd HH:mm:ss)来比较 直播状态 因为是返回的每周的SimpleDateFormat 所以没有日期
        val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        val dateFormat = SimpleDateFormat("yyyy-MM-dd");
        // Status checks below compare strings; this works because the format is fixed-width and
        // runs from year down to seconds.
        val nowTime = dateTimeFormat.format(Date());

        val parse = dateFormat.parse(curGetNetStartTime);
        val calendar = Calendar.getInstance();
        calendar.time = parse;
        val weedOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);//当前年的第多少天
        //课表有天数与周对应数据 转换
        val datum = zdktDomains.data;
        var weekDay: String? = null;
        for (bean in datum) {
            // Reset for each class so the year comes from the week start and not from the previous
            // row.
            calendar.time = parse;
            // Places the class on a date in the shown week: start's day of year + weekday -
            // start's DAY_OF_WEEK + 1. Example: start on day 100 with DAY_OF_WEEK 2 and weekday 3
            // gives 3 - 2 + 1 + 100 = 102. A lenient Calendar rolls days past the year's end into
            // the next year.
            calendar.set(Calendar.DAY_OF_YEAR, bean.weekday - weedOfWeek + 1 + dayOfYear);
            val timeWord = dateFormat.format(calendar.time);//各课堂的对应日期
            val classStartTime = timeWord + " " + bean.beginTime;
            val classEndTime = timeWord + " " + bean.endTime;

            //判断是否直播开始
            var typeAliveVideo: TypeAliveVideo;
            var classState: ShowTextWithColor? = null;//课程对应当时间的直播状态
            var classNameAndState: ShowTextWithColor? = null;

            classNameAndState = ShowTextWithColor(Color.BLACK, bean.beginTime + " - " + bean.endTime + " " + bean.courseName + "(" + bean.userGroupName + ")");
            ELog.i("ShowTextWithColor", "datum.weekday:" + bean.weekday + ",datum.weekDayName:" + bean.weekDayName +
                    ",classStartTime:" + classStartTime + ",classEndTime:" + classEndTime + "，nowTime:" + nowTime);
            // Past: now is after the end; a positive liveID labels it "watch replay", otherwise
            // "no recording".
            if (nowTime.compareTo(classEndTime) > 0) {//已经过去
                typeAliveVideo = TypeAliveVideo.PASS;
                if (bean.liveID>0) {
                    classState = ShowTextWithColor(this.resources.getColor(android.R.color.darker_gray), "观看回放");
                }else{
                    classState = ShowTextWithColor(this.resources.getColor(android.R.color.darker_gray), "没有录像");
                }

            } else if (nowTime.compareTo(classStartTime) < 0) {//未来将要开始
                typeAliveVideo = TypeAliveVideo.FUTURE;
                val i = bean.classRole;
                if (i == CLASSROAL_TYPE_MAIN) {
                    classState = ShowTextWithColor(this.resources.getColor(R.color.red_1), "主课堂");
                } else if (i == CLASSROAL_TYPE_CHILD) {
                    classState = ShowTextWithColor(this.resources.getColor(R.color.button), "子课堂");
                }

            } else {//已经开始--直播中
                typeAliveVideo = TypeAliveVideo.DOING;
                classNameAndState = ShowTextWithColor(this.resources.getColor(R.color.red_1), bean.beginTime + " - " + bean.endTime + " " + bean.courseName + "(" + bean.userGroupName + ")"
                                + " " + "主讲老师:" + bean.teacherName);

                classState = ShowTextWithColor(this.resources.getColor(R.color.red_1), "正在直播");

            }

            val weekDayShow: ShowTextWithColor?
            if (!TextUtils.isEmpty(weekDay) && bean.weekDayName==weekDay){
                weekDayShow = null;
            }else{
                weekDayShow = ShowTextWithColor(bean.weekDayName);//日期
                weekDay = bean.weekDayName;
            }

            //学校名称颜色
            val schoolTypeName = ShowTextWithColor(this.resources.getColor(android.R.color.darker_gray), if (allSchool) bean.schoolName else null);

            // classRole and typeAliveVideo go into the row so the click handler can stop a live
            // main classroom from opening playback.
            val aliveVideo = ZdktDomainShow(weekDayShow, schoolTypeName, classState,classNameAndState , bean.courseID, bean.schoolID, bean.classRole, typeAliveVideo);
            zdktShowMsg.add(aliveVideo);
        }

    }

    override fun getDataFromNetSuccess2InitView() {
        super.getDataFromNetSuccess2InitView()
        // The adapter is created and attached once; later successes only pass the rebuilt rows to
        // updateListView.
        if (zdktListAdapter == null) {
            zdktListAdapter = ZdktListAdapter(myActivity);
            view!!.findViewById<XListView>(R.id.xlv_zdkt).setAdapter(zdktListAdapter);
        }
        updateListView(zdktListAdapter, zdktShowMsg,myActivity)
    }


    override fun isNeedTitle(): Boolean {
        return true;
    }

    companion object {
        /**
         * classRole values in the class data: 1 is labelled main classroom, 2 child classroom.
         */
        val CLASSROAL_TYPE_MAIN = 1;
        val CLASSROAL_TYPE_CHILD = 2;
    }

}
