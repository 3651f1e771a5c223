package com.zaldenix.configation;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int aliceblue = 0x7f06001c;
        public static final int antiquewhite = 0x7f06001f;
        public static final int app_color = 0x7f060020;
        public static final int aqua = 0x7f060022;
        public static final int aquamarine = 0x7f060023;
        public static final int azure = 0x7f060024;
        public static final int background_color = 0x7f060026;
        public static final int beige = 0x7f060035;
        public static final int bisque = 0x7f060038;
        public static final int black = 0x7f060039;
        public static final int blanchedalmond = 0x7f06003c;
        public static final int blue = 0x7f06003d;
        public static final int blueLife = 0x7f06003e;
        public static final int blueviolet = 0x7f060041;
        public static final int brown = 0x7f06004c;
        public static final int burlywood = 0x7f06004d;
        public static final int cadetblue = 0x7f060053;
        public static final int chartreuse = 0x7f06005a;
        public static final int chocolate = 0x7f06005d;
        public static final int commo_text_color = 0x7f060068;
        public static final int coral = 0x7f06006a;
        public static final int cornflowerblue = 0x7f06006b;
        public static final int cornsilk = 0x7f06006c;
        public static final int course_content_title = 0x7f06006d;
        public static final int course_content_title_bottom = 0x7f06006e;
        public static final int course_green = 0x7f06006f;
        public static final int crimson = 0x7f060070;
        public static final int cyan = 0x7f060071;
        public static final int darkblue = 0x7f060074;
        public static final int darkcyan = 0x7f060075;
        public static final int darkgoldenrod = 0x7f060076;
        public static final int darkgray = 0x7f060077;
        public static final int darkgreen = 0x7f060078;
        public static final int darkkhaki = 0x7f060079;
        public static final int darkmagenta = 0x7f06007a;
        public static final int darkolivegreen = 0x7f06007b;
        public static final int darkorange = 0x7f06007c;
        public static final int darkorchid = 0x7f06007d;
        public static final int darkred = 0x7f06007e;
        public static final int darksalmon = 0x7f06007f;
        public static final int darkseagreen = 0x7f060080;
        public static final int darkslateblue = 0x7f060081;
        public static final int darkslategray = 0x7f060082;
        public static final int darkslategrey = 0x7f060083;
        public static final int darkturquoise = 0x7f060084;
        public static final int darkviolet = 0x7f060085;
        public static final int deepgray = 0x7f060086;
        public static final int deeppink = 0x7f060087;
        public static final int deepskyblue = 0x7f060088;
        public static final int dimgray = 0x7f0600cc;
        public static final int dimgrey = 0x7f0600cd;
        public static final int dodgerblue = 0x7f0600d1;
        public static final int firebrick = 0x7f0600dc;
        public static final int floralwhite = 0x7f0600dd;
        public static final int forestgreen = 0x7f0600e5;
        public static final int fuchsia = 0x7f0600e6;
        public static final int gainsboro = 0x7f0600e7;
        public static final int ghostwhite = 0x7f0600e8;
        public static final int gold = 0x7f0600e9;
        public static final int goldenrod = 0x7f0600ea;
        public static final int gray = 0x7f0600eb;
        public static final int gray_white = 0x7f0600f3;
        public static final int green = 0x7f0600f4;
        public static final int greenyellow = 0x7f0600f6;
        public static final int grey = 0x7f0600f7;
        public static final int griditems_bg = 0x7f0600f8;
        public static final int honeydew = 0x7f060118;
        public static final int hotpink = 0x7f060119;
        public static final int indianred = 0x7f06012e;
        public static final int indigo = 0x7f06012f;
        public static final int item_select_color = 0x7f060132;
        public static final int ivory = 0x7f060133;
        public static final int khaki = 0x7f060136;
        public static final int lavender = 0x7f06015c;
        public static final int lavenderblush = 0x7f06015d;
        public static final int lawngreen = 0x7f06015e;
        public static final int layout_color = 0x7f06015f;
        public static final int lemonchiffon = 0x7f060160;
        public static final int light_red = 0x7f060164;
        public static final int lightblue = 0x7f060166;
        public static final int lightcoral = 0x7f060167;
        public static final int lightcyan = 0x7f060168;
        public static final int lightgoldenrodyellow = 0x7f060169;
        public static final int lightgray = 0x7f06016a;
        public static final int lightgreen = 0x7f06016b;
        public static final int lightgrey = 0x7f06016c;
        public static final int lightpink = 0x7f06016d;
        public static final int lightsalmon = 0x7f06016e;
        public static final int lightseagreen = 0x7f06016f;
        public static final int lightskyblue = 0x7f060170;
        public static final int lightslategray = 0x7f060171;
        public static final int lightslategrey = 0x7f060172;
        public static final int lightsteelblue = 0x7f060173;
        public static final int lightyellow = 0x7f060174;
        public static final int lime = 0x7f060175;
        public static final int limegreen = 0x7f060176;
        public static final int line = 0x7f060177;
        public static final int linen = 0x7f060179;
        public static final int magenta = 0x7f0602b9;
        public static final int maroon = 0x7f0602ba;
        public static final int mediumaquamarine = 0x7f060324;
        public static final int mediumblue = 0x7f060325;
        public static final int mediumorchid = 0x7f060326;
        public static final int mediumpurple = 0x7f060327;
        public static final int mediumseagreen = 0x7f060328;
        public static final int mediumslateblue = 0x7f060329;
        public static final int mediumspringgreen = 0x7f06032a;
        public static final int mediumturquoise = 0x7f06032b;
        public static final int mediumvioletred = 0x7f06032c;
        public static final int midnightblue = 0x7f06032d;
        public static final int mintcream = 0x7f06032e;
        public static final int mistyrose = 0x7f06032f;
        public static final int moccasin = 0x7f060330;
        public static final int navajowhite = 0x7f060365;
        public static final int navy = 0x7f060366;
        public static final int new_gray = 0x7f060367;
        public static final int oldlace = 0x7f06036a;
        public static final int olive = 0x7f06036b;
        public static final int olivedrab = 0x7f06036c;
        public static final int orange = 0x7f06036d;
        public static final int orangered = 0x7f06036f;
        public static final int orchid = 0x7f060370;
        public static final int palegoldenrod = 0x7f060371;
        public static final int palegreen = 0x7f060372;
        public static final int paleturquoise = 0x7f060373;
        public static final int palevioletred = 0x7f060374;
        public static final int papayawhip = 0x7f060375;
        public static final int peachpuff = 0x7f060376;
        public static final int personyellow = 0x7f060378;
        public static final int peru = 0x7f060379;
        public static final int pink = 0x7f06037a;
        public static final int plum = 0x7f06037b;
        public static final int powderblue = 0x7f06037c;
        public static final int purple = 0x7f060385;
        public static final int red = 0x7f060389;
        public static final int rosybrown = 0x7f06038f;
        public static final int royalblue = 0x7f060390;
        public static final int saddlebrown = 0x7f060391;
        public static final int salmon = 0x7f060392;
        public static final int sandybrown = 0x7f060393;
        public static final int seaShell = 0x7f060394;
        public static final int seagreen = 0x7f060395;
        public static final int selectgray = 0x7f0603a4;
        public static final int sienna = 0x7f0603a7;
        public static final int silver = 0x7f0603a8;
        public static final int skyblue = 0x7f0603a9;
        public static final int slateblue = 0x7f0603aa;
        public static final int slategray = 0x7f0603ab;
        public static final int slategrey = 0x7f0603ac;
        public static final int snow = 0x7f0603c4;
        public static final int springgreen = 0x7f0603c6;
        public static final int steelblue = 0x7f0603c7;
        public static final int tan = 0x7f0603d0;
        public static final int teal = 0x7f0603d1;
        public static final int text_gray_color = 0x7f0603d7;
        public static final int text_highlight = 0x7f0603d8;
        public static final int text_light_gray_color = 0x7f0603d9;
        public static final int thistle = 0x7f0603da;
        public static final int tomato = 0x7f0603dc;
        public static final int transparent = 0x7f0603e0;
        public static final int turquoise = 0x7f0603ea;
        public static final int violet = 0x7f0603ed;
        public static final int wheat = 0x7f0603fc;
        public static final int white = 0x7f0603fd;
        public static final int whitesmoke = 0x7f060403;
        public static final int yellow = 0x7f060406;
        public static final int zhihublue = 0x7f06040a;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070056;
        public static final int activity_vertical_margin = 0x7f070057;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int button_background = 0x7f0800fe;
        public static final int button_background_normal = 0x7f0800ff;
        public static final int button_background_press = 0x7f080100;
        public static final int familyalbum_icon = 0x7f08019d;
        public static final int ic_launcher = 0x7f080349;
        public static final int icon = 0x7f0803a7;
        public static final int nearby_no_icon = 0x7f080649;
        public static final int nearby_no_icon2 = 0x7f08064a;
        public static final int title_button_background_normal = 0x7f080894;
        public static final int title_button_background_press = 0x7f080895;
        public static final int titlebar_lightgray_bg = 0x7f080896;

        private drawable() {
        }
    }
}
