package com.rendanex.utils.shareview;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int hrg_shareview_img_facebook = 0x7f0800b8;
        public static final int hrg_shareview_img_line = 0x7f0800b9;
        public static final int hrg_shareview_img_close = 0x7f0800b7;
    }

    public static final class layout {
        private layout() {}

        public static final int hrg_share_view = 0x7f0b0045;
    }

    public static final class drawable {
        private drawable() {}

        public static final int hrg_share_bg = 0x7f0700c6;
        public static final int hrg_share_close = 0x7f0700c7;
        public static final int hrg_share_type_facebook = 0x7f0700c8;
        public static final int hrg_share_type_line = 0x7f0700c9;
    }

    public static final class string {
        private string() {}

        public static final int hrg_shareview_tips = 0x7f0d00dd;
    }
}
