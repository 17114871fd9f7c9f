package jp.ne.alravel.varadero;

/**
 * String Resource define
 */
public final class R$string {
    /**
     * Each value packs three fields: the top byte 0x7f is the package, the next byte 0x10 is the
     * type shared by every constant in this class, and the low 16 bits are the entry index. M0001
     * is therefore entry 0.
     */
    public static final int M0001 = 0x7f100000;
    /**
     * The ids run consecutively with no gaps; M0002 is exactly one above M0001. A single value
     * changed on its own would therefore collide with a neighbouring entry.
     */
    public static final int M0002 = 0x7f100001;
    public static final int M0004 = 0x7f100002;
    /**
     * The digits in a name do not give its id. M0011 follows M0004 and takes entry 3 (0x7f100003),
     * not 11. Codes missing from the sequence, such as M0003, leave no hole in the ids.
     */
    public static final int M0011 = 0x7f100003;
    public static final int M0012 = 0x7f100004;
    public static final int M0013 = 0x7f100005;
    public static final int M0014 = 0x7f100006;
    public static final int M0015 = 0x7f100007;
    public static final int M0016 = 0x7f100008;
    public static final int M0017 = 0x7f100009;
    /**
     * M0901 is entry 10 (0x7f10000a). The entry index counts in hex, so the next multiple of 16 is
     * M0908 at 0x7f100010, entry 16.
     */
    public static final int M0901 = 0x7f10000a;
    public static final int M0902 = 0x7f10000b;
    public static final int M0903 = 0x7f10000c;
    public static final int M0904 = 0x7f10000d;
    public static final int M0905 = 0x7f10000e;
    public static final int M0906 = 0x7f10000f;
    public static final int M0908 = 0x7f100010;
    public static final int M0910 = 0x7f100011;
    public static final int M0920 = 0x7f100012;
    public static final int M0921 = 0x7f100013;
    public static final int M0922 = 0x7f100014;
    public static final int M0924 = 0x7f100015;
    public static final int M0925 = 0x7f100016;
    public static final int M0926 = 0x7f100017;
    public static final int M0927 = 0x7f100018;
    public static final int M0928 = 0x7f100019;
    public static final int M1001 = 0x7f10001a;
    public static final int M1002 = 0x7f10001b;
    public static final int M1003 = 0x7f10001c;
    public static final int M1004 = 0x7f10001d;
    public static final int M1006 = 0x7f10001e;
    public static final int M1007 = 0x7f10001f;
    public static final int M1008 = 0x7f100020;
    public static final int M1009 = 0x7f100021;
    public static final int M1010 = 0x7f100022;
    public static final int M1012 = 0x7f100023;
    public static final int M1013 = 0x7f100024;
    public static final int M1014 = 0x7f100025;
    public static final int M1015 = 0x7f100026;
    public static final int M1020 = 0x7f100027;
    public static final int M1021 = 0x7f100028;
    public static final int M1022 = 0x7f100029;
    public static final int M1023 = 0x7f10002a;
    public static final int M1024 = 0x7f10002b;
    public static final int M1025 = 0x7f10002c;
    public static final int M1026 = 0x7f10002d;
    public static final int M1027 = 0x7f10002e;
    public static final int M1028 = 0x7f10002f;
    public static final int M1030 = 0x7f100030;
    public static final int M1031 = 0x7f100031;
    public static final int M2001 = 0x7f100032;
    public static final int M2002 = 0x7f100033;
    public static final int M2003 = 0x7f100034;
    public static final int M2004 = 0x7f100035;
    public static final int M3001 = 0x7f100036;
    public static final int M3002 = 0x7f100037;
    public static final int M3003 = 0x7f100038;
    public static final int M3004 = 0x7f100039;
    public static final int M3005 = 0x7f10003a;
    public static final int M3006 = 0x7f10003b;
    public static final int M3008 = 0x7f10003c;
    public static final int M3009 = 0x7f10003d;
    public static final int M3010 = 0x7f10003e;
    public static final int M3011 = 0x7f10003f;
    public static final int M3012 = 0x7f100040;
    public static final int M3013 = 0x7f100041;
    public static final int M3014 = 0x7f100042;
    public static final int M3015 = 0x7f100043;
    public static final int M3016 = 0x7f100044;
    public static final int M3017 = 0x7f100045;
    public static final int M3018 = 0x7f100046;
    public static final int M3019 = 0x7f100047;
    public static final int M3020 = 0x7f100048;
    public static final int M3021 = 0x7f100049;
    public static final int M3022 = 0x7f10004a;
    public static final int M3023 = 0x7f10004b;
    public static final int M3024 = 0x7f10004c;
    public static final int M3025 = 0x7f10004d;
    public static final int M3026 = 0x7f10004e;
    public static final int M3027 = 0x7f10004f;
    public static final int M3028 = 0x7f100050;
    public static final int M3029 = 0x7f100051;
    public static final int M3030 = 0x7f100052;
    public static final int M3031 = 0x7f100053;
    public static final int M3032 = 0x7f100054;
    public static final int M3033 = 0x7f100055;
    public static final int M4001 = 0x7f100056;
    public static final int M4002 = 0x7f100057;
    public static final int M4003 = 0x7f100058;
    public static final int M4004 = 0x7f100059;
    public static final int M4005 = 0x7f10005a;
    public static final int M4006 = 0x7f10005b;
    public static final int M4007 = 0x7f10005c;
    public static final int M4008 = 0x7f10005d;
    public static final int M4011 = 0x7f10005e;
    public static final int M4012 = 0x7f10005f;
    public static final int M4013 = 0x7f100060;
    public static final int M4021 = 0x7f100061;
    public static final int M4022 = 0x7f100062;
    public static final int M4031 = 0x7f100063;
    public static final int M4041 = 0x7f100064;
    public static final int M4043 = 0x7f100065;
    public static final int M4051 = 0x7f100066;
    public static final int M4052 = 0x7f100067;
    public static final int M4061 = 0x7f100068;
    public static final int M4071 = 0x7f100069;
    public static final int M4072 = 0x7f10006a;
    public static final int M4073 = 0x7f10006b;
    public static final int M4074 = 0x7f10006c;
    public static final int M4101 = 0x7f10006d;
    public static final int M4102 = 0x7f10006e;
    public static final int M4103 = 0x7f10006f;
    public static final int M4104 = 0x7f100070;
    public static final int M4105 = 0x7f100071;
    public static final int M4106 = 0x7f100072;
    public static final int M4107 = 0x7f100073;
    public static final int M4108 = 0x7f100074;
    public static final int M4109 = 0x7f100075;
    public static final int M4110 = 0x7f100076;
    public static final int M4111 = 0x7f100077;
    public static final int M4112 = 0x7f100078;
    public static final int M4113 = 0x7f100079;
    public static final int M4114 = 0x7f10007a;
    public static final int M4115 = 0x7f10007b;
    public static final int M4116 = 0x7f10007c;
    public static final int M4117 = 0x7f10007d;
    public static final int M4118 = 0x7f10007e;
    public static final int M4119 = 0x7f10007f;
    public static final int M4121 = 0x7f100080;
    public static final int M4122 = 0x7f100081;
    public static final int M5001 = 0x7f100082;
    public static final int M5002 = 0x7f100083;
    public static final int M5003 = 0x7f100084;
    public static final int M5004 = 0x7f100085;
    public static final int M5005 = 0x7f100086;
    public static final int M5006 = 0x7f100087;
    public static final int M5007 = 0x7f100088;
    public static final int M5008 = 0x7f100089;
    public static final int M5009 = 0x7f10008a;
    public static final int M5010 = 0x7f10008b;
    public static final int M5011 = 0x7f10008c;
    public static final int M5012 = 0x7f10008d;
    public static final int M5013 = 0x7f10008e;
    public static final int M6001 = 0x7f10008f;
    public static final int M6002 = 0x7f100090;
    public static final int M6003 = 0x7f100091;
    public static final int M6004 = 0x7f100092;
    public static final int M6005 = 0x7f100093;
    public static final int M6006 = 0x7f100094;
    public static final int M6007 = 0x7f100095;
    public static final int M6008 = 0x7f100096;
    public static final int M6009 = 0x7f100097;
    public static final int M6010 = 0x7f100098;
    public static final int M6011 = 0x7f100099;
    public static final int M6012 = 0x7f10009a;
    public static final int M6013 = 0x7f10009b;
    public static final int M6014 = 0x7f10009c;
    public static final int M6015 = 0x7f10009d;
    public static final int M6016 = 0x7f10009e;
    public static final int M6017 = 0x7f10009f;
    public static final int M6018 = 0x7f1000a0;
    public static final int M6019 = 0x7f1000a1;
    public static final int M6020 = 0x7f1000a2;
    public static final int M6021 = 0x7f1000a3;
    public static final int M6022 = 0x7f1000a4;
    public static final int M6023 = 0x7f1000a5;
    public static final int M6025 = 0x7f1000a6;
    public static final int M6026 = 0x7f1000a7;
    public static final int M6027 = 0x7f1000a8;
    public static final int M6028 = 0x7f1000a9;
    public static final int M6029 = 0x7f1000aa;
    public static final int M6031 = 0x7f1000ab;
    public static final int M6032 = 0x7f1000ac;
    public static final int M6034 = 0x7f1000ad;
    public static final int M6035 = 0x7f1000ae;
    public static final int M6036 = 0x7f1000af;
    public static final int M6037 = 0x7f1000b0;
    public static final int M6044 = 0x7f1000b1;
    public static final int M6048 = 0x7f1000b2;
    public static final int M6049 = 0x7f1000b3;
    public static final int M6050 = 0x7f1000b4;
    public static final int M6051 = 0x7f1000b5;
    public static final int M6052 = 0x7f1000b6;
    public static final int M6054 = 0x7f1000b7;
    public static final int M6055 = 0x7f1000b8;
    public static final int M6056 = 0x7f1000b9;
    /**
     * M6100 is entry 186 (0x7f1000ba). The jump in the code number from M6056 to M6100 moves the
     * id by only one.
     */
    public static final int M6100 = 0x7f1000ba;
    public static final int M6101 = 0x7f1000bb;
    public static final int M6133 = 0x7f1000bc;
    public static final int M6134 = 0x7f1000bd;
    public static final int M6135 = 0x7f1000be;
    public static final int M6137 = 0x7f1000bf;
    public static final int M6138 = 0x7f1000c0;
    public static final int M6139 = 0x7f1000c1;
    public static final int M6140 = 0x7f1000c2;
    public static final int M6141 = 0x7f1000c3;
    public static final int M6146 = 0x7f1000c4;
    public static final int M6147 = 0x7f1000c5;
    public static final int M6150 = 0x7f1000c6;
    public static final int M6200 = 0x7f1000c7;
    public static final int M6201 = 0x7f1000c8;
    public static final int M6202 = 0x7f1000c9;
    public static final int M6203 = 0x7f1000ca;
    public static final int M6204 = 0x7f1000cb;
    public static final int M6205 = 0x7f1000cc;
    public static final int M6206 = 0x7f1000cd;
    public static final int M6207 = 0x7f1000ce;
    public static final int M6208 = 0x7f1000cf;
    public static final int M6209 = 0x7f1000d0;
    public static final int M6210 = 0x7f1000d1;
    public static final int M7001 = 0x7f1000d2;
    public static final int M7002 = 0x7f1000d3;
    public static final int M7003 = 0x7f1000d4;
    public static final int M7004 = 0x7f1000d5;
    public static final int M7005 = 0x7f1000d6;
    public static final int M7006 = 0x7f1000d7;
    public static final int M7007 = 0x7f1000d8;
    public static final int M7008 = 0x7f1000d9;
    public static final int M7009 = 0x7f1000da;
    public static final int M7010 = 0x7f1000db;
    public static final int M7011 = 0x7f1000dc;
    public static final int M7012 = 0x7f1000dd;
    public static final int M7013 = 0x7f1000de;
    public static final int M7014 = 0x7f1000df;
    public static final int M7015 = 0x7f1000e0;
    public static final int M7016 = 0x7f1000e1;
    public static final int M7017 = 0x7f1000e2;
    public static final int M7018 = 0x7f1000e3;
    public static final int M7019 = 0x7f1000e4;
    public static final int M7020 = 0x7f1000e5;
    public static final int M7023 = 0x7f1000e6;
    public static final int M7024 = 0x7f1000e7;
    public static final int M7026 = 0x7f1000e8;
    public static final int M7027 = 0x7f1000e9;
    public static final int M7028 = 0x7f1000ea;
    public static final int M7029 = 0x7f1000eb;
    public static final int M7030 = 0x7f1000ec;
    public static final int M7031 = 0x7f1000ed;
    public static final int M7032 = 0x7f1000ee;
    public static final int M7033 = 0x7f1000ef;
    public static final int M7034 = 0x7f1000f0;
    public static final int M7035 = 0x7f1000f1;
    public static final int M8001 = 0x7f1000f2;
    public static final int M8002 = 0x7f1000f3;
    public static final int M8003 = 0x7f1000f4;
    public static final int M8004 = 0x7f1000f5;
    public static final int M8005 = 0x7f1000f6;
    public static final int M8006 = 0x7f1000f7;
    public static final int M8007 = 0x7f1000f8;
    public static final int M8008 = 0x7f1000f9;
    public static final int M8009 = 0x7f1000fa;
    public static final int M8010 = 0x7f1000fb;
    public static final int M8011 = 0x7f1000fc;
    public static final int M8012 = 0x7f1000fd;
    public static final int M8013 = 0x7f1000fe;
    /**
     * M8016 is entry 255 (0x7f1000ff), the last index that fits in the low byte. M8021 continues
     * at 0x7f100100, so from here on the entry index uses the upper byte of its 16-bit field.
     */
    public static final int M8016 = 0x7f1000ff;
    public static final int M8021 = 0x7f100100;
    public static final int M8022 = 0x7f100101;
    public static final int M8031 = 0x7f100102;
    public static final int M8032 = 0x7f100103;
    public static final int M8033 = 0x7f100104;
    public static final int M8034 = 0x7f100105;
    public static final int M8035 = 0x7f100106;
    public static final int M8036 = 0x7f100107;
    public static final int M8037 = 0x7f100108;
    public static final int M8038 = 0x7f100109;
    public static final int M8039 = 0x7f10010a;
    public static final int M8040 = 0x7f10010b;
    public static final int M8041 = 0x7f10010c;
    public static final int M8042 = 0x7f10010d;
    public static final int M9000 = 0x7f10010e;
    public static final int M9001 = 0x7f10010f;
    public static final int M9002 = 0x7f100110;
    public static final int M9003 = 0x7f100111;
    public static final int M9004 = 0x7f100112;
    public static final int M9005 = 0x7f100113;
    public static final int M9006 = 0x7f100114;
    public static final int M9007 = 0x7f100115;
    public static final int M9008 = 0x7f100116;
    public static final int M9009 = 0x7f100117;
    public static final int M9010 = 0x7f100118;
    public static final int M9011 = 0x7f100119;
    public static final int M9012 = 0x7f10011a;
    public static final int M9013 = 0x7f10011b;
    public static final int M9014 = 0x7f10011c;
    public static final int M9015 = 0x7f10011d;
    public static final int M9016 = 0x7f10011e;
    public static final int M9017 = 0x7f10011f;
    public static final int M9018 = 0x7f100120;
    public static final int M9019 = 0x7f100121;
    public static final int M9020 = 0x7f100122;
    public static final int M9021 = 0x7f100123;
    public static final int M9022 = 0x7f100124;
    public static final int M9023 = 0x7f100125;
    public static final int M9024 = 0x7f100126;
    public static final int M9025 = 0x7f100127;
    public static final int M9026 = 0x7f100128;
    public static final int M9027 = 0x7f100129;
    public static final int M9028 = 0x7f10012a;
    public static final int M9029 = 0x7f10012b;
    public static final int M9030 = 0x7f10012c;
    public static final int M9031 = 0x7f10012d;
    public static final int M9032 = 0x7f10012e;
    public static final int M9041 = 0x7f10012f;
    public static final int M9042 = 0x7f100130;
    public static final int M9051 = 0x7f100131;
    public static final int M9052 = 0x7f100132;
    public static final int M9053 = 0x7f100133;
    public static final int M9054 = 0x7f100134;
    public static final int M9061 = 0x7f100135;
    public static final int M9062 = 0x7f100136;
    public static final int M9063 = 0x7f100137;
    public static final int M9064 = 0x7f100138;
    public static final int M9071 = 0x7f100139;
    public static final int M9072 = 0x7f10013a;
    public static final int M9073 = 0x7f10013b;
    public static final int M9074 = 0x7f10013c;
    public static final int M9080 = 0x7f10013d;
    public static final int M9081 = 0x7f10013e;
    public static final int M9082 = 0x7f10013f;
    public static final int M9083 = 0x7f100140;
    public static final int M9084 = 0x7f100141;
    public static final int M9086 = 0x7f100142;
    public static final int M9087 = 0x7f100143;
    public static final int M9088 = 0x7f100144;
    public static final int M9089 = 0x7f100145;
    public static final int M9090 = 0x7f100146;
    public static final int M9093 = 0x7f100147;
    public static final int M9094 = 0x7f100148;
    public static final int M9095 = 0x7f100149;
    public static final int M9096 = 0x7f10014a;
    /**
     * M9097 is entry 331 (0x7f10014b), the last of the M-prefixed names.
     */
    public static final int M9097 = 0x7f10014b;
    /**
     * The URL_ names start at entry 332 (0x7f10014c), directly after the last M code. Across the
     * class, entries follow the character-code order of the names: uppercase letters sort before
     * lowercase ones ('M' < 'U' < 'a'), and '_' sorts before lowercase letters, which is why
     * app_name and app_review_dialog_* come before appbar_scrolling_view_behavior.
     */
    public static final int URL_ACCEPTANCE_ABOUT_ELECTRONIC_DELIVERY = 0x7f10014c;
    public static final int URL_APP_STORE = 0x7f10014d;
    public static final int URL_BEST_EXECUTION_POLICY = 0x7f10014e;
    public static final int URL_CAMPAIGN = 0x7f10014f;
    public static final int URL_COMMISSION = 0x7f100150;
    public static final int URL_FX_APP_STORE = 0x7f100151;
    public static final int URL_INCLUDE_MYPAGE = 0x7f100152;
    public static final int URL_INITIAL_TUTORIAL = 0x7f100153;
    public static final int URL_INTRODUCTION = 0x7f100154;
    public static final int URL_LISTED_SECURITIES = 0x7f100155;
    public static final int URL_LOGIN_NOTIFICATION = 0x7f100156;
    public static final int URL_MATSUI_HP = 0x7f100157;
    public static final int URL_MONEY_SATELLITE_HOWTO = 0x7f100158;
    public static final int URL_MONEY_SATELLITE_HP = 0x7f100159;
    public static final int URL_MONEY_SATELLITE_INVESTMENT = 0x7f10015a;
    public static final int URL_OPEN_ACCOUNT = 0x7f10015b;
    public static final int URL_PREFENTIAL_CROSS_INTRODUCTION = 0x7f10015c;
    public static final int URL_PRIVACY_POLICY = 0x7f10015d;
    public static final int URL_PR_MARGIN = 0x7f10015e;
    public static final int URL_PR_MYPAGE = 0x7f10015f;
    public static final int URL_REVIEW_REQUEST = 0x7f100160;
    public static final int URL_SEMINAR = 0x7f100161;
    public static final int URL_SETTLEMENT_INFORMATION = 0x7f100162;
    public static final int URL_SETTLEMENT_VISUAL = 0x7f100163;
    public static final int URL_STOCK_ANALYSIS = 0x7f100164;
    public static final int URL_SYSTEM_MAINTENANCE = 0x7f100165;
    public static final int URL_THEME_DETAIL = 0x7f100166;
    public static final int URL_THEME_SEARCH = 0x7f100167;
    public static final int URL_TRADE_COMPLETE = 0x7f100168;
    public static final int URL_USER_POLICY = 0x7f100169;
    /**
     * The lowercase names begin at entry 362 (0x7f10016a), one after URL_USER_POLICY at
     * 0x7f100169.
     */
    public static final int abc_action_bar_home_description = 0x7f10016a;
    public static final int abc_action_bar_up_description = 0x7f10016b;
    public static final int abc_action_menu_overflow_description = 0x7f10016c;
    public static final int abc_action_mode_done = 0x7f10016d;
    public static final int abc_activity_chooser_view_see_all = 0x7f10016e;
    public static final int abc_activitychooserview_choose_application = 0x7f10016f;
    public static final int abc_capital_off = 0x7f100170;
    public static final int abc_capital_on = 0x7f100171;
    public static final int abc_menu_alt_shortcut_label = 0x7f100172;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f100173;
    public static final int abc_menu_delete_shortcut_label = 0x7f100174;
    public static final int abc_menu_enter_shortcut_label = 0x7f100175;
    public static final int abc_menu_function_shortcut_label = 0x7f100176;
    public static final int abc_menu_meta_shortcut_label = 0x7f100177;
    public static final int abc_menu_shift_shortcut_label = 0x7f100178;
    public static final int abc_menu_space_shortcut_label = 0x7f100179;
    public static final int abc_menu_sym_shortcut_label = 0x7f10017a;
    public static final int abc_prepend_shortcut_label = 0x7f10017b;
    public static final int abc_search_hint = 0x7f10017c;
    public static final int abc_searchview_description_clear = 0x7f10017d;
    public static final int abc_searchview_description_query = 0x7f10017e;
    public static final int abc_searchview_description_search = 0x7f10017f;
    public static final int abc_searchview_description_submit = 0x7f100180;
    public static final int abc_searchview_description_voice = 0x7f100181;
    public static final int abc_shareactionprovider_share_with = 0x7f100182;
    public static final int abc_shareactionprovider_share_with_application = 0x7f100183;
    public static final int abc_toolbar_collapse_description = 0x7f100184;
    /**
     * activity_name comes after every abc_ name because 'c' sorts after 'b' at the second
     * character.
     */
    public static final int activity_name = 0x7f100185;
    public static final int alert_dialog_button_cancel = 0x7f100186;
    public static final int app_name = 0x7f100187;
    public static final int app_review_dialog_button_later = 0x7f100188;
    public static final int app_review_dialog_button_no = 0x7f100189;
    public static final int app_review_dialog_button_yes = 0x7f10018a;
    public static final int app_review_dialog_title = 0x7f10018b;
    public static final int appbar_scrolling_view_behavior = 0x7f10018c;
    public static final int bar_button_cancel = 0x7f10018d;
    public static final int bar_button_done = 0x7f10018e;
    public static final int bar_button_edit = 0x7f10018f;
    public static final int bl_icon_checkbox_off = 0x7f100190;
    public static final int bl_icon_checkbox_on = 0x7f100191;
    public static final int bl_icon_chevron_left = 0x7f100192;
    public static final int bl_icon_chevron_right = 0x7f100193;
    public static final int bl_icon_dropdown = 0x7f100194;
    public static final int bl_icon_minus = 0x7f100195;
    public static final int bl_icon_plus = 0x7f100196;
    /**
     * board_entry_label_* sorts after bl_icon_* because 'o' comes after 'l' at the second
     * character. bottom_sheet_behavior then follows because 't' comes after 'a' at the third
     * character.
     */
    public static final int board_entry_label_market_price = 0x7f100197;
    public static final int board_entry_label_price = 0x7f100198;
    public static final int board_entry_label_reserved = 0x7f100199;
    public static final int board_entry_label_trigger = 0x7f10019a;
    public static final int bottom_sheet_behavior = 0x7f10019b;
    public static final int change_font_size_dialog_header = 0x7f10019c;
    public static final int character_counter_content_description = 0x7f10019d;
    public static final int character_counter_overflowed_content_description = 0x7f10019e;
    public static final int character_counter_pattern = 0x7f10019f;
    public static final int chart_config_button_cancel = 0x7f1001a0;
    public static final int chart_config_button_save = 0x7f1001a1;
    /**
     * Within one prefix the order continues character by character: chart_config_label_chartType
     * precedes chart_config_label_comparison_chart_bar_count because 'h' sorts before 'o'.
     */
    public static final int chart_config_label_chartType = 0x7f1001a2;
    public static final int chart_config_label_comparison_chart_bar_count = 0x7f1001a3;
    /**
     * The _suffix entry directly follows its base name
     * chart_config_label_comparison_chart_bar_count, because the base name is a prefix of it and a
     * shorter prefix sorts first.
     */
    public static final int chart_config_label_comparison_chart_bar_count_suffix = 0x7f1001a4;
    public static final int chart_config_label_comparison_chart_config = 0x7f1001a5;
    public static final int chart_config_label_comparison_chart_nikkei = 0x7f1001a6;
    public static final int chart_config_label_comparison_chart_topix = 0x7f1001a7;
    public static final int chart_config_label_comparison_chart_update_default = 0x7f1001a8;
    public static final int chart_config_label_data_window_visible = 0x7f1001a9;
    public static final int chart_config_label_help_title_suffix = 0x7f1001aa;
    public static final int chart_config_label_is_fix_y_axis = 0x7f1001ab;
    public static final int chart_config_label_lastCloseLineVisible = 0x7f1001ac;
    public static final int chart_config_label_main_chart = 0x7f1001ad;
    public static final int chart_config_label_quadruple_chart_chart1 = 0x7f1001ae;
    public static final int chart_config_label_quadruple_chart_chart2 = 0x7f1001af;
    public static final int chart_config_label_quadruple_chart_chart3 = 0x7f1001b0;
    public static final int chart_config_label_quadruple_chart_chart4 = 0x7f1001b1;
    public static final int chart_config_label_quadruple_chart_common = 0x7f1001b2;
    public static final int chart_config_label_quadruple_chart_common_apply_all = 0x7f1001b3;
    public static final int chart_config_label_quadruple_chart_config = 0x7f1001b4;
    public static final int chart_config_label_quadruple_chart_interval_type = 0x7f1001b5;
    public static final int chart_config_label_quadruple_chart_main_chart = 0x7f1001b6;
    public static final int chart_config_label_quadruple_chart_sub_chart = 0x7f1001b7;
    public static final int chart_config_label_quadruple_chart_update_default = 0x7f1001b8;
    public static final int chart_config_label_single_chart_config = 0x7f1001b9;
    public static final int chart_config_label_single_chart_main1 = 0x7f1001ba;
    public static final int chart_config_label_single_chart_main2 = 0x7f1001bb;
    public static final int chart_config_label_single_chart_sub1 = 0x7f1001bc;
    public static final int chart_config_label_single_chart_sub2 = 0x7f1001bd;
    public static final int chart_config_label_single_chart_update_default = 0x7f1001be;
    public static final int chart_config_label_sub_chart = 0x7f1001bf;
    /**
     * This is entry 448 (0x7f1001c0), the last one here. The class therefore spans 449 consecutive
     * ids, from 0x7f100000 through 0x7f1001c0, all sharing the package byte 0x7f and type byte
     * 0x10.
     */
    public static final int chart_config_label_update_all_interval_type = 0x7f1001c0;
}
