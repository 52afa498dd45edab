package com.bririrel.jsx.enums;

/**
 * 用来判断是否计费
 */
public interface WhereIn2FeeModel {
	/**
	 * 不进行计费
	 */
	int default_value = 0;
	/**
	 * 不需要学校 -1
	 */
	int do_not_need_schools = -1;
	/**
	 * 主页的发表课程计费页面 1
	 */
	int post_main = 1;
	/**
	 * 主页的观看课程计费页面 2
	 */
	int live_main = 2;
	/**
	 * 教室板块（发表）3
	 */
	int post_plate = 3;
	/**
	 * 教室板块（观看）4
	 */
	int live_plate = 4;
	/**
	 * 我的-》允许（发表）5
	 */
	int post_redHeart = 5;
	/**
	 * 我的-》允许（观看）    6
	 */
	int live_redHert = 6;
	/**
	 * 我的-》课程生产（发表）7
	 */
	int post_class_product = 7;
	/**
	 * 我的-》课程生产（观看）   8
	 */
	int live_class_product = 8;
	/**
	 * 我的-》课程生产->我的课程（发表）   9
	 */
	int post_my_product = 9;
	/**
	 * 我的-》课程生产->我的课程（观看）    10
	 */
	int live_my_product = 10; 
	/**
	 * 我的-》课程生产->我的收藏（发表）  11
	 */
	int post_collect = 11;
	/**
	 * 我的-》课程生产->我的收藏（观看）   12
	 */
	int live_collect = 12;
	/**
	 * 我的-》课程生产->我的成长（发表）  13
	 */
	int post_growth = 13;
	/**
	 * 我的-》课程生产->我的成长（观看）   14
	 */
	int live_growth = 14;
	/**
	 * 我的-》课程审核->平台审核消息（发表）  15
	 */
	int post_plat_check_msg = 15;
	/**
	 * 我的-》课程审核->同班审核消息（发表）  16
	 */
	int post_class_product_check = 16;
	/**
	 * 我的-》课程审核->同班审核消息（观看）  17
	 */
	@Deprecated
	int live_class_product_check = 17;
	/**
	 * 我的-》课程审核->园所展示（发表）  18
	 */
	int post_garden_show = 18;
	/**
	 * 我的-》课程审核->园所展示（观看）  19
	 */
	int live_garden_show = 19;
	/**
	 * 我的->在线课程->我发布的课程     20
	 */
	int classLive_mine = 20;//classLive_mine
	/**
	 * 测试用(模拟)   21
	 */
	int post_test = 21;//测试用的

    /**
     * 新增编辑课程
     */
    int post_new = 22;

    /**
     * 首页通知信息
     */
    int post_notification = 23;

    /**
     * 作业
     */
    int post_homework = 24;
}
