package com.ValteRix.bluetoothsharefilesender;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int enter_from_right = 2130771996;
        public static int exit_to_right = 2130771997;
        public static int fadein = 2130771998;
        public static int translate_dailog_in = 2130772017;
        public static int translate_dailog_out = 2130772018;
    }

    public static final class attr {
        private attr() {
        }

        public static int gnt_template_type = 2130903594;
    }

    public static final class color {
        private color() {
        }

        public static int colorAccent = 2131034185;
        public static int colorPrimary = 2131034187;
        public static int colorPrimaryDark = 2131034188;
        public static int colorBlack = 2131034186;
        public static int select = 2131034909;
        public static int notselect = 2131034890;
        public static int a1 = 2131034112;
        public static int a2 = 2131034123;
        public static int a3 = 2131034125;
        public static int a4 = 2131034126;
        public static int a5 = 2131034127;
        public static int a6 = 2131034128;
        public static int a7 = 2131034129;
        public static int a8 = 2131034130;
        public static int a9 = 2131034131;
        public static int a10 = 2131034113;
        public static int a11 = 2131034114;
        public static int a12 = 2131034115;
        public static int a13 = 2131034116;
        public static int a14 = 2131034117;
        public static int a15 = 2131034118;
        public static int a16 = 2131034119;
        public static int a17 = 2131034120;
        public static int a18 = 2131034121;
        public static int a19 = 2131034122;
        public static int a20 = 2131034124;
        public static int cool_blue = 2131034200;
        public static int cool_green = 2131034201;
        public static int cool_pink = 2131034202;
        public static int gray1 = 2131034259;
        public static int gray2 = 2131034260;
        public static int gray4 = 2131034261;
        public static int purple_200 = 2131034900;
        public static int purple_500 = 2131034901;
        public static int purple_700 = 2131034902;
        public static int teal_200 = 2131034916;
        public static int teal_700 = 2131034917;
        public static int white = 2131034921;
        public static int black = 2131034165;
        public static int textcolor = 2131034918;
        public static int yellow = 2131034922;
        public static int blue1 = 2131034166;
        public static int gnt_ad_green = 2131034249;
        public static int gnt_black = 2131034250;
        public static int gnt_blue = 2131034251;
        public static int gnt_gray = 2131034252;
        public static int gnt_green = 2131034253;
        public static int gnt_outline = 2131034254;
        public static int gnt_red = 2131034255;
        public static int gnt_test_background_color = 2131034256;
        public static int gnt_test_background_color_2 = 2131034257;
        public static int gnt_white = 2131034258;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int _5sdp = 2131099650;
        public static int _10sdp = 2131099648;
        public static int _50sdp = 2131099649;
        public static int abc_action_bar_content_inset_material = 2131099651;
        public static int abc_action_bar_content_inset_with_nav = 2131099652;
        public static int abc_action_bar_default_height_material = 2131099653;
        public static int abc_action_bar_default_padding_end_material = 2131099654;
        public static int abc_action_bar_default_padding_start_material = 2131099655;
        public static int abc_action_bar_elevation_material = 2131099656;
        public static int abc_action_bar_icon_vertical_padding_material = 2131099657;
        public static int abc_action_bar_overflow_padding_end_material = 2131099658;
        public static int abc_action_bar_overflow_padding_start_material = 2131099659;
        public static int abc_action_bar_stacked_max_height = 2131099660;
        public static int abc_action_bar_stacked_tab_max_width = 2131099661;
        public static int abc_action_bar_subtitle_bottom_margin_material = 2131099662;
        public static int abc_action_bar_subtitle_top_margin_material = 2131099663;
        public static int abc_action_button_min_height_material = 2131099664;
        public static int abc_action_button_min_width_material = 2131099665;
        public static int abc_action_button_min_width_overflow_material = 2131099666;
        public static int abc_alert_dialog_button_bar_height = 2131099667;
        public static int abc_alert_dialog_button_dimen = 2131099668;
        public static int abc_button_inset_horizontal_material = 2131099669;
        public static int abc_button_inset_vertical_material = 2131099670;
        public static int abc_button_padding_horizontal_material = 2131099671;
        public static int abc_button_padding_vertical_material = 2131099672;
        public static int abc_cascading_menus_min_smallest_width = 2131099673;
        public static int abc_config_prefDialogWidth = 2131099674;
        public static int abc_control_corner_material = 2131099675;
        public static int abc_control_inset_material = 2131099676;
        public static int abc_control_padding_material = 2131099677;
        public static int abc_dialog_corner_radius_material = 2131099678;
        public static int abc_dialog_fixed_height_major = 2131099679;
        public static int abc_dialog_fixed_height_minor = 2131099680;
        public static int abc_dialog_fixed_width_major = 2131099681;
        public static int abc_dialog_fixed_width_minor = 2131099682;
        public static int abc_dialog_list_padding_bottom_no_buttons = 2131099683;
        public static int abc_dialog_list_padding_top_no_title = 2131099684;
        public static int abc_dialog_min_width_major = 2131099685;
        public static int abc_dialog_min_width_minor = 2131099686;
        public static int abc_dialog_padding_material = 2131099687;
        public static int abc_dialog_padding_top_material = 2131099688;
        public static int abc_dialog_title_divider_material = 2131099689;
        public static int abc_disabled_alpha_material_dark = 2131099690;
        public static int abc_disabled_alpha_material_light = 2131099691;
        public static int abc_dropdownitem_icon_width = 2131099692;
        public static int abc_dropdownitem_text_padding_left = 2131099693;
        public static int abc_dropdownitem_text_padding_right = 2131099694;
        public static int abc_edit_text_inset_bottom_material = 2131099695;
        public static int abc_edit_text_inset_horizontal_material = 2131099696;
        public static int abc_edit_text_inset_top_material = 2131099697;
        public static int abc_floating_window_z = 2131099698;
        public static int abc_list_item_padding_horizontal_material = 2131099702;
        public static int abc_panel_menu_list_width = 2131099703;
        public static int abc_progress_bar_height_material = 2131099704;
        public static int abc_search_view_preferred_height = 2131099705;
        public static int abc_search_view_preferred_width = 2131099706;
        public static int abc_seekbar_track_background_height_material = 2131099707;
        public static int abc_seekbar_track_progress_height_material = 2131099708;
        public static int abc_select_dialog_padding_start_material = 2131099709;
        public static int abc_switch_padding = 2131099713;
        public static int abc_text_size_body_1_material = 2131099714;
        public static int abc_text_size_body_2_material = 2131099715;
        public static int abc_text_size_button_material = 2131099716;
        public static int abc_text_size_caption_material = 2131099717;
        public static int abc_text_size_display_1_material = 2131099718;
        public static int abc_text_size_display_2_material = 2131099719;
        public static int abc_text_size_display_3_material = 2131099720;
        public static int abc_text_size_display_4_material = 2131099721;
        public static int abc_text_size_headline_material = 2131099722;
        public static int abc_text_size_large_material = 2131099723;
        public static int abc_text_size_medium_material = 2131099724;
        public static int abc_text_size_menu_header_material = 2131099725;
        public static int abc_text_size_menu_material = 2131099726;
        public static int abc_text_size_small_material = 2131099727;
        public static int abc_text_size_subhead_material = 2131099728;
        public static int abc_text_size_subtitle_material_toolbar = 2131099729;
        public static int abc_text_size_title_material = 2131099730;
        public static int abc_text_size_title_material_toolbar = 2131099731;
        public static int cardview_compat_inset_shadow = 2131099735;
        public static int cardview_default_elevation = 2131099736;
        public static int cardview_default_radius = 2131099737;
        public static int check_icon_margin_bottom_right = 2131099738;
        public static int check_icon_padding = 2131099739;
        public static int compat_button_inset_horizontal_material = 2131099741;
        public static int compat_button_inset_vertical_material = 2131099742;
        public static int compat_button_padding_horizontal_material = 2131099743;
        public static int compat_button_padding_vertical_material = 2131099744;
        public static int compat_control_corner_material = 2131099745;
        public static int compat_notification_large_icon_max_height = 2131099746;
        public static int compat_notification_large_icon_max_width = 2131099747;
        public static int design_appbar_elevation = 2131099749;
        public static int design_bottom_navigation_active_item_max_width = 2131099750;
        public static int design_bottom_navigation_active_item_min_width = 2131099751;
        public static int design_bottom_navigation_active_text_size = 2131099752;
        public static int design_bottom_navigation_elevation = 2131099753;
        public static int design_bottom_navigation_height = 2131099754;
        public static int design_bottom_navigation_icon_size = 2131099755;
        public static int design_bottom_navigation_item_max_width = 2131099756;
        public static int design_bottom_navigation_item_min_width = 2131099757;
        public static int design_bottom_navigation_margin = 2131099759;
        public static int design_bottom_navigation_shadow_height = 2131099760;
        public static int design_bottom_navigation_text_size = 2131099761;
        public static int design_bottom_sheet_modal_elevation = 2131099763;
        public static int design_bottom_sheet_peek_height_min = 2131099764;
        public static int design_fab_border_width = 2131099765;
        public static int design_fab_elevation = 2131099766;
        public static int design_fab_image_size = 2131099767;
        public static int design_fab_size_mini = 2131099768;
        public static int design_fab_size_normal = 2131099769;
        public static int design_fab_translation_z_hovered_focused = 2131099770;
        public static int design_fab_translation_z_pressed = 2131099771;
        public static int design_navigation_elevation = 2131099772;
        public static int design_navigation_icon_padding = 2131099773;
        public static int design_navigation_icon_size = 2131099774;
        public static int design_navigation_item_horizontal_padding = 2131099775;
        public static int design_navigation_item_icon_padding = 2131099776;
        public static int design_navigation_max_width = 2131099778;
        public static int design_navigation_padding_bottom = 2131099779;
        public static int design_navigation_separator_vertical_padding = 2131099780;
        public static int design_snackbar_action_inline_max_width = 2131099781;
        public static int design_snackbar_background_corner_radius = 2131099783;
        public static int design_snackbar_elevation = 2131099784;
        public static int design_snackbar_extra_spacing_horizontal = 2131099785;
        public static int design_snackbar_max_width = 2131099786;
        public static int design_snackbar_min_width = 2131099787;
        public static int design_snackbar_padding_horizontal = 2131099788;
        public static int design_snackbar_padding_vertical = 2131099789;
        public static int design_snackbar_padding_vertical_2lines = 2131099790;
        public static int design_snackbar_text_size = 2131099791;
        public static int design_tab_max_width = 2131099792;
        public static int design_tab_scrollable_min_width = 2131099793;
        public static int design_tab_text_size = 2131099794;
        public static int design_tab_text_size_2line = 2131099795;
        public static int design_textinput_caption_translate_y = 2131099796;
        public static int disabled_alpha_material_dark = 2131099797;
        public static int disabled_alpha_material_light = 2131099798;
        public static int fastscroll_default_thickness = 2131099799;
        public static int fastscroll_margin = 2131099800;
        public static int fastscroll_minimum_range = 2131099801;
        public static int gnt_ad_indicator_bar_height = 2131099802;
        public static int gnt_ad_indicator_bottom_margin = 2131099803;
        public static int gnt_ad_indicator_height = 2131099804;
        public static int gnt_ad_indicator_text_size = 2131099805;
        public static int gnt_ad_indicator_top_margin = 2131099806;
        public static int gnt_ad_indicator_width = 2131099807;
        public static int gnt_default_margin = 2131099808;
        public static int gnt_media_view_weight = 2131099809;
        public static int gnt_medium_cta_button_height = 2131099810;
        public static int gnt_medium_template_bottom_weight = 2131099811;
        public static int gnt_medium_template_top_weight = 2131099812;
        public static int gnt_no_margin = 2131099813;
        public static int gnt_no_size = 2131099814;
        public static int gnt_small_cta_button_height = 2131099815;
        public static int gnt_small_margin = 2131099816;
        public static int gnt_text_row_weight = 2131099817;
        public static int gnt_text_size_large = 2131099818;
        public static int gnt_text_size_small = 2131099819;
        public static int highlight_alpha_material_colored = 2131099820;
        public static int highlight_alpha_material_dark = 2131099821;
        public static int highlight_alpha_material_light = 2131099822;
        public static int hint_alpha_material_dark = 2131099823;
        public static int hint_alpha_material_light = 2131099824;
        public static int hint_pressed_alpha_material_dark = 2131099825;
        public static int hint_pressed_alpha_material_light = 2131099826;
        public static int icon_margin_top = 2131099827;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131099828;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131099829;
        public static int item_touch_helper_swipe_escape_velocity = 2131099830;
        public static int minimal_icon_parent_width = 2131100230;
        public static int minimal_icon_size = 2131100231;
        public static int minimal_material_padding = 2131100232;
        public static int minimal_row_size = 2131100233;
        public static int mtrl_bottomappbar_fabOffsetEndMode = 2131100247;
        public static int mtrl_bottomappbar_fab_cradle_margin = 2131100249;
        public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131100250;
        public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131100251;
        public static int mtrl_bottomappbar_height = 2131100252;
        public static int mtrl_btn_corner_radius = 2131100253;
        public static int mtrl_btn_dialog_btn_min_width = 2131100254;
        public static int mtrl_btn_disabled_elevation = 2131100255;
        public static int mtrl_btn_disabled_z = 2131100256;
        public static int mtrl_btn_elevation = 2131100257;
        public static int mtrl_btn_focused_z = 2131100258;
        public static int mtrl_btn_hovered_z = 2131100259;
        public static int mtrl_btn_icon_btn_padding_left = 2131100260;
        public static int mtrl_btn_icon_padding = 2131100261;
        public static int mtrl_btn_inset = 2131100262;
        public static int mtrl_btn_letter_spacing = 2131100263;
        public static int mtrl_btn_padding_bottom = 2131100265;
        public static int mtrl_btn_padding_left = 2131100266;
        public static int mtrl_btn_padding_right = 2131100267;
        public static int mtrl_btn_padding_top = 2131100268;
        public static int mtrl_btn_pressed_z = 2131100269;
        public static int mtrl_btn_stroke_size = 2131100271;
        public static int mtrl_btn_text_btn_icon_padding = 2131100272;
        public static int mtrl_btn_text_btn_padding_left = 2131100273;
        public static int mtrl_btn_text_btn_padding_right = 2131100274;
        public static int mtrl_btn_text_size = 2131100275;
        public static int mtrl_btn_z = 2131100276;
        public static int mtrl_card_elevation = 2131100323;
        public static int mtrl_card_spacing = 2131100324;
        public static int mtrl_chip_pressed_translation_z = 2131100325;
        public static int mtrl_chip_text_size = 2131100326;
        public static int mtrl_fab_elevation = 2131100346;
        public static int mtrl_fab_translation_z_hovered_focused = 2131100348;
        public static int mtrl_fab_translation_z_pressed = 2131100349;
        public static int mtrl_navigation_elevation = 2131100361;
        public static int mtrl_navigation_item_horizontal_padding = 2131100362;
        public static int mtrl_navigation_item_icon_padding = 2131100363;
        public static int mtrl_snackbar_background_corner_radius = 2131100404;
        public static int mtrl_snackbar_margin = 2131100406;
        public static int mtrl_textinput_box_corner_radius_medium = 2131100414;
        public static int mtrl_textinput_box_corner_radius_small = 2131100415;
        public static int mtrl_textinput_box_label_cutout_padding = 2131100416;
        public static int mtrl_textinput_box_stroke_width_default = 2131100417;
        public static int mtrl_textinput_box_stroke_width_focused = 2131100418;
        public static int mtrl_textinput_outline_box_expanded_padding = 2131100421;
        public static int mtrl_toolbar_default_height = 2131100423;
        public static int notification_action_icon_size = 2131100430;
        public static int notification_action_text_size = 2131100431;
        public static int notification_big_circle_margin = 2131100432;
        public static int notification_content_margin_start = 2131100433;
        public static int notification_large_icon_height = 2131100434;
        public static int notification_large_icon_width = 2131100435;
        public static int notification_main_column_padding_top = 2131100436;
        public static int notification_media_narrow_margin = 2131100437;
        public static int notification_right_icon_size = 2131100438;
        public static int notification_right_side_padding_top = 2131100439;
        public static int notification_small_icon_background_padding = 2131100440;
        public static int notification_small_icon_size_as_large = 2131100441;
        public static int notification_subtext_size = 2131100442;
        public static int notification_top_pad = 2131100443;
        public static int notification_top_pad_large_text = 2131100444;
        public static int subtitle_corner_radius = 2131100450;
        public static int subtitle_outline_width = 2131100451;
        public static int subtitle_shadow_offset = 2131100452;
        public static int subtitle_shadow_radius = 2131100453;
        public static int tick_icon_size = 2131100454;
        public static int tooltip_corner_radius = 2131100455;
        public static int tooltip_horizontal_padding = 2131100456;
        public static int tooltip_margin = 2131100457;
        public static int tooltip_precise_anchor_extra_offset = 2131100458;
        public static int tooltip_precise_anchor_threshold = 2131100459;
        public static int tooltip_vertical_padding = 2131100460;
        public static int tooltip_y_offset_non_touch = 2131100461;
        public static int tooltip_y_offset_touch = 2131100462;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int a1 = 2131165224;
        public static int a2 = 2131165225;
        public static int a3 = 2131165226;
        public static int a4 = 2131165227;
        public static int bts = 2131165326;
        public static int btsd = 2131165327;
        public static int button_shape = 2131165328;
        public static int divider = 2131165354;
        public static int ic_android = 2131165363;
        public static int ic_arrow = 2131165365;
        public static int ic_baseline_cancel_24 = 2131165368;
        public static int ic_baseline_clear_all_24 = 2131165369;
        public static int ic_baseline_close_24 = 2131165370;
        public static int ic_baseline_done_24 = 2131165371;
        public static int ic_baseline_favorite_border_24 = 2131165372;
        public static int ic_baseline_image_24 = 2131165373;
        public static int ic_baseline_music_note_24 = 2131165375;
        public static int ic_baseline_radio_button_unchecked_24 = 2131165376;
        public static int ic_baseline_search_24 = 2131165377;
        public static int ic_baseline_send_24 = 2131165378;
        public static int ic_baseline_star_24 = 2131165379;
        public static int ic_check_red_24dp = 2131165386;
        public static int ic_document = 2131165389;
        public static int ic_file = 2131165391;
        public static int ic_film = 2131165392;
        public static int ic_folder = 2131165393;
        public static int ic_folder_black_24dp = 2131165394;
        public static int ic_folderfile = 2131165395;
        public static int ic_lock = 2131165397;
        public static int ic_menu_camera = 2131165401;
        public static int ic_menu_gallery = 2131165402;
        public static int ic_menu_slideshow = 2131165403;
        public static int ic_music = 2131165409;
        public static int ic_open = 2131165411;
        public static int ic_pdf = 2131165412;
        public static int ic_play = 2131165413;
        public static int ic_sd_card = 2131165414;
        public static int ic_share = 2131165416;
        public static int ic_storage = 2131165417;
        public static int ic_youtube = 2131165418;
        public static int not_round = 2131165478;
        public static int progress = 2131165494;
        public static int side_nav_bar = 2131165501;
        public static int sp1 = 2131165503;
        public static int sp2 = 2131165504;
        public static int s2 = 2131165497;
        public static int s4 = 2131165498;
        public static int toolbarbackground = 2131165506;
        public static int sfr_riple_white = 2131165499;
        public static int shape_border = 2131165500;
        public static int soundemeter = 2131165502;
        public static int circle_sp = 2131165329;
        public static int ic_baseline_more_vert_24 = 2131165374;
        public static int ic_more_vert_black_24dp = 2131165404;
        public static int ic_music_black = 2131165410;
        public static int baseline_library_music_24 = 2131165316;
        public static int baseline_video_library_24 = 2131165317;
        public static int ic_android_selection = 2131165364;
        public static int ic_aaaaa = 2131165362;
        public static int ic_feedback = 2131165390;
        public static int rateus_ic = 2131165495;
        public static int adsfree = 2131165310;
        public static int background_count = 2131165314;
        public static int background_video = 2131165315;
        public static int extension_border = 2131165355;
        public static int adsfree2 = 2131165311;
        public static int gnt_medium_template_view = 2131165356;
        public static int gnt_outline_shape = 2131165357;
        public static int gnt_rounded_corners_shape = 2131165358;
        public static int gnt_small_template_view = 2131165359;
        public static int riple = 2131165496;
    }

    public static final class id {
        private id() {
        }

        public static int txt2 = 2131231408;
        public static int drawer_layout = 2131230940;
        public static int nav_view = 2131231155;
        public static int toolbar = 2131231393;
        public static int rela_search_apps = 2131231225;
        public static int moreapps = 2131231116;
        public static int adsfree = 2131230797;
        public static int close = 2131230886;
        public static int linearApps = 2131231065;
        public static int icon_11 = 2131231019;
        public static int selectedItem = 2131231288;
        public static int view = 2131231422;
        public static int text1 = 2131231359;
        public static int detail1 = 2131230919;
        public static int icon_31 = 2131231021;
        public static int selectedItemLinear = 2131231289;
        public static int text11 = 2131231360;
        public static int icon_21 = 2131231020;
        public static int imgClear = 2131231034;
        public static int text12 = 2131231361;
        public static int icon_1 = 2131231018;
        public static int rela_pictures = 2131231224;
        public static int linearPics = 2131231069;
        public static int picsIcon = 2131231200;
        public static int search_view_apps = 2131231264;
        public static int icon_3188 = 2131231023;
        public static int text21 = 2131231363;
        public static int icon_3166 = 2131231022;
        public static int text22 = 2131231364;
        public static int icon_321 = 2131231024;
        public static int text31 = 2131231365;
        public static int text32 = 2131231368;
        public static int text3188 = 2131231367;
        public static int text3166 = 2131231366;
        public static int imgSendClear = 2131231036;
        public static int text322 = 2131231369;
        public static int text333 = 2131231372;
        public static int text3288 = 2131231371;
        public static int text3266 = 2131231370;
        public static int picsText = 2131231201;
        public static int imgCancel = 2131231032;
        public static int swipeContainer = 2131231340;
        public static int recyclerView = 2131231216;
        public static int sys = 2131231342;
        public static int fragmentContainer = 2131230993;
        public static int dlg_title = 2131230931;
        public static int relative_update_3 = 2131231231;
        public static int linear_tick = 2131231070;
        public static int nav_host_fragment = 2131231149;
        public static int btnTurnOn = 2131230859;
        public static int appIcon = 2131230821;
        public static int aud_Name = 2131230829;
        public static int selectedItem_storage = 2131231291;
        public static int btnSend_storage = 2131230858;
        public static int dialog = 2131230922;
        public static int aud_Size = 2131230830;
        public static int send_apk_storage = 2131231294;
        public static int nav_file = 2131231148;
        public static int folder_generic_icon = 2131230983;
        public static int folder_apk_icon = 2131230979;
        public static int folder_picture_icon = 2131230987;
        public static int folder_secondLine = 2131230990;
        public static int folder_properties = 2131230988;
        public static int vid_Name = 2131231417;
        public static int vid_Size = 2131231418;
        public static int search_view_videos = 2131231281;
        public static int folder_uncheck_icon = 2131230991;
        public static int checked = 2131230879;
        public static int unchecked = 2131231411;
        public static int bn = 2131230845;
        public static int folderPic = 2131230977;
        public static int label_noItems = 2131231054;
        public static int poloicy = 2131231204;
        public static int rateus = 2131231212;
        public static int background = 2131230837;
        public static int bluetoothpermission = 2131230844;
        public static int tick = 2131231387;
        public static int relative_apk = 2131231230;
        public static int itemCount_storage = 2131231048;
        public static int tv_itemCount = 2131231405;
        public static int linearFiles = 2131231067;
        public static int fileIcon = 2131230960;
        public static int fileName = 2131230961;
        public static int folderName = 2131230976;
        public static int folderSize = 2131230978;
        public static int btnSend = 2131230857;
        public static int selectedItemLinear_storage = 2131231290;
        public static int imgSendClear_storage = 2131231037;
        public static int nav_application = 2131231146;
        public static int nav_music = 2131231151;
        public static int nav_storage = 2131231153;
        public static int appsText = 2131230825;
        public static int nav_picture = 2131231152;
        public static int nav_video = 2131231154;
        public static int fileText = 2131230963;
        public static int amount1 = 2131230804;
        public static int amount2 = 2131230805;
        public static int amount3 = 2131230806;
        public static int rela_search_file = 2131231226;
        public static int search_view_files = 2131231271;
        public static int rela_search_pics = 2131231228;
        public static int search_view_pictures = 2131231274;
        public static int rela_search_music = 2131231227;
        public static int search_view_music = 2131231273;
        public static int nothnks = 2131231172;
        public static int image = 2131231031;
        public static int playIcon = 2131231203;
        public static int videoIcon = 2131231420;
        public static int musicIcon = 2131231142;
        public static int lottie = 2131231075;
        public static int rel_recyclerview_apk = 2131231223;
        public static int recyclerview_apk = 2131231218;
        public static int rela_search_video = 2131231229;
        public static int recyclerview_videos = 2131231222;
        public static int recyclerview_aud = 2131231219;
        public static int layout_bottom = 2131231057;
        public static int fileSize = 2131230962;
        public static int headline = 2131231008;
        public static int folder_check_icon = 2131230980;
        public static int media_view = 2131231105;
        public static int name = 2131231144;
        public static int title = 2131231389;
        public static int parentLayout = 2131231191;
        public static int folder_icon_frame_parent = 2131230985;
        public static int imgChecked = 2131231033;
        public static int recyclerview_images = 2131231221;
        public static int linearMusic = 2131231068;
        public static int video = 2131231419;
        public static int sreach = 2131231325;
        public static int apk = 2131230811;
        public static int imgPlay = 2131231035;
        public static int recyclerview_files = 2131231220;
        public static int apkSize = 2131230813;
        public static int apkName = 2131230812;
        public static int itemSize = 2131231050;
        public static int itemName = 2131231049;
        public static int itemCount = 2131231047;
        public static int item_name = 2131231046;
        public static int adView = 2131230791;
        public static int ad_notification_view = 2131230792;
        public static int ads_layout = 2131230796;
        public static int adslayout = 2131230798;
        public static int app1 = 2131230814;
        public static int app2 = 2131230815;
        public static int app3 = 2131230816;
        public static int app4 = 2131230817;
        public static int app5 = 2131230818;
        public static int app6 = 2131230819;
        public static int app7 = 2131230820;
        public static int app_icon = 2131230822;
        public static int app_name = 2131230823;
        public static int appsIcon = 2131230824;
        public static int audio = 2131230831;
        public static int body = 2131230846;
        public static int button_cancel = 2131230861;
        public static int button_search = 2131230862;
        public static int cancel = 2131230865;
        public static int check_icon = 2131230877;
        public static int content = 2131230893;
        public static int cta = 2131230901;
        public static int detail2 = 2131230920;
        public static int detail3 = 2131230921;
        public static int feedback = 2131230959;
        public static int folder_date = 2131230981;
        public static int folder_firstline = 2131230982;
        public static int folder_generictext = 2131230984;
        public static int folder_permis = 2131230986;
        public static int folder_second = 2131230989;
        public static int icon = 2131231014;
        public static int icon1 = 2131231015;
        public static int icon2 = 2131231016;
        public static int icon3 = 2131231017;
        public static int ins = 2131231042;
        public static int linearClearSend = 2131231066;
        public static int linearvideos = 2131231071;
        public static int list = 2131231072;
        public static int middle = 2131231107;
        public static int mobile_navigation = 2131231109;
        public static int musicText = 2131231143;
        public static int native_ad_view = 2131231145;
        public static int notes = 2131231171;
        public static int package1 = 2131231185;
        public static int package2 = 2131231186;
        public static int package3 = 2131231187;
        public static int primary = 2131231208;
        public static int rating_bar = 2131231213;
        public static int row_two = 2131231241;
        public static int rv_share = 2131231242;
        public static int search_view2 = 2131231263;
        public static int secondary = 2131231283;
        public static int send_apk = 2131231293;
        public static int sortgroup = 2131231310;
        public static int space = 2131231312;
        public static int subscribeButton = 2131231338;
        public static int tabs = 2131231344;
        public static int text2 = 2131231362;
        public static int tv_noItem = 2131231406;
        public static int txt1 = 2131231407;
        public static int txt3 = 2131231409;
        public static int uncheck_icon = 2131231410;
        public static int videoText = 2131231421;
    }

    public static final class layout {
        private layout() {
        }

        public static int dialog_rename = 2131427398;
        public static int screen_main = 2131427491;
        public static int screen_folder = 2131427490;
        public static int backup_dialog = 2131427357;
        public static int bottomsheet_dialog = 2131427358;
        public static int btapkadapter = 2131427361;
        public static int btappbar = 2131427362;
        public static int btaudioadapter = 2131427363;
        public static int btaudiofolderadapter = 2131427364;
        public static int btcontain = 2131427365;
        public static int btfileadapter = 2131427366;
        public static int btfilefolderadapter = 2131427367;
        public static int btfolderadapter = 2131427368;
        public static int btfragmentapps = 2131427369;
        public static int btfragmentfile = 2131427370;
        public static int btfragmentmusic = 2131427371;
        public static int btfragmentpics = 2131427372;
        public static int btfragmentvideos = 2131427373;
        public static int btheader = 2131427374;
        public static int btimageadapter = 2131427375;
        public static int btmain = 2131427376;
        public static int btpermission = 2131427377;
        public static int btpicsfolderadpater = 2131427378;
        public static int btshareappsadapter = 2131427379;
        public static int btsplash = 2131427380;
        public static int btvideoadapter = 2131427381;
        public static int dialogadsfree = 2131427399;
        public static int dilog_share = 2131427400;
        public static int dlg_exit1 = 2131427401;
        public static int gnt_medium_template_view = 2131427403;
        public static int gnt_small_template_view = 2131427404;
        public static int row_storage = 2131427489;
        public static int screen_storage = 2131427492;
        public static int search_dialog = 2131427493;
        public static int selected_item_row = 2131427497;
        public static int subscribe = 2131427498;
    }

    public static final class menu {
        private menu() {
        }

        public static int activity_main_drawer = 2131558400;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;
    }

    public static final class navigation {
        private navigation() {
        }

        public static int mobile_navigation = 2131689472;
    }

    public static final class plurals {
        private plurals() {
        }

        public static int itemAmount = 2131755008;
    }

    public static final class raw {
        private raw() {
        }

        public static int bluetooth_anim = 2131820544;
    }

    public static final class string {
        private string() {
        }

        public static int banner = 2131886111;
        public static int create = 2131886152;
        public static int delete = 2131886154;
        public static int delete_confirm = 2131886155;
        public static int delete_error = 2131886157;
        public static int empty = 2131886158;
        public static int files = 2131886168;
        public static int menu_gallery = 2131886213;
        public static int menu_home = 2131886214;
        public static int menu_lock = 2131886215;
        public static int menu_slideshow = 2131886217;
        public static int rename = 2131886305;
        public static int rename_error = 2131886306;
        public static int shareFile_title = 2131886318;
        public static int shareFiles_unable = 2131886320;
        public static int shareFile_unable = 2131886319;
        public static int open_unable = 2131886298;
        public static int create_error = 2131886153;
        public static int delete_deleting = 2131886156;
        public static int app_name = 2131886109;
        public static int menu_feedback = 2131886211;
        public static int copy = 2131886150;
        public static int cancel = 2131886125;
        public static int clipboard_copy = 2131886130;
        public static int clipboard_cut = 2131886131;
        public static int space_available = 2131886323;
        public static int space_total = 2131886324;
        public static int initiliaze = 2131886171;
        public static int adsopen = 2131886107;
        public static int menu_file = 2131886212;
        public static int intrestial = 2131886172;
        public static int menu_music = 2131886216;
        public static int menu_storage = 2131886218;
    }

    public static final class style {
        private style() {
        }

        public static int MyStyle = 2131951922;
        public static int BluetoothTransfer = 2131951897;
        public static int Toolbar_TitleText = 2131952389;
        public static int defaultText = 2131952764;
        public static int BottomDialog_Animation = 2131951898;
        public static int SplashScreen = 2131952044;
        public static int Storage = 2131952045;
        public static int Theme_BTTransfer = 2131952193;
        public static int Theme_BTTransfer_NoActionBar = 2131952194;
        public static int Theme_BluetoothTransfer_AppBarOverlay = 2131952195;
        public static int Theme_BluetoothTransfer_PopupOverlay = 2131952196;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int TemplateView_gnt_template_type;
        public static int[] TemplateView = {
                2130903594
        };
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2132082688;
        public static int provider_paths = 2132082694;
        public static int data_extraction_rules = 2132082690;
        public static int network_security_config = 2132082693;
    }
}
