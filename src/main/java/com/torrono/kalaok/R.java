package com.torrono.kalaok;

/* 应用资源:
 A给用户看的数据，如Strings，音频，视频
 B给代码调用的数据，如布局文件，图片基本资源
 */
//资源ID: 0xPPTTNNNN （ PP:所属的包的索引 TT:R.java文件中资源类别的索引 NNNN:资源的索引）
//包索引 >>>[ android 系统资源 ：0x01 ，  程序资源 :  0x7f]  这就是为什么有时会看到资源标识符是0x7fxxxxx，而有时又是0x01xxxxx的原因
public final class R {

    public static final class attr {

        public static final int focused_image_resource=0x7f010001;

        public static final int unfocus_image_resource=0x7f010000;
    }

    public static final class color {

        public static final int concert_item=0x7f040000;
    }

    public static final class drawable {

        public static final int album_bg=0x7f020000;

        public static final int album_gv_bg=0x7f020001;

        public static final int album_logo=0x7f020002;

        public static final int album_newest_bg=0x7f020003;

        public static final int album_page_bg=0x7f020004;

        public static final int album_page_et=0x7f020005;

        public static final int album_store=0x7f020006;

        public static final int album_store_hl=0x7f020007;

        public static final int album_store_selector=0x7f020008;

        public static final int album_title_bg=0x7f020009;

        public static final int album_topic_child=0x7f02000a;

        public static final int album_topic_classic=0x7f02000b;

        public static final int album_topic_festival=0x7f02000c;

        public static final int album_topic_left_bg=0x7f02000d;

        public static final int album_topic_left_bg_hl=0x7f02000e;

        public static final int album_topic_left_bg_selector=0x7f02000f;

        public static final int album_topic_middle_bg=0x7f020010;

        public static final int album_topic_middle_bg_hl=0x7f020011;

        public static final int album_topic_middle_bg_selector=0x7f020012;

        public static final int album_topic_newest=0x7f020013;

        public static final int album_topic_path=0x7f020014;

        public static final int album_topic_right_bg=0x7f020015;

        public static final int album_topic_right_bg_hl=0x7f020016;

        public static final int album_topic_right_selector=0x7f020017;

        public static final int album_topic_star=0x7f020018;

        public static final int album_topic_store=0x7f020019;

        public static final int all_song_eight_word=0x7f02001a;

        public static final int all_song_eight_word_hl=0x7f02001b;

        public static final int all_song_eight_word_selector=0x7f02001c;

        public static final int all_song_five_word=0x7f02001d;

        public static final int all_song_five_word_hl=0x7f02001e;

        public static final int all_song_five_word_selector=0x7f02001f;

        public static final int all_song_four_word=0x7f020020;

        public static final int all_song_four_word_hl=0x7f020021;

        public static final int all_song_four_word_selector=0x7f020022;

        public static final int all_song_front=0x7f020023;

        public static final int all_song_front_hl=0x7f020024;

        public static final int all_song_front_selector=0x7f020025;

        public static final int all_song_item_bg=0x7f020026;

        public static final int all_song_item_bg_high=0x7f020027;

        public static final int all_song_item_bg_low=0x7f020028;

        public static final int all_song_item_title=0x7f020029;

        public static final int all_song_left_bg=0x7f02002a;

        public static final int all_song_logo=0x7f02002b;

        public static final int all_song_lv_bg=0x7f02002c;

        public static final int all_song_next=0x7f02002d;

        public static final int all_song_next_hl=0x7f02002e;

        public static final int all_song_next_selector=0x7f02002f;

        public static final int all_song_night_word=0x7f020030;

        public static final int all_song_night_word_hl=0x7f020031;

        public static final int all_song_night_word_selector=0x7f020032;

        public static final int all_song_one_word=0x7f020033;

        public static final int all_song_one_word_hl=0x7f020034;

        public static final int all_song_one_word_selector=0x7f020035;

        public static final int all_song_order_song_list=0x7f020036;

        public static final int all_song_order_song_list_selector=0x7f020037;

        public static final int all_song_page=0x7f020038;

        public static final int all_song_play_order_song=0x7f020039;

        public static final int all_song_play_order_song_selector=0x7f02003a;

        public static final int all_song_private_list=0x7f02003b;

        public static final int all_song_private_list_selector=0x7f02003c;

        public static final int all_song_seven_word=0x7f02003d;

        public static final int all_song_seven_word_hl=0x7f02003e;

        public static final int all_song_seven_word_selector=0x7f02003f;

        public static final int all_song_six_word=0x7f020040;

        public static final int all_song_six_word_hl=0x7f020041;

        public static final int all_song_six_word_selector=0x7f020042;

        public static final int all_song_ten_word=0x7f020043;

        public static final int all_song_ten_word_hl=0x7f020044;

        public static final int all_song_ten_word_selector=0x7f020045;

        public static final int all_song_three_word=0x7f020046;

        public static final int all_song_three_word_hl=0x7f020047;

        public static final int all_song_three_word_selector=0x7f020048;

        public static final int all_song_two_word=0x7f020049;

        public static final int all_song_two_word_hl=0x7f02004a;

        public static final int all_song_two_word_selector=0x7f02004b;

        public static final int audio_all_screen=0x7f02004c;

        public static final int audio_all_screen_hl=0x7f02004d;

        public static final int audio_all_screen_selector=0x7f02004e;

        public static final int children_add=0x7f02004f;

        public static final int children_add_hl=0x7f020050;

        public static final int children_bg=0x7f020051;

        public static final int children_btn_1=0x7f020052;

        public static final int children_btn_1_hl=0x7f020053;

        public static final int children_btn_1_selector=0x7f020054;

        public static final int children_btn_2=0x7f020055;

        public static final int children_btn_2_hl=0x7f020056;

        public static final int children_btn_2_selector=0x7f020057;

        public static final int children_btn_3=0x7f020058;

        public static final int children_btn_3_hl=0x7f020059;

        public static final int children_btn_3_selector=0x7f02005a;

        public static final int children_btn_4=0x7f02005b;

        public static final int children_btn_4_hl=0x7f02005c;

        public static final int children_btn_4_selector=0x7f02005d;

        public static final int children_commend_bg=0x7f02005e;

        public static final int children_front_bg=0x7f02005f;

        public static final int children_front_page=0x7f020060;

        public static final int children_front_page_hl=0x7f020061;

        public static final int children_front_page_selector=0x7f020062;

        public static final int children_front_selector=0x7f020063;

        public static final int children_go=0x7f020064;

        public static final int children_go_hl=0x7f020065;

        public static final int children_go_selector=0x7f020066;

        public static final int children_lv_bg=0x7f020067;

        public static final int children_lv_item_focus_bg=0x7f020068;

        public static final int children_next_bg=0x7f020069;

        public static final int children_next_page=0x7f02006a;

        public static final int children_next_page_hl=0x7f02006b;

        public static final int children_next_page_selector=0x7f02006c;

        public static final int children_next_selector=0x7f02006d;

