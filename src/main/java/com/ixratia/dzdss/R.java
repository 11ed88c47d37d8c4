package com.ixratia.dzdss;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int app_banner = 2131165270;
        public static final int ic_launcher = 2131165379;

        private drawable() {}
    }

    public static final class mipmap {
        public static final int app_icon = 2131558400;
        public static final int app_icon_round = 2131558401;
        public static final int ic_dev = 2131558402;
        public static final int ic_launcher = 2131558403;
        public static final int ic_launcher_background = 2131558404;
        public static final int ic_launcher_foreground = 2131558405;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131689505;
        public static final int facebook_app_id = 2131689549;
        public static final int facebook_client_token = 2131689550;
        public static final int fb_login_protocol_scheme = 2131689551;
        public static final int game_view_content_description = 2131689552;

        private string() {}
    }

    public static final class xml {
        public static final int backup_rules = 2131886081;
        public static final int data_extraction_rules = 2131886083;
        public static final int network_security_config = 2131886085;

        private xml() {}
    }
}
