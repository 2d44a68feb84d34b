/*
 * Holds every server endpoint the app calls as a string constant, built once when the class
 * initializes. An optional JVM system property, cloudlibrary.server, supplies the server root;
 * when it is absent, each root falls back to a fixed built-in host. Endpoints append a path to
 * BASE_IP, while the cover image, news image and e-book download roots are built from the server
 * root directly, so all of them move together when the property is set. APP_UPDATE_URL ends in an
 * open version= query, so the caller's version string is appended straight after it.
 */
package com.cynorix.cloudlibrary.api;

/**
 * 接口的网络IP地址
 */
public class NetworkInterfaceAddress {

    /**
     * 服务器根地址的设置（JVM 系统属性 cloudlibrary.server，如 http://127.0.0.1:8080/），未设置时用下面给定的地址
     */
    private static final String SERVER = System.getProperty("cloudlibrary.server");

    /**
     * The property is read only once, during class initialization, so setting it later changes no
     * constant here. Its value is joined with no separator and must end with a slash: a root of S/
     * gives S/librarysite/mobile/ here and S/img/ for IMAGE_IP. Static fields initialize in
     * textual order, so BASE_IP and the property read above it must stay ahead of every endpoint
     * that concatenates BASE_IP.
     */
    public static final String BASE_IP = SERVER != null ? SERVER + "librarysite/mobile/" : "http://m.library.example/librarysite/mobile/";

    /**
     * 书籍封面图片的网络ip地址
     */
    public static final String IMAGE_IP = SERVER != null ? SERVER + "img/" : "http://img.library.example/";

    /**
     * 新闻图片的网络ip地址
     */
    public static final String NEWS_IMGAE_IP = SERVER != null ? SERVER + "newsImages/" : "http://m.library.example/newsImages/";

    /**
     * 电子书下载ip
     */
    public static final String EBOOK_DOWLOAD_FILE_URL = SERVER != null ? SERVER : "http://m.library.example/";

    /**
     * 获取区域列表
     */
    public static final String GET_CITYS_URL = BASE_IP + "library/city.do";

    /**
     * 获取省份列表
     */
    public static final String GET_PROVINCES_URL = BASE_IP + "library/province.do";

    /**
     * 获取城市的区列表
     */
    public static final String GET_CITY_AREA_URL = BASE_IP + "library/areas.do";

    /**
     * 获取等级信息
     */
    public static final String HIGH_SEARCH_LOADLEVEL_URL = BASE_IP + "library/level.do";

    /**
     * 登录的接口
     */
    public static final String LOGIN_URL = BASE_IP + "borrower/login.do";

    /**
     * Registration shares the borrower/ path with login. With the property unset, it becomes the
     * built-in mobile root followed by librarysite/mobile/borrower/register.do.
     */
    public static final String REGISTER_URL = BASE_IP + "borrower/register.do";

    /**
     * APP首页的上部广告的url
     */
    public static final String APP_HOME_MESSAGELIST_URL = BASE_IP + "news/index.do";

    /**
     * 首页的新闻列表
     */
    public static final String HOME_MESSAGELIST_URL = BASE_IP + "news/list.do";

    /**
     * 新闻详情列表
     */
    public static final String HOME_MESSAGEDETAILS_URL = BASE_IP + "news/newsInfo.do";
    /**
     * A news query endpoint separate from newsInfo.do. The activity section has its own
     * queryNewsList.do under activity/, so the two URLs differ only in their path segment and must
     * not be swapped.
     */
    public static final String QUERY_MESSAGEDETAILS_URL = BASE_IP + "news/queryNewsList.do";

    /**
     * 找书的书籍列表
     */
    public static final String SEATCH_FOR_BOOK_URL = BASE_IP + "book/list.do";

    /**
     * 找书的搜索书籍的等级分类
     */
    public static final String GET_BOOK_GRADE_URL = BASE_IP + "library/category.do";

    /**
     * 找书的搜索电子书的等级分类
     */
    public static final String GET_EBOOK_GRADE_URL = BASE_IP + "ebook/category.do";

    /**
     * 书籍详细信息
     */
    public static final String GET_BOOK_DETAIL_URL = BASE_IP + "book/info.do";

    /**
     * 书籍推荐的书籍列表
     */
    public static final String GET_BOOK_RECOMMEND_URL = BASE_IP + "book/index.do";

    /**
     * 书籍搜索，排行榜的书籍列表
     */
    public static final String GET_BOOKDETAIL_BOOKINFOLIST_URL = BASE_IP + "book/all.do";

    /**
     * 找书界面，电子书列表
     */
    public static final String EBOOK_LIST_URL = BASE_IP + "ebook/list.do";

    /**
     * 找书界面，电子书详细信息
     */
    public static final String EBOOK_INFO_URL = BASE_IP + "ebook/info.do";