        public static final int children_page_bg=0x7f02006e;

        public static final int children_recommend_item_def=0x7f02006f;

        public static final int children_store=0x7f020070;

        public static final int children_store_hl=0x7f020071;

        public static final int children_title_bg=0x7f020072;

        public static final int children_top_back=0x7f020073;

        public static final int children_top_help=0x7f020074;

        public static final int children_top_shop=0x7f020075;

        public static final int chorus=0x7f020076;

        public static final int chorus_double=0x7f020077;

        public static final int chorus_double_hl=0x7f020078;

        public static final int chorus_double_selector=0x7f020079;

        public static final int chorus_item_bg=0x7f02007a;

        public static final int chorus_logo=0x7f02007b;

        public static final int chorus_lv_bg=0x7f02007c;

        public static final int chorus_lv_bg2=0x7f02007d;

        public static final int chorus_mv=0x7f02007e;

        public static final int chorus_recommend_item_default=0x7f02007f;

        public static final int chorus_team=0x7f020080;

        public static final int chorus_team_hl=0x7f020081;

        public static final int chorus_team_selector=0x7f020082;

        public static final int chorus_title=0x7f020083;

        public static final int chorus_title_bg=0x7f020084;

        public static final int classic_70=0x7f020085;

        public static final int classic_70_hl=0x7f020086;

        public static final int classic_70_png=0x7f020087;

        public static final int classic_70_selector=0x7f020088;

        public static final int classic_80=0x7f020089;

        public static final int classic_80_hl=0x7f02008a;

        public static final int classic_80_png=0x7f02008b;

        public static final int classic_80_selector=0x7f02008c;

        public static final int classic_90=0x7f02008d;

        public static final int classic_90_hl=0x7f02008e;

        public static final int classic_90_png=0x7f02008f;

        public static final int classic_90_selector=0x7f020090;

        public static final int classic_all_sceem_play=0x7f020091;

        public static final int classic_all_screem_play_hl=0x7f020092;

        public static final int classic_all_screem_play_selector=0x7f020093;

        public static final int classic_bg=0x7f020094;

        public static final int classic_fashion=0x7f020095;

        public static final int classic_fashion_hl=0x7f020096;

        public static final int classic_fashion_png=0x7f020097;

        public static final int classic_fashion_selector=0x7f020098;

        public static final int classic_front_page=0x7f020099;

        public static final int classic_front_page_hl=0x7f02009a;

        public static final int classic_front_page_selector=0x7f02009b;

        public static final int classic_go=0x7f02009c;

        public static final int classic_go_hl=0x7f02009d;

        public static final int classic_go_selector=0x7f02009e;

        public static final int classic_lv_bg=0x7f02009f;

        public static final int classic_lv_item_bg=0x7f0200a0;

        public static final int classic_next_page=0x7f0200a1;

        public static final int classic_next_page_hl=0x7f0200a2;

        public static final int classic_next_page_selector=0x7f0200a3;

        public static final int classic_page_bg=0x7f0200a4;

        public static final int classic_top_back=0x7f0200a5;

        public static final int classic_top_help=0x7f0200a6;

        public static final int classic_top_shop=0x7f0200a7;

        public static final int color_blue=0x7f0200a8;

        public static final int concert_bg2=0x7f0200a9;

        public static final int concert_bg3=0x7f0200aa;

        public static final int concert_btn=0x7f0200ab;

        public static final int concert_btn_hl=0x7f0200ac;

        public static final int concert_btn_selector=0x7f0200ad;

        public static final int concert_detial_front_page=0x7f0200ae;

        public static final int concert_detial_front_page_hl=0x7f0200af;

        public static final int concert_detial_front_page_selector=0x7f0200b0;

        public static final int concert_detial_full_screan=0x7f0200b1;

        public static final int concert_detial_full_screan_hl=0x7f0200b2;

        public static final int concert_detial_next_page=0x7f0200b3;

        public static final int concert_detial_next_page_hl=0x7f0200b4;

        public static final int concert_detial_next_page_selector=0x7f0200b5;

        public static final int concert_focus_selector=0x7f0200b6;

        public static final int concert_focused=0x7f0200b7;

        public static final int concert_front_page=0x7f0200b8;

        public static final int concert_front_page_hl=0x7f0200b9;

        public static final int concert_frontpage_selector=0x7f0200ba;

        public static final int concert_fullscrean_selector=0x7f0200bb;

        public static final int concert_next_page=0x7f0200bc;

        public static final int concert_next_page_hl=0x7f0200bd;

        public static final int concert_nextpage_selector=0x7f0200be;

        public static final int concert_play_all=0x7f0200bf;

        public static final int concert_play_all_hl=0x7f0200c0;

        public static final int concert_playall_selector=0x7f0200c1;

        public static final int concert_recommend_bg=0x7f0200c2;

        public static final int concert_recommend_sfv_bg=0x7f0200c3;

        public static final int concert_search=0x7f0200c4;

        public static final int concert_search_et=0x7f0200c5;

        public static final int concert_search_hl=0x7f0200c6;

        public static final int concert_search_selector=0x7f0200c7;

        public static final int default_chorus_recommend_item=0x7f0200c8;

        public static final int favorite_delete=0x7f0200c9;

        public static final int favorite_delete_selector=0x7f0200ca;

        public static final int favorite_s_delete=0x7f0200cb;

        public static final int focus_bg=0x7f0200cc;

        public static final int focus_bg_selector=0x7f0200cd;

        public static final int help_bg=0x7f0200ce;

        public static final int help_btn_service=0x7f0200cf;

        public static final int help_btn_service_hl=0x7f0200d0;

        public static final int help_btn_service_selector=0x7f0200d1;

        public static final int help_btn_shebei=0x7f0200d2;

        public static final int help_btn_shebei_hl=0x7f0200d3;

        public static final int help_btn_shebei_selector=0x7f0200d4;

        public static final int help_logo=0x7f0200d5;

        public static final int help_shebei_1=0x7f0200d6;

        public static final int help_shebei_2=0x7f0200d7;

        public static final int help_shebei_3=0x7f0200d8;

        public static final int help_title_service=0x7f0200d9;

        public static final int help_title_shebei=0x7f0200da;

        public static final int help_use_1=0x7f0200db;

        public static final int help_use_2=0x7f0200dc;

        public static final int help_use_3=0x7f0200dd;

        public static final int help_use_4=0x7f0200de;

        public static final int help_use_5=0x7f0200df;

        public static final int help_use_6=0x7f0200e0;

        public static final int help_use_7=0x7f0200e1;

        public static final int help_use_8=0x7f0200e2;

        public static final int help_use_9=0x7f0200e3;

        public static final int home_activity_1=0x7f0200e4;

        public static final int home_activity_1_hl=0x7f0200e5;

        public static final int home_activity_1_selector=0x7f0200e6;

        public static final int home_activity_2=0x7f0200e7;

        public static final int home_activity_2_hl=0x7f0200e8;

