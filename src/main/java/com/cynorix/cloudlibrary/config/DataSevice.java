/*
 * Supplies fixed UI data. This includes the home-grid labels, taglines and background drawables as
 * parallel arrays, the account menu, the distance filter labels, the borrowing rules text and the
 * reading colour options. The getter methods build a new list on each call, so a caller can change
 * its list without affecting other callers. Three public, non-final arrays start empty and can be
 * replaced by any code.
 */
package com.cynorix.cloudlibrary.config;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.ChoosedColor;

import java.util.ArrayList;
import java.util.List;

public class DataSevice {

    public final static String TYPE_BOOK = "图书";
    public final static String TYPE_LIBRARY = "图书馆";

    /**
     * Six taglines, matched by index with home_txt_list and home_color_list. For example, index 0
     * pairs "图书" with its tagline and btn_new_book_bg; keep all three arrays the same length and
     * order.
     */
    public final static String[] home_txt_list_content = {
            "各馆藏书  等您来借", "借阅排行  点赞排行  推荐排行",
            "免费下载  离线阅读", "文化资讯  与众不同",
            "以书会友  以文沁心", "万千图书  供您选购"
    };

    public final static String[] home_txt_list = {
            "图书", "排行榜", "电子书", "资讯", "读友会", "图书商城"
    };

    public final static int[] home_color_list = {
            R.drawable.btn_new_book_bg, R.drawable.btn_readinglist_bg, R.drawable.btn_addmore_bg, R.drawable.btn_news_bg, R.drawable.btn_ebook_bg, R.drawable.btn_shop_bg
    };

    /*我的*/
    public final static int[] mycounts_img = {R.mipmap.icon1, R.mipmap.icon2, R.mipmap.icon3, R.mipmap.icon4, R.mipmap.icon5, R.mipmap.icon6, R.mipmap.icon7, R.mipmap.icon8};

    /*读友会*/
    public final static String[] HOME_MESSAGE_TITLES = {"全部", "公司新闻", "行业资讯"};

    /**
     * These start as empty arrays, not null, so length checks and loops are safe before the arrays
     * are replaced.
     */
    public static String[] mAreaDatas = new String[]{};
    public static String[] mAreaCodeDatas = new String[]{};
    public static String[] mGradeDatas = new String[]{};

    /**
     * Seven labels, matched by position with the Const.DISTANCE_* values.
     */
    public final static String[] mDistatanceDatas = new String[]{
            "全城", "3km", "5km", "7km", "10km", "15km", "20km"
    };

    public static final String[] BOOK_MENU_TITLES = {"目录", "书签"};


    /**
     * Returns the same six labels as home_txt_list, in the same order, as a new mutable list on
     * each call.
     */
    public static ArrayList<String> getList() {
        ArrayList<String> dataLists = new ArrayList<String>();
        dataLists.add("图书");
        dataLists.add("排行榜");
        dataLists.add("电子书");
        dataLists.add("资讯");
        dataLists.add("读友会");
        dataLists.add("图书商城");
        return dataLists;
    }

    public static final List<String> getMyAccountList() {
        List<String> dataLists = new ArrayList<String>();
        dataLists.clear();
        dataLists.add("当前借阅");
        dataLists.add("历史借阅");
        dataLists.add("电子书架");
        dataLists.add("读书笔记");
        dataLists.add("我的押金");
        dataLists.add("修改密码");
        dataLists.add("借书须知");
        dataLists.add("分享APP");
        return dataLists;
    }

    /**
     * Each numbered rule starts with its number, "、" and a tab, and every rule except the last
     * ends with a newline.
     */
    public static final String BORROWING_BOOKS = "1、\t为丰富广大人民文化生活，提升文化素养，实现全民阅读，合理管理图书借阅工作，特制定此规则。\n" +
            "2、\t居民二代身份证、借阅证均视为有效借阅凭证。\n" +
            "3、\t各社会馆、社区书屋、农家书屋、高校图书馆、中小学图书馆、员工书屋等均为有效借阅场所和途径。\n" +
            "4、\t借书过程中，读者须提供有效借阅凭证，通过各书屋、图书馆登记借书。\n" +
            "5、\t还书过程中，读者按时归还借阅图书，并配合管理人员做好还书登记。\n" +
            "6、\t借阅过程中，请严格遵守借阅时间规定，若到期仍未看完，应办理续借手续。\n" +
            "7、\t借阅图书若有损坏，应照价赔偿。公共参考图书、辞典、珍贵图书概不外借，如工作需要或其他原因必须借阅者则通过正常借阅程序且当天归还。一般书刊、报纸可随意阅览，但不能带出图书室或撕剪，阅读完毕后放回原位。\n" +
            "8、\t借阅规范：请自觉遵守阅览室的各项规章制度，争做文明读者。\n" +
            "9、\t本规则旨在约束借阅双方，示例信息服务公司享有云图书馆产品的最终解释权。";


    /***
     * 阅读背景与文字颜色选项，第一项默认选中
     */
    public static List<ChoosedColor> getChoosedColorList() {
        // A fresh list on every call means that changing the selection in one caller's copy never
        // changes the defaults.
        List<ChoosedColor> mList = new ArrayList<ChoosedColor>();
        mList.clear();

        // Each option holds a swatch drawable, a colour string, a colour resource and a second
        // colour string, followed by a selected flag. Only this first entry passes true, so it is
        // the default choice.
        mList.add(new ChoosedColor(R.drawable.ic_drawable_font_color1, "#ffc2ad91", R.color.color_choose_bg_text1, "#FF000000", true));
        mList.add(new ChoosedColor(R.drawable.ic_drawable_font_color2, "#FFc3e4b2", R.color.color_choose_bg_text2, "#FF1e4ab2", false));
        mList.add(new ChoosedColor(R.drawable.ic_drawable_font_color3, "#FFc1ece6", R.color.color_choose_bg_text3, "#FF093934", false));
        mList.add(new ChoosedColor(R.drawable.ic_drawable_font_color4, "#FFedc5c3", R.color.color_choose_bg_text4, "#FF4d0b06", false));
        mList.add(new ChoosedColor(R.drawable.ic_drawable_font_color5, "#FFffffff", R.color.color_choose_bg_text5, "#FF454545", false));
        mList.add(new ChoosedColor(R.drawable.ic_drawable_font_color6, "#FFa3620b", R.color.color_choose_bg_text6, "#FFfae0b8", false));
        mList.add(new ChoosedColor(R.drawable.ic_drawable_font_color7, "#FF27580d", R.color.color_choose_bg_text7, "#FFc4e5b1", false));
        mList.add(new ChoosedColor(R.drawable.ic_drawable_font_color8, "#FF094139", R.color.color_choose_bg_text8, "#FFc2ede7", false));
        mList.add(new ChoosedColor(R.drawable.ic_drawable_font_color9, "#FF480d0c", R.color.color_choose_bg_text9, "#FFecc5c4", false));
        // Last of ten options; only their order and the single true flag above decide which option
        // starts selected.
        mList.add(new ChoosedColor(R.drawable.ic_drawable_font_color10, "#FF000000", R.color.color_choose_bg_text10, "#FFe5e5e5", false));
        return mList;
    }
}
