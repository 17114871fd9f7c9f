/*
 * Declares a table of int constants, one per named string, that serve as string resource ids. The
 * class has no methods and no mutable state: a caller reads a field and passes its number wherever
 * a string id is wanted. The numbers span 0x7f100000 (2131755008) to 0x7f1003e1 (2131756001). They
 * are written as three blocks: hex, then decimal, then hex again. The decimal block and the second
 * hex block share one stretch of ids. In some places declaration order and id order differ, so the
 * value of a field can only be found by reading that field.
 */
package jp.ne.alravel.varadero;

/**
 * String Resource define
 */
public final class R$string {
    /**
     * M0001 holds the lowest id in the class, 0x7f100000, which is 2131755008 in decimal. In this
     * first hex block each line adds one to the line above, so a field's offset from M0001 is its
     * low 16 bits. For example, M0901 = 0x7f10000a sits at offset 10. The numbers in the M names
     * jump, as from M0002 to M0004, but the ids do not: M0004 takes 0x7f100002 directly after
     * M0002.
     */
    public static final int M0001 = 0x7f100000;
    public static final int M0002 = 0x7f100001;
    public static final int M0004 = 0x7f100002;
    public static final int M0011 = 0x7f100003;
    public static final int M0012 = 0x7f100004;
    public static final int M0013 = 0x7f100005;
    public static final int M0014 = 0x7f100006;
    public static final int M0015 = 0x7f100007;
    public static final int M0016 = 0x7f100008;
    public static final int M0017 = 0x7f100009;
    /**
     * The M09xx names start at offset 10 and run through M0928 at 0x7f100019, offset 25, which is
     * sixteen ids. Every M name has exactly four digits, so sorting them as text matches sorting
     * them as numbers. That is why the ids rise with the number in the name across the whole M
     * run.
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
    /**
     * M1001 is at 0x7f10001a, offset 26, directly after M0928. The M10xx names take offsets 26 to
     * 49 (0x7f100031 for M1031). A new string added with an M10xx name between two of these would
     * take a free id only if the others were renumbered. Callers compiled against the old numbers
     * would then look up the wrong text.
     */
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
    /**
     * The M2xxx block is only four ids, offsets 50 to 53 (0x7f100032 to 0x7f100035). The M3xxx
     * block starts right after it, at 0x7f100036.
     */
    public static final int M2001 = 0x7f100032;
    public static final int M2002 = 0x7f100033;
    public static final int M2003 = 0x7f100034;
    public static final int M2004 = 0x7f100035;
    /**
     * M3001 to M3033 take offsets 54 to 85. That is 32 ids for 32 names, because there is no M3007
     * field. So M3008 gets 0x7f10003c, one past M3006 at 0x7f10003b.
     */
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
    /**
     * The M4xxx names span 0x7f100056 to 0x7f100081, offsets 86 to 129, which is 44 ids. The name
     * numbers jump in tens and hundreds (M4013 to M4021, M4074 to M4101), but each id is exactly
     * one above the last.
     */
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
    /**
     * M5001 to M5013 are thirteen ids at offsets 130 to 142, with no jumps in either the names or
     * the numbers. M6001 follows at 0x7f10008f.
     */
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
    /**
     * The M6xxx block is the largest of the M blocks. It has 67 ids, from 0x7f10008f (offset 143)
     * through M6210 at 0x7f1000d1 (offset 209). Its name numbers jump from M6056 to M6100 and from
     * M6150 to M6200, while the ids stay consecutive.
     */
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
    /**
     * M7001 to M7035 take offsets 210 to 241, 32 ids. The names M7021, M7022 and M7025 do not
     * appear, so M7023 gets 0x7f1000e6 directly after M7020 at 0x7f1000e5.
     */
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
    /**
     * The M8xxx names cover 0x7f1000f2 to 0x7f10010d, offsets 242 to 269, which is 28 ids.
     */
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
    /**
     * M9000 is the only M name ending in 000. It sits at 0x7f10010e, offset 270, and the M9xxx run
     * ends with M9097 at 0x7f10014b, offset 331. Counting from M0001, the M-prefixed fields take
     * 332 ids in total.
     */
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
    public static final int M9097 = 0x7f10014b;
    /**
     * The URL_ names come after all the M names because the character U has a higher code than M.
     * They take 30 ids, from 0x7f10014c (offset 332) to URL_USER_POLICY at 0x7f100169 (offset
     * 361).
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
     * Names that begin with a lowercase letter start here at 0x7f10016a, offset 362. Every
     * lowercase letter has a higher character code than every uppercase one, which places these
     * after the URL_ run. The abc_ block itself has 27 ids and ends at 0x7f100184.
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
    public static final int activity_name = 0x7f100185;
    public static final int alert_dialog_button_cancel = 0x7f100186;
    /**
     * app_name is 0x7f100187. The four app_review_dialog_ names that follow take 0x7f100188 to
     * 0x7f10018b, and appbar_scrolling_view_behavior comes after them at 0x7f10018c. It sorts
     * later because the underscore (0x5F) has a lower code than the letter b (0x62).
     */
    public static final int app_name = 0x7f100187;
    public static final int app_review_dialog_button_later = 0x7f100188;
    public static final int app_review_dialog_button_no = 0x7f100189;
    public static final int app_review_dialog_button_yes = 0x7f10018a;
    public static final int app_review_dialog_title = 0x7f10018b;
    public static final int appbar_scrolling_view_behavior = 0x7f10018c;
    public static final int bar_button_cancel = 0x7f10018d;
    public static final int bar_button_done = 0x7f10018e;
    public static final int bar_button_edit = 0x7f10018f;
    /**
     * The seven bl_icon_ names take 0x7f100190 to 0x7f100196. Each is a separate id, so the
     * checkbox on and off states, the two chevrons, the dropdown and the plus and minus signs can
     * each resolve to different text.
     */
    public static final int bl_icon_checkbox_off = 0x7f100190;
    public static final int bl_icon_checkbox_on = 0x7f100191;
    public static final int bl_icon_chevron_left = 0x7f100192;
    public static final int bl_icon_chevron_right = 0x7f100193;
    public static final int bl_icon_dropdown = 0x7f100194;
    public static final int bl_icon_minus = 0x7f100195;
    public static final int bl_icon_plus = 0x7f100196;
    /**
     * These four board_entry_label_ ids, 0x7f100197 to 0x7f10019a, use the same four endings as
     * chart_entry_label_ in the decimal block (2131755485 to 2131755488, which is 0x7f1001dd to
     * 0x7f1001e0). Matching endings do not share ids, so a change to one set does not affect the
     * other.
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
    public static final int chart_config_label_chartType = 0x7f1001a2;
    /**
     * The comparison_chart labels take six ids, 0x7f1001a3 to 0x7f1001a8. The bar-count label and
     * its _suffix are separate entries, so the number shown between them is not part of either
     * string.
     */
    public static final int chart_config_label_comparison_chart_bar_count = 0x7f1001a3;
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
    /**
     * The quadruple_chart labels take eleven ids, from 0x7f1001ae (chart1) to 0x7f1001b8
     * (update_default). chart1 to chart4 are consecutive, so their ids differ by exactly one each,
     * 0x7f1001ae through 0x7f1001b1.
     */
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
    /**
     * The single_chart labels take 0x7f1001b9 to 0x7f1001be: config, main1, main2, sub1, sub2 and
     * update_default. That leaves 0x7f1001bf for chart_config_label_sub_chart and 0x7f1001c0 for
     * the last hex entry.
     */
    public static final int chart_config_label_single_chart_config = 0x7f1001b9;
    public static final int chart_config_label_single_chart_main1 = 0x7f1001ba;
    public static final int chart_config_label_single_chart_main2 = 0x7f1001bb;
    public static final int chart_config_label_single_chart_sub1 = 0x7f1001bc;
    public static final int chart_config_label_single_chart_sub2 = 0x7f1001bd;
    public static final int chart_config_label_single_chart_update_default = 0x7f1001be;
    public static final int chart_config_label_sub_chart = 0x7f1001bf;
    /**
     * This is entry 448 (0x7f1001c0), the last one of this hex-valued group. The group therefore
     * spans 449 consecutive ids, from 0x7f100000 through 0x7f1001c0, all sharing the package byte
     * 0x7f and type byte 0x10. The decimal-valued group below continues at 2131755457
     * (0x7f1001c1).
     */
    public static final int chart_config_label_update_all_interval_type = 0x7f1001c0;