        public static final int home_activity_2_selector=0x7f0200e9;

        public static final int home_activity_3=0x7f0200ea;

        public static final int home_activity_3_hl=0x7f0200eb;

        public static final int home_activity_3_selector=0x7f0200ec;

        public static final int home_bg=0x7f0200ed;

        public static final int home_bg2=0x7f0200ee;

        public static final int home_btn_all_music=0x7f0200ef;

        public static final int home_btn_all_music_hl=0x7f0200f0;

        public static final int home_btn_all_music_selector=0x7f0200f1;

        public static final int home_btn_commend=0x7f0200f2;

        public static final int home_btn_commend_hl=0x7f0200f3;

        public static final int home_btn_commend_selector=0x7f0200f4;

        public static final int home_btn_create=0x7f0200f5;

        public static final int home_btn_create_hl=0x7f0200f6;

        public static final int home_btn_create_selector=0x7f0200f7;

        public static final int home_btn_listen=0x7f0200f8;

        public static final int home_btn_listen_hl=0x7f0200f9;

        public static final int home_btn_listen_selector=0x7f0200fa;

        public static final int home_btn_mylist=0x7f0200fb;

        public static final int home_btn_mylist_hl=0x7f0200fc;

        public static final int home_btn_mylist_selector=0x7f0200fd;

        public static final int home_btn_ordered_selector=0x7f0200fe;

        public static final int home_btn_ordered_song=0x7f0200ff;

        public static final int home_btn_ordered_song2=0x7f020100;

        public static final int home_btn_ordered_song_hl=0x7f020101;

        public static final int home_btn_ordered_song_hl2=0x7f020102;

        public static final int home_btn_ordered_song_selector=0x7f020103;

        public static final int home_btn_pingyin_select_music=0x7f020104;

        public static final int home_btn_pingyin_select_music_hl=0x7f020105;

        public static final int home_btn_pingyin_selector=0x7f020106;

        public static final int home_btn_singer_select_music=0x7f020107;

        public static final int home_btn_singer_select_music_hl=0x7f020108;

        public static final int home_btn_singer_selector=0x7f020109;

        public static final int home_btn_star=0x7f02010a;

        public static final int home_btn_star_hl=0x7f02010b;

        public static final int home_btn_star_selector=0x7f02010c;

        public static final int home_logo=0x7f02010d;

        public static final int home_menu_activity=0x7f02010e;

        public static final int home_menu_activity_hl=0x7f02010f;

        public static final int home_menu_activity_selector=0x7f020110;

        public static final int home_menu_back=0x7f020111;

        public static final int home_menu_back_hl=0x7f020112;

        public static final int home_menu_back_selector=0x7f020113;

        public static final int home_menu_help=0x7f020114;

        public static final int home_menu_help_hl=0x7f020115;

        public static final int home_menu_help_selector=0x7f020116;

        public static final int home_special_area_1=0x7f020117;

        public static final int home_special_area_1_hl=0x7f020118;

        public static final int home_special_area_1_selector=0x7f020119;

        public static final int home_special_area_2=0x7f02011a;

        public static final int home_special_area_2_hl=0x7f02011b;

        public static final int home_special_area_2_selector=0x7f02011c;

        public static final int home_special_area_3=0x7f02011d;

        public static final int home_special_area_3_hl=0x7f02011e;

        public static final int home_special_area_3_selector=0x7f02011f;

        public static final int home_special_area_4=0x7f020120;

        public static final int home_special_area_4_hl=0x7f020121;

        public static final int home_special_area_4_selector=0x7f020122;

        public static final int home_special_area_5=0x7f020123;

        public static final int home_special_area_5_hl=0x7f020124;

        public static final int home_special_area_5_selector=0x7f020125;

        public static final int home_special_area_6=0x7f020126;

        public static final int home_special_area_6_hl=0x7f020127;

        public static final int home_special_area_6_selector=0x7f020128;

        public static final int hot_commend_children=0x7f020129;

        public static final int hot_commend_children_hl=0x7f02012a;

        public static final int hot_commend_children_selector=0x7f02012b;

        public static final int hot_commend_classic=0x7f02012c;

        public static final int hot_commend_classic_hl=0x7f02012d;

        public static final int hot_commend_classic_selector=0x7f02012e;

        public static final int hot_commend_item_bg=0x7f02012f;

        public static final int hot_commend_item_sing=0x7f020130;

        public static final int hot_commend_item_sing_hl=0x7f020131;

        public static final int hot_commend_item_sing_selector=0x7f020132;

        public static final int hot_commend_item_store=0x7f020133;

        public static final int hot_commend_item_store_hl=0x7f020134;

        public static final int hot_commend_item_store_selector=0x7f020135;

        public static final int hot_commend_left_layout_2=0x7f020136;

        public static final int hot_commend_logo=0x7f020137;

        public static final int hot_commend_lv_bg=0x7f020138;

        public static final int hot_commend_lv_bg_low=0x7f020139;

        public static final int hot_commend_lv_hl=0x7f02013a;

        public static final int hot_commend_lv_title=0x7f02013b;

        public static final int hot_commend_menu=0x7f02013c;

        public static final int hot_commend_page_bg=0x7f02013d;

        public static final int hot_commend_play_selected_selector=0x7f02013e;

        public static final int hot_commend_play_selected_song=0x7f02013f;

        public static final int hot_commend_private_list=0x7f020140;

        public static final int hot_commend_private_list_selector=0x7f020141;

        public static final int hot_commend_rank=0x7f020142;

        public static final int hot_commend_rank_hl=0x7f020143;

        public static final int hot_commend_rank_selector=0x7f020144;

        public static final int hot_commend_search_et=0x7f020145;

        public static final int hot_commend_selected_list=0x7f020146;

        public static final int hot_commend_selected_list_selector=0x7f020147;

        public static final int hot_commend_top=0x7f020148;

        public static final int hot_commend_top_hl=0x7f020149;

        public static final int hot_commend_top_selector=0x7f02014a;

        public static final int ic_launcher=0x7f02014b;

        public static final int intelligent_bg=0x7f02014c;

        public static final int item_name_bg=0x7f02014d;

        public static final int item_selected=0x7f02014e;

        public static final int item_selector=0x7f02014f;

        public static final int mv_selector=0x7f020150;

        public static final int opera_back=0x7f020151;

        public static final int opera_back_hl=0x7f020152;

        public static final int opera_back_selector=0x7f020153;

        public static final int opera_bg=0x7f020154;

        public static final int opera_btn_bg=0x7f020155;

        public static final int opera_btn_bg_selector=0x7f020156;

        public static final int opera_commend_bg=0x7f020157;

        public static final int opera_default_png=0x7f020158;

        public static final int opera_gv_item=0x7f020159;

        public static final int opera_help=0x7f02015a;

        public static final int opera_help_hl=0x7f02015b;

        public static final int opera_help_selector=0x7f02015c;

        public static final int opera_left_bg=0x7f02015d;

        public static final int opera_logo=0x7f02015e;