    /**
     * 找馆界面，查找图书馆列表
     */
    public static final String SEATCH_FOR_LIBRARY_URL = BASE_IP + "library/list.do";

    /**
     * 获取附近图书馆的信息
     */
    public static final String GET_AROUD_LIBRARY_URL = BASE_IP + "library/range.do";

    /**
     * 外借图书列表
     */
    public static final String USER_READING_LIST_URL = BASE_IP + "borrower/list.do";

    /**
     * 阅读笔记列表
     */
    public static final String MYREADINGNOTE_LIST_URL = BASE_IP + "borrower/notes.do";

    /**
     * 查找自己的阅读笔记
     */
    public static final String FIND_MYREADINGNOTE_URL = BASE_IP + "borrower/find.do";

    /**
     * 新增自己的阅读笔记
     */
    public static final String SAVE_MYREADINGNOTE_URL = BASE_IP + "borrower/save.do";

    /**
     * 外借图书详细信息
     */
    public static final String USER_READING_DETAIL_URL = BASE_IP + "borrower/info.do";

    /**
     * 个人账号信息
     */
    public static final String USER_READING_INFO_URL = BASE_IP + "borrower/index.do";

    /**
     * 个人账号更改密码
     */
    public static final String USER_CHANGE_PASSWORD_URL = BASE_IP + "borrower/changePwd.do";

    /**
     * 个人账号缴费
     */
    public static final String ACCOUNT_DEPOSIT_URL = BASE_IP + "borrower/deposit.do";

    /**
     * 图书馆活动列表
     */
    public static final String ACTIVITY_LIST_URL = BASE_IP + "activity/list.do";

    /**
     * 阅读推广，活动列表
     */
    public static final String ACTIVITY_QUERYLIST_URL = BASE_IP + "activity/queryNewsList.do";

    /**
     * 阅读推广，活动具体内容
     */
    public static final String ACTIVITY_INFO_URL = BASE_IP + "activity/activityInfo.do";

    /**
     * app的更新
     */
    public static final String APP_UPDATE_URL = BASE_IP + "app/update.do?version=";

    /**
     * 赞
     */
    public static final String MYTHUMPUP_URL = BASE_IP + "";

    /**
     * 赞
     */
    public static final String PRAISE_URL = BASE_IP + "borrower/support.do";

    /**
     * 一键借阅
     */
    public static final String ONE_KEY_TO_BORROW_URL = BASE_IP + "borrower/renew.do";

    // other version: books and e-books
    /**
     * 推荐图书
     */
    public static final String BOOK_RECOMMEND_URL = BASE_IP + "borrower/recommend.do";

    // other version: libraries and map
    /**
     * 图书馆的上级馆（分页）
     */
    public static final String LIBRARY_SUPERIOR_URL = BASE_IP + "library/superior.do";

    /**
     * 图书馆的分馆（分页）
     */
    public static final String LIBRARY_BRANCH_URL = BASE_IP + "library/branch.do";

    // other version: account
    /**
     * 证件号查绑定的手机号
     */
    public static final String FORGET_PASSWORD_PHONE_URL = BASE_IP + "borrower/phone.do";

    /**
     * 发送短信验证码
     */
    public static final String SEND_VERIFY_CODE_URL = BASE_IP + "borrower/sendCode.do";

    /**
     * 校验短信验证码
     */
    public static final String CHECK_VERIFY_CODE_URL = BASE_IP + "borrower/checkCode.do";

    /**
     * 忘记密码：重置密码
     */
    public static final String RESET_PASSWORD_URL = BASE_IP + "borrower/resetPwd.do";

    /**
     * 更改手机号
     */
    public static final String CHANGE_PHONE_NUMBER_URL = BASE_IP + "borrower/changePhone.do";

    /**
     * 绑定手机号
     */
    public static final String BIND_PHONE_NUMBER_URL = BASE_IP + "borrower/bindPhone.do";

    /**
     * 头像列表
     */
    public static final String USER_HEAD_LIST_URL = BASE_IP + "borrower/heads.do";

    /**
     * 设置头像
     */
    public static final String USER_HEAD_CHANGE_URL = BASE_IP + "borrower/setHead.do";

    /**
     * 注销账号：向绑定的手机发送验证码
     */
    public static final String UNSUBSCRIBE_SEND_CODE_URL = BASE_IP + "borrower/unsubscribeCode.do";

    /**
     * 注销账号
     */
    public static final String UNSUBSCRIBE_URL = BASE_IP + "borrower/unsubscribe.do";

    /**
     * 自助借书：读者信息
     */
    public static final String SELF_BORROW_READER_URL = BASE_IP + "borrower/selfReader.do";

    /**
     * 自助借书：图书信息
     */
    public static final String SELF_BORROW_BOOK_URL = BASE_IP + "borrower/selfBook.do";

    /**
     * 自助借书：提交
     */
    public static final String SELF_BORROW_URL = BASE_IP + "borrower/selfBorrow.do";


}