    // Constant string resource IDs.

      public static final int com_crashlytics_android_build_id = 2131755516;
   
   /**
    * Every value in this group lies between 2131755457 and 2131755764, and no two names share a
    * value. Fields are listed by name, not by ID, so never compute an ID from the line above or
    * below it.
    */
   public static final int chart_config_label_update_default = 2131755457;
   /**
    * In decimal form, 2131755458 equals 2131755008 plus 450, so this is offset 450 (0x7f1001c2).
    * It is one above chart_config_label_update_default at offset 449. To turn any decimal id in
    * this block into the hex form used elsewhere, subtract 2131755008 and write the remainder in
    * hex.
    */
   public static final int chart_config_parameter_bollinger_bollinger_length = 2131755458;
   public static final int chart_config_parameter_bollinger_ma = 2131755459;
   /**
    * Here the ids do not follow line order. std_dev1 is 2131755461 and std_dev2 is 2131755460, so
    * the four Bollinger ids from 2131755459 go ma, dev2, dev1, dev3. Any code that expects dev1 to
    * be below dev2, or that steps from one to the next by adding one, would pick the wrong string.
    */
   public static final int chart_config_parameter_bollinger_std_dev1 = 2131755461;
   public static final int chart_config_parameter_bollinger_std_dev2 = 2131755460;
   public static final int chart_config_parameter_bollinger_std_dev3 = 2131755462;
   public static final int chart_config_parameter_dmi_adx = 2131755463;
   public static final int chart_config_parameter_dmi_dmi = 2131755464;
   public static final int chart_config_parameter_envelope_lower_deviation = 2131755465;
   public static final int chart_config_parameter_envelope_period = 2131755466;
   public static final int chart_config_parameter_envelope_upper_deviation = 2131755467;
   public static final int chart_config_parameter_hv = 2131755468;
   public static final int chart_config_parameter_ichimoku_long_length = 2131755469;
   public static final int chart_config_parameter_ichimoku_middle_length = 2131755470;
   public static final int chart_config_parameter_ichimoku_short_length = 2131755471;
   /**
    * The three moving-average parameter labels take 2131755472 to 2131755474 in order. The three
    * MACD lengths that follow take 2131755475 to 2131755477.
    */
   public static final int chart_config_parameter_ma_ma1 = 2131755472;
   public static final int chart_config_parameter_ma_ma2 = 2131755473;
   public static final int chart_config_parameter_ma_ma3 = 2131755474;
   public static final int chart_config_parameter_macd_long_ema_length = 2131755475;
   public static final int chart_config_parameter_macd_short_ema_length = 2131755476;
   public static final int chart_config_parameter_macd_signal_ema_length = 2131755477;
   public static final int chart_config_parameter_margin_blance_buy_enabled = 2131755478;
   public static final int chart_config_parameter_margin_blance_sell_enabled = 2131755479;
   public static final int chart_config_parameter_psychological_period = 2131755480;
   public static final int chart_config_parameter_rsi_length = 2131755481;
   public static final int chart_config_parameter_slowstochastics_fast_pd_length = 2131755482;
   public static final int chart_config_parameter_slowstochastics_fast_pk_length = 2131755483;
   public static final int chart_config_parameter_slowstochastics_slow_pd_length = 2131755484;
   public static final int chart_entry_label_market_price = 2131755485;
   public static final int chart_entry_label_price = 2131755486;
   public static final int chart_entry_label_reserved = 2131755487;
   public static final int chart_entry_label_trigger = 2131755488;
   /**
    * The twenty chart_indicator_ labels run from 2131755489 (0x7f1001e1) to 2131755508
    * (0x7f1001f4) in line order. Both the none_main/none_sub pair and the main/sub pair are kept
    * as their own ids.
    */
   public static final int chart_indicator_boli = 2131755489;
   public static final int chart_indicator_dmi = 2131755490;
   public static final int chart_indicator_ema = 2131755491;
   public static final int chart_indicator_hl_bands = 2131755492;
   public static final int chart_indicator_hv = 2131755493;
   public static final int chart_indicator_ichimoku = 2131755494;
   public static final int chart_indicator_ma = 2131755495;
   public static final int chart_indicator_macd = 2131755496;
   public static final int chart_indicator_main = 2131755497;
   public static final int chart_indicator_none_main = 2131755498;
   public static final int chart_indicator_none_sub = 2131755499;
   public static final int chart_indicator_psychological_line = 2131755500;
   public static final int chart_indicator_rci = 2131755501;
   public static final int chart_indicator_rsi = 2131755502;
   public static final int chart_indicator_sboli = 2131755503;
   public static final int chart_indicator_span = 2131755504;
   public static final int chart_indicator_stoch = 2131755505;
   public static final int chart_indicator_sub = 2131755506;
   public static final int chart_indicator_volume = 2131755507;
   public static final int chart_indicator_vwap = 2131755508;
   /**
    * The five chart_option_ ids end at 2131755513, offset 505 (0x7f1001f9). After them come
    * chip_text at 0x7f1001fa and clear_text_end_icon_content_description at 0x7f1001fb. The
    * build-id field at the top of this block then fills 0x7f1001fc.
    */
   public static final int chart_option_4line = 2131755509;
   public static final int chart_option_header = 2131755510;
   public static final int chart_option_showall = 2131755511;
   public static final int chart_option_window = 2131755512;
   public static final int chart_option_yfix = 2131755513;
   /**
    * From here to common_batsu, IDs run 2131755514, 2131755515, then 2131755517. The skipped
    * 2131755516 is the Crashlytics build ID declared at the top of this group.
    */
   public static final int chip_text = 2131755514;
   public static final int clear_text_end_icon_content_description = 2131755515;
   /**
    * common_batsu is 2131755517, offset 509 (0x7f1001fd). From here the decimal block again
    * follows line order for a long stretch, one id per line, up to the date-format enum names.
    */
   public static final int common_batsu = 2131755517;
   public static final int common_date_month = 2131755518;
   public static final int common_delimiter_comma = 2131755519;
   public static final int common_delimiter_point_large = 2131755520;
   public static final int common_doublebyte_delimiter_comma = 2131755521;
   public static final int common_doublebyte_parenthesis_left = 2131755522;
   public static final int common_doublebyte_parenthesis_right = 2131755523;
   public static final int common_empty = 2131755524;
   public static final int common_exists_exist = 2131755525;
   public static final int common_exists_none = 2131755526;
   /**
    * The fifteen common_google_play_services_ ids run from 2131755527 to 2131755541 without a gap.
    * common_maru (2131755542) follows because m sorts after g.
    */
   public static final int common_google_play_services_enable_button = 2131755527;
   public static final int common_google_play_services_enable_text = 2131755528;
   public static final int common_google_play_services_enable_title = 2131755529;
   public static final int common_google_play_services_install_button = 2131755530;
   public static final int common_google_play_services_install_text = 2131755531;
   public static final int common_google_play_services_install_title = 2131755532;
   public static final int common_google_play_services_notification_channel_name = 2131755533;
   public static final int common_google_play_services_notification_ticker = 2131755534;
   public static final int common_google_play_services_unknown_issue = 2131755535;
   public static final int common_google_play_services_unsupported_text = 2131755536;
   public static final int common_google_play_services_update_button = 2131755537;
   public static final int common_google_play_services_update_text = 2131755538;
   public static final int common_google_play_services_update_title = 2131755539;
   public static final int common_google_play_services_updating_text = 2131755540;
   public static final int common_google_play_services_wear_update_text = 2131755541;
   public static final int common_maru = 2131755542;
   public static final int common_open_on_phone = 2131755543;
   public static final int common_parenthesis_left = 2131755544;
   public static final int common_parenthesis_right = 2131755545;
   public static final int common_signin_button_text = 2131755546;
   public static final int common_signin_button_text_long = 2131755547;
   /**
    * The component_ names span 2131755548 to 2131755579, which is 32 ids. The four OHLC labels are
    * listed close, high, low, open in name order, and their ids follow that same order.
    */
   public static final int component_chart_ohlc_view_label_close = 2131755548;
   public static final int component_chart_ohlc_view_label_high = 2131755549;
   public static final int component_chart_ohlc_view_label_low = 2131755550;
   public static final int component_chart_ohlc_view_label_open = 2131755551;
   public static final int component_draw_line_edit_view_close = 2131755552;
   public static final int component_draw_line_edit_view_draw = 2131755553;
   public static final int component_draw_line_edit_view_remove_all = 2131755554;
   public static final int component_draw_line_edit_view_remove_selected = 2131755555;
   public static final int component_form_stock_select_title = 2131755556;
   public static final int component_market_index_info_view_fx_info_view_bid_ask_separator = 2131755557;
   public static final int component_newsRelatedStocksView_label = 2131755558;
   public static final int component_picker_deselect_all = 2131755559;
   public static final int component_picker_empty_search_condition = 2131755560;
   public static final int component_picker_empty_sort_condition = 2131755561;
   public static final int component_picker_select_all = 2131755562;
   public static final int component_provider_price_picker_provider_number_pad_initial_button_name = 2131755563;
   public static final int component_search_condition_none = 2131755564;
   public static final int component_search_condition_title = 2131755565;
   public static final int component_shortcut_menu_button_alert = 2131755566;
   public static final int component_shortcut_menu_button_favorite = 2131755567;
   public static final int component_shortcut_menu_button_order_entry = 2131755568;
   public static final int component_shortcut_menu_button_stock_detail = 2131755569;
   public static final int component_sort_type_none = 2131755570;
   public static final int component_stock_info_view_delisted_stock_name = 2131755571;
   public static final int component_stock_info_view_has_regulation = 2131755572;
   public static final int component_stock_info_view_quote_type_continuous = 2131755573;
   public static final int component_stock_info_view_quote_type_special = 2131755574;
   public static final int component_symbol_info_view_delay = 2131755575;
   public static final int component_trade_amount_picker_empty_lower = 2131755576;
   public static final int component_trade_amount_picker_empty_upper = 2131755577;
   public static final int component_update_date_time_label_suffix = 2131755578;
   public static final int component_update_date_time_label_suffix_delay = 2131755579;
   /**
    * The date_format_ names ending in _default take 2131755580 to 2131755589. The date_pattern_
    * names follow at 2131755590 to 2131755597. The two sets have similar endings, but each has its
    * own ids.
    */
   public static final int date_format_hhmm_default = 2131755580;
   public static final int date_format_hhmmss_default = 2131755581;
   public static final int date_format_mmdd_default = 2131755582;
   public static final int date_format_mmdde_default = 2131755583;
   public static final int date_format_mmddehhmm_default = 2131755584;
   public static final int date_format_mmddhhmm_default = 2131755585;
   public static final int date_format_yymmddhhmm_default = 2131755586;
   public static final int date_format_yyyymmdd_default = 2131755587;
   public static final int date_format_yyyymmdde_default = 2131755588;
   public static final int date_format_yyyymmddhhmm_default = 2131755589;
   public static final int date_pattern_md = 2131755590;
   public static final int date_pattern_md_in_japanese = 2131755591;
   public static final int date_pattern_mdhmm = 2131755592;
   public static final int date_pattern_mmdde = 2131755593;
   public static final int date_pattern_mmddehhmm = 2131755594;
   public static final int date_pattern_yymmddhhmm = 2131755595;
   public static final int date_pattern_yyyymd = 2131755596;
   public static final int date_pattern_yyyymmdde = 2131755597;
   /**
    * The day_margin_order_new_entry_label_ ids run from 2131755598 to 2131755605.
    * other_account_info (2131755602) and other_account_info_day_margin (2131755603) are adjacent
    * because one name is a prefix of the other.
    */
   public static final int day_margin_order_new_entry_label_charge_loan_limit = 2131755598;
   public static final int day_margin_order_new_entry_label_charge_loan_premium = 2131755599;
   public static final int day_margin_order_new_entry_label_corporation_quantity = 2131755600;
   public static final int day_margin_order_new_entry_label_general_quantity = 2131755601;
   public static final int day_margin_order_new_entry_label_other_account_info = 2131755602;
   public static final int day_margin_order_new_entry_label_other_account_info_day_margin = 2131755603;
   public static final int day_margin_order_new_entry_label_selling_balk = 2131755604;
   public static final int day_margin_order_new_entry_label_specific_quantity = 2131755605;
   public static final int default_web_client_id = 2131755606;
   public static final int define_AndroidIconics = 2131755607;
   public static final int define_FontAwesome = 2131755608;
   public static final int define_Ionicons = 2131755609;
   public static final int define_font_Ionicons = 2131755610;
   public static final int define_font_fontawesome = 2131755611;
   /**
    * The nine dialog_button_ ids run from 2131755612 to 2131755620. dialog_close follows at
    * 2131755621, since b sorts before c.
    */
   public static final int dialog_button_app_stop = 2131755612;
   public static final int dialog_button_cancel = 2131755613;
   public static final int dialog_button_confirm = 2131755614;
   public static final int dialog_button_discard_cancel = 2131755615;
   public static final int dialog_button_discard_ok = 2131755616;
   public static final int dialog_button_ok = 2131755617;
   public static final int dialog_button_re_login = 2131755618;
   public static final int dialog_button_update = 2131755619;
   public static final int dialog_button_web_page = 2131755620;
   public static final int dialog_close = 2131755621;
   /**
    * From here to the end of the class, every name begins with enums_. The first is 2131755622,
    * offset 614 (0x7f100266), and the last is 0x7f1003e1.
    */
   public static final int enums_AmountDisplayType_STOCK = 2131755622;
   public static final int enums_AmountDisplayType_UNIT = 2131755623;
   public static final int enums_AppThemeColorType_DARK = 2131755624;
   public static final int enums_AppThemeColorType_LIGHT = 2131755625;
   /**
    * The six AutoUpdatePeriodType ids (2131755626 to 2131755631) are listed by name, not by length
    * of period. FIVE_MINUTES comes before FIVE_SECONDS, and NONE_VALUE sits between them and
    * ONE_MINUTES.
    */
   public static final int enums_AutoUpdatePeriodType_FIVE_MINUTES = 2131755626;
   public static final int enums_AutoUpdatePeriodType_FIVE_SECONDS = 2131755627;
   public static final int enums_AutoUpdatePeriodType_NONE_VALUE = 2131755628;
   public static final int enums_AutoUpdatePeriodType_ONE_MINUTES = 2131755629;
   public static final int enums_AutoUpdatePeriodType_TEN_MINUTES = 2131755630;
   public static final int enums_AutoUpdatePeriodType_TEN_SECONDS = 2131755631;
   /**
    * The fifteen BenefitCategoryType ids run in name order from 2131755632 to 2131755646. There is
    * no bare entry for the type itself, only one per category.
    */
   public static final int enums_BenefitCategoryType_BEAUTY_FASHION = 2131755632;
   public static final int enums_BenefitCategoryType_CALENDAR = 2131755633;
   public static final int enums_BenefitCategoryType_CATALOG_GIFT = 2131755634;
   public static final int enums_BenefitCategoryType_CHILDCARE_NURSING_MEDICAL = 2131755635;
   public static final int enums_BenefitCategoryType_CULTURE_ENTERTAINMENT = 2131755636;
   public static final int enums_BenefitCategoryType_FINANCIAL_SERVICES = 2131755637;
   public static final int enums_BenefitCategoryType_FOOD = 2131755638;
   public static final int enums_BenefitCategoryType_LIFE = 2131755639;
   public static final int enums_BenefitCategoryType_LONG_TERM_HOLDING_BENEFITS = 2131755640;
   public static final int enums_BenefitCategoryType_MEAL_TICKET = 2131755641;
   public static final int enums_BenefitCategoryType_POINT_SERVICE = 2131755642;
   public static final int enums_BenefitCategoryType_SOCIAL_CONTRIBUTIONS = 2131755643;
   public static final int enums_BenefitCategoryType_SPORTS = 2131755644;
   public static final int enums_BenefitCategoryType_TRANSPORTATION_TRAVEL = 2131755645;
   public static final int enums_BenefitCategoryType_VOUCHERS = 2131755646;
   public static final int enums_BlastStopMaskType_DARKPOOL_ACCEPT_ORDER = 2131755647;
   public static final int enums_BlastStopMaskType_DARKPOOL_NEW_ORDER = 2131755648;
   public static final int enums_BlastStopMaskType_JNX_ACCEPT_ORDER = 2131755649;
   public static final int enums_BlastStopMaskType_JNX_ACCEPT_ORDER_DIFFER_UNIT = 2131755650;
   public static final int enums_BlastStopMaskType_JNX_NEW_ORDER = 2131755651;
   public static final int enums_BlastStopMaskType_NONE_VALUE = 2131755652;
   /**
    * BUY and SELL each have four ids: the bare name plus _execution, _margin and _short. BUY takes
    * 2131755653 to 2131755656 and SELL takes 2131755657 to 2131755660.
    */
   public static final int enums_BuySellType_BUY = 2131755653;
   public static final int enums_BuySellType_BUY_execution = 2131755654;
   public static final int enums_BuySellType_BUY_margin = 2131755655;
   public static final int enums_BuySellType_BUY_short = 2131755656;
   public static final int enums_BuySellType_SELL = 2131755657;
   public static final int enums_BuySellType_SELL_execution = 2131755658;
   public static final int enums_BuySellType_SELL_margin = 2131755659;
   public static final int enums_BuySellType_SELL_short = 2131755660;
   /**
    * The ChartHostType, ChartMode and ChartType ids continue in line order, 2131755661 to
    * 2131755672. ChartMode has seven entries (DETAIL, ENTRY, SIMPLE, SPLIT1 to SPLIT4).
    */
   public static final int enums_ChartHostType_COMPARISON = 2131755661;
   public static final int enums_ChartHostType_QUADRUPLE = 2131755662;
   public static final int enums_ChartHostType_SINGLE = 2131755663;
   public static final int enums_ChartMode_DETAIL = 2131755664;
   public static final int enums_ChartMode_ENTRY = 2131755665;
   public static final int enums_ChartMode_SIMPLE = 2131755666;
   public static final int enums_ChartMode_SPLIT1 = 2131755667;
   public static final int enums_ChartMode_SPLIT2 = 2131755668;
   public static final int enums_ChartMode_SPLIT3 = 2131755669;
   public static final int enums_ChartMode_SPLIT4 = 2131755670;
   public static final int enums_ChartType_CANDLE = 2131755671;
   public static final int enums_ChartType_LINE = 2131755672;
   /**
    * The CondOrderStatusType ids come in pairs, a bare status and its _inquiryOrder form. Nine
    * statuses give eighteen ids, 2131755673 to 2131755690, and in each pair the _inquiryOrder form
    * is exactly one above the bare status.
    */
   public static final int enums_CondOrderStatusType_ACCEPTED = 2131755673;
   public static final int enums_CondOrderStatusType_ACCEPTED_inquiryOrder = 2131755674;
   public static final int enums_CondOrderStatusType_CANCELED = 2131755675;
   public static final int enums_CondOrderStatusType_CANCELED_inquiryOrder = 2131755676;
   public static final int enums_CondOrderStatusType_CANCELING = 2131755677;
   public static final int enums_CondOrderStatusType_CANCELING_inquiryOrder = 2131755678;
   public static final int enums_CondOrderStatusType_CORRECTED = 2131755679;
   public static final int enums_CondOrderStatusType_CORRECTED_inquiryOrder = 2131755680;
   public static final int enums_CondOrderStatusType_CORRECTING = 2131755681;
   public static final int enums_CondOrderStatusType_CORRECTING_inquiryOrder = 2131755682;
   public static final int enums_CondOrderStatusType_CORRECT_FAILURE = 2131755683;
   public static final int enums_CondOrderStatusType_CORRECT_FAILURE_inquiryOrder = 2131755684;
   public static final int enums_CondOrderStatusType_MATCHING = 2131755685;
   public static final int enums_CondOrderStatusType_MATCHING_inquiryOrder = 2131755686;
   public static final int enums_CondOrderStatusType_OBSERVE = 2131755687;
   public static final int enums_CondOrderStatusType_OBSERVE_inquiryOrder = 2131755688;
   public static final int enums_CondOrderStatusType_REGISTER_FAILURE = 2131755689;
   public static final int enums_CondOrderStatusType_REGISTER_FAILURE_inquiryOrder = 2131755690;
   /**
    * For DateFormatType, line order and id order differ. Lines follow character codes, where S
    * (0x53) sorts before the underscore (0x5F). Ids instead put a base name's underscore variants
    * right after the base and before any longer base. So HHMM is 2131755691, its _default and
    * _system take 692 and 693, and HHMMSS starts at 694.
    */
   public static final int enums_DateFormatType_HHMM = 2131755691;
   public static final int enums_DateFormatType_HHMMSS = 2131755694;
   public static final int enums_DateFormatType_HHMMSS_default = 2131755695;
   public static final int enums_DateFormatType_HHMMSS_inJapanese = 2131755696;
   public static final int enums_DateFormatType_HHMMSS_inJapanese_default = 2131755697;
   public static final int enums_DateFormatType_HHMMSS_system = 2131755698;
   /**
    * This line holds the worked example of that rule. HHMM_default is declared after all five
    * HHMMSS lines, yet its id 2131755692 lies between HHMM (2131755691) and HHMMSS (2131755694).
    */
   public static final int enums_DateFormatType_HHMM_default = 2131755692;
   public static final int enums_DateFormatType_HHMM_system = 2131755693;
   public static final int enums_DateFormatType_MMDD = 2131755699;
   public static final int enums_DateFormatType_MMDDE = 2131755704;
   public static final int enums_DateFormatType_MMDDE_default = 2131755705;
   public static final int enums_DateFormatType_MMDDE_short = 2131755706;
   public static final int enums_DateFormatType_MMDDE_short_default = 2131755707;
   public static final int enums_DateFormatType_MMDDHHMM = 2131755708;
   public static final int enums_DateFormatType_MMDDHHMM_default = 2131755709;
   /**
    * MMDD_default (2131755700) through MMDD_system (2131755703) are declared after the four MMDDE
    * and two MMDDHHMM lines. Their ids still come before MMDDE at 2131755704, in line with the
    * rule above.
    */
   public static final int enums_DateFormatType_MMDD_default = 2131755700;
   public static final int enums_DateFormatType_MMDD_short = 2131755701;
   public static final int enums_DateFormatType_MMDD_short_default = 2131755702;
   public static final int enums_DateFormatType_MMDD_system = 2131755703;
   public static final int enums_DateFormatType_YYMM = 2131755710;
   public static final int enums_DateFormatType_YYMMDD = 2131755715;
   public static final int enums_DateFormatType_YYMMDD_default = 2131755716;
   public static final int enums_DateFormatType_YYMMDD_short = 2131755717;
   public static final int enums_DateFormatType_YYMMDD_short_default = 2131755718;
   public static final int enums_DateFormatType_YYMMDD_system = 2131755719;
   public static final int enums_DateFormatType_YYMM_default = 2131755711;
   public static final int enums_DateFormatType_YYMM_short = 2131755712;
   public static final int enums_DateFormatType_YYMM_short_default = 2131755713;
   public static final int enums_DateFormatType_YYMM_system = 2131755714;
   public static final int enums_DateFormatType_YYYYMM = 2131755720;
   /**
    * YYYYMMDD is 2131755725. Its five underscore variants take 726 to 731, declared further down.
    * YYYYMMDDE follows at 2131755732, so its two lines carry ids larger than the variants that
    * come after them in the listing.
    */
   public static final int enums_DateFormatType_YYYYMMDD = 2131755725;
   public static final int enums_DateFormatType_YYYYMMDDE = 2131755732;
   public static final int enums_DateFormatType_YYYYMMDDE_default = 2131755733;
   public static final int enums_DateFormatType_YYYYMMDDHHMM = 2131755734;
   public static final int enums_DateFormatType_YYYYMMDDHHMMSS = 2131755739;
   public static final int enums_DateFormatType_YYYYMMDDHHMMSS_default = 2131755740;
   public static final int enums_DateFormatType_YYYYMMDDHHMMSS_inJapanese = 2131755741;
   public static final int enums_DateFormatType_YYYYMMDDHHMMSS_inJapanese_default = 2131755742;
   public static final int enums_DateFormatType_YYYYMMDDHHMMSS_system = 2131755743;
   /**
    * The YYYYMMDDHHMM variants (2131755735 to 2131755738) are declared after YYYYMMDDHHMMSS and
    * its four variants (2131755739 to 2131755743). In id order they come first.
    */
   public static final int enums_DateFormatType_YYYYMMDDHHMM_default = 2131755735;
   public static final int enums_DateFormatType_YYYYMMDDHHMM_inJapanese = 2131755736;
   public static final int enums_DateFormatType_YYYYMMDDHHMM_inJapanese_default = 2131755737;
   public static final int enums_DateFormatType_YYYYMMDDHHMM_system = 2131755738;
   public static final int enums_DateFormatType_YYYYMMDD_default = 2131755726;
   public static final int enums_DateFormatType_YYYYMMDD_inJapanese = 2131755727;
   public static final int enums_DateFormatType_YYYYMMDD_inJapanese_default = 2131755728;
   public static final int enums_DateFormatType_YYYYMMDD_short = 2131755729;
   public static final int enums_DateFormatType_YYYYMMDD_short_default = 2131755730;
   public static final int enums_DateFormatType_YYYYMMDD_system = 2131755731;
   public static final int enums_DateFormatType_YYYYMM_default = 2131755721;
   public static final int enums_DateFormatType_YYYYMM_short = 2131755722;
   public static final int enums_DateFormatType_YYYYMM_short_default = 2131755723;
   public static final int enums_DateFormatType_YYYYMM_system = 2131755724;
   /**
    * The three DelayType ids, 2131755744 to 2131755746, end the date-format stretch. From here the
    * ids again rise with each line until DepositAccType_ALL.
    */
   public static final int enums_DelayType_DELAYED = 2131755744;
   public static final int enums_DelayType_LAST_CLOSE = 2131755745;
   public static final int enums_DelayType_REAL_TIME = 2131755746;
   /**
    * DepositAccType_ALL is 2131755747, offset 739 (0x7f1002e3). The next id, 0x7f1002e4
    * (2131755748), belongs to enums_DepositAccType_ALL_balance in the hex block below, not to the
    * next line here.
    */
   public static final int enums_DepositAccType_ALL = 2131755747;
   /**
    * Here the block jumps from 2131755747 to 2131755753 (0x7f1002e9), skipping the five ids
    * 2131755748 to 2131755752. Those are ALL_balance to ALL_short in the hex block below.
    * ALL_EXCEPT_NISA has five suffixed entries, 2131755753 to 2131755757, and no bare-name entry.
    */
   public static final int enums_DepositAccType_ALL_EXCEPT_NISA_balance = 2131755753;
   public static final int enums_DepositAccType_ALL_EXCEPT_NISA_inquiry = 2131755754;
   public static final int enums_DepositAccType_ALL_EXCEPT_NISA_orderDetail = 2131755755;
   public static final int enums_DepositAccType_ALL_EXCEPT_NISA_segment = 2131755756;
   public static final int enums_DepositAccType_ALL_EXCEPT_NISA_short = 2131755757;
   /**
    * This jumps from 2131755757 to 2131755763 (0x7f1002f3). The five ids in between, 2131755758 to
    * 2131755762, are 0x7f1002ee to 0x7f1002f2, which are the ALL_EXCEPT_SO_ suffixed entries in
    * the hex block below.
    */
   public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA = 2131755763;
   /**
    * 2131755764 (0x7f1002f4) is the highest value in the decimal block. The hex block resumes one
    * above it with ALL_EXCEPT_SO_NISA_inquiry at 0x7f1002f5.
    */
   public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA_balance = 2131755764;