        public static final int opera_more_bg=0x7f02015f;

        public static final int opera_more_item_bg=0x7f020160;

        public static final int opera_play_all=0x7f020161;

        public static final int opera_png=0x7f020162;

        public static final int opera_right_bg=0x7f020163;

        public static final int opera_screem_play=0x7f020164;

        public static final int order_song_btn_all=0x7f020165;

        public static final int order_song_btn_all_selector=0x7f020166;

        public static final int order_song_btn_hot=0x7f020167;

        public static final int order_song_btn_hot_selector=0x7f020168;

        public static final int order_song_btn_singer=0x7f020169;

        public static final int order_song_btn_singer_selector=0x7f02016a;

        public static final int order_song_btn_spell=0x7f02016b;

        public static final int order_song_btn_spell_selector=0x7f02016c;

        public static final int ordered_song_btn_bg_selector=0x7f02016d;

        public static final int ordered_song_btn_play_order_bg_selector=0x7f02016e;

        public static final int ordered_song_btn_play_sordered_song=0x7f02016f;

        public static final int ordered_song_btn_private_list=0x7f020170;

        public static final int ordered_song_btn_private_list_bg_selector=0x7f020171;

        public static final int ordered_song_btn_repeat_bg_selector=0x7f020172;

        public static final int ordered_song_btn_repeat_play=0x7f020173;

        public static final int ordered_song_left_btn_bg=0x7f020174;

        public static final int ordered_song_logo=0x7f020175;

        public static final int ordered_song_lv_bg=0x7f020176;

        public static final int ordered_song_lv_item_bg=0x7f020177;

        public static final int ordered_song_play_song_hl=0x7f020178;

        public static final int ordered_song_private_list_hl=0x7f020179;

        public static final int ordered_song_repeat_hl=0x7f02017a;

        public static final int ordered_song_right_bg=0x7f02017b;

        public static final int ordered_song_search_bg=0x7f02017c;

        public static final int play_music_back=0x7f02017d;

        public static final int play_music_back_hl=0x7f02017e;

        public static final int play_music_back_selector=0x7f02017f;

        public static final int play_music_children_song=0x7f020180;

        public static final int play_music_classic=0x7f020181;

        public static final int play_music_control_bg=0x7f020182;

        public static final int play_music_control_dismiss=0x7f020183;

        public static final int play_music_control_dismiss_s=0x7f020184;

        public static final int play_music_control_dismiss_selector=0x7f020185;

        public static final int play_music_control_fast=0x7f020186;

        public static final int play_music_control_fast_hl=0x7f020187;

        public static final int play_music_control_fast_selector=0x7f020188;

        public static final int play_music_control_front=0x7f020189;

        public static final int play_music_control_front_hl=0x7f02018a;

        public static final int play_music_control_front_selector=0x7f02018b;

        public static final int play_music_control_last=0x7f02018c;

        public static final int play_music_control_last_hl=0x7f02018d;

        public static final int play_music_control_last_selector=0x7f02018e;

        public static final int play_music_control_model=0x7f02018f;

        public static final int play_music_control_model_hl=0x7f020190;

        public static final int play_music_control_model_selector=0x7f020191;

        public static final int play_music_control_next=0x7f020192;

        public static final int play_music_control_next_hl=0x7f020193;

        public static final int play_music_control_next_selector=0x7f020194;

        public static final int play_music_control_pause=0x7f020195;

        public static final int play_music_control_pause_hl=0x7f020196;

        public static final int play_music_control_pause_selector=0x7f020197;

        public static final int play_music_control_show=0x7f020198;

        public static final int play_music_control_show_s=0x7f020199;

        public static final int play_music_control_show_selector=0x7f02019a;

        public static final int play_music_control_start=0x7f02019b;

        public static final int play_music_control_start_hl=0x7f02019c;

        public static final int play_music_control_start_selector=0x7f02019d;

        public static final int play_music_control_stop=0x7f02019e;

        public static final int play_music_control_stop_hl=0x7f02019f;

        public static final int play_music_control_stop_selector=0x7f0201a0;

        public static final int play_music_focused=0x7f0201a1;

        public static final int play_music_focused_selector=0x7f0201a2;

        public static final int play_music_front=0x7f0201a3;

        public static final int play_music_hot_rank=0x7f0201a4;

        public static final int play_music_item_back=0x7f0201a5;

        public static final int play_music_item_bg=0x7f0201a6;

        public static final int play_music_item_classic_sing=0x7f0201a7;

        public static final int play_music_item_exit=0x7f0201a8;

        public static final int play_music_item_hot_children_song=0x7f0201a9;

        public static final int play_music_item_hot_rank=0x7f0201aa;

        public static final int play_music_item_new_top=0x7f0201ab;

        public static final int play_music_item_order=0x7f0201ac;

        public static final int play_music_item_private_list=0x7f0201ad;

        public static final int play_music_item_qiege=0x7f0201ae;

        public static final int play_music_item_select_song=0x7f0201af;

        public static final int play_music_model=0x7f0201b0;

        public static final int play_music_model_hl=0x7f0201b1;

        public static final int play_music_model_selector=0x7f0201b2;

        public static final int play_music_new_top=0x7f0201b3;

        public static final int play_music_next=0x7f0201b4;

        public static final int play_music_ordered_song=0x7f0201b5;

        public static final int play_music_ordered_song_hl=0x7f0201b6;

        public static final int play_music_ordered_song_selector=0x7f0201b7;

        public static final int play_music_pause=0x7f0201b8;

        public static final int play_music_private_list=0x7f0201b9;

        public static final int play_music_qiege=0x7f0201ba;

        public static final int play_music_qiege_hl=0x7f0201bb;

        public static final int play_music_qiege_selector=0x7f0201bc;

        public static final int play_music_repeat_order=0x7f0201bd;

        public static final int play_music_repeat_single=0x7f0201be;

        public static final int play_music_select_song=0x7f0201bf;

        public static final int play_music_select_song_hl=0x7f0201c0;

        public static final int play_music_select_song_selector=0x7f0201c1;

        public static final int play_music_shunxu_play=0x7f0201c2;

        public static final int play_music_store=0x7f0201c3;

        public static final int play_music_store_hl=0x7f0201c4;

        public static final int play_music_store_selector=0x7f0201c5;

        public static final int play_music_top_bg=0x7f0201c6;

        public static final int play_music_yuanchang=0x7f0201c7;

        public static final int play_music_yuanchang_hl=0x7f0201c8;

        public static final int play_music_yuanchang_selector=0x7f0201c9;

        public static final int playing_top=0x7f0201ca;

        public static final int playing_top_s=0x7f0201cb;

        public static final int playing_top_selector=0x7f0201cc;

        public static final int private_list_bg=0x7f0201cd;

        public static final int private_list_default_png=0x7f0201ce;

        public static final int private_list_delete_all_song=0x7f0201cf;

        public static final int private_list_delete_all_song_hl=0x7f0201d0;

        public static final int private_list_delete_all_song_selector=0x7f0201d1;

