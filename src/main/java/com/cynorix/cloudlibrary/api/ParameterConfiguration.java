/*
 * Collects the string constants used as request parameter names and response JSON keys, plus a few
 * fixed parameter values, for the server endpoints. Replies are read through the result, success,
 * obj, totalCount, libTotalCount and msg keys. Several constants share one string: both category
 * ids are categoryId, library and book names are name, library and location use city and area, and
 * registration and notes both use idCard. Such pairs are the same key in a Map<String, String>
 * params map, so a later put replaces the earlier value.
 */
package com.cynorix.cloudlibrary.api;

/**
 * 接口的参数
 */

public class ParameterConfiguration {

    /**
     * 获取默认第一页数据
     */
    public final static String PAGE_NUMBER_ONE = "1";

    /**
     * 书籍的分类
     */
    public final static String BOOK_SEARCH_TYPE_NEWBOOK_FORSEARCH = "5";
    /**
     * Search-type values are sent as digit strings from 0 to 5. New books use 0 here but 5 in the
     * search form above, so the two values are not interchangeable.
     */
    public final static String BOOK_SEARCH_TYPE_NEWBOOK = "0";
    public final static String BOOK_SEARCH_TYPE_RECOMMEND = "1";
    public final static String BOOK_SEARCH_TYPE_EBOOK = "2";
    public final static String BOOK_SEARCH_TYPE_THUMBUP = "3";
    public final static String BOOK_SEARCH_TYPE_READING = "4";

    /**
     * 普通搜索和高级搜索的区分
     */
    public final static String IS_HIGH_SEARCH = "is_high_search";

    /**
     * 获取数据返回成功else错误
     */
    public final static String RETURN_RESULT = "result";
    /**
     * 返回数据是否成功
     */
    public final static String RETURN_STATE = "success";
    /**
     * 返回数据的信息
     */
    public final static String RETURN_OBJECT = "obj";
    /**
     * 返回数据的总数
     */
    public final static String RETURN_TOTALCOUNT = "totalCount";
    /**
     * 返回图书馆数据的总数
     */
    public final static String RETURN_LIBRARY_TOTALCOUNT = "libTotalCount";
    /**
     * 返回登陆失败的信息或者注册的失败原因
     */
    public final static String RETURN_MESSAGE = "msg";

    /**
     * 注册参数需要的身份证号
     */
    public final static String REGISTER_IDCARD = "idCard";
    /**
     * 注册参数需要密码
     */
    public final static String REGISTER_PASSWORD = "password";

    /**
     * 获取省份代码的参数
     */
    public final static String LIBRARY_PROVINCE_CODE = "province";
    /**
     * 获取城市代码的参数
     */
    public final static String LIBRARY_CITY_CODE = "city";
    /**
     * 城市区域代码，获取该城市的图书馆的参数
     */
    public final static String LIBRARY_AREA_CODE = "area";
    /**
     * 获取图书馆里面具体书籍列表的参数，通过图书馆的名称获取比libCode方便
     */
    public final static String LIBRARY_NAME = "name";
    /**
     * 获取图书馆里面具体书籍列表的参数，通过图书馆的代码获取
     */
    public final static String LIBRARY_CODE = "libCode";
    /**
     * 附近图书馆，查询条件
     */
    public final static String LIBRARY_RANGE = "range";
    /**
     * 图书馆的等级高级搜索
     */
    public final static String LIBRARY_LIBLEVEL = "level";
    /**
     * 带图书馆id的接口号
     */
    public final static String LIBRARY_DEPTID = "depid";
    /**
     * 带图书馆depcode 的接口号
     */
    public final static String LIBRARY_DEPTDODE = "depcode";

    /**
     * 图书id的键
     */
    public final static String BOOK_ID = "bookId";
    /**
     * 图书的名称
     */
    public final static String BOOK_NAME = "name";
    /**
     * 图书的isbn
     */
    public final static String BOOK_ISBN = "isbn";
    /**
     * 图书的publisher
     */
    public final static String BOOK_PUBLISHER = "publisher";
    /**
     * 图书的publishDate
     */
    public final static String BOOK_PUBLISHDATE = "publishDate";
    /**
     * 图书的Author
     */
    public final static String BOOK_AUTHOR = "author";
    /**
     * bookInfo is a different key from bookId above; a request built with one is not matched by
     * the other.
     */
    public final static String BOOK_INFO = "bookInfo";
    /**
     * The key is search_type, with an underscore, unlike the camelCase server keys such as pageNum
     * and categoryId. The BOOK_SEARCH_TYPE digit strings are defined alongside it.
     */
    public final static String BOOK_SEARCH_TYPE = "search_type";

    /**
     * 分页查询参数的名称
     */
    public final static String PAGE_NUMBER = "pageNum";

    /**
     * 图书搜索需要的参数关键词
     */
    public final static String KEYWORD = "keyword";

    /**
     * 电子书分类的id
     */
    public final static String GOOD_CATEGORYID = "categoryId";

    /**
     * 图书馆分类的id
     */
    public final static String LIBRARY_CATEGORYID = "categoryId";
    /**
     * 图书馆分类的code
     */
    public final static String LIBRARY_CATEGORYYCODE = "categoryCode";
    /**
     * 图书馆分类的名称
     */
    public final static String LIBRARY_CATEGORYNAME = "categoryName";

    /**
     * 定位的城市
     */
    public final static String LOCATON_CITY = "city";
    /**
     * 定位的区域
     */
    public final static String LOCATON_AREA = "area";
    /**
     * 定位的坐标
     */
    public final static String LOCATON_LATLNG = "lngLat";

    /**
     * 阅读推广或者借阅排行榜的 type、status
     */
    public final static String READING_OR_HISTORY_STATUS = "status";

    /**
     * 保存读者评论 idCard
     */
    public final static String SAVENOTE_IDCARDID = "idCard";
    /**
     * 保存读者评论 borrowerBookId
     */
    public final static String SAVENOTE_BORROWBOOKID = "borrowerBookId";
    /**
     * 保存读者评论 bookName
     */
    public final static String SAVENOTE_BOOKNAME = "bookName";
    /**
     * 保存评论 noteDate
     */
    public final static String SAVENOTE_NOTEDATE = "noteDate";
    /**
     * 保存评论 readingNote
     */
    public final static String SAVENOTE_READINGNOTE = "readingNote";


    /**
     * 账号更改密码，需要的原密码
     */
    public final static String CHANGE_OLDPASSWORD = "oldPassword";
    /**
     * 账号更改密码，需要的新密码
     */
    public final static String CHANGE_NEWPASSWORD = "newPassword";
}