    // Public constants that map deposit, order, exchange-rights, indicator, interval
    // and margin-balance enum names to string resource ids.


        /**
         * Each field is a static final int set to a literal, so Java inlines the value into every
         * class that reads it at compile time. If a value here changes, callers compiled earlier
         * keep the old number until they are rebuilt. The ALL group has five variants (balance,
         * inquiry, orderDetail, segment, short) here; its bare-name entry enums_DepositAccType_ALL
         * is in the decimal-valued group above.
         */
        public static final int enums_DepositAccType_ALL_balance = 0x7f1002e4;
        /**
         * ALL_inquiry to ALL_short are 0x7f1002e5 to 0x7f1002e8, or 2131755749 to 2131755752.
         * Together with ALL_balance they fill exactly the five-id gap between DepositAccType_ALL
         * (2131755747) and ALL_EXCEPT_NISA_balance (2131755753) in the decimal block.
         */
        public static final int enums_DepositAccType_ALL_inquiry = 0x7f1002e5;
        public static final int enums_DepositAccType_ALL_orderDetail = 0x7f1002e6;
        public static final int enums_DepositAccType_ALL_segment = 0x7f1002e7;
        public static final int enums_DepositAccType_ALL_short = 0x7f1002e8;

        /**
         * Every value in this class is distinct. Giving two names the same number would make both
         * fetch the same string, and nothing in Java would flag it. Unlike ALL, the ALL_EXCEPT_SO
         * group has no entry under the bare name.
         */
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_balance = 0x7f1002ee;
        /**
         * ALL_EXCEPT_SO_balance (0x7f1002ee) and these four take 2131755758 to 2131755762. That
         * fills the gap between ALL_EXCEPT_NISA_short (2131755757) and ALL_EXCEPT_SO_NISA
         * (2131755763) in the decimal block.
         */
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_inquiry = 0x7f1002ef;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_orderDetail = 0x7f1002f0;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_segment = 0x7f1002f1;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_short = 0x7f1002f2;
        /**
         * GENERAL_ACCOUNT is declared here, but its id 0x7f1002ff (2131755775) is not next to the
         * lines around it. It falls one above CORPORATION_ACCOUNT_short (0x7f1002fe) and one below
         * GENERAL_ACCOUNT_balance (0x7f100300).
         */
        public static final int enums_DepositAccType_GENERAL_ACCOUNT= 0x7f1002ff;

