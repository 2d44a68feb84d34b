package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

/**
 * 轻取书上下柜排期
 */
public class LightLibraryOpenTimeInfo implements Serializable {

    /**
     * Default shelving times for each day.
     */
    public DayTime dayTime;    //默认为图书馆的下在上架时间
    /**
     * Only the day numbers 1, 2, 4 and 5 may be used, where 1 is Monday and 7 is Sunday.
     */
    public Integer[] week;	   //取书屋启用的日期。（1.周一 2.周二 3.周三...... 7.周日） [1,2,4,5]只能选这些选项。
    /**
     * Shelving times that apply every week, split into morning and afternoon.
     */
    public WeekTime weekTime;

    /**
     * 每周的上/下柜时间
     */
    public class WeekTime implements Serializable {
        //每周上午上下柜时间
        public AM am;
        //每周下午上下柜时间
        public PM pm;
    }

    /**
     * 每日的上下柜时间
     */
    public class DayTime implements Serializable {
        //每天的上下柜日期
        public String date;
        //每天上午上下柜时间
        public AM am;
        //每天下午上下柜时间
        public PM pm;
    }

    /**
     * 上午上下柜时间
     */
    public class AM implements Serializable {
        //上/下班时间
        public String begin;
        //下/上班时间
        public String end;
    }

    /**
     * 下午上下班时间
     */
    public class PM implements Serializable {
        //上/下班时间
        public String begin;
        //下/上班时间
        public String end;
    }
}
