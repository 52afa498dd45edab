/*
 * Static helpers for dates and times. They cover week and month date ranges, calendar-day
 * differences, second offsets between the "yyyy-MM-dd HH:mm:ss" and "yyyyMMddHHmmss" string forms,
 * clock strings built from second counts, chat-style relative labels, a time-elapsed percentage,
 * and a picker dialog that reports the chosen time. Most methods build their own SimpleDateFormat
 * and Calendar per call. The static dateFormat is shared by getDiffDaysByStr and the one-argument
 * showTimeWithWeek. Shifts by seconds or days write an out-of-range field value back into a
 * lenient Calendar, which carries the overflow into the larger fields. Parse failures are printed
 * and turned into null, an empty pair, zero or the input, depending on the method; the getDate*
 * variants that parse strings throw ParseException instead.
 */
package cn.com.zalrifen.utils;

import android.content.Context;

import cn.com.zalrifen.utils.enums.TypePickView;
import cn.com.zalrifen.utils.interfaces.OnSelectTimeChangeListener;

import com.bigkoo.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilsTime {
    /**
     * Monday-first names, read only by getWeekDayNameByWeekDayIndex, so index 0 is Monday and
     * index 6 is Sunday.
     */
    private static String[] weekDayName = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /**
     * Full "yyyy-MM-dd HH:mm:ss" format held across calls, used for parsing in getDiffDaysByStr
     * and for formatting the current time in showTimeWithWeek(String).
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Characters 8 and 9 are the day digits of a "yyyy-MM-dd..." string; a string shorter than 10
     * characters makes substring throw StringIndexOutOfBoundsException.
     */
    public static String getDaysByDateStr(String curDateStr) {
        //yyyy-MM-dd HH:mm:ss
        return curDateStr.substring(8, 10);
    }

    public static String[] caleCurDayWeekRang(int weekType, int weekOffset, boolean needStartAndEndTime) {
        // Today is reduced to its date text so caleWeekRangByTime parses it back at midnight; the
        // week is then counted weekOffset weeks away from the current week.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        return caleWeekRangByTime(weekType, dateFormat1.format(new Date()), weekOffset, needStartAndEndTime);
    }

    public static String[] caleCurDayWeekRang(int weekType, boolean needStartAndEndTime) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        // Same as the overload above with weekOffset fixed at 0, giving the current week.
        return caleWeekRangByTime(weekType, dateFormat1.format(new Date()), 0, needStartAndEndTime);
    }

    public static String getWeekDayNameByWeekDayIndex(int weekIndex) {
        // Because % binds tighter than -, the index is weekIndex - 1, so 1 gives the first
        // Monday-first name and 7 the last; values outside 1..7 throw
        // ArrayIndexOutOfBoundsException.
        return weekDayName[weekIndex - 1 % weekDayName.length];
    }

    /**
     * @param weekType             1表示周日为第一天，2表示周一为第一天
     * @param timestr              yyyy-MM-dd格式时间字符串
     * @param weekOffset           距离当前周的周偏移，如上周为-1，本周为0，下周为1
     * @param needStartAndEndTime  根据该参数 决定是否需要当天的起始时间
     *                             true 时，返回的起始时间会是 2015-05-24 00:00:00，2015-05-30 23:59:59
     *                             false 时，返回的起始时间会是 2015-05-24，2015-05-30
     * @return 返回一个字符串数组，第一个元素表示起始日期，第二个元素表示结束日期
     */
    public static String[] caleWeekRangByTime(int weekType, String timestr, int weekOffset, boolean needStartAndEndTime) {
        // Dates are handled only at day precision; the time-of-day suffixes are appended as text
        // at the end.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        String beginDate = "";
        String endDate = "";
        try{
            Date date = null;
            Calendar calendar = Calendar.getInstance();
            // Setting the first day of week alone does not move DAY_OF_WEEK numbering (Sunday
            // stays 1), which is why the start-of-week shift below is computed by hand from
            // weekType.
            calendar.setFirstDayOfWeek(weekType);
            date = dateFormat1.parse(timestr);
            calendar.setTime(date);
            // Moves by whole weeks first; a DAY_OF_YEAR value past either end of the year is
            // carried into the neighbouring year by the lenient Calendar.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7 * weekOffset);
            // Distance from the chosen first weekday; with weekType 2 (Monday), a Wednesday
            // (DAY_OF_WEEK 4) gives 2 and a Sunday (1) gives -1.
            int dayWeek = calendar.get(Calendar.DAY_OF_WEEK) - weekType;
            if (dayWeek >= 0) {
                // Steps back to the first weekday, e.g. Wednesday minus 2 days lands on Monday.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - dayWeek);
            } else {
                // A negative distance means the day precedes weekType in numbering, so it belongs
                // to the week started earlier; Sunday with weekType 2 moves by 1 - 7 = -6 days to
                // the previous Monday.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + Math.abs(dayWeek) - 7);
            }
            beginDate = dateFormat1.format(calendar.getTime());
            // The week end is always six days after its start, again crossing year ends through
            // leniency.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 6);
            endDate = dateFormat1.format(calendar.getTime());
        }catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the caller gets a two-element array holding nulls instead of
            // dates.
            return new String[2];
        }
        // The suffixes stretch the two days to cover their full span when needStartAndEndTime is
        // true.
        return new String[] {needStartAndEndTime ? beginDate + " 00:00:00"  : beginDate, needStartAndEndTime ? endDate + " 23:59:59" : endDate};
    }


    public static String[] caleCueDayMonthRang(int monthOffset, boolean needStartAndEndTime) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // The offset is subtracted, so monthOffset 1 means the previous month and -1 the next one.
        calendar.add(Calendar.MONTH, -monthOffset);
        // The end date is computed first, using that month's real length, e.g. 28 or 29 for
        // February; DAY_OF_MONTH is then reset to 1 for the start.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String endTime = dateFormat1.format(calendar.getTime());
        //开始日期
        calendar.set(Calendar.DAY_OF_MONTH, 1); //当月第一天
        String beginTime = dateFormat1.format(calendar.getTime());

        return new String[] {needStartAndEndTime ? beginTime + " 00:00:00"  : beginTime, needStartAndEndTime ? endTime + " 23:59:59" : endTime};
    }


    /**
     * 获取两个时间之间相差多少天
     * @param d1
     * @param d2
     * @return  可以为负值
     */
    public static int getDiffDays(Date d1, Date d2) {
        // Counts calendar days between the two dates, ignoring time of day; the result is negative
        // when d2 falls on an earlier day than d1.
        int diffDays = 0;
        Calendar calendar = Calendar.getInstance();
        //第一个时间
        calendar.setTime(d1);
        int year1 = calendar.get(Calendar.YEAR);
        int dayOfYear1 = calendar.get(Calendar.DAY_OF_YEAR);
        // Read but never used in the result; the year lengths below come from the loops instead.
        int maxDayOfYear1 = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);

        //第二个时间
        calendar.setTime(d2);
        int year2 = calendar.get(Calendar.YEAR);
        int dayOfYear2 = calendar.get(Calendar.DAY_OF_YEAR);
        // Within the same year the answer is just the difference of day-of-year numbers.
        if (year1 == year2) {
            diffDays = dayOfYear2 - dayOfYear1;
        } else {
            int needAdd = 0;
            // For a later second year, adds the length of each year from year1 up to year2, read
            // from the calendar with its YEAR field moved; from day 365 of a 365-day year to day 1
            // of the next year the result is 365 - 365 + 1 = 1.
            for (int i = year1; i < year2; i++) {
                calendar.set(Calendar.YEAR, i);
                needAdd += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            // For an earlier second year, the lengths of the years from year2 up to year1 are
            // subtracted instead, giving a negative total.
            for (int i = year2; i < year1; i++) {
                calendar.set(Calendar.YEAR, i);
                needAdd -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            diffDays = needAdd - dayOfYear1 + dayOfYear2;
        }
        return diffDays;
    }

    public static int getDiffDaysByStr(String dateStr1, String dateStr2) {
        int diffDays = 0;
        try {
            // Both strings must match the full shared "yyyy-MM-dd HH:mm:ss" pattern; if either
            // fails to parse the method returns 0, which cannot be told apart from a same-day
            // result.
            Date date1 = dateFormat.parse(dateStr1);
            Date date2 = dateFormat.parse(dateStr2);
            return getDiffDays(date1, date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diffDays;
    }


    /**
     * 显示时间选择控件
     * @param context
     * @param typePickView 控件类型，年、月、日、时、分、秒的组合类型
     * @param curDate  需要显示的默认选择时间，为空时使用当前时间
     * @param pattern  返回时间字符串的格式,会回调参数：OnSelectTimeChangeListener
     * @param listener 时间选择回调接口
     */
    public static void showTimeSelectPicker(Context context, TypePickView typePickView,
                                            Date beginTime,Date endTime,
                                            final String pattern, Date curDate, final OnSelectTimeChangeListener listener) {
        // The callback formats the chosen time with the caller's pattern and hands both the Date
        // and the string to the listener, skipping the call when listener is null.
        TimePickerView.Builder pvTime = new TimePickerView.Builder(context, (date, v) -> {//选中事件回调
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // Gives the listener a new Date instance built from the picker's time value rather
            // than the picker's own object.
            Date selected = new Date(date.getTime());
            String timeStr = format.format(selected);
            if (listener != null) {
                listener.selectTimeChange(selected, timeStr);
            }
        })
                .setType(typePickView.getType());
        // No range is applied when both bounds are null; each other combination passes one or both
        // bounds to the builder.
        if (beginTime != null && endTime != null) {
            Calendar beginCal = Calendar.getInstance();
            beginCal.setTime(beginTime);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endTime);

            pvTime.setRangDate(endCal, beginCal);
        } else if (beginTime == null && endTime != null) {
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endTime);
            pvTime.setRangDate(endCal, null);
        } else if (beginTime != null) {
            Calendar beginCal = Calendar.getInstance();
            beginCal.setTime(beginTime);
            pvTime.setRangDate(null, beginCal);
        }
        // Initial selection is curDate, or the moment of the call when curDate is null.
        Date selectedDate = curDate == null ? new Date() : curDate;
        //设置默认时间
        Calendar selectedCal = Calendar.getInstance();
        selectedCal.setTime(selectedDate);
        // setDate is called on the built view, so the default selection is applied after the
        // builder settings.
        TimePickerView timePickerView = pvTime.build();
        timePickerView.setDate(selectedCal);
        //点击屏幕，点在控件外部范围时，是否取消显示
        timePickerView.setDialogOutSideCancelable(false);
        timePickerView.show();
    }

    /**
     * 显示时间选择控件
     * @param context
     * @param pattern  返回时间字符串的格式,会回调参数：OnSelectTimeChangeListener
     * @param curDate  需要显示的默认选择时间，为空时使用当前时间
     * @param listener 时间选择回调接口
     */
    public static void showTimeSelectPicker(Context context, final String pattern, Date curDate, final OnSelectTimeChangeListener listener) {
        // Uses TypePickView.ALL with no range bounds.
        showTimeSelectPicker(context, TypePickView.ALL, null, null,  pattern, curDate, listener);
    }

    /**
     * Splits a second count into hours, minutes and seconds: 66 gives 0, 1 and 6, shown as
     * "00:01:06"; hours are not wrapped at 24.
     */
    public static String getInt2Time(long ss) {//把66转换为00:01:06
        long hour = ss / (60 * 60);
        long minute = (ss % (60 * 60)) / 60;
        long second = (ss % (60 * 60)) % 60;
        return getBigThan10(hour) + ":" + getBigThan10(minute) + ":" + getBigThan10(second);
    }

    /**
     * Same split as getInt2Time with the seconds dropped: 3725 gives 1 hour and 2 minutes, shown
     * as "01:02".
     */
    public static String getInt2TimeWithOutSec(long ss) {//把秒数转换为 时:分
        long hour = ss / (60 * 60);
        long minute = (ss % (60 * 60)) / 60;
        return getBigThan10(hour) + ":" + getBigThan10(minute);
    }

    public static String getBigThan10(long mHour) {
        // Values above 9 are left as they are, and smaller ones get a leading "0", so 7 becomes
        // "07" and 123 stays "123".
        return mHour > 9 ? mHour + "" : "0" + mHour;
    }

    /**
     *
     * @param dateStr 格式必须为 2015-07-15 12:01:00
     * @return string[] 天日期，月份， 例：01    03
     */
    public static String[] getTimeWithMonthDay(String dateStr) {
        SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");

        try {
            Date dateLong = longFormat.parse(dateStr);
            // Returns {day, month} in that order, each two digits; null comes back when dateStr
            // does not parse.
            return new String[] {dayFormat.format(dateLong), monthFormat.format(dateLong)};
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param sTime 时间 yyyyMMddHHmmss
     * @param ss 时长秒
     * @return 时间 yyyyMMddHHmmss
     */
    public static String howLongAfterBySecond(String sTime, int ss) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            Date date = simpleDateFormat.parse(sTime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Adds to the seconds field and lets the lenient Calendar carry: second 50 plus 20
            // becomes second 10 of the next minute; null is returned on a parse failure.
            calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + ss);
            return simpleDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把秒数转换为 HH:mm:ss格式
     */
    public static String getTimeFromSec(int sec) {
        //计算时
        int hour = sec / 3600;
        //计算分
        int min = (sec / 60) % 60;
        //计算秒
        int ss = sec - hour * 3600 - min * 60;

        // With 3725 seconds, hour = 1, min = 2 and ss = 5, giving "01:02:05"; hour is not wrapped
        // at 24.
        return new StringBuilder()
                .append(hour < 10 ? "0" + hour : hour + "").append(":")
                .append(min < 10 ? "0" + min : min + "").append(":")
                .append(ss < 10 ? "0" + ss : ss + "")
                .toString();
    }

    /**
     *
     * @param time  格式yyyy-MM-dd HH:mm:ss
     */
    public static String showTimeWithWeek(String time) {
        // Compares the given time with the current moment, using the relative-label mode.
        return showTimeWithWeek(false, time, dateFormat.format(new Date()));
    }

    /**
     * @param needFullShow  为true时，同年的时间只显示"HH:mm"或"MM-dd HH:mm"
     * @param time  格式yyyy-MM-dd HH:mm:ss
     * @param curTime  格式yyyy-MM-dd HH:mm:ss  表示当前的时间
     */
    public static String showTimeWithWeek(boolean needFullShow, String time, String curTime) {
        // A null time gives null; any parse failure below returns the input string unchanged.
        if (time == null) {
            return null;
        }
        final String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String timeShow = time;
        Date curDate = null;
        Date date = null;
        try {
            curDate = simpleDateFormat1.parse(curTime);
            date = simpleDateFormat1.parse(time);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

            calendar.setTime(curDate);
            int yearNow = calendar.get(Calendar.YEAR);
            int dayOfYearNow = calendar.get(Calendar.DAY_OF_YEAR);

            // Difference in day-of-year numbers, meaningful only when both times are in the same
            // year, which each branch checks first.
            int deviation = dayOfYearNow - dayOfYear;

            // In this mode the text is shortened only within the current year: same day shows
            // "HH:mm", other days "MM-dd HH:mm"; other years keep the original string.
            if (needFullShow) { //能不显示就不显示
                if (yearNow == year) {
                    if (dayOfYear == dayOfYearNow) {
                        timeShow = new SimpleDateFormat("HH:mm").format(date);
                    } else {
                        timeShow = new SimpleDateFormat("MM-dd HH:mm").format(date);
                    }
                }
            } else {
                if (yearNow == year) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
                    if (deviation == 0) {
                        timeShow = new SimpleDateFormat("HH:mm").format(date);
                    } else if (deviation == 1) {
                        // One day earlier shows the word for "yesterday".
                        timeShow = "昨天";
                    } else if (deviation > 1 && deviation < 7) {
                        calendar.setTime(date);
                        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                        timeShow = weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                    } else {
                        // A week or more earlier, and any later day in the same year (negative
                        // deviation), shows "MM-dd".
                        timeShow = simpleDateFormat.format(date);
                    }
                } else {
                    // Times in a different year show the full date without the clock time.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    timeShow = simpleDateFormat.format(date);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeShow;
    }

    /**
     * 获取当前时间
     * @return
     */
    public static String dateFormat() {
        Date date = new Date();
        String format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        return format1;
    }

    /*
    * 进度（百分比）：(当前时间-开始时间)/(结束时间-开始时间)
    * xmsj：开始时间
    * jhsj：结束时间
    * 已超过结束时间时直接为100
    */

    public static float process(String xmsj,String jhsj)
    {
        float f=0f;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //现在的时间
        Date nowDate = new Date();
        try {
            //开始时间
            Date beginDate = simpleDateFormat.parse(xmsj);
            //结束时间计划时间
            Date endDate = simpleDateFormat.parse(jhsj);
            ELog.i("ManageListFragmentAdapter","endDate.getTime() - nowDate.getTime()="+(endDate.getTime()-nowDate.getTime())+","+
                    "(nowDate.getTime() - beginDate.getTime())="+(nowDate.getTime() - beginDate.getTime())+","+
                    "(endDate.getTime() - beginDate.getTime())="+(endDate.getTime() - beginDate.getTime()));

            // The end check runs first, so once now is past the end the result is 100 even if the
            // start is later than the end.
            if (endDate.getTime()-nowDate.getTime()<=0) {
                f=100f;
                return f;
            }


            // Before the start, and for an empty or reversed span below, the result is 0.
            if ((nowDate.getTime() - beginDate.getTime())<=0) {
                f=0f;
                return f;
            }
            if (((endDate.getTime() - beginDate.getTime()))<=0) {
                f=0f;
                return f;
            }

            // Elapsed time over total span, scaled to a percentage: with a two-hour span and one
            // hour elapsed, 0.5 * 100 = 50; a parse failure leaves f at 0.
            float v = (float) ((double)(nowDate.getTime() - beginDate.getTime()) /
                    (endDate.getTime() - beginDate.getTime())
            );
            f=v*100;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        ELog.i("ManageListFragmentAdapter","f="+f);

        return f;
    }
    /**
     * 根据传入的时间字符串，在此时间偏移几秒后的时间
     *
     * @param nowTimeStr yyyyMMddHHmmss格式的时间字符串
     * @param secToAdd 需要偏移多少秒，可正可负可零
     */

    public static String getDateAfter(String nowTimeStr, int secToAdd) throws ParseException {
        // Shifts a compact "yyyyMMddHHmmss" time by secToAdd seconds through the lenient seconds
        // field; a negative value moves it back, carrying across minutes, hours and days.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
        Date nowDate = simpleDateFormat1.parse(nowTimeStr);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + secToAdd);
        return simpleDateFormat1.format(calendar.getTime());
    }
    /**
     * 根据传入的时间字符串，在此时间偏移几秒前的时间
     *
     * @param nowTimeStr yyyyMMddHHmmss格式的时间字符串
     * @param secToAdd 需要偏移多少秒，可正可负可零
     */

    public static String getDateBefore(String nowTimeStr, int secToAdd) throws ParseException {
        // Mirror of getDateAfter with the seconds subtracted, so a negative secToAdd moves the
        // time forward.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
        Date nowDate = simpleDateFormat1.parse(nowTimeStr);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - secToAdd);
        return simpleDateFormat1.format(calendar.getTime());
    }
    /**
     * 根据传入的时间字符串，在此时间偏移几秒前的时间
     *
     * @param nowTimeStr yyyy-MM-dd HH:mm:ss格式的时间字符串
     * @param secToAdd 需要偏移多少秒，可正可负可零
     */

    public static String getDateBeforeByStr(String nowTimeStr, int secToAdd) throws ParseException {
        // Same subtraction as getDateBefore, but read and written in the dashed "yyyy-MM-dd
        // HH:mm:ss" form.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowDate = simpleDateFormat1.parse(nowTimeStr);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - secToAdd);
        return simpleDateFormat1.format(calendar.getTime());
    }
    /**
     * 根据传入的时间，在此时间偏移几秒前的时间
     *
     * @param nowDate 时间
     * @param secToAdd 需要偏移多少秒，可正可负可零
     */

    public static String getDateBeforeByStr(Date nowDate, int secToAdd) {
        // Takes a Date directly, so no parsing happens and nothing is thrown; the result is a
        // dashed full time string.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - secToAdd);
        return simpleDateFormat1.format(calendar.getTime());
    }
    /**
     * 根据传入的时间，在此时间偏移几秒后的时间
     *
     * @param nowDate 时间
     * @param secToAdd 需要偏移多少秒，可正可负可零
     */

    public static String getDateAfterByStr(Date nowDate, int secToAdd) throws ParseException {
        // Adds seconds to a Date and formats it in the dashed form; nothing inside parses despite
        // the declared ParseException.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + secToAdd);
        return simpleDateFormat1.format(calendar.getTime());
    }
    /**
     * 根据传入的时间字符串，在此时间偏移几秒后的时间
     *
     * @param nowTimeStr yyyy-MM-dd HH:mm:ss格式的时间字符串
     * @param secToAdd 需要偏移多少秒，可正可负可零
     */

    public static String getDateAfterByStr(String nowTimeStr, int secToAdd) throws ParseException {
        // Parses the dashed form, adds the seconds with carry, and formats back into the same
        // form.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowDate = simpleDateFormat1.parse(nowTimeStr);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + secToAdd);
        return simpleDateFormat1.format(calendar.getTime());
    }
    /**
     * 根据传入的时间，在此时间偏移几秒前的时间，返回HH:mm:ss格式
     *
     * @param nowDate 时间
     * @param secToAdd 需要偏移多少秒，可正可负可零
     */

    public static String getDateBeforeInDay(Date nowDate, int secToAdd) {
        // Only the clock part is returned, so the date change is lost when crossing midnight:
        // 00:00:10 minus 20 seconds gives "23:59:50".
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm:ss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - secToAdd);
        return simpleDateFormat1.format(calendar.getTime());
    }
    /**
     * 根据传入的时间(yyyy-MM-dd HH:mm:ss)动态格式化 成 yyyyMMddHHmmss
     *
     * @param nowDate yyyy-MM-dd HH:mm:ss格式的时间
     */
    public static String getDateString(String nowDate, int secDis, boolean isAdd) throws ParseException {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Parses the dashed time, shifts it by secDis seconds through the Date-based helpers
        // (forward when isAdd is true, backward otherwise), parses their dashed result again, then
        // rewrites it in the compact form.
        Date date = dayFormat.parse(nowDate);
        Date dateNow = dayFormat.parse(isAdd ? getDateAfterByStr(date, secDis) : getDateBeforeByStr(date, secDis));
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
        return simpleDateFormat1.format(dateNow);
    }
    /**
     * 根据传入的时间(dayFormat = new SimpleDateFormat("yyyyMMddHHmmss"))动态格式化 成(yyyy-MM-dd HH:mm:ss)
     *
     * @param nowDate yyyyMMddHHmmss格式的时间
     */
    public static String getDateStringB(String nowDate) throws ParseException {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        // Converts a compact "yyyyMMddHHmmss" time into the dashed form; a parse failure is thrown
        // to the caller.
        Date date = dayFormat.parse(nowDate);
        SimpleDateFormat dayFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dayFormat2.format(date);
    }

    /**
     * 根据传入的时间，在此时间偏移几天后的时间
     *
     * @param nowDate 当前时间
     * @param dayToAdd 需要偏移多少天，可正可负可零
     */

    public static Date getDateAfter(Date nowDate, int dayToAdd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        // Shifts by whole days through DAY_OF_MONTH and keeps the time of day; day 30 plus 5 in a
        // 31-day month rolls to day 4 of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + dayToAdd);
        return calendar.getTime();
    }

    /**
     * 根据传入的时间，在此时间偏移几天前的时间
     *
     * @param nowDate 当前时间
     * @param dayToAdd 需要偏移多少天，可正可负可零
     */

    public static Date getDateBefore(Date nowDate, int dayToAdd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        // Same day shift with dayToAdd subtracted, rolling back into earlier months as needed.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - dayToAdd);
        return calendar.getTime();
    }
}