        /**
         * This block has inquiry, orderDetail, segment and short. The bare-name entry and _balance
         * of ALL_EXCEPT_SO_NISA are in the decimal-valued group above.
         */
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA_inquiry = 0x7f1002f5;
        /**
         * These ALL_EXCEPT_SO_NISA ids, 0x7f1002f5 to 0x7f1002f8, continue directly from the
         * decimal _balance entry at 0x7f1002f4. Across the two blocks the group therefore takes
         * six ids in a row, 0x7f1002f3 to 0x7f1002f8.
         */
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA_orderDetail = 0x7f1002f6;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA_segment = 0x7f1002f7;
        public static final int enums_DepositAccType_ALL_EXCEPT_SO_NISA_short = 0x7f1002f8;
        /**
         * Each account type from here on has six ids in a row: the bare name, then _balance,
         * _inquiry, _orderDetail, _segment and _short. CORPORATION_ACCOUNT takes 0x7f1002f9 to
         * 0x7f1002fe.
         */
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT = 0x7f1002f9;
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT_balance = 0x7f1002fa;
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT_inquiry = 0x7f1002fb;
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT_orderDetail = 0x7f1002fc;
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT_segment = 0x7f1002fd;
        public static final int enums_DepositAccType_CORPORATION_ACCOUNT_short = 0x7f1002fe;
        /**
         * GENERAL_ACCOUNT's five suffixed ids are 0x7f100300 to 0x7f100304. With the bare entry at
         * 0x7f1002ff, this group has the same six-id shape as CORPORATION_ACCOUNT.
         */
        public static final int enums_DepositAccType_GENERAL_ACCOUNT_balance = 0x7f100300;
        public static final int enums_DepositAccType_GENERAL_ACCOUNT_inquiry = 0x7f100301;
        public static final int enums_DepositAccType_GENERAL_ACCOUNT_orderDetail = 0x7f100302;
        public static final int enums_DepositAccType_GENERAL_ACCOUNT_segment = 0x7f100303;
        public static final int enums_DepositAccType_GENERAL_ACCOUNT_short = 0x7f100304;
        /**
         * NISA_ACCOUNT takes 0x7f100305 to 0x7f10030a and SPECIFIC_ACCOUNT takes 0x7f10030b to
         * 0x7f100310. Each has six ids, so the bare entry of each group is five below its _short
         * entry.
         */
        public static final int enums_DepositAccType_NISA_ACCOUNT = 0x7f100305;
        public static final int enums_DepositAccType_NISA_ACCOUNT_balance = 0x7f100306;
        public static final int enums_DepositAccType_NISA_ACCOUNT_inquiry = 0x7f100307;
        public static final int enums_DepositAccType_NISA_ACCOUNT_orderDetail = 0x7f100308;
        public static final int enums_DepositAccType_NISA_ACCOUNT_segment = 0x7f100309;
        public static final int enums_DepositAccType_NISA_ACCOUNT_short = 0x7f10030a;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT = 0x7f10030b;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT_balance = 0x7f10030c;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT_inquiry = 0x7f10030d;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT_orderDetail = 0x7f10030e;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT_segment = 0x7f10030f;
        public static final int enums_DepositAccType_SPECIFIC_ACCOUNT_short = 0x7f100310;

