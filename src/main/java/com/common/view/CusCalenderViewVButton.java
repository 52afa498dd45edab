package com.common.view;

/**
 * 回放日期选择面板的按钮标记,按钮的 tag 为 tags[0] 时是确定,tags[1] 时是取消
 */
public class CusCalenderViewVButton {
    public static final String[] tags = {"ok", "cancel"};
}
