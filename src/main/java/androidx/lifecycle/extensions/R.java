package androidx.lifecycle.extensions;

public final class R {
  private R() {}

  public static final class anim {
    public static int fragment_fast_out_extra_slow_in = 0x7f01001f;

    private anim() {}
  }

  public static final class attr {
    public static int alpha = 0x7f030035;

    public static int font = 0x7f030217;

    public static int fontProviderAuthority = 0x7f030219;

    public static int fontProviderCerts = 0x7f03021a;

    public static int fontProviderFetchStrategy = 0x7f03021b;

    public static int fontProviderFetchTimeout = 0x7f03021c;

    public static int fontProviderPackage = 0x7f03021d;

    public static int fontProviderQuery = 0x7f03021e;

    public static int fontStyle = 0x7f030220;

    public static int fontVariationSettings = 0x7f030221;

    public static int fontWeight = 0x7f030222;

    public static int ttcIndex = 0x7f03050d;

    private attr() {}
  }

  public static final class color {
    public static int notification_action_color_filter = 0x7f050307;

    public static int notification_icon_bg_color = 0x7f050308;

    public static int ripple_material_light = 0x7f050318;

    public static int secondary_text_default_material_light = 0x7f05031a;

    private color() {}
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 0x7f06005d;

    public static int compat_button_inset_vertical_material = 0x7f06005e;

    public static int compat_button_padding_horizontal_material = 0x7f06005f;

    public static int compat_button_padding_vertical_material = 0x7f060060;

    public static int compat_control_corner_material = 0x7f060061;

    public static int compat_notification_large_icon_max_height = 0x7f060062;

    public static int compat_notification_large_icon_max_width = 0x7f060063;

    public static int notification_action_icon_size = 0x7f06030e;

    public static int notification_action_text_size = 0x7f06030f;

    public static int notification_big_circle_margin = 0x7f060310;

    public static int notification_content_margin_start = 0x7f060311;

    public static int notification_large_icon_height = 0x7f060312;

    public static int notification_large_icon_width = 0x7f060313;

    public static int notification_main_column_padding_top = 0x7f060314;

    public static int notification_media_narrow_margin = 0x7f060315;

    public static int notification_right_icon_size = 0x7f060316;

    public static int notification_right_side_padding_top = 0x7f060317;

    public static int notification_small_icon_background_padding = 0x7f060318;

    public static int notification_small_icon_size_as_large = 0x7f060319;

    public static int notification_subtext_size = 0x7f06031a;

    public static int notification_top_pad = 0x7f06031b;

    public static int notification_top_pad_large_text = 0x7f06031c;

    private dimen() {}
  }

  public static final class drawable {
    public static int notification_action_background = 0x7f070127;

    public static int notification_bg = 0x7f070128;

    public static int notification_bg_low = 0x7f070129;

    public static int notification_bg_low_normal = 0x7f07012a;

    public static int notification_bg_low_pressed = 0x7f07012b;

    public static int notification_bg_normal = 0x7f07012c;

    public static int notification_bg_normal_pressed = 0x7f07012d;

    public static int notification_icon_background = 0x7f07012e;

    public static int notification_template_icon_bg = 0x7f07012f;

    public static int notification_template_icon_low_bg = 0x7f070130;

    public static int notification_tile_bg = 0x7f070131;

    public static int notify_panel_notification_icon_bg = 0x7f070132;

    private drawable() {}
  }

  public static final class id {
    public static int accessibility_action_clickable_span = 0x7f08000f;

    public static int accessibility_custom_action_0 = 0x7f080010;

    public static int accessibility_custom_action_1 = 0x7f080011;

    public static int accessibility_custom_action_10 = 0x7f080012;

    public static int accessibility_custom_action_11 = 0x7f080013;

    public static int accessibility_custom_action_12 = 0x7f080014;

    public static int accessibility_custom_action_13 = 0x7f080015;

    public static int accessibility_custom_action_14 = 0x7f080016;

    public static int accessibility_custom_action_15 = 0x7f080017;

    public static int accessibility_custom_action_16 = 0x7f080018;

