package cn.com.zalrifen.utils;

/**
 * Plain int codes with no enum behind them. Each post_/live_ pair shares one feature comment but
 * must keep distinct values. 0 is the general default and -1 means not in school.
 */
public interface WhereIn2FeeModel {
    int do_not_need_schools  = -1; // 不在校
    int post_main            = 1; // 主图
    int live_main            = 2; // 主图
    int post_plate           = 3; // 宣传栏
    int live_plate           = 4; // 宣传栏
    int post_redHeart        = 5; // 表情.功能:赞数排行榜
    int live_redHert         = 6; // 表情.功能:赞数排行榜
    int post_class_product   = 7; // 公共产出
    int live_class_product   = 8; // 公共产出
    int post_my_product      = 9; // 我的产出
    int live_my_product      = 10; // 我的产出
    int post_collect         = 11; // 我的收藏
    int live_collect         = 12; // 我的收藏
    int post_growth          = 13; // 成长足迹
    int live_growth          = 14; // 成长足迹
    int post_plat_check_msg  = 15; // 平台主页，审核消息，我的消息界面
    int post_class_product_check = 16; // 公共产出条查看权限
    @Deprecated
    int live_class_product_check = 17; // 公共产出条查看权限
    int post_garden_show = 18;// 贴班操作列表，通知公告等
    int live_garden_show = 19;// 贴班操作列表，通知公告等
    int classLive_mine     = 20;// 我(日志中的成员区)

    int post_test  = 21; // 测试
	int post_new = 22; // 推荐应用
	int post_notification = 23; // 通知与作业(常用功能)
    int default_value   = 0;// 通用
}
