/*
 * Holds shared constants: two server hosts, path segments joined onto them, request and storage
 * key strings, a country list and user messages.
 */
package utils;

public class QLApi {

	/**
	 * The hosts have no trailing slash, so the path constants that start with a slash can be
	 * appended to them directly.
	 */
	public static final String BASE_EXTERNAL_URL = "http://203.0.113.10";

	public static final String BASE_INTERNAL_URL = "http://192.168.3.111";

	public static final String APP_CATEGORY_LIST = "/game_catalogs";// 游戏种类列表

	public static final String MUSIC_CATEGORY_LIST = "/music_catalogs";// 音乐种类列表

	public static final String VC_CATEGORY_LIST = "/video_catalogs";// 视频种类列表

	public static final String MOVIE_CATEGORY_LIST = "/movie_catalogs";// 电影种类列表

	public static final String APP_PLAY = "/game/";

	public static final String MUSIC_PLAY = "/music/";

	public static final String MV_PLAY = "/MusicVideo/";

	/**
	 * Bare segments like this one have no leading slash, unlike the play paths, so a separator has
	 * to come from wherever they are joined.
	 */
	public static final String MV = "music_videos";

	public static final String VC_PLAY = "/VideoClip/";

	public static final String VC = "video_clips";

	public static final String MOVIE_PLAY = "/movie/";// movie

	public static final String ACCOUNT = "/account";// 充值

	public static final String BILLS = "/bills";// 充值记录

	public static final String HASPAID = "paid";

	public static final String NEWED = "newed";

	public static final String PROPOSALS = "proposals";// 反馈

	/**
	 * 字段
	 */
	public static final String RRCOMMEND = "recommend";

	public static final String MUSICLABEL = "music_tag_search";

	public static final String RESOURCELIST = "resourcelist";

	public static final String SEARCH = "search";

	public static final String MUSIC = "musics";// 音乐

	public static final String MUSICCLASSIFY = "music_classifies";// 音乐 分类

	public static final String MOVIE = "movies";// movie

	public static final String APP = "games";// App

	public static final String order_items = "order_items";

	/**
	 * The leading dot is part of the value.
	 */
	public static final String ibarfile = ".ibar";

	public static final String SP_DOWLOAD = "downloadobject";

	public static final String SP_DOWLOAD_Name = "downloadobjectname";

	public static final String WIFISSID = "iBar";

	public static final String DEFAULT = "Default";

	public static final String chongzhi1 = "Balance";// 充值结果里面的余额

	public static final String chongzhi2 = "History";

	public static final String LOCATION_KEY = "location_key";

	public static final String SIGN = "/rewards/sign_in";// 签到的字符串参数

	/**
	 * Ends with DEFAULT, so a list built from it offers that entry after the eight named
	 * countries.
	 */
	public static final String countries[] = { "South Africa", "Zambia",
			"Uganda", "Malawi", "Nigeria", "Kenya", "Tanzania", "Ghana",
			DEFAULT };

	/**
	 * User-facing messages for an insufficient balance and a successful recharge.
	 */
	public static final String PAY_FAILURE = "The balance is not enough, pls demposit amount firstly";
	public static final String PAY_SUCCESS = "Recharge successfully";

}