    public static int accessibility_custom_action_17 = 0x7f080019;

    public static int accessibility_custom_action_18 = 0x7f08001a;

    public static int accessibility_custom_action_19 = 0x7f08001b;

    public static int accessibility_custom_action_2 = 0x7f08001c;

    public static int accessibility_custom_action_20 = 0x7f08001d;

    public static int accessibility_custom_action_21 = 0x7f08001e;

    public static int accessibility_custom_action_22 = 0x7f08001f;

    public static int accessibility_custom_action_23 = 0x7f080020;

    public static int accessibility_custom_action_24 = 0x7f080021;

    public static int accessibility_custom_action_25 = 0x7f080022;

    public static int accessibility_custom_action_26 = 0x7f080023;

    public static int accessibility_custom_action_27 = 0x7f080024;

    public static int accessibility_custom_action_28 = 0x7f080025;

    public static int accessibility_custom_action_29 = 0x7f080026;

    public static int accessibility_custom_action_3 = 0x7f080027;

    public static int accessibility_custom_action_30 = 0x7f080028;

    public static int accessibility_custom_action_31 = 0x7f080029;

    public static int accessibility_custom_action_4 = 0x7f08002a;

    public static int accessibility_custom_action_5 = 0x7f08002b;

    public static int accessibility_custom_action_6 = 0x7f08002c;

    public static int accessibility_custom_action_7 = 0x7f08002d;

    public static int accessibility_custom_action_8 = 0x7f08002e;

    public static int accessibility_custom_action_9 = 0x7f08002f;

    public static int action_container = 0x7f08003b;

    public static int action_divider = 0x7f08003d;

    public static int action_image = 0x7f08003e;

    public static int action_text = 0x7f080044;

    public static int actions = 0x7f080045;

    public static int async = 0x7f08006c;

    public static int blocking = 0x7f08007b;

    public static int chronometer = 0x7f0800a0;

    public static int dialog_button = 0x7f0800cb;

    public static int forever = 0x7f080110;

    public static int fragment_container_view_tag = 0x7f080112;

    public static int icon = 0x7f080126;

    public static int icon_group = 0x7f080132;

    public static int info = 0x7f080141;

    public static int italic = 0x7f080145;

    public static int line1 = 0x7f080156;

    public static int line3 = 0x7f080157;

    public static int normal = 0x7f0801c1;

    public static int notification_background = 0x7f0801c5;

    public static int notification_main_column = 0x7f0801c6;

    public static int notification_main_column_container = 0x7f0801c7;

    public static int right_icon = 0x7f080205;

    public static int right_side = 0x7f080206;

    public static int tag_accessibility_actions = 0x7f080271;

    public static int tag_accessibility_clickable_spans = 0x7f080272;

    public static int tag_accessibility_heading = 0x7f080273;

    public static int tag_accessibility_pane_title = 0x7f080274;

    public static int tag_screen_reader_focusable = 0x7f080278;

    public static int tag_transition_group = 0x7f08027a;

    public static int tag_unhandled_key_event_manager = 0x7f08027b;

    public static int tag_unhandled_key_listeners = 0x7f08027c;

    public static int text = 0x7f08027e;

    public static int text2 = 0x7f080282;

    public static int time = 0x7f08029c;

    public static int title = 0x7f08029d;

    public static int visible_removing_fragment_view_tag = 0x7f0802c6;

    private id() {}
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 0x7f090044;

    private integer() {}
  }

  public static final class layout {
    public static int custom_dialog = 0x7f0b0036;

    public static int notification_action = 0x7f0b0081;

    public static int notification_action_tombstone = 0x7f0b0082;

    public static int notification_template_custom_big = 0x7f0b0089;

    public static int notification_template_icon_group = 0x7f0b008a;

    public static int notification_template_part_chronometer = 0x7f0b008e;

    public static int notification_template_part_time = 0x7f0b008f;

    private layout() {}
  }

  public static final class string {
    public static int status_bar_notification_info_overflow = 0x7f1200f5;

    private string() {}
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 0x7f1301de;

