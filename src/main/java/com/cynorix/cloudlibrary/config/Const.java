/*
 * Holds string keys, integer flags and fixed values that screens share. It has no logic, apart
 * from one mutable static flag and one storage path that is computed when the class loads.
 */
package com.cynorix.cloudlibrary.config;

import android.os.Environment;

public class Const {

    /**
     * The four flags have distinct values, 11 to 14, so a receiver can tell which chooser reported
     * success.
     */
    public final static int CHOOSECITY_SUCCESS_FLAG = 11;
    public final static int CHOOSELIBRAYRTYPE_SUCCESS_FLAG = 12;
    public final static int CHOOSELIBRAYRGRADE_SUCCESS_FLAG = 13;
    public final static int CHOOSEINFORMATIONRTYPE_SUCCESS_FLAG = 14;

    public final static String LIBRARY_NUMBER = "library_number";

    public final static String TO_LIBRARY_PRODUCT_DETAIL = "to_product_detail";
    public final static String TO_LIBRARY_PRODUCT_DETAIL_BOOKDETAIL = "mBookDetail";


    public final static String BOOK_BEAN = "book_bean";
    public final static String EBOOK_BEAN = "ebook_bean";
    public final static String LIBRARY_BEAN = "library_bean";

    public final static String BOOK_GRADE_LIST = "book_grade_list";
    /**
     * The only non-final field: a global switch that starts as true and that any code can flip.
     */
    public static boolean MUST_REFRESH_LIBRARY_GRADE = true;//是否需要更新等级列表


    /**
     * This key names the entry; its values are the INFORMATION_COMFROM_* strings "0" to "4" below,
     * which are strings, not ints.
     */
    public final static String INFORMATION_COMFROM = "information_comfrom";//0代表显示全部信息，1代表显示公司新闻资讯，2代表显示行业资讯，3代表显示本地资讯，4代表读者天地首页热点资讯


    public final static String LIVE_LOCATION = "live_location";
    public final static String LIVE_CITY = "live_city";
    public final static String LIVE_PROVICE = "live_province";
    public final static String LIVE_DISTRICT = "live_district";
    public final static String LIVE_ADDRESS = "live_address";
    public final static String LIVE_STREET = "live_street";
    public final static String LIVE_AREA = "live_area";
    public final static String LIVE_ADDRESS_DESCRIBE = "live_address_describe";
    public final static String LIVE_CHANGE_CITY = "live_change_city";


    public final static String COMFROM_LIBRARY_FROM_BOOKDETAIL = "check_library_from_bookdetail";
    /**
     * These origin values are also strings ("0" and "1"), so compare them with equals, not against
     * ints.
     */
    public final static String COMFROM_MYLIRARY = "0";
    public final static String COMFROM_OTHERLIRARY = "1";


    public final static String INFORMATION_COMFROM_ALL = "0";//全部
    public final static String INFORMATION_COMFROM_COMPANY_NEWS = "1";//公司新闻
    public final static String INFORMATION_COMFROM_INDUSTRY_INFORMATION = "2";//行业资讯
    public final static String INFORMATION_COMFROM_LOCAL = "3";//本地资讯
    public final static String INFORMATION_COMFROM_HOMEPAGE_INFORMATION = "4";//读者天地首页点击进入

    public final static String IS_LIBRARY_SEARCH = "is_library_search";
    public final static String BOOK_SEARCH_TYPE = "book_search_type";//0 按等级检索 ，1 按分类检索
    public final static String SEARCH_ALL_SEARCH_CONTENT = "search_content";

    public final static String REGISTER_ACCOUNT = "register_account";
    public final static String REGISTER_PASSWORD = "register_password";

    public final static String REGISTER_SUCCESS = "registerSuccess";
    public final static int REGISTER_SUCCESS_FLAG = 1001;

    /**
     * Both this key and EBOOKDETAIL_ID are the string "id", so they address the same entry in any
     * map or bundle they are used with.
     */
    public final static String GET_BOOKDETAIL_ID = "id";
    public final static String EBOOKDETAIL_ID = "id";

    public final static String IS_LOGIN = "is_login";

    public final static String SEARCH_TYPE = "SEARCH_TYPE";
    public final static String BOOK_ID = "bookId";

    /**
     * The values match DataSevice.mDistatanceDatas label by label ("3km" with "3000", "20km" with
     * "20000"), so they are metres. The "全城" entry uses the largest value.
     */
    public final static String DISTANCE_ALL_CITY = "100000000";
    public final static String DISTANCE_THREE_THOUSAND = "3000";
    public final static String DISTANCE_FIVE_THOUSAND = "5000";
    public final static String DISTANCE_SEVEN_THOUSAND = "7000";
    public final static String DISTANCE_TEN_THOUSAND = "10000";
    public final static String DISTANCE_FIVTEEN_THOUSAND = "15000";
    public final static String DISTANCE_TWEETY_THOUSAND = "20000";

    /**
     * 屏幕宽度
     */
    public final static String SCREEN_WIDTH = "ScreenWidth";

    public final static int ANIMATION_TIME = 300;


    /**
     * loading时间
     */
    public final static int SPLASH_TIME = 2000;
    /***
     * 动画展示时间
     */
    public final static int ANIMATION_SHOW_TIME = 0;

    /***
     * epub 文件存放目录
     */
    public final static String EPUB_BOOK_BASE_URL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ytsg/epub/";

    /**
     * Keys for the two reader menu tabs, which match BOOK_MENU_TITLES in DataSevice.
     */
    public static final String EBOOK_MENU = "bookmenu";
    public static final String EBOOK_MARK = "bookmark";

}