        public static final int private_list_logo=0x7f0201d2;

        public static final int private_list_ordered_song=0x7f0201d3;

        public static final int private_list_page=0x7f0201d4;

        public static final int private_list_play_all=0x7f0201d5;

        public static final int private_list_play_all_hl=0x7f0201d6;

        public static final int private_list_play_all_selector=0x7f0201d7;

        public static final int private_list_play_ordered=0x7f0201d8;

        public static final int private_list_play_ordered_hl=0x7f0201d9;

        public static final int private_list_play_ordered_selector=0x7f0201da;

        public static final int private_list_repeat_play=0x7f0201db;

        public static final int private_list_repeat_play_hl=0x7f0201dc;

        public static final int private_list_repeat_play_selector=0x7f0201dd;

        public static final int private_list_search_ibtn=0x7f0201de;

        public static final int private_list_search_ibtn_hl=0x7f0201df;

        public static final int private_list_search_ibtn_selector=0x7f0201e0;

        public static final int private_list_store_album=0x7f0201e1;

        public static final int private_list_store_singer=0x7f0201e2;

        public static final int private_list_store_singer_hl=0x7f0201e3;

        public static final int private_list_store_singer_selector=0x7f0201e4;

        public static final int private_list_store_song=0x7f0201e5;

        public static final int private_list_store_song_hl=0x7f0201e6;

        public static final int private_list_store_song_selector=0x7f0201e7;

        public static final int private_list_title=0x7f0201e8;

        public static final int private_llist_delete=0x7f0201e9;

        public static final int private_llist_delete_hl=0x7f0201ea;

        public static final int private_llist_delete_selector=0x7f0201eb;

        public static final int search_list_btn=0x7f0201ec;

        public static final int search_list_logo=0x7f0201ed;

        public static final int search_list_order_song_hl=0x7f0201ee;

        public static final int search_list_order_song_selector=0x7f0201ef;

        public static final int search_song_right_bg=0x7f0201f0;

        public static final int sing_play_switch_selector=0x7f0201f1;

        public static final int singer_all=0x7f0201f2;

        public static final int singer_all_hl=0x7f0201f3;

        public static final int singer_all_selector=0x7f0201f4;

        public static final int singer_all_song=0x7f0201f5;

        public static final int singer_all_song_hl=0x7f0201f6;

        public static final int singer_all_song_selector=0x7f0201f7;

        public static final int singer_band=0x7f0201f8;

        public static final int singer_band_hl=0x7f0201f9;

        public static final int singer_band_selector=0x7f0201fa;

        public static final int singer_bg=0x7f0201fb;

        public static final int singer_default=0x7f0201fc;

        public static final int singer_female=0x7f0201fd;

        public static final int singer_female_hl=0x7f0201fe;

        public static final int singer_female_selector=0x7f0201ff;

        public static final int singer_front_page=0x7f020200;

        public static final int singer_front_page_hl=0x7f020201;

        public static final int singer_front_page_selector=0x7f020202;

        public static final int singer_go=0x7f020203;

        public static final int singer_go_hl=0x7f020204;

        public static final int singer_go_selector=0x7f020205;

        public static final int singer_logo=0x7f020206;

        public static final int singer_male=0x7f020207;

        public static final int singer_male_hl=0x7f020208;

        public static final int singer_male_selector=0x7f020209;

        public static final int singer_next_page=0x7f02020a;

        public static final int singer_next_page_hl=0x7f02020b;

        public static final int singer_next_page_selector=0x7f02020c;

        public static final int singer_page_et=0x7f02020d;

        public static final int singer_play_selected_selector=0x7f02020e;

        public static final int singer_play_selected_song=0x7f02020f;

        public static final int singer_play_selected_song_hl=0x7f020210;

        public static final int singer_private_list=0x7f020211;

        public static final int singer_private_list_hl=0x7f020212;

        public static final int singer_private_list_selector=0x7f020213;

        public static final int singer_search=0x7f020214;

        public static final int singer_search_et=0x7f020215;

        public static final int singer_search_hl=0x7f020216;

        public static final int singer_search_selector=0x7f020217;

        public static final int singer_selected_song=0x7f020218;

        public static final int singer_selected_song_hl=0x7f020219;

        public static final int singer_selected_song_selector=0x7f02021a;

        public static final int singer_store=0x7f02021b;

        public static final int singer_store_hl=0x7f02021c;

        public static final int singer_store_selector=0x7f02021d;

        public static final int special_recommend1_item_def=0x7f02021e;

        public static final int special_recommend2_item_def=0x7f02021f;

        public static final int spell_item_default=0x7f020220;

        public static final int spell_logo=0x7f020221;

        public static final int star_center_front=0x7f020222;

        public static final int star_center_front_s=0x7f020223;

        public static final int star_center_front_selector=0x7f020224;

        public static final int star_center_next=0x7f020225;

        public static final int star_center_next_s=0x7f020226;

        public static final int star_center_next_selector=0x7f020227;

        public static final int star_control_btn_bg=0x7f020228;

        public static final int star_control_btn_bg_s=0x7f020229;

        public static final int star_control_btn_bg_selector=0x7f02022a;

        public static final int star_radio_rec_front_page=0x7f02022b;

        public static final int star_radio_rec_next_page=0x7f02022c;

        public static final int star_radio_recommend_title=0x7f02022d;

        public static final int star_radio_screen_bg=0x7f02022e;

        public static final int star_radio_surface_bg=0x7f02022f;

        public static final int star_radio_type_bg=0x7f020230;

        public static final int star_radio_type_bg_s=0x7f020231;

        public static final int star_radio_type_bg_selector=0x7f020232;

        public static final int star_text_item_bg_1=0x7f020233;

        public static final int star_text_item_bg_2=0x7f020234;

        public static final int star_title_logo=0x7f020235;

        public static final int star_to_favorite_selector=0x7f020236;

        public static final int star_to_hotcommend=0x7f020237;

        public static final int star_to_hotcommend_s=0x7f020238;

        public static final int star_to_hotcommend_selector=0x7f020239;

        public static final int star_to_my_favorite=0x7f02023a;

        public static final int star_to_my_favorite_s=0x7f02023b;

        public static final int surname_search=0x7f02023c;

        public static final int surname_search_blue=0x7f02023d;

        public static final int surname_search_gv_selector=0x7f02023e;

        public static final int surname_search_hl=0x7f02023f;

        public static final int surname_search_item_bg=0x7f020240;

        public static final int surname_search_left_bg=0x7f020241;

        public static final int surname_search_red=0x7f020242;

        public static final int surname_search_right=0x7f020243;

        public static final int surname_search_selector=0x7f020244;

        public static final int to_page_word=0x7f020245;

        public static final int top_back=0x7f020246;

        public static final int top_back_hl=0x7f020247;

        public static final int top_back_selector=0x7f020248;

        public static final int top_help=0x7f020249;

        public static final int top_help_hl=0x7f02024a;

