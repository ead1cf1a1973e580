package com.syvonix.mop;

public final class R {
    private R() {
    }

    public final static class id {
        public static int finAppletLoadingView = 2131230930;

        public static int rlLoading = 2131231218;

        public static int rlLoadingFailed = 2131231219;
        public static int flAvatar = 2131231011;
        public static int ivAvatar = 2131231067;
        public static int tvTitle = 2131231405;

        public static int ivLoadingFailed = 2131231074;

        public static int tvLoadingFailedTitle = 2131231392;

        public static int tvLoadingFailed = 2131231391;

        public static int tvAppName = 2131231374;

        public static int btnFailReload = 2131230835;

        private id() {
        }
    }

    public final static class layout {

        public static int loading_layout = 2131427472;

        public static int loading_failure_layout = 2131427471;

        private layout() {
        }
    }

}
