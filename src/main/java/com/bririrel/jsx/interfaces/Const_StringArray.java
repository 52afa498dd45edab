/*
 * Collects app-wide constants as interface fields, which Java makes implicitly public static
 * final: labels, a matching array of resource ids, sort options, the navigation item lists for
 * each section of the 我的 screen, and two integer sets. Only the references are final; the arrays,
 * lists and sets stay mutable and are shared by every class that reads them, so a change made
 * through one caller is seen by all.
 */
package com.bririrel.jsx.interfaces;

import com.bririrel.jsx.R;
import com.bririrel.jsx.domain.MenuItem_Atten;
import com.bririrel.jsx.domain.MenuItem_Jsx;
import com.bririrel.jsx.domain.MenuItem_MyAccountInfo;
import com.bririrel.jsx.domain.MenuItem_Private;
import com.bririrel.jsx.domain.MenuItem_RFLoca;
import com.bririrel.jsx.domain.PlatFormSortDomain;
import com.bririrel.jsx.domain.ShowDomain;
import com.bririrel.jsx.enums.MenuItemType_Atten;
import com.bririrel.jsx.enums.MenuItemType_Jsx;
import com.bririrel.jsx.enums.MenuItemType_MyAccountInfo;
import com.bririrel.jsx.enums.MenuItemType_Private;
import com.bririrel.jsx.enums.MenuItemType_RFLoca;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface Const_StringArray {
    /**
     * Four labels (total, this month, last month, this semester) that line up by position with
     * ids_redheart, so both arrays must keep the same length and order.
     */
    String[] names_redHearts = {"总数", "本月", "上个月", "本学期"};
    /**
     * Resource ids from the generated R class, one per label in names_redHearts; index 2, for
     * example, pairs rb_e_3_redheart with 上个月.
     */
    int[] ids_redheart = {R.id.rb_e_1_redheart, R.id.rb_e_2_redheart, R.id.rb_e_3_redheart, R.id.rb_e_4_redheart};
    /**
     * Two method references in stack-trace form, one with a leading "at " and one as a bare
     * signature; they are plain strings and are not resolved against the classes they name.
     */
    String[] filter_log_info = new String[]{"at com.bririrel.jsx.MainActivity2.initViewValuse", "boolean com.bririrel.jsx.domain.UserBaseInfo.isIsBindedToWX()"};
    /**
     * Arrays.asList returns a fixed-size list backed by the array, so set works but add or remove
     * throws UnsupportedOperationException. A position does not match the first constructor
     * argument, because positions 1 and 2 hold 0 with an empty label; position 3, for example,
     * holds 2 with 阅读.
     */
    List<ShowDomain> sort = Arrays.asList(new ShowDomain[]{
            new PlatFormSortDomain(1, "按发布时间"), new PlatFormSortDomain(0, "")
            , new PlatFormSortDomain(0, ""), new PlatFormSortDomain(2, "阅读")
            , new PlatFormSortDomain(3, "点赞"), new PlatFormSortDomain(4, "回复")});

    /*
     * 我的界面<家校圈>的导航项数据实体
     * */
    ArrayList<MenuItem_Jsx> MINE_3_DOMAINS_JSX = new ArrayList<MenuItem_Jsx>(Arrays.asList(
            new MenuItem_Jsx(0, "班级作品", MenuItemType_Jsx.Class_Product, true, "记上学记录的班级历史作品"),
            new MenuItem_Jsx(0, "我的作品", MenuItemType_Jsx.Mine_Product, true, "我的所有作品都在这里"),
            new MenuItem_Jsx(0, "我的收藏", MenuItemType_Jsx.Mine_Collect, true, "记录中最珍贵的部份"),
            new MenuItem_Jsx(0, "成长记录", MenuItemType_Jsx.Growth, true, "我看过的作品汇总，永不删除"),
            new MenuItem_Jsx(0, "成绩查询", MenuItemType_Jsx.ScoreInquiry, true, "历次考试成绩明细"),
            new MenuItem_Jsx(0, "校园一卡通", MenuItemType_Jsx.OneCardReCharge, true, "校园一卡通的支付宝在线充值，以及消费记录查询"),
            new MenuItem_Jsx(0, "分享频道审核消息", MenuItemType_Jsx.CheckMsg, true, "分享频道对您的作品的审核反馈")
    ));

    /*
     * 我的界面<关注>的导航项数据实体
     * */
    ArrayList<MenuItem_Atten> MINE_3_DOMAINS_ATTEN = new ArrayList<MenuItem_Atten>(Arrays.asList(
            new MenuItem_Atten(0, "宿舍查寝", MenuItemType_Atten.AttenDormitory, true, "看看您所管辖的学生是否在宿舍"),
            new MenuItem_Atten(0, "考勤接送", MenuItemType_Atten.PartAtten, true, "我的刷卡记录"),
            new MenuItem_Atten(0, "学生资料", MenuItemType_Atten.BabyInfo, true, "设置学生接送刷卡时的必需信息"),
            new MenuItem_Atten(0, "出勤统计", MenuItemType_Atten.AllAtten, true, "班级成员刷卡统计"),
            new MenuItem_Atten(0, "校车定位", MenuItemType_Atten.SchoolCars, true, "及时查看校车GPS定位地点"),
            new MenuItem_Atten(0, "接收班级成员刷卡消息", MenuItemType_Atten.AttenVoiceSetting, true, "马上收到家长刷卡消息，做好接送准备"),
            new MenuItem_Atten(0, "位置查询", MenuItemType_Atten.LocaQuery, true, "学生位置实时查询"),
            new MenuItem_Atten(0, "语音播报系统推送的消息", MenuItemType_Atten.AttenVoice_open_loca, false, null,true),
            new MenuItem_Atten(0, "照片采集", MenuItemType_Atten.CollectStudentFace, true, "采集学生照片用于制作校牌")
    ));

    /*
     * 我的界面<位置>的导航项数据实体
     * */
    ArrayList<MenuItem_RFLoca> MINE_3_DOMAINS_RFLOCA = new ArrayList<MenuItem_RFLoca>(Arrays.asList(
            new MenuItem_RFLoca("最近位置", MenuItemType_RFLoca.LastLoca, true, "学生最近一次出现的位置"),
            new MenuItem_RFLoca("历史轨迹", MenuItemType_RFLoca.HistoryLoca, false, "上下课途中经过的地方")
    ));

    /*
     * 我的界面<账户信息>的导航项数据实体
     * */
    ArrayList<MenuItem_MyAccountInfo> MINE_3_DOMAINS_MYACCOUNTINFO = new ArrayList<MenuItem_MyAccountInfo>(Arrays.asList(
            new MenuItem_MyAccountInfo(MenuItemType_MyAccountInfo.mode_DisPlayName, "改昵称")
            , new MenuItem_MyAccountInfo(MenuItemType_MyAccountInfo.mode_Password, "改密码")
            , new MenuItem_MyAccountInfo(MenuItemType_MyAccountInfo.bind_WeiXin, "马上绑定微信")
            , new MenuItem_MyAccountInfo(MenuItemType_MyAccountInfo.mode_PersonInfo, "个人信息")
    ));

    /*
     * 我的界面<隐私>的导航项数据实体
     * */
    ArrayList<MenuItem_Private> MINE_3_DOMAINS_PRIVATE = new ArrayList<MenuItem_Private>(Arrays.asList(
            new MenuItem_Private(0, "用户协议", MenuItemType_Private.USER_AGREEMENT, true),
            new MenuItem_Private(0, "隐私政策", MenuItemType_Private.PRIVACY_POLICY, false),
            new MenuItem_Private(0, "", MenuItemType_Private.SPRITE_LINE, false),
            new MenuItem_Private(0, "系统权限详情", MenuItemType_Private.SYSTEM_PRIVATE, true),
            new MenuItem_Private(0, "第三方信息共享详情", MenuItemType_Private.OTHER_PRIVATE, false)
    ));

    /**
     * The trailing comma after 我的 is allowed in an array initializer and adds no element, so the
     * array has four entries.
     */
    String[] mainTags = new String[]{"消息", "直播", "分享", "我的",};
    //需要支付的地方
    Set<Integer> FeeNeedPayWhere = new HashSet<>(Arrays.asList(1, 2, 8, 7));
    /**
     * HashSet keeps no insertion order, so the order 2, 1, 3 carries no meaning; only membership
     * counts, and a repeated value would collapse to one entry.
     */
    Set<Integer> FeeNeedPay = new HashSet<>(Arrays.asList(2, 1, 3));
}