        public static final int top_help_selector=0x7f02024b;

        public static final int top_shop=0x7f02024c;

        public static final int top_shop_hl=0x7f02024d;

        public static final int top_shop_selector=0x7f02024e;

        public static final int tv_delete=0x7f02024f;

        public static final int tv_song_info=0x7f020250;

        public static final int tv_store=0x7f020251;

        public static final int tv_youxian=0x7f020252;

        public static final int view_bg=0x7f020253;
    }

    public static final class id {

        public static final int album_gv_bg=0x7f050007;

        public static final int album_item_store=0x7f05001f;

        public static final int album_item_tv=0x7f05001e;

        public static final int album_logo=0x7f050003;

        public static final int album_newest_bg=0x7f050010;

        public static final int album_page_layout=0x7f050008;

        public static final int album_topic_child=0x7f050016;

        public static final int album_topic_classic=0x7f050017;

        public static final int album_topic_layout=0x7f050013;

        public static final int album_topic_newest=0x7f050014;

        public static final int album_topic_star=0x7f050015;

        public static final int album_topic_store=0x7f050018;

        public static final int all_song_front_page=0x7f050035;

        public static final int all_song_item=0x7f050037;

        public static final int all_song_left_layout=0x7f050021;

        public static final int all_song_logo=0x7f050020;

        public static final int all_song_lv=0x7f050034;

        public static final int all_song_lv_bg=0x7f05002f;

        public static final int all_song_lv_page=0x7f050032;

        public static final int all_song_lv_title=0x7f050031;

        public static final int all_song_next_page=0x7f050036;

        public static final int all_song_right_layout=0x7f050030;

        public static final int btnAll=0x7f050115;

        public static final int btnAllPlay=0x7f0500c2;

        public static final int btnAllScreen=0x7f0500c3;

        public static final int btnBack=0x7f050005;

        public static final int btnBottomLeft=0x7f0500b6;

        public static final int btnBottomRight=0x7f0500b7;

        public static final int btnCancel=0x7f0500bb;

        public static final int btnCenterFront=0x7f0500b2;

        public static final int btnCenterNext=0x7f0500b3;

        public static final int btnChannel=0x7f05011e;

        public static final int btnChild=0x7f0500f9;

        public static final int btnChildren1=0x7f05003d;

        public static final int btnChildren2=0x7f05003e;

        public static final int btnChildren3=0x7f05003f;

        public static final int btnChildren4=0x7f050040;

        public static final int btnClassic=0x7f0500af;

        public static final int btnConcert=0x7f050129;

        public static final int btnConcertAllStar=0x7f05007b;

        public static final int btnConcertRecommend=0x7f050078;

        public static final int btnConcertSingle=0x7f050079;

        public static final int btnConcertTeam=0x7f05007a;

        public static final int btnDelete=0x7f0500d7;

        public static final int btnFastForward=0x7f0500e7;

        public static final int btnFastReverse=0x7f0500e4;

        public static final int btnFavorite=0x7f0500f8;

        public static final int btnFemale=0x7f050114;

        public static final int btnFirst=0x7f0500d9;

        public static final int btnFront=0x7f0500d0;

        public static final int btnFrontPage=0x7f050009;

        public static final int btnFrontRecommend=0x7f050055;

        public static final int btnFrontSong=0x7f0500e3;

        public static final int btnFullScrean=0x7f050080;

        public static final int btnG1=0x7f05005c;

        public static final int btnG2=0x7f05005d;

        public static final int btnG3=0x7f05005e;

        public static final int btnG4=0x7f05005f;

        public static final int btnGo=0x7f05000d;

        public static final int btnGroup=0x7f05004d;

        public static final int btnHelp=0x7f050004;

        public static final int btnHideControl=0x7f0500ec;

        public static final int btnHomeBotton_1=0x7f050099;

        public static final int btnHomeBotton_2=0x7f05009a;

        public static final int btnHomeBotton_3=0x7f05009b;

        public static final int btnHomeBotton_4=0x7f05009c;

        public static final int btnHomeBotton_5=0x7f05009d;

        public static final int btnHomeMiddle_1=0x7f05009f;

        public static final int btnHomeMiddle_2=0x7f0500a0;

        public static final int btnHomeMiddle_3=0x7f0500a1;

        public static final int btnHomeMiddle_4=0x7f0500a2;

        public static final int btnHomeMiddle_5=0x7f0500a3;

        public static final int btnHomeMiddle_6=0x7f0500a4;

        public static final int btnHomeMiddle_7=0x7f0500a5;

        public static final int btnHotBaby=0x7f0500b0;

        public static final int btnHotTop=0x7f0500ad;

        public static final int btnItemSwitchSong=0x7f0500f2;

        public static final int btnLeft=0x7f050102;

        public static final int btnListBack=0x7f0500f7;

        public static final int btnListExit=0x7f0500f6;

        public static final int btnListItemAdd=0x7f0500be;

        public static final int btnListItemDelete=0x7f0500fa;

        public static final int btnListItemTop=0x7f0500fb;

        public static final int btnListPlayingList=0x7f0500f4;

        public static final int btnLover=0x7f05004e;

        public static final int btnMale=0x7f050113;

        public static final int btnNewTop=0x7f0500ae;

        public static final int btnNext=0x7f0500d1;

        public static final int btnNextPage=0x7f05000b;

        public static final int btnNextRecommend=0x7f050056;

        public static final int btnNextSong=0x7f0500e8;

        public static final int btnNormalPlay=0x7f0500ef;

        public static final int btnPlay=0x7f050108;

        public static final int btnPlayAll=0x7f05007f;

        public static final int btnPlayModel=0x7f0500de;

        public static final int btnPlayingList=0x7f0500dd;

        public static final int btnRepeatOrder=0x7f0500ee;

        public static final int btnRepeatPlay=0x7f050109;

        public static final int btnRepeatSingle=0x7f0500ed;

        public static final int btnRight=0x7f050103;

        public static final int btnSearch=0x7f050076;

        public static final int btnShowControl=0x7f0500e0;

        public static final int btnSongSelect=0x7f0500f3;

        public static final int btnSongType=0x7f0500f1;

        public static final int btnStartOrPause=0x7f0500e5;

        public static final int btnStop=0x7f0500e6;

        public static final int btnStore=0x7f0500d8;

        public static final int btnSure=0x7f0500ba;

        public static final int btnSurnameSearch=0x7f05011a;

        public static final int btnSwich=0x7f05011d;

        public static final int btnSwitchChannel=0x7f0500e2;

        public static final int btnSwitchSong=0x7f0500dc;

        public static final int btnTextFront=0x7f05012d;

        public static final int btnTextNext=0x7f05012e;

        public static final int btnToAll=0x7f0500cd;

        public static final int btnToAllSong=0x7f05011b;

        public static final int btnToFavorite=0x7f05002e;

        public static final int btnToHotCommend=0x7f0500ca;

        public static final int btnToHotRecommend=0x7f050128;

        public static final int btnToPlay=0x7f05002d;

