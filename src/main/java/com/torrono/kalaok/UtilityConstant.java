/*
 * Holds app-wide constants: integer limits, and string codes grouped by prefix for singer,
 * recommendation, song, spell, concert, topic and favourite categories, plus display and media
 * settings.
 */
package com.torrono.kalaok;

public class UtilityConstant {
	/**
	 * With the rounding-up page count in PageList, 25 items at this size would make 3 pages.
	 */
	public static final int PAGE_ROW_NUM = 10;
	
	/**
	 * Several codes share one string value across groups, such as "all" and "recommend" here and
	 * in the spell codes, "group" for singers and concerts, and "star_radio" for a page and a
	 * topic, so a value compared with equals cannot tell which group it was meant for.
	 */
	public static final String SINGER_TYPE_ALL = "all";
	public static final String SINGER_TYPE_FEMALE = "female";
	public static final String SINGER_TYPE_MALE = "male";
	public static final String SINGER_TYPE_RECOMMEND = "recommend";
	public static final String SINGER_TYPE_GROUP = "group";

	public static final String REC_TYPE_TEXT = "text";
	public static final String REC_TYPE_IMAGE = "image";
	public static final String REC_TYPE_VIDEO = "video";
	
	public static final String REC_PAGE_HOME = "home_page";		//推荐位跳转的页面帧
	public static final String REC_PAGE_CLASSIC = "classic_song"; 
	public static final String REC_PAGE_CHILD = "child_song";
	public static final String REC_PAGE_OPERA = "opera_song";
	public static final String REC_PAGE_HOT_BOARD = "hot_board_recommend";
	public static final String REC_PAGE_SINGER_SEARCH = "singer_search";
	public static final String REC_PAGE_SPELL = "spell_song";
	public static final String REC_PAGE_WORDS = "words_num_song";
	public static final String REC_PAGE_HELP = "help";
	public static final String REC_PAGE_PLAYING = "play_music";
	public static final String REC_PAGE_FAVORITE = "favorite_song";
	public static final String REC_PAGE_READY = "ready_song";
	public static final String REC_PAGE_CONCERT = "concert_page";
	public static final String REC_PAGE_CONCERT_LIST = "concert_list";
	public static final String REC_PAGE_STAR_RADIO ="star_radio";	//明星电台
	public static final String REC_PAGE_SPECIAL ="special_topic";
	public static final String REC_PAGE_CHORUS = "chorus_song";	//情侣合唱
	public static final String REC_PAGE_SONG_LIST = "song_list";
	public static final String REC_PAGE_OPERA_MORE = "opera_more";
	/**
	 * Unlike the REC_PAGE_ values above, these REC_ values are keys for fields: a title, a topic
	 * id, a song id, an image id and an image URL.
	 */
	public static final String REC_CONCERT_TITLE = "title";
	public static final String REC_PRT_TOPIC = "topic_id";
	public static final String REC_PRT_SINGLE_SONG = "song_id";
	public static final String REC_PRT_FOCUS_IMAGE = "focus_image_url";
	public static final String REC_PRT_SINGLE_IMAGE = "image_id";
	
	/**
	 * Song list codes; the FASHION_ group below is a separate set of the same kind.
	 */
	public static final String SONG_TYPE_NEW_TOP = "new_top_list";
	public static final String SONG_TYPE_HOT_TOP = "hot_top_list";
	public static final String SONG_TYPE_HOT_BABY = "hot_baby_list";
	public static final String SONG_TYPE_CLASSIC = "classic_list";
	public static final String SONG_TYPE_CHILDREN_TEACH = "children_teach";
	public static final String SONG_TYPE_CHILDREN_JUMP = "children_jump";
	public static final String SONG_TYPE_CHILDREN_CARTOOM = "children_cartoom";
	public static final String SONG_TYPE_CHILDREN_CUSTOM = "children_custom";
	public static final String SONG_TYPE_OPERA_LIST = "opera_list";
	public static final String SONG_TYPE_GROUP_CHORUS = "group_chorus";
	public static final String SONG_TYPE_LOVER_CHORUS = "lover_chorus";
	
	public static final String SONG_TYPE_FASHION_CLASSIC_70G = "fashion_classic_70g";
	public static final String SONG_TYPE_FASHION_YOUTH_80G = "fashion_youth_80g";
	public static final String SONG_TYPE_FASHION_GOLD_90G = "fashion_gold_90g";	
	public static final String SONG_TYPE_FASHION_NEW_TOP = "fashion_new_top";
	
	public static final String SONG_SPELL_ALL = "all";
	public static final String SONG_SPELL_RECOMMEND = "recommend";
	
	public static final String CONCERT_TYPE_PERSONAL = "personal";
	public static final String CONCERT_TYPE_GROUP = "group";
	public static final String CONCERT_TYPE_ALLSTAR = "allstar";	
	
	/**
	 * Width and height are packed into one string, 1280 by 720, rather than held as two numbers.
	 */
	public static final String SCREEN_DISP_FLAG = "1280_720";
	public static final String MEDIA_CODE_SPEED = "high"; 	//高清视频
	public static final String MEDIA_VIDEO_DISP = "ts_gq";
	
	public static final String TOPIC_CODE_SPECIAL_STAR = "special_star";
	public static final String TOPIC_CODE_SPECIAL_CHILD = "special_child";
	public static final String TOPIC_CODE_SPECIAL_RECALL = "special_recall";
	public static final String TOPIC_CODE_STAR_RADIO = "star_radio";
	
	public static final String FAV_TYPE_SONG = "song";
	public static final String FAV_TYPE_SINGER = "singer";
	public static final String FAV_TYPE_TOPIC = "topic";
	
	/**
	 * At 30 rows per batch, 65 rows would need three batches of 30, 30 and 5.
	 */
	public static final int MAX_RECEIVE_ROW_COUNT = 30; //添加数据到上传变量中时，一次性上传的最多条数为30
	
	//DEBUG相关
	public static final boolean DEBUG_NO_PLAY = false;	//调试代码的特殊标记，比如在调度页面时不想播放歌曲。
}