        /**
         * STOCK_OPTION (0x7f100311 to 0x7f100316) and STOCK_OPTION_LOAN (0x7f100317 to 0x7f10031c)
         * are listed in id order, not by character code. By code, STOCK_OPTION_LOAN would come
         * before STOCK_OPTION_balance, because L (0x4C) sorts before b (0x62).
         */
        public static final int enums_DepositAccType_STOCK_OPTION = 0x7f100311;
        public static final int enums_DepositAccType_STOCK_OPTION_balance = 0x7f100312;
        public static final int enums_DepositAccType_STOCK_OPTION_inquiry = 0x7f100313;
        public static final int enums_DepositAccType_STOCK_OPTION_orderDetail = 0x7f100314;
        public static final int enums_DepositAccType_STOCK_OPTION_segment = 0x7f100315;
        public static final int enums_DepositAccType_STOCK_OPTION_short = 0x7f100316;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN = 0x7f100317;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN_balance = 0x7f100318;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN_inquiry = 0x7f100319;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN_orderDetail = 0x7f10031a;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN_segment = 0x7f10031b;
        public static final int enums_DepositAccType_STOCK_OPTION_LOAN_short = 0x7f10031c;
        /**
         * DepositOperationType has two ids, 0x7f10031d and 0x7f10031e. They end the DepositAccType
         * stretch, whose six account-type groups use 36 ids from 0x7f1002f9.
         */
        public static final int enums_DepositOperationType_NET_LINK = 0x7f10031d;
        public static final int enums_DepositOperationType_TRANSFER = 0x7f10031e;
        /**
         * ExRightsType pairs each value with a _flag entry: ten values, twenty ids, from
         * 0x7f10031f to 0x7f100332. In each pair the _flag id is one above the bare one, even
         * where the lines are listed in another order.
         */
        public static final int enums_ExRightsType_DEPOSIT_CERTIFICATE = 0x7f10031f;
        public static final int enums_ExRightsType_DEPOSIT_CERTIFICATE_flag = 0x7f100320;
        public static final int enums_ExRightsType_DIVIDEND = 0x7f100321;
        public static final int enums_ExRightsType_DIVIDEND_OTHER = 0x7f100323;
        public static final int enums_ExRightsType_DIVIDEND_OTHER_flag = 0x7f100324;
        /**
         * DIVIDEND_flag is declared after DIVIDEND_OTHER_flag, but its id 0x7f100322 lies between
         * DIVIDEND (0x7f100321) and DIVIDEND_OTHER (0x7f100323). This is the same
         * variant-before-longer-name rule seen in DateFormatType.
         */
        public static final int enums_ExRightsType_DIVIDEND_flag = 0x7f100322;
        public static final int enums_ExRightsType_NONE_VALUE = 0x7f100325;
        public static final int enums_ExRightsType_NONE_VALUE_flag = 0x7f100326;
        public static final int enums_ExRightsType_OTHER = 0x7f100327;
        public static final int enums_ExRightsType_OTHER_flag = 0x7f100328;
        public static final int enums_ExRightsType_STOCK = 0x7f100329;
        public static final int enums_ExRightsType_STOCK_DIVIDEND = 0x7f10032b;
        public static final int enums_ExRightsType_STOCK_DIVIDEND_OTHER = 0x7f10032d;
        public static final int enums_ExRightsType_STOCK_DIVIDEND_OTHER_flag = 0x7f10032e;
        public static final int enums_ExRightsType_STOCK_DIVIDEND_flag = 0x7f10032c;
        public static final int enums_ExRightsType_STOCK_OTHER = 0x7f10032f;
        public static final int enums_ExRightsType_STOCK_OTHER_flag = 0x7f100330;
        public static final int enums_ExRightsType_STOCK_SPLITS = 0x7f100331;
        public static final int enums_ExRightsType_STOCK_SPLITS_flag = 0x7f100332;
        /**
         * STOCK_flag is 0x7f10032a, one above STOCK (0x7f100329), even though its line comes after
         * all of the STOCK_DIVIDEND, STOCK_OTHER and STOCK_SPLITS entries.
         */
        public static final int enums_ExRightsType_STOCK_flag = 0x7f10032a;
        /**
         * FavoriteViewType takes four ids (0x7f100333 to 0x7f100336) and FcmNotificationType takes
         * three (0x7f100337 to 0x7f100339), in line order.
         */
        public static final int enums_FavoriteViewType_CHART = 0x7f100333;
        public static final int enums_FavoriteViewType_DETAIL = 0x7f100334;
        public static final int enums_FavoriteViewType_HEAT_MAP = 0x7f100335;
        public static final int enums_FavoriteViewType_SIMPLE = 0x7f100336;
        public static final int enums_FcmNotificationType_CONTRACT = 0x7f100337;
        public static final int enums_FcmNotificationType_NOTICE = 0x7f100338;
        public static final int enums_FcmNotificationType_TRIGGER = 0x7f100339;
        /**
         * Each IndicatorType value has three ids: the bare name, then _picker, then _short.
         * Sixteen values take 48 ids, 0x7f10033a to 0x7f100369. Within a triple, _picker is one
         * above the bare id and _short is two above.
         */
        public static final int enums_IndicatorType_BOLLINGER = 0x7f10033a;
        public static final int enums_IndicatorType_BOLLINGER_picker = 0x7f10033b;
        public static final int enums_IndicatorType_BOLLINGER_short = 0x7f10033c;
        public static final int enums_IndicatorType_DIFF = 0x7f10033d;
        public static final int enums_IndicatorType_DIFF_picker = 0x7f10033e;
        public static final int enums_IndicatorType_DIFF_short = 0x7f10033f;
        public static final int enums_IndicatorType_DMI = 0x7f100340;
        public static final int enums_IndicatorType_DMI_picker = 0x7f100341;
        public static final int enums_IndicatorType_DMI_short = 0x7f100342;
        public static final int enums_IndicatorType_ENVELOPE = 0x7f100343;
        public static final int enums_IndicatorType_ENVELOPE_picker = 0x7f100344;
        public static final int enums_IndicatorType_ENVELOPE_short = 0x7f100345;
        public static final int enums_IndicatorType_HV = 0x7f100346;
        public static final int enums_IndicatorType_HV_picker = 0x7f100347;
        public static final int enums_IndicatorType_HV_short = 0x7f100348;
        public static final int enums_IndicatorType_ICHIMOKU = 0x7f100349;
        public static final int enums_IndicatorType_ICHIMOKU_picker = 0x7f10034a;
        public static final int enums_IndicatorType_ICHIMOKU_short = 0x7f10034b;
        public static final int enums_IndicatorType_MA = 0x7f10034c;
        /**
         * MACD is 0x7f10034f, but its line comes before MA_picker (0x7f10034d) and MA_short
         * (0x7f10034e). The MA triple, starting at 0x7f10034c, holds the three ids just below
         * MACD.
         */
        public static final int enums_IndicatorType_MACD = 0x7f10034f;
        public static final int enums_IndicatorType_MACD_picker = 0x7f100350;
        public static final int enums_IndicatorType_MACD_short = 0x7f100351;
        public static final int enums_IndicatorType_MARGIN_BALANCE = 0x7f100352;
        public static final int enums_IndicatorType_MARGIN_BALANCE_picker = 0x7f100353;
        public static final int enums_IndicatorType_MARGIN_BALANCE_short = 0x7f100354;
        public static final int enums_IndicatorType_MA_picker = 0x7f10034d;
        public static final int enums_IndicatorType_MA_short = 0x7f10034e;
        public static final int enums_IndicatorType_NON_MAIN = 0x7f100355;
        public static final int enums_IndicatorType_NON_MAIN_picker = 0x7f100356;
        public static final int enums_IndicatorType_NON_MAIN_short = 0x7f100357;
        public static final int enums_IndicatorType_NON_SUB = 0x7f100358;
        public static final int enums_IndicatorType_NON_SUB_picker = 0x7f100359;
        public static final int enums_IndicatorType_NON_SUB_short = 0x7f10035a;
        public static final int enums_IndicatorType_PSYCHOLOGICAL = 0x7f10035b;
        public static final int enums_IndicatorType_PSYCHOLOGICAL_picker = 0x7f10035c;
        public static final int enums_IndicatorType_PSYCHOLOGICAL_short = 0x7f10035d;
        public static final int enums_IndicatorType_RSI = 0x7f10035e;
        public static final int enums_IndicatorType_RSI_picker = 0x7f10035f;
        public static final int enums_IndicatorType_RSI_short = 0x7f100360;
        public static final int enums_IndicatorType_SLOW_STOCHASTICS = 0x7f100361;
        public static final int enums_IndicatorType_SLOW_STOCHASTICS_picker = 0x7f100362;
        public static final int enums_IndicatorType_SLOW_STOCHASTICS_short = 0x7f100363;
        public static final int enums_IndicatorType_UNDEFINED = 0x7f100364;
        public static final int enums_IndicatorType_UNDEFINED_picker = 0x7f100365;
        public static final int enums_IndicatorType_UNDEFINED_short = 0x7f100366;
        public static final int enums_IndicatorType_VOLUME = 0x7f100367;
        public static final int enums_IndicatorType_VOLUME_picker = 0x7f100368;
        public static final int enums_IndicatorType_VOLUME_short = 0x7f100369;
        /**
         * InitialViewType has eight ids, 0x7f10036a to 0x7f100371. The InquiryOrder types that
         * follow run in line order from 0x7f100372 to 0x7f100391.
         */
        public static final int enums_InitialViewType_FAVORITE_STOCK = 0x7f10036a;
        public static final int enums_InitialViewType_HOME_MARGIN_BALANCE = 0x7f10036b;
        public static final int enums_InitialViewType_HOME_STOCK_BALANCE = 0x7f10036c;
        public static final int enums_InitialViewType_HOME_TOP = 0x7f10036d;
        public static final int enums_InitialViewType_MARKET_INDEX = 0x7f10036e;
        public static final int enums_InitialViewType_MENU = 0x7f10036f;
        public static final int enums_InitialViewType_NEWS_LIST = 0x7f100370;
        public static final int enums_InitialViewType_SEARCH_STOCK = 0x7f100371;
        public static final int enums_InquiryOrderBuySellType_ALL = 0x7f100372;
        public static final int enums_InquiryOrderBuySellType_BUY = 0x7f100373;
        public static final int enums_InquiryOrderBuySellType_SELL = 0x7f100374;
        public static final int enums_InquiryOrderMarketType_ALL = 0x7f100375;
        public static final int enums_InquiryOrderMarketType_FSE = 0x7f100376;
        public static final int enums_InquiryOrderMarketType_JNX = 0x7f100377;
        public static final int enums_InquiryOrderMarketType_NOT_JNX = 0x7f100378;
        public static final int enums_InquiryOrderMarketType_NSE = 0x7f100379;
        public static final int enums_InquiryOrderMarketType_SSE = 0x7f10037a;
        public static final int enums_InquiryOrderMarketType_TSE = 0x7f10037b;
        public static final int enums_InquiryOrderOrderStatusType_ALL = 0x7f10037c;
        public static final int enums_InquiryOrderOrderStatusType_COLLECTABLE_OR_CANCELLABLE = 0x7f10037d;
        public static final int enums_InquiryOrderOrderStatusType_EXECUTED = 0x7f10037e;
        public static final int enums_InquiryOrderOrderStatusType_INVALID = 0x7f10037f;
        public static final int enums_InquiryOrderOrderStatusType_VALID = 0x7f100380;
        public static final int enums_InquiryOrderOrderType_ALL_EXCLUDE_ONE_DAY_MARGIN = 0x7f100381;
        public static final int enums_InquiryOrderOrderType_ALL_INCLUDE_CROSS = 0x7f100382;
        public static final int enums_InquiryOrderOrderType_ALL_INCLUDE_ONE_DAY_MARGIN = 0x7f100383;
        public static final int enums_InquiryOrderOrderType_CLEAR = 0x7f100384;
        public static final int enums_InquiryOrderOrderType_ONE_DAY_MARGIN = 0x7f100385;
        public static final int enums_InquiryOrderOrderType_STOCK_MARGIN_INCLUDE_CROSS = 0x7f100386;
        public static final int enums_InquiryOrderTradeMethodType_ALL = 0x7f100387;
        public static final int enums_InquiryOrderTradeMethodType_MARGIN_CLOSE = 0x7f100388;
        public static final int enums_InquiryOrderTradeMethodType_MARGIN_NEW = 0x7f100389;
        public static final int enums_InquiryOrderTradeMethodType_STOCK = 0x7f10038a;
        public static final int enums_InquiryOrderTradeType_ALL = 0x7f10038b;
        public static final int enums_InquiryOrderTradeType_CROSS = 0x7f10038c;
        public static final int enums_InquiryOrderTradeType_MARGIN_CLOSE = 0x7f10038d;
        public static final int enums_InquiryOrderTradeType_MARGIN_NEW = 0x7f10038e;
        public static final int enums_InquiryOrderTradeType_ONE_DAY_MARGIN = 0x7f10038f;
        public static final int enums_InquiryOrderTradeType_STOCK = 0x7f100390;
        public static final int enums_InquiryOrderTradeType_STOCK_MARGIN = 0x7f100391;
        /**
         * Each IntervalType value has three ids: the bare name, _board and _config. Thirteen
         * values take 39 ids, 0x7f100392 to 0x7f1003b8. The values are listed by name, so TICK
         * sits between THREE_MINUTES and TWO_MINUTES.
         */
        public static final int enums_IntervalType_DAY = 0x7f100392;
        public static final int enums_IntervalType_DAY_board = 0x7f100393;
        public static final int enums_IntervalType_DAY_config = 0x7f100394;
        public static final int enums_IntervalType_FIFTEEN_MINUTES = 0x7f100395;
        public static final int enums_IntervalType_FIFTEEN_MINUTES_board = 0x7f100396;
        public static final int enums_IntervalType_FIFTEEN_MINUTES_config = 0x7f100397;
        public static final int enums_IntervalType_FIVE_MINUTES = 0x7f100398;
        public static final int enums_IntervalType_FIVE_MINUTES_board = 0x7f100399;
        public static final int enums_IntervalType_FIVE_MINUTES_config = 0x7f10039a;
        public static final int enums_IntervalType_FOUR_MINUTES = 0x7f10039b;
        public static final int enums_IntervalType_FOUR_MINUTES_board = 0x7f10039c;
        public static final int enums_IntervalType_FOUR_MINUTES_config = 0x7f10039d;
        public static final int enums_IntervalType_MONTH = 0x7f10039e;
        public static final int enums_IntervalType_MONTH_board = 0x7f10039f;
        public static final int enums_IntervalType_MONTH_config = 0x7f1003a0;
        public static final int enums_IntervalType_ONE_MINUTE = 0x7f1003a1;
        public static final int enums_IntervalType_ONE_MINUTE_board = 0x7f1003a2;
        public static final int enums_IntervalType_ONE_MINUTE_config = 0x7f1003a3;
        public static final int enums_IntervalType_SIXTY_MINUTES = 0x7f1003a4;
        public static final int enums_IntervalType_SIXTY_MINUTES_board = 0x7f1003a5;
        public static final int enums_IntervalType_SIXTY_MINUTES_config = 0x7f1003a6;
        public static final int enums_IntervalType_TEN_MINUTES = 0x7f1003a7;
        public static final int enums_IntervalType_TEN_MINUTES_board = 0x7f1003a8;
        public static final int enums_IntervalType_TEN_MINUTES_config = 0x7f1003a9;
        public static final int enums_IntervalType_THIRTY_MINUTES = 0x7f1003aa;
        public static final int enums_IntervalType_THIRTY_MINUTES_board = 0x7f1003ab;
        public static final int enums_IntervalType_THIRTY_MINUTES_config = 0x7f1003ac;
        public static final int enums_IntervalType_THREE_MINUTES = 0x7f1003ad;
        public static final int enums_IntervalType_THREE_MINUTES_board = 0x7f1003ae;
        public static final int enums_IntervalType_THREE_MINUTES_config = 0x7f1003af;
        public static final int enums_IntervalType_TICK = 0x7f1003b0;
        public static final int enums_IntervalType_TICK_board = 0x7f1003b1;
        public static final int enums_IntervalType_TICK_config = 0x7f1003b2;
        public static final int enums_IntervalType_TWO_MINUTES = 0x7f1003b3;
        public static final int enums_IntervalType_TWO_MINUTES_board = 0x7f1003b4;
        public static final int enums_IntervalType_TWO_MINUTES_config = 0x7f1003b5;
        public static final int enums_IntervalType_WEEK = 0x7f1003b6;
        public static final int enums_IntervalType_WEEK_board = 0x7f1003b7;
        public static final int enums_IntervalType_WEEK_config = 0x7f1003b8;
        public static final int enums_MarginBalanceDisplayType_INDIVIDUAL = 0x7f1003b9;
        public static final int enums_MarginBalanceDisplayType_SUMMARIZE = 0x7f1003ba;
        /**
         * MarginBalanceListSortTerm has six ids, 0x7f1003bb to 0x7f1003c0. The sort-type entries
         * below pair each term with ASC and DESC.
         */
        public static final int enums_MarginBalanceListSortTerm_BUY_SELL_TYPE = 0x7f1003bb;
        public static final int enums_MarginBalanceListSortTerm_EXEC_DATE = 0x7f1003bc;
        public static final int enums_MarginBalanceListSortTerm_LIMIT_DATE = 0x7f1003bd;
        public static final int enums_MarginBalanceListSortTerm_STOCK_CODE = 0x7f1003be;
        public static final int enums_MarginBalanceListSortTerm_TRADE_PRICE = 0x7f1003bf;
        public static final int enums_MarginBalanceListSortTerm_UNREALIZED_PL = 0x7f1003c0;
        /**
         * Six terms with two directions give twelve sort types, and each has a plain and a
         * _summary id, for 24 ids from 0x7f1003c1 to 0x7f1003d8. The term PL here matches
         * UNREALIZED_PL in the sort-term names above.
         */
        public static final int enums_MarginBalanceListSortType_BUY_SELL_TYPE_ASC = 0x7f1003c1;
        public static final int enums_MarginBalanceListSortType_BUY_SELL_TYPE_ASC_summary = 0x7f1003c2;
        public static final int enums_MarginBalanceListSortType_BUY_SELL_TYPE_DESC = 0x7f1003c3;
        public static final int enums_MarginBalanceListSortType_BUY_SELL_TYPE_DESC_summary = 0x7f1003c4;
        public static final int enums_MarginBalanceListSortType_EXEC_DATE_ASC = 0x7f1003c5;
        public static final int enums_MarginBalanceListSortType_EXEC_DATE_ASC_summary = 0x7f1003c6;
        public static final int enums_MarginBalanceListSortType_EXEC_DATE_DESC = 0x7f1003c7;
        public static final int enums_MarginBalanceListSortType_EXEC_DATE_DESC_summary = 0x7f1003c8;
        public static final int enums_MarginBalanceListSortType_LIMIT_DATE_ASC = 0x7f1003c9;
        public static final int enums_MarginBalanceListSortType_LIMIT_DATE_ASC_summary = 0x7f1003ca;
        public static final int enums_MarginBalanceListSortType_LIMIT_DATE_DESC = 0x7f1003cb;
        public static final int enums_MarginBalanceListSortType_LIMIT_DATE_DESC_summary = 0x7f1003cc;
        public static final int enums_MarginBalanceListSortType_PL_ASC = 0x7f1003cd;
        public static final int enums_MarginBalanceListSortType_PL_ASC_summary = 0x7f1003ce;
        public static final int enums_MarginBalanceListSortType_PL_DESC = 0x7f1003cf;
        public static final int enums_MarginBalanceListSortType_PL_DESC_summary = 0x7f1003d0;
        public static final int enums_MarginBalanceListSortType_STOCK_CODE_ASC = 0x7f1003d1;
        public static final int enums_MarginBalanceListSortType_STOCK_CODE_ASC_summary = 0x7f1003d2;
        public static final int enums_MarginBalanceListSortType_STOCK_CODE_DESC = 0x7f1003d3;
        public static final int enums_MarginBalanceListSortType_STOCK_CODE_DESC_summary = 0x7f1003d4;
        public static final int enums_MarginBalanceListSortType_TRADE_PRICE_ASC = 0x7f1003d5;
        public static final int enums_MarginBalanceListSortType_TRADE_PRICE_ASC_summary = 0x7f1003d6;
        public static final int enums_MarginBalanceListSortType_TRADE_PRICE_DESC = 0x7f1003d7;
        public static final int enums_MarginBalanceListSortType_TRADE_PRICE_DESC_summary = 0x7f1003d8;
        /**
         * The three SummaryDisplayType ids are 0x7f1003d9 to 0x7f1003db. SummaryListSortTerm then
         * has five ids, 0x7f1003dc to 0x7f1003e0. Unlike the six-term list above, it has no
         * EXEC_DATE entry.
         */
        public static final int enums_MarginBalanceSummaryDisplayType_DIVIDE_PL = 0x7f1003d9;
        public static final int enums_MarginBalanceSummaryDisplayType_DIVIDE_PL_RATE = 0x7f1003da;
        public static final int enums_MarginBalanceSummaryDisplayType_NORMAL = 0x7f1003db;
        public static final int enums_MarginBalanceSummaryListSortTerm_BUY_SELL_TYPE = 0x7f1003dc;
        public static final int enums_MarginBalanceSummaryListSortTerm_LIMIT_DATE = 0x7f1003dd;
        public static final int enums_MarginBalanceSummaryListSortTerm_STOCK_CODE = 0x7f1003de;
        public static final int enums_MarginBalanceSummaryListSortTerm_TRADE_PRICE = 0x7f1003df;
        public static final int enums_MarginBalanceSummaryListSortTerm_UNREALIZED_PL = 0x7f1003e0;
        /**
         * MarginType_GENERAL_DAY holds the highest id in the class, 0x7f1003e1, which is
         * 2131756001 or offset 993 from M0001.
         */
        public static final int enums_MarginType_GENERAL_DAY = 0x7f1003e1;
}