        public static final int btnToPlayCircle=0x7f0500c9;

        public static final int btnToReady=0x7f05002c;

        public static final int btnToSinger=0x7f0500cb;

        public static final int btnToSpell=0x7f0500cc;

        public static final int btnTopFrontPage=0x7f050081;

        public static final int btnTopNextPage=0x7f050082;

        public static final int btnWord1=0x7f050022;

        public static final int btnWord10=0x7f05002b;

        public static final int btnWord2=0x7f050023;

        public static final int btnWord3=0x7f050024;

        public static final int btnWord4=0x7f050025;

        public static final int btnWord5=0x7f050026;

        public static final int btnWord6=0x7f050027;

        public static final int btnWord7=0x7f050028;

        public static final int btnWord8=0x7f050029;

        public static final int btnWord9=0x7f05002a;

        public static final int children_botton_gv_bg=0x7f050045;

        public static final int children_btn_layout=0x7f05003c;

        public static final int children_gv_front=0x7f050046;

        public static final int children_gv_next=0x7f050047;

        public static final int children_lv_bg=0x7f050041;

        public static final int children_page=0x7f050043;

        public static final int children_title=0x7f050042;

        public static final int classic_botton_layout=0x7f05005b;

        public static final int classic_item=0x7f050060;

        public static final int classic_iv=0x7f050057;

        public static final int classic_page_layout=0x7f05005a;

        public static final int concertPageLayout=0x7f050072;

        public static final int concert_btn_layout=0x7f050077;

        public static final int concert_recommend_layout=0x7f050062;

        public static final int concert_search_layout=0x7f050074;

        public static final int concert_sfv_bg=0x7f050065;

        public static final int concert_topic_layout=0x7f05006f;

        public static final int convert_recommend_1=0x7f050063;

        public static final int convert_recommend_2=0x7f050064;

        public static final int convert_recommend_3=0x7f050066;

        public static final int convert_recommend_4=0x7f050067;

        public static final int convert_single_1=0x7f050068;

        public static final int convert_single_2=0x7f050069;

        public static final int convert_single_3=0x7f05006a;

        public static final int convert_single_4=0x7f05006b;

        public static final int convert_single_5=0x7f05006c;

        public static final int convert_single_6=0x7f05006d;

        public static final int convert_single_7=0x7f05006e;

        public static final int edtPage=0x7f05000c;

        public static final int edtSearch=0x7f0500aa;

        public static final int edtSearchKey=0x7f050119;

        public static final int etPage=0x7f0500d2;

        public static final int etSearch=0x7f050075;

        public static final int gvConcert1=0x7f050070;

        public static final int gvConcert2=0x7f050071;

        public static final int gvRecommend=0x7f050012;

        public static final int gvShow=0x7f05000e;

        public static final int gvSurnameSearch=0x7f050133;

        public static final int help_bg=0x7f050089;

        public static final int help_btn_layout=0x7f050086;

        public static final int help_btn_service=0x7f050088;

        public static final int help_btn_shebei=0x7f050087;

        public static final int help_front_page=0x7f05008d;

        public static final int help_go=0x7f050090;

        public static final int help_iv=0x7f050093;

        public static final int help_layout=0x7f05008a;

        public static final int help_logo=0x7f050085;

        public static final int help_next_page=0x7f05008f;

        public static final int help_page_et=0x7f050092;

        public static final int help_page_et_layout=0x7f050091;

        public static final int help_page_layout=0x7f05008c;

        public static final int help_page_tv=0x7f05008e;

        public static final int help_title=0x7f05008b;

        public static final int home_activity_1=0x7f050095;

        public static final int home_activity_2=0x7f050096;

        public static final int home_activity_3=0x7f050097;

        public static final int home_mv_sfv=0x7f0500a6;

        public static final int hot_commend_item=0x7f050048;

        public static final int hot_commend_item_id_tv=0x7f050049;

        public static final int hot_commend_item_sing_ibtn=0x7f05003a;

        public static final int hot_commend_item_song_name_tv=0x7f05004a;

        public static final int hot_commend_item_store_ibtn=0x7f05003b;

        public static final int hot_commend_left_layout=0x7f0500a8;

        public static final int hot_commend_logo=0x7f0500a7;

        public static final int hot_commend_lv=0x7f0500b5;

        public static final int hot_commend_lv_bg=0x7f0500b4;

        public static final int hot_commend_title_layout=0x7f0500b1;

        public static final int hot_commend_topic_layout=0x7f0500ac;

        public static final int ivAlbum=0x7f05001d;

        public static final int ivConcert=0x7f05007c;

        public static final int ivGoToPage=0x7f050053;

        public static final int ivImage=0x7f05010d;

        public static final int ivListBg=0x7f050050;

        public static final int ivListColName=0x7f050051;

        public static final int ivLogo=0x7f05004b;

        public static final int ivRecommendImage=0x7f0500bf;

        public static final int ivRecommendVideo=0x7f0500c0;

        public static final int ivShowFrame=0x7f05004f;

        public static final int ivSurfaceFrame=0x7f050125;

        public static final int layoutBack=0x7f0500b8;

        public static final int layoutBuffer=0x7f05001a;

        public static final int layoutControl=0x7f0500e1;

        public static final int layoutCotrol=0x7f050126;

        public static final int layoutHomeBotton=0x7f050098;

        public static final int layoutHomeMiddle=0x7f05009e;

        public static final int layoutItemConcert=0x7f050083;

        public static final int layoutMain=0x7f050124;

        public static final int layoutPage=0x7f050052;

        public static final int layoutPlay=0x7f0500c1;

        public static final int layoutPopupViiew=0x7f050131;

        public static final int layoutRecommend=0x7f05000f;

        public static final int layoutRecommentBottom=0x7f050054;

        public static final int layoutRight=0x7f0500ab;

        public static final int layoutSearch=0x7f0500a9;

        public static final int layoutTextRecommendPage=0x7f05012c;

        public static final int layoutTitle=0x7f0500db;

        public static final int layoutTopicInfo=0x7f050006;

        public static final int layoutTotalView=0x7f050123;

        public static final int layoutTransfer=0x7f050127;

        public static final int layoutType=0x7f05012a;

        public static final int layoutTypeButton=0x7f05004c;

        public static final int lvName=0x7f050136;

        public static final int lvRecommend=0x7f050011;

        public static final int lvShow=0x7f050044;

        public static final int opera_more_bg=0x7f0500c4;

        public static final int opera_more_botton_layout=0x7f0500c5;

        public static final int opera_more_lv=0x7f0500c6;

        public static final int order_song_item=0x7f0500d6;

        public static final int order_song_right_bg=0x7f0500ce;

        public static final int ordered_song_front=0x7f0500d4;

        public static final int ordered_song_left_layout=0x7f0500c8;

        public static final int ordered_song_next=0x7f0500d5;

        public static final int ordered_song_page_layout=0x7f0500cf;

        public static final int orderedf_song_lv=0x7f0500d3;

