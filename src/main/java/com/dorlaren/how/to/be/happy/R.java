package com.dorlaren.how.to.be.happy;

public final class R {
    public static final class attr {
    }
    public static final class array {
        public static final int messages=0x7f060000;
    }
    public static final class color {
        public static final int color_black=0x7f040008;
        public static final int color_blue=0x7f040009;
        public static final int color_brown=0x7f040007;
        public static final int color_green=0x7f040005;
        public static final int color_orange=0x7f040004;
        public static final int color_red=0x7f040006;
        public static final int color_yellow=0x7f040003;
        public static final int label_text_color=0x7f040001;
        public static final int main_btn_color=0x7f040000;
        public static final int values_text_color=0x7f040002;
    }
    public static final class drawable {
        public static final int add_to_favorites=0x7f020000;
        public static final int add_to_favorites_focus=0x7f020001;
        public static final int arrow_green_left_48x32=0x7f020002;
        public static final int arrow_green_right_48x32=0x7f020003;
        public static final int arrow_red_left_48x32=0x7f020004;
        public static final int arrow_red_right_48x32=0x7f020005;
        public static final int btn_glass=0x7f020006;
        public static final int btn_glass_focused=0x7f020007;
        public static final int btn_glass_normal=0x7f020008;
        public static final int btn_sms=0x7f020009;
        public static final int button_add_favorites=0x7f02000a;
        public static final int button_email=0x7f02000b;
        public static final int button_left=0x7f02000c;
        public static final int button_remove_favorites=0x7f02000d;
        public static final int button_right=0x7f02000e;
        public static final int comment_48=0x7f02000f;
        public static final int comment_focus_48=0x7f020010;
        public static final int frame_bg=0x7f020011;
        public static final int glass_66x38_bottom=0x7f020012;
        public static final int glass_66x38_top=0x7f020013;
        public static final int glass_66x46=0x7f020014;
        public static final int heart=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int mail_add_48=0x7f020017;
        public static final int mail_add_48_focus=0x7f020018;
        public static final int remove_from_favorites=0x7f020019;
        public static final int remove_from_favorites_focus=0x7f02001a;
    }
    public static final class id {
        public static final int adFrame=0x7f07000a;
        public static final int adView=0x7f07000b;
        public static final int bottom_control=0x7f070004;
        public static final int bottom_gloss=0x7f070012;
        public static final int btn_add_to_favor=0x7f070008;
        public static final int btn_all=0x7f07000c;
        public static final int btn_back1=0x7f070005;
        public static final int btn_con=0x7f07000d;
        public static final int btn_email1=0x7f070006;
        public static final int btn_forward1=0x7f070009;
        public static final int btn_more=0x7f070010;
        public static final int btn_random=0x7f07000f;
        public static final int btn_rate=0x7f070011;
        public static final int btn_show_favorites=0x7f07000e;
        public static final int btn_sms1=0x7f070007;
        public static final int img_favorite=0x7f070002;
        public static final int message=0x7f070003;
        public static final int message_index=0x7f070001;
        public static final int top=0x7f070000;
    }
    public static final class layout {
        public static final int frame=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_description=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int mail_title=0x7f050001;
    }
}
