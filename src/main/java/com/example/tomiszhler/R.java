package com.example.tomiszhler;

/**
 * Ressourcen-IDs der App
 */
public final class R {
    private R() { }

    public static final class color {
        private color() { }

        public static int black = 0x7f050021;
        public static int darkgreen = 0x7f05002c;
        public static int lightgreen = 0x7f050037;
        public static int purple_200 = 0x7f05004e;
        public static int purple_500 = 0x7f05004f;
        public static int purple_700 = 0x7f050050;
        public static int red = 0x7f050051;
        public static int teal_200 = 0x7f05005e;
        public static int teal_700 = 0x7f05005f;
        public static int white = 0x7f050064;
    }

    public static final class drawable {
        private drawable() { }

        public static int ic_launcher_background = 0x7f07005e;
        public static int ic_launcher_foreground = 0x7f07005f;
    }

    public static final class id {
        private id() { }

        public static int addCounterButton1 = 0x7f08003b;
        public static int addcounter1 = 0x7f08003c;
        public static int counterContainer = 0x7f08004e;
        public static int rootLayout = 0x7f080081;
        public static int scrollView = 0x7f080085;
    }

    public static final class layout {
        private layout() { }

        public static int activity_main = 0x7f0b001c;
    }

    public static final class mipmap {
        private mipmap() { }

        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;
    }

    public static final class string {
        private string() { }

        public static int app_name = 0x7f0d001c;
    }

    public static final class style {
        private style() { }

        public static int Theme_TomisZähler = 0x7f0e010f;
    }

    public static final class xml {
        private xml() { }

        public static int backup_rules = 0x7f100000;
        public static int data_extraction_rules = 0x7f100001;
    }
}