        public static final int pbBuffer=0x7f05001b;

        public static final int play_music=0x7f0500da;

        public static final int play_music_select_music_page=0x7f0500f5;

        public static final int play_music_select_music_title=0x7f0500f0;

        public static final int play_music_select_song=0x7f0500df;

        public static final int private_list_btn_layout=0x7f050107;

        public static final int private_list_content_layout=0x7f050104;

        public static final int private_list_logo=0x7f0500fc;

        public static final int private_list_lv_bg=0x7f0500fd;

        public static final int private_list_page_layout=0x7f050101;

        public static final int private_list_store_singer_ibtn=0x7f050100;

        public static final int private_list_store_song_ibtn=0x7f0500ff;

        public static final int private_list_title_layout=0x7f0500fe;

        public static final int private_list_topic_lv=0x7f050105;

        public static final int private_list_topoic_gv=0x7f050106;

        public static final int sbShow=0x7f0500ea;

        public static final int singer_bg=0x7f050110;

        public static final int singer_full_layout=0x7f05010e;

        public static final int singer_gv=0x7f050117;

        public static final int singer_item_ibtn=0x7f05010c;

        public static final int singer_item_iv=0x7f05010b;

        public static final int singer_layout=0x7f050111;

        public static final int singer_logo=0x7f05010f;

        public static final int singer_page_layout=0x7f050116;

        public static final int singer_search_layout=0x7f050118;

        public static final int singer_title_layout=0x7f050112;

        public static final int sordered_song_logo=0x7f0500c7;

        public static final int spell_gv=0x7f050120;

        public static final int spell_logo=0x7f05011f;

        public static final int spell_search_et=0x7f050122;

        public static final int spell_search_layout=0x7f050121;

        public static final int surname_search_layout_left=0x7f050132;

        public static final int surname_search_layout_right=0x7f050134;

        public static final int svPlay=0x7f05011c;

        public static final int svShow=0x7f050019;

        public static final int top_back=0x7f050002;

        public static final int top_help=0x7f050001;

        public static final int top_shop=0x7f050000;

        public static final int tvBuffer=0x7f05001c;

        public static final int tvConcert=0x7f05007d;

        public static final int tvConcertName=0x7f05007e;

        public static final int tvCurrent=0x7f0500e9;

        public static final int tvDesc=0x7f050135;

        public static final int tvHomeMarquee=0x7f050094;

        public static final int tvItem=0x7f05012f;

        public static final int tvNO=0x7f0500bd;

        public static final int tvName=0x7f050084;

        public static final int tvNumber=0x7f050130;

        public static final int tvPage=0x7f050073;

        public static final int tvPageInfo=0x7f05000a;

        public static final int tvPageinfo=0x7f050033;

        public static final int tvRecommend=0x7f05012b;

        public static final int tvRecommendTitle=0x7f0500bc;

        public static final int tvSeralNo=0x7f050038;

        public static final int tvSerialNo=0x7f050061;

        public static final int tvSing=0x7f050059;

        public static final int tvSinger=0x7f05010a;

        public static final int tvSongInfo=0x7f050039;

        public static final int tvStore=0x7f050058;

        public static final int tvSureBack=0x7f0500b9;

        public static final int tvTotal=0x7f0500eb;
    }

    public static final class layout {

        public static final int album=0x7f030000;

        public static final int album_gv_item=0x7f030001;

        public static final int all_song=0x7f030002;

        public static final int all_song_item=0x7f030003;

        public static final int children=0x7f030004;

        public static final int children_item=0x7f030005;

        public static final int chorus=0x7f030006;

        public static final int classic=0x7f030007;

        public static final int classic_item=0x7f030008;

        public static final int concert=0x7f030009;

        public static final int concert_gv_item=0x7f03000a;

        public static final int concert_list=0x7f03000b;

        public static final int concert_lv_item=0x7f03000c;

        public static final int help=0x7f03000d;

        public static final int home=0x7f03000e;

        public static final int hot_commend=0x7f03000f;

        public static final int hot_commend_item=0x7f030010;

        public static final int intelligent_recommend=0x7f030011;

        public static final int intelligent_recommend_item=0x7f030012;

        public static final int main=0x7f030013;

        public static final int opera=0x7f030014;

        public static final int opera_commend_item=0x7f030015;

        public static final int opera_more=0x7f030016;

        public static final int ordered_song=0x7f030017;

        public static final int ordered_song_item=0x7f030018;

        public static final int play_music=0x7f030019;

        public static final int play_music_play_model_pw=0x7f03001a;

        public static final int play_music_select_music=0x7f03001b;

        public static final int play_music_select_song_layout=0x7f03001c;

        public static final int play_music_select_song_pw=0x7f03001d;

        public static final int playing_list_item=0x7f03001e;

        public static final int private_list=0x7f03001f;

        public static final int private_list_item=0x7f030020;

        public static final int private_list_singer_item=0x7f030021;

        public static final int random_listen=0x7f030022;

        public static final int recommend_image=0x7f030023;

        public static final int search_list=0x7f030024;

        public static final int singer=0x7f030025;

        public static final int singer_item=0x7f030026;

        public static final int singleplay=0x7f030027;

        public static final int spell=0x7f030028;

        public static final int star_radio=0x7f030029;

        public static final int star_recommend_item=0x7f03002a;

        public static final int surname_item_gv=0x7f03002b;

        public static final int surname_item_lv=0x7f03002c;

        public static final int surname_search=0x7f03002d;
    }

    public static final class string {

        public static final int app_name=0x7f060001;

        public static final int concert_search_hint=0x7f060014;

        public static final int convert_all_star=0x7f06000d;

        public static final int convert_recommend=0x7f06000a;

        public static final int convert_single=0x7f06000b;

        public static final int convert_team=0x7f06000c;

        public static final int delete_playing_table_ok=0x7f060005;

        public static final int favorite_add_success=0x7f060003;

        public static final int favorite_topic_add_success=0x7f060004;

        public static final int hello=0x7f060000;

        public static final int home_marquee=0x7f060009;

        public static final int insert_playing_table_ok=0x7f060002;

        public static final int loading=0x7f06000f;

        public static final int no_network_connected=0x7f060015;

        public static final int no_playlist_song=0x7f060013;

        public static final int play_model_follow=0x7f060012;

        public static final int play_model_order=0x7f060011;

        public static final int play_model_single=0x7f060010;

        public static final int playing_list_no_song=0x7f06000e;

        public static final int search_hint=0x7f060006;

        public static final int search_singer_hint=0x7f060007;

        public static final int surname_search_desc=0x7f060008;
    }

    public static final class style {

        public static final int item_text_style=0x7f070000;

        public static final int item_text_white_style=0x7f070001;

        public static final int search_text_style=0x7f070002;
    }

    public static final class styleable {

        public static final int[] image_status_view={ 0x7f010000, 0x7f010001 };

        public static final int image_status_view_focused_image_resource=1;

        public static final int image_status_view_unfocus_image_resource=0;
    }
}
