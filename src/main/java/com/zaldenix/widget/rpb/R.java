package com.zaldenix.widget.rpb;

public final class R {
    private R() {}

    public static final class styleable {
        private styleable() {}
        public static final int RoundProgressBar_rpbCircleColor = 0;
        public static final int RoundProgressBar_rpbCircleMargin = 1;
        public static final int RoundProgressBar_rpbCircleProgressColor = 2;
        public static final int RoundProgressBar_rpbCircleWidth = 3;
        public static final int RoundProgressBar_rpbMax = 4;
        public static final int RoundProgressBar_rpbProgressbarStyle = 5;
        public static final int RoundProgressBar_rpbTextColor = 6;
        public static final int RoundProgressBar_rpbTextIsDisplayable = 7;
        public static final int RoundProgressBar_rpbTextSize = 8;
        public static final int[] RoundProgressBar = {
                0x7f040491, 0x7f040492, 0x7f040493, 0x7f040494,
                0x7f040495, 0x7f040496, 0x7f040497, 0x7f040498, 0x7f040499
        };
    }


    public static final class attr {
        private attr() {}
        public static final int rpbCircleColor = 0x7f040491;
        public static final int rpbCircleMargin = 0x7f040492;
        public static final int rpbCircleProgressColor = 0x7f040493;
        public static final int rpbCircleWidth = 0x7f040494;
        public static final int rpbMax = 0x7f040495;
        public static final int rpbProgressbarStyle = 0x7f040496;
        public static final int rpbTextColor = 0x7f040497;
        public static final int rpbTextIsDisplayable = 0x7f040498;
        public static final int rpbTextSize = 0x7f040499;
    }

    public static final class id {
        private id() {}
        public static final int FILL = 0x7f090020;
        public static final int STROKE = 0x7f09006b;
    }
}
