package com.weltafen.evrobex.sdk.ads;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_wallet_skip=0x7f06006c;
        public static final int poa_wallet_not_installed_notification_title=0x7f06006f;
        public static final int app_wallet_install=0x7f060069;
        public static final int app_wallet_wallet_missing=0x7f06006d;
        public static final int app_wallet_install_wallet_from_ads=0x7f06006a;
        public static final int poa_wallet_not_installed_notification_body=0x7f06006e;
        public static final int app_wallet_install_wallet_from_iab=0x7f06006b;
    }

    public static final class layout {
        private layout() {}

        public static final int loading_dialog_install=0x7f04004e;
        public static final int wallet_install_dialog=0x7f04004f;
        public static final int install_dialog_activity=0x7f04004d;
    }

    public static final class id {
        private id() {}

        public static final int progressBar=0x7f0c012e;
        public static final int dialog_wallet_install_image_icon=0x7f0c012b;
        public static final int dialog_wallet_install_text_message=0x7f0c012c;
        public static final int dialog_wallet_install_image_graphic=0x7f0c012a;
        public static final int dialog_wallet_install_button_cancel=0x7f0c0128;
        public static final int dialog_wallet_install_button_download=0x7f0c0129;
        public static final int loading_dialog_install=0x7f04004e;
    }

    public static final class drawable {
        private drawable() {}

        public static final int dialog_wallet_install_empty_image=0x7f020110;
        public static final int dialog_wallet_install_download_button_background=0x7f02010f;
        public static final int dialog_wallet_install_parent_background=0x7f020113;
        public static final int background_card=0x7f02010e;
        public static final int dialog_wallet_install_shape_color_normal=0x7f020114;
        public static final int dialog_wallet_install_graphic=0x7f020111;
        public static final int dialog_wallet_install_icon=0x7f020112;
        public static final int dialog_wallet_install_shape_color_pressed=0x7f020115;
        public static final int gradient_progress=0x7f020116;
    }

    public static final class color {
        private color() {}

        public static final int transparent=0x7f0b0068;
        public static final int dialog_wallet_install_download_button_text_color=0x7f0b007f;
        public static final int btn_end_gradient_color=0x7f0b007d;
        public static final int white=0x7f0b006b;
        public static final int btn_start_gradient_color=0x7f0b007e;
    }

    public static final class bool {
        private bool() {}

        public static final int dialog_wallet_install_has_image=0x7f07000a;
    }

}
