package oms.mmc.independent.measuringtools.nametest;

/** 自动生成的资源管理类。请勿手动修改。 */
public final class R
{
	public static final class anim
	{
		public static final int base_menu_in = 0x7f040000;
		public static final int base_menu_out = 0x7f040001;
		public static final int base_my_scale_action = 0x7f040002;
		public static final int base_push_left_in = 0x7f040003;
		public static final int base_push_left_out = 0x7f040004;
		public static final int base_push_right_in = 0x7f040005;
		public static final int base_push_right_out = 0x7f040006;
		public static final int base_rotate = 0x7f040007;
		public static final int base_slide_in_bottom = 0x7f040008;
		public static final int base_slide_in_right = 0x7f040009;
		public static final int base_slide_out_left = 0x7f04000a;
		public static final int base_translate_left_in = 0x7f04000b;
		public static final int base_translate_left_out = 0x7f04000c;
		public static final int base_translate_right_in = 0x7f04000d;
		public static final int base_translate_right_out = 0x7f04000e;
	}
	public static final class array
	{
		public static final int sancai1 = 0x7f070002;
		public static final int sancai10 = 0x7f07000b;
		public static final int sancai100 = 0x7f070065;
		public static final int sancai101 = 0x7f070066;
		public static final int sancai102 = 0x7f070067;
		public static final int sancai103 = 0x7f070068;
		public static final int sancai104 = 0x7f070069;
		public static final int sancai105 = 0x7f07006a;
		public static final int sancai106 = 0x7f07006b;
		public static final int sancai107 = 0x7f07006c;
		public static final int sancai108 = 0x7f07006d;
		public static final int sancai109 = 0x7f07006e;
		public static final int sancai11 = 0x7f07000c;
		public static final int sancai110 = 0x7f07006f;
		public static final int sancai111 = 0x7f070070;
		public static final int sancai112 = 0x7f070071;
		public static final int sancai113 = 0x7f070072;
		public static final int sancai114 = 0x7f070073;
		public static final int sancai115 = 0x7f070074;
		public static final int sancai116 = 0x7f070075;
		public static final int sancai117 = 0x7f070076;
		public static final int sancai118 = 0x7f070077;
		public static final int sancai119 = 0x7f070078;
		public static final int sancai12 = 0x7f07000d;
		public static final int sancai120 = 0x7f070079;
		public static final int sancai121 = 0x7f07007a;
		public static final int sancai122 = 0x7f07007b;
		public static final int sancai123 = 0x7f07007c;
		public static final int sancai124 = 0x7f07007d;
		public static final int sancai125 = 0x7f07007e;
		public static final int sancai13 = 0x7f07000e;
		public static final int sancai14 = 0x7f07000f;
		public static final int sancai15 = 0x7f070010;
		public static final int sancai16 = 0x7f070011;
		public static final int sancai17 = 0x7f070012;
		public static final int sancai18 = 0x7f070013;
		public static final int sancai19 = 0x7f070014;
		public static final int sancai2 = 0x7f070003;
		public static final int sancai20 = 0x7f070015;
		public static final int sancai21 = 0x7f070016;
		public static final int sancai22 = 0x7f070017;
		public static final int sancai23 = 0x7f070018;
		public static final int sancai24 = 0x7f070019;
		public static final int sancai25 = 0x7f07001a;
		public static final int sancai26 = 0x7f07001b;
		public static final int sancai27 = 0x7f07001c;
		public static final int sancai28 = 0x7f07001d;
		public static final int sancai29 = 0x7f07001e;
		public static final int sancai3 = 0x7f070004;
		public static final int sancai30 = 0x7f07001f;
		public static final int sancai31 = 0x7f070020;
		public static final int sancai32 = 0x7f070021;
		public static final int sancai33 = 0x7f070022;
		public static final int sancai34 = 0x7f070023;
		public static final int sancai35 = 0x7f070024;
		public static final int sancai36 = 0x7f070025;
		public static final int sancai37 = 0x7f070026;
		public static final int sancai38 = 0x7f070027;
		public static final int sancai39 = 0x7f070028;
		public static final int sancai4 = 0x7f070005;
		public static final int sancai40 = 0x7f070029;
		public static final int sancai41 = 0x7f07002a;
		public static final int sancai42 = 0x7f07002b;
		public static final int sancai43 = 0x7f07002c;
		public static final int sancai44 = 0x7f07002d;
		public static final int sancai45 = 0x7f07002e;
		public static final int sancai46 = 0x7f07002f;
		public static final int sancai47 = 0x7f070030;
		public static final int sancai48 = 0x7f070031;
		public static final int sancai49 = 0x7f070032;
		public static final int sancai5 = 0x7f070006;
		public static final int sancai50 = 0x7f070033;
		public static final int sancai51 = 0x7f070034;
		public static final int sancai52 = 0x7f070035;
		public static final int sancai53 = 0x7f070036;
		public static final int sancai54 = 0x7f070037;
		public static final int sancai55 = 0x7f070038;
		public static final int sancai56 = 0x7f070039;
		public static final int sancai57 = 0x7f07003a;
		public static final int sancai58 = 0x7f07003b;
		public static final int sancai59 = 0x7f07003c;
		public static final int sancai6 = 0x7f070007;
		public static final int sancai60 = 0x7f07003d;
		public static final int sancai61 = 0x7f07003e;
		public static final int sancai62 = 0x7f07003f;
		public static final int sancai63 = 0x7f070040;
		public static final int sancai64 = 0x7f070041;
		public static final int sancai65 = 0x7f070042;
		public static final int sancai66 = 0x7f070043;
		public static final int sancai67 = 0x7f070044;
		public static final int sancai68 = 0x7f070045;
		public static final int sancai69 = 0x7f070046;
		public static final int sancai7 = 0x7f070008;
		public static final int sancai70 = 0x7f070047;
		public static final int sancai71 = 0x7f070048;
		public static final int sancai72 = 0x7f070049;
		public static final int sancai73 = 0x7f07004a;
		public static final int sancai74 = 0x7f07004b;
		public static final int sancai75 = 0x7f07004c;
		public static final int sancai76 = 0x7f07004d;
		public static final int sancai77 = 0x7f07004e;
		public static final int sancai78 = 0x7f07004f;
		public static final int sancai79 = 0x7f070050;
		public static final int sancai8 = 0x7f070009;
		public static final int sancai80 = 0x7f070051;
		public static final int sancai81 = 0x7f070052;
		public static final int sancai82 = 0x7f070053;
		public static final int sancai83 = 0x7f070054;
		public static final int sancai84 = 0x7f070055;
		public static final int sancai85 = 0x7f070056;
		public static final int sancai86 = 0x7f070057;
		public static final int sancai87 = 0x7f070058;
		public static final int sancai88 = 0x7f070059;
		public static final int sancai89 = 0x7f07005a;
		public static final int sancai9 = 0x7f07000a;
		public static final int sancai90 = 0x7f07005b;
		public static final int sancai91 = 0x7f07005c;
		public static final int sancai92 = 0x7f07005d;
		public static final int sancai93 = 0x7f07005e;
		public static final int sancai94 = 0x7f07005f;
		public static final int sancai95 = 0x7f070060;
		public static final int sancai96 = 0x7f070061;
		public static final int sancai97 = 0x7f070062;
		public static final int sancai98 = 0x7f070063;
		public static final int sancai99 = 0x7f070064;
		public static final int sancaiwuxing = 0x7f070000;
		public static final int wuges = 0x7f070001;
	}
	public static final class attr
	{
	}
	public static final class color
	{
		public static final int bg = 0x7f080000;
		public static final int textcolor = 0x7f080001;
	}
	public static final class drawable
	{
		public static final int base_again_2 = 0x7f020000;
		public static final int base_again_bt = 0x7f020001;
		public static final int base_again_nor = 0x7f020002;
		public static final int base_again_sel = 0x7f020003;
		public static final int base_back_nor = 0x7f020004;
		public static final int base_back_sel = 0x7f020005;
		public static final int base_bottom_banner = 0x7f020006;
		public static final int base_bt_back = 0x7f020007;
		public static final int base_btn_nor = 0x7f020008;
		public static final int base_btn_sel = 0x7f020009;
		public static final int base_feedback = 0x7f02000a;
		public static final int base_fenxiang_2 = 0x7f02000b;
		public static final int base_fenxiang_bt = 0x7f02000c;
		public static final int base_fenxiang_nor = 0x7f02000d;
		public static final int base_fenxiang_sel = 0x7f02000e;
		public static final int base_gongneng_2 = 0x7f02000f;
		public static final int base_gongneng_bt = 0x7f020010;
		public static final int base_gongneng_nor = 0x7f020011;
		public static final int base_gongneng_sel = 0x7f020012;
		public static final int base_kaiyun_2 = 0x7f020013;
		public static final int base_kaiyun_bt = 0x7f020014;
		public static final int base_kaiyun_nor = 0x7f020015;
		public static final int base_kaiyun_sel = 0x7f020016;
		public static final int base_main_bt = 0x7f020017;
		public static final int base_menu = 0x7f020018;
		public static final int base_menu_bt = 0x7f020019;
		public static final int base_menu_common_bg = 0x7f02001a;
		public static final int base_menu_sel = 0x7f02001b;
		public static final int base_more_window_bg = 0x7f02001c;
		public static final int base_partition = 0x7f02001d;
		public static final int base_pinfen_2 = 0x7f02001e;
		public static final int base_pinfen_bt = 0x7f02001f;
		public static final int base_pinfen_nor = 0x7f020020;
		public static final int base_pinfen_sel = 0x7f020021;
		public static final int base_popup_menu_item_enable = 0x7f020022;
		public static final int base_popup_menu_item_pressed = 0x7f020023;
		public static final int base_popup_menu_item_status = 0x7f020024;
		public static final int base_split_horizonal = 0x7f020025;
		public static final int base_title_banner = 0x7f020026;
		public static final int base_zixun_2 = 0x7f020027;
		public static final int base_zixun_bt = 0x7f020028;
		public static final int base_zixun_nor = 0x7f020029;
		public static final int base_zixun_sel = 0x7f02002a;
		public static final int bg = 0x7f02002b;
		public static final int black = 0x7f020033;
		public static final int blue = 0x7f020032;
		public static final int darkgray = 0x7f020030;
		public static final int gray = 0x7f020034;
		public static final int icon = 0x7f02002c;
		public static final int kuang = 0x7f02002d;
		public static final int red = 0x7f020035;
		public static final int scroll_bg = 0x7f02002e;
		public static final int title = 0x7f02002f;
		public static final int transparent = 0x7f020037;
		public static final int white = 0x7f020031;
		public static final int yellow = 0x7f020036;
	}
	public static final class id
	{
		public static final int base_Title = 0x7f09000d;
		public static final int base_back_left_bt = 0x7f09000b;
		public static final int base_bt_function1 = 0x7f090002;
		public static final int base_bt_function2 = 0x7f090004;
		public static final int base_bt_function3 = 0x7f090006;
		public static final int base_bt_function4 = 0x7f090008;
		public static final int base_fl_title = 0x7f09000c;
		public static final int base_ll_bt_function = 0x7f090000;
		public static final int base_ll_function1 = 0x7f090001;
		public static final int base_ll_function2 = 0x7f090003;
		public static final int base_ll_function3 = 0x7f090005;
		public static final int base_ll_function4 = 0x7f090007;
		public static final int base_ll_title_menu = 0x7f09000e;
		public static final int base_mainlayout = 0x7f090009;
		public static final int base_title_banner = 0x7f09000a;
		public static final int base_menu_bt = 0x7f09000f;
		public static final int contact_image = 0x7f090010;
		public static final int contact_name = 0x7f090011;
		public static final int text_introduce = 0x7f090012;
		public static final int rl_progreess = 0x7f090013;
		public static final int progressbar = 0x7f090014;
		public static final int start = 0x7f090015;
		public static final int ll_progressbar = 0x7f090016;
		public static final int contact_list = 0x7f090017;
		public static final int editText1 = 0x7f090018;
		public static final int tongxunlu = 0x7f090019;
		public static final int rg_danfu = 0x7f09001a;
		public static final int rb_dan = 0x7f09001b;
		public static final int rb_fu = 0x7f09001c;
		public static final int submit = 0x7f09001d;
		public static final int text_name = 0x7f09001e;
		public static final int pb_result = 0x7f09001f;
		public static final int text_Result = 0x7f090020;
	}
	public static final class layout
	{
		public static final int base_function_view = 0x7f030000;
		public static final int base_theme_control = 0x7f030001;
		public static final int contacts_list = 0x7f030002;
		public static final int introduce = 0x7f030003;
		public static final int listview = 0x7f030004;
		public static final int name_input = 0x7f030005;
		public static final int result = 0x7f030006;
	}
	public static final class string
	{
		public static final int app_name = 0x7f05000b;
		public static final int base_I_want_to_mark = 0x7f050005;
		public static final int base_about = 0x7f050002;
		public static final int base_again = 0x7f050000;
		public static final int base_exit = 0x7f050003;
		public static final int base_feedback = 0x7f050004;
		public static final int base_fortune_shop = 0x7f050007;
		public static final int base_more_function = 0x7f050006;
		public static final int base_more_info = 0x7f050009;
		public static final int base_my = 0x7f050001;
		public static final int base_share_result = 0x7f050008;
		public static final int base_share_to = 0x7f05000a;
		public static final int cesuan = 0x7f05001b;
		public static final int chenggongy = 0x7f05000f;
		public static final int danxing = 0x7f050014;
		public static final int digetext = 0x7f050022;
		public static final int fenxizhong = 0x7f05001d;
		public static final int firstRun = 0x7f05001c;
		public static final int fuxing = 0x7f050015;
		public static final int guanxiy = 0x7f050010;
		public static final int introduce = 0x7f05001f;
		public static final int jiazai = 0x7f050016;
		public static final int jichuy = 0x7f05000e;
		public static final int jinsuan = 0x7f05001a;
		public static final int ming = 0x7f050018;
		public static final int nameinfo = 0x7f05001e;
		public static final int qingshuru = 0x7f050012;
		public static final int rengetext = 0x7f050021;
		public static final int sancai1 = 0x7f050026;
		public static final int sancaishuli = 0x7f05000d;
		public static final int share_title = 0x7f050025;
		public static final int tiangetext = 0x7f050020;
		public static final int tongxunlu = 0x7f050019;
		public static final int waigetext = 0x7f050023;
		public static final int wuge = 0x7f05000c;
		public static final int xing = 0x7f050017;
		public static final int xinggey = 0x7f050011;
		public static final int xingming = 0x7f050013;
		public static final int zonggetext = 0x7f050024;
	}
	public static final class style
	{
		public static final int BigCodeFont = 0x7f060003;
		public static final int Bookmarks = 0x7f06000c;
		public static final int Bookmarks_Title = 0x7f06000d;
		public static final int CodeFont = 0x7f060002;
		public static final int History = 0x7f06000e;
		public static final int History_Title = 0x7f06000f;
		public static final int History_Url = 0x7f060010;
		public static final int LastLife1 = 0x7f060004;
		public static final int LastLife2 = 0x7f060005;
		public static final int ProgressBarSize = 0x7f060006;
		public static final int SecondBottomLength = 0x7f060008;
		public static final int TabStyle = 0x7f060009;
		public static final int TitleFont = 0x7f06000b;
		public static final int TitleLength = 0x7f06000a;
		public static final int base_CodeFont = 0x7f060000;
		public static final int base_TitleFont = 0x7f060001;
		public static final int immortalFont = 0x7f060007;
	}
}