    public static int TextAppearance_Compat_Notification_Info = 0x7f1301df;

    public static int TextAppearance_Compat_Notification_Line2 = 0x7f1301e1;

    public static int TextAppearance_Compat_Notification_Time = 0x7f1301e4;

    public static int TextAppearance_Compat_Notification_Title = 0x7f1301e6;

    public static int Widget_Compat_NotificationActionContainer = 0x7f13034f;

    public static int Widget_Compat_NotificationActionText = 0x7f130350;

    private style() {}
  }

  public static final class styleable {
    public static int[] ColorStateListItem = {0x010101a5, 0x0101031f, 0x01010647, 0x7f030035, 0x7f030287};

    public static int ColorStateListItem_alpha = 0x00000003;

    public static int ColorStateListItem_android_alpha = 0x00000001;

    public static int ColorStateListItem_android_color = 0x00000000;

    public static int ColorStateListItem_android_lStar = 0x00000002;

    public static int ColorStateListItem_lStar = 0x00000004;

    public static int[] FontFamily = {0x7f030219, 0x7f03021a, 0x7f03021b, 0x7f03021c, 0x7f03021d, 0x7f03021e,
        0x7f03021f};

    public static int[] FontFamilyFont = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f030217,
        0x7f030220, 0x7f030221, 0x7f030222, 0x7f03050d};

    public static int FontFamilyFont_android_font = 0x00000000;

    public static int FontFamilyFont_android_fontStyle = 0x00000002;

    public static int FontFamilyFont_android_fontVariationSettings = 0x00000004;

    public static int FontFamilyFont_android_fontWeight = 0x00000001;

    public static int FontFamilyFont_android_ttcIndex = 0x00000003;

    public static int FontFamilyFont_font = 0x00000005;

    public static int FontFamilyFont_fontStyle = 0x00000006;

    public static int FontFamilyFont_fontVariationSettings = 0x00000007;

    public static int FontFamilyFont_fontWeight = 0x00000008;

    public static int FontFamilyFont_ttcIndex = 0x00000009;

    public static int FontFamily_fontProviderAuthority = 0x00000000;

    public static int FontFamily_fontProviderCerts = 0x00000001;

    public static int FontFamily_fontProviderFetchStrategy = 0x00000002;

    public static int FontFamily_fontProviderFetchTimeout = 0x00000003;

    public static int FontFamily_fontProviderPackage = 0x00000004;

    public static int FontFamily_fontProviderQuery = 0x00000005;

    public static int FontFamily_fontProviderSystemFontFamily = 0x00000006;

    public static int[] Fragment = {0x01010003, 0x010100d0, 0x010100d1};

    public static int[] FragmentContainerView = {0x01010003, 0x010100d1};

    public static int FragmentContainerView_android_name = 0x00000000;

    public static int FragmentContainerView_android_tag = 0x00000001;

    public static int Fragment_android_id = 0x00000001;

    public static int Fragment_android_name = 0x00000000;

    public static int Fragment_android_tag = 0x00000002;

    public static int[] GradientColor = {0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4,
        0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};

    public static int[] GradientColorItem = {0x010101a5, 0x01010514};

    public static int GradientColorItem_android_color = 0x00000000;

    public static int GradientColorItem_android_offset = 0x00000001;

    public static int GradientColor_android_centerColor = 0x00000007;

    public static int GradientColor_android_centerX = 0x00000003;

    public static int GradientColor_android_centerY = 0x00000004;

    public static int GradientColor_android_endColor = 0x00000001;

    public static int GradientColor_android_endX = 0x0000000a;

    public static int GradientColor_android_endY = 0x0000000b;

    public static int GradientColor_android_gradientRadius = 0x00000005;

    public static int GradientColor_android_startColor = 0x00000000;

    public static int GradientColor_android_startX = 0x00000008;

    public static int GradientColor_android_startY = 0x00000009;

    public static int GradientColor_android_tileMode = 0x00000006;

    public static int GradientColor_android_type = 0x00000002;

    private styleable() {}
  }
}
