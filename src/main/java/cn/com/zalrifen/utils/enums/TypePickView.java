/*
 * Each constant holds six flags, for year, month, day, hour, minute and second, that select the
 * fields a time picker shows.
 */
package cn.com.zalrifen.utils.enums;

/**
 * 时间选择控件的类型，年、月、日、时、分、秒的组合
 *
 * @see cn.com.zalrifen.utils.UtilsTime#showTimeSelectPicker
 */
public enum TypePickView {
    /**
     * 年月日时分秒
     */
    ALL(new boolean[]{true, true, true, true, true, true}),
    /**
     * 年月日
     */
    YEAR_MONTH_DAY(new boolean[]{true, true, true, false, false, false});

    private final boolean[] type;

    TypePickView(boolean[] type) {
        this.type = type;
    }

    /**
     * 返回时间选择控件需要显示的项:[年,月,日,时,分,秒]
     */
    public boolean[] getType() {
        // Returns a copy, so a caller changing the array does not alter the flags shared by the
        // enum constant.
        return type.clone();
    }
}
