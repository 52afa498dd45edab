package com.example.textlaunchernum;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin=   0x7f070054;
        public static final int activity_vertical_margin=     0x7f070055;
    }

    public static final class drawable {
        private drawable() {}

        public static final int alive_state_2=                0x7f080066;
        public static final int ic_launcher=                  0x7f08014f;

    }

    public static final class id {
        private id() {}

        public static final int action_settings=               0x7f09003f;
        public static final int btnRemoveBadge=               0x7f090061;
        public static final int btnSetBadge=                  0x7f090062;
        public static final int numInput=                     0x7f090386;
        public static final int textViewHomePackage=          0x7f0904c1;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main=                0x7f0c0058;
    }

    public static final class menu {
        private menu() {}

        public static final int main=                         0x7f0d0000;
    }

    public static final class string {
        private string() {}

        public static final int action_settings=               0x7f11001b;
        public static final int app_name=                     0x7f11001c;
        public static final int hello_world=                  0x7f110041;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme=                 0x7f120007;

        public static final int AppTheme=                     0x7f120008;

    }
}
