/*
 * Maps names to int identifiers through public static fields and does nothing else: there are no
 * methods, no logic and no declared constructor. Every value is assigned once, when the class is
 * initialized, and callers read it as DrawableIds.name. The fields run in strictly rising numeric
 * order and fall into runs by name prefix. Each run is dense apart from the unused values noted
 * below, so no two fields share a value. None of the fields is final, so the values are ordinary
 * mutable statics rather than compile-time constants.
 */
package app.taltevex;

/**
 * The class is abstract although it has no abstract members, so new DrawableIds() does not
 * compile, and nothing shown extends it. All use goes through the static fields, which need no
 * instance. The first read of any field initializes the class, and that assigns every value below
 * at once.
 */
public abstract class DrawableIds {
    /**
     * This is the smallest value in the class and the base for the offsets quoted later. It sits
     * 2147483647 − 2131165184 = 16318463 below Integer.MAX_VALUE, so every value here fits in a
     * positive int without overflow. Because the field is not final, javac does not copy the
     * number into the classes that read it. Readers see any later runtime assignment, and the
     * field cannot be used as a switch case label.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131165184;
    public static int abc_action_bar_item_background_material = 2131165185;
    public static int abc_btn_borderless_material = 2131165186;
    /**
     * This field is at offset 3. The next field is two higher, so no field in this class holds
     * 2131165188, and a reverse lookup from that number to a name finds nothing here.
     */
    public static int abc_btn_check_material = 2131165187;
    public static int abc_btn_check_to_on_mtrl_000 = 2131165189;
    public static int abc_btn_check_to_on_mtrl_015 = 2131165190;
    public static int abc_btn_colored_material = 2131165191;
    public static int abc_btn_default_mtrl_shape = 2131165192;
    /**
     * The same two-step gap follows here. This field is at offset 9 and the next is at offset 11,
     * so 2131165194 belongs to no field.
     */
    public static int abc_btn_radio_material = 2131165193;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131165195;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131165196;
    /**
     * This field and the next differ only in their trailing digits and sit on adjacent values,
     * 2131165197 and 2131165198. Nothing here derives a field from those digits, so code must name
     * each field directly.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131165197;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131165198;
    public static int abc_cab_background_internal_bg = 2131165199;
    public static int abc_cab_background_top_material = 2131165200;
    public static int abc_cab_background_top_mtrl_alpha = 2131165201;
    public static int abc_control_background_material = 2131165202;
    public static int abc_dialog_material_background = 2131165203;
    public static int abc_edit_text_material = 2131165204;
    /**
     * This value is offset 21 from the base although the field is only 19 fields after it. The two
     * extra steps are the two unused values noted above, so counting fields alone gives the wrong
     * number once a gap has been passed.
     */
    public static int abc_ic_ab_back_material = 2131165205;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131165206;
    public static int abc_ic_clear_material = 2131165207;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131165208;
    public static int abc_ic_go_search_api_material = 2131165209;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131165210;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131165211;
    public static int abc_ic_menu_overflow_material = 2131165212;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131165213;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131165214;
    public static int abc_ic_menu_share_mtrl_alpha = 2131165215;
    public static int abc_ic_search_api_material = 2131165216;
    public static int abc_ic_voice_search_api_material = 2131165217;
    public static int abc_item_background_holo_dark = 2131165218;
    public static int abc_item_background_holo_light = 2131165219;
    public static int abc_list_divider_material = 2131165220;
    public static int abc_list_divider_mtrl_alpha = 2131165221;
    public static int abc_list_focused_holo = 2131165222;
    public static int abc_list_longpressed_holo = 2131165223;
    public static int abc_list_pressed_holo_dark = 2131165224;
    public static int abc_list_pressed_holo_light = 2131165225;
    /**
     * From here through abc_list_selector_holo_light the fields come in name pairs ending _dark
     * and _light. Each pair sits on consecutive values with _dark one lower, for example
     * 2131165226 and 2131165227. The pairing exists only in the names and values; nothing in this
     * class relates the two fields.
     */
    public static int abc_list_selector_background_transition_holo_dark = 2131165226;
    public static int abc_list_selector_background_transition_holo_light = 2131165227;
    public static int abc_list_selector_disabled_holo_dark = 2131165228;
    public static int abc_list_selector_disabled_holo_light = 2131165229;
    public static int abc_list_selector_holo_dark = 2131165230;
    public static int abc_list_selector_holo_light = 2131165231;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131165232;
    public static int abc_popup_background_mtrl_mult = 2131165233;
    public static int abc_ratingbar_indicator_material = 2131165234;
    public static int abc_ratingbar_material = 2131165235;
    public static int abc_ratingbar_small_material = 2131165236;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131165237;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165238;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165239;
    public static int abc_scrubber_primary_mtrl_alpha = 2131165240;
    public static int abc_scrubber_track_mtrl_alpha = 2131165241;
    public static int abc_seekbar_thumb_material = 2131165242;
    public static int abc_seekbar_tick_mark_material = 2131165243;
    public static int abc_seekbar_track_material = 2131165244;
    public static int abc_spinner_mtrl_am_alpha = 2131165245;
    public static int abc_spinner_textfield_background_material = 2131165246;
    /**
     * The value jumps by three from the previous field, so 2131165247 and 2131165248 belong to no
     * field here.
     */
    public static int abc_switch_thumb_material = 2131165249;
    public static int abc_switch_track_mtrl_alpha = 2131165250;
    public static int abc_tab_indicator_material = 2131165251;
    public static int abc_tab_indicator_mtrl_alpha = 2131165252;
    public static int abc_text_cursor_material = 2131165253;
    /**
     * The value jumps by four from abc_text_cursor_material, leaving 2131165254 through 2131165256
     * unused by any field in this class.
     */
    public static int abc_textfield_activated_mtrl_alpha = 2131165257;
    public static int abc_textfield_default_mtrl_alpha = 2131165258;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131165259;
    public static int abc_textfield_search_default_mtrl_alpha = 2131165260;
    public static int abc_textfield_search_material = 2131165261;
    /**
     * This is the last field of the abc_ run, at offset 78. The run has 72 fields spread over 79
     * values, and the seven values with no field are the ones noted above.
     */
    public static int abc_vector_test = 2131165262;
    /**
     * This opens the ksad_ run at 2131165409, which is 147 above the previous field, so the 146
     * values 2131165263 through 2131165408 have no field. From here through
     * ksad_web_tip_bar_close_button the run has no gaps: 254 fields on 254 consecutive values.
     * Each value is therefore 2131165409 plus the field's distance from this one.
     */
    public static int ksad_ad_dislike_bottom = 2131165409;
    public static int ksad_ad_dislike_gray = 2131165410;
    public static int ksad_ad_hand = 2131165411;
    public static int ksad_ad_icon = 2131165412;
    public static int ksad_ad_live_end = 2131165413;
    public static int ksad_api_default_app_icon = 2131165414;
    public static int ksad_arrow_left = 2131165415;
    public static int ksad_author_circle = 2131165416;
    public static int ksad_author_icon_bg = 2131165417;
    public static int ksad_button_bg = 2131165418;
    public static int ksad_click_wave_bg = 2131165419;
    public static int ksad_close_bg = 2131165420;
    public static int ksad_compliance_view_bg = 2131165421;
    public static int ksad_compliance_white_bg = 2131165422;
    public static int ksad_coupon_dialog_action_btn_bg = 2131165423;
    public static int ksad_coupon_dialog_bg = 2131165424;
    public static int ksad_default_app_icon = 2131165425;
    public static int ksad_download_progress_mask_bg = 2131165426;
    public static int ksad_draw_bottom_bg = 2131165427;
    public static int ksad_draw_card_close = 2131165428;
    public static int ksad_draw_card_white_bg = 2131165429;
    public static int ksad_draw_concert_light_bg = 2131165430;
    /**
     * The _press and _unpress fields sit on consecutive values, 2131165431 and 2131165432. Code
     * that switches a view between the two must hold both numbers, because nothing here computes
     * one from the other.
     */
    public static int ksad_draw_convert_light_press = 2131165431;
    public static int ksad_draw_convert_light_unpress = 2131165432;
    public static int ksad_draw_convert_normal_bg = 2131165433;
    public static int ksad_draw_download_progress = 2131165434;
    public static int ksad_draw_follow_arrow_down = 2131165435;
    public static int ksad_draw_follow_btn_bg = 2131165436;
    public static int ksad_draw_live_actionbar_shop_bg = 2131165437;
    public static int ksad_draw_live_bottom_base_bg = 2131165438;
    public static int ksad_draw_live_button_bg = 2131165439;
    public static int ksad_feed_actionbar_before_bg = 2131165440;
    public static int ksad_feed_actionbar_cover_bg = 2131165441;
    public static int ksad_feed_actionbar_cover_normal = 2131165442;
    public static int ksad_feed_actionbar_cover_pressed = 2131165443;
    public static int ksad_feed_actionbar_h5_cover = 2131165444;
    public static int ksad_feed_app_download_before_bg = 2131165445;
    public static int ksad_feed_app_h5_before_bg = 2131165446;
    public static int ksad_feed_biserial_bg = 2131165447;
    public static int ksad_feed_download_progress = 2131165448;
    public static int ksad_feed_download_progress_novel = 2131165449;
    public static int ksad_feed_immerse_image_bg = 2131165450;
    public static int ksad_feed_immerse_video_bg = 2131165451;
    public static int ksad_feed_novel_bg = 2131165452;
    public static int ksad_feed_novel_bottom_bg = 2131165453;
    public static int ksad_feed_shake_bg = 2131165454;
    public static int ksad_feed_webview_bg = 2131165455;
    public static int ksad_ic_arrow_right = 2131165456;
    public static int ksad_ic_arrow_right_main_color = 2131165457;
    public static int ksad_ic_clock = 2131165458;
    public static int ksad_ic_clock_grey = 2131165459;
    public static int ksad_ic_default_user_avatar = 2131165460;
    public static int ksad_ic_fire = 2131165461;
    public static int ksad_ic_reflux_recommend = 2131165462;
    public static int ksad_ic_rotate_line = 2131165463;
    public static int ksad_ic_rotate_phone = 2131165464;
    public static int ksad_ic_shake_combo_hand = 2131165465;
    public static int ksad_ic_shake_hand = 2131165466;
    public static int ksad_ic_shake_phone = 2131165467;
    public static int ksad_icon_auto_close = 2131165468;
    /**
     * These two fields are told apart only by their final digit, and their values 2131165469 and
     * 2131165470 are consecutive. Any code that steps through them numerically depends on this
     * adjacency, which holds only while no field is inserted between them.
     */
    public static int ksad_image_player_sweep1 = 2131165469;
    public static int ksad_image_player_sweep2 = 2131165470;
    public static int ksad_install_dialog_bg = 2131165471;
    public static int ksad_install_tips_bg = 2131165472;
    public static int ksad_install_tips_bottom_bg = 2131165473;
    public static int ksad_install_tips_btn_install_bg = 2131165474;
    public static int ksad_install_tips_btn_install_bottom_bg = 2131165475;
    public static int ksad_install_tips_ic_close = 2131165476;
    public static int ksad_interstitial_actionbar_app_progress = 2131165477;
    public static int ksad_interstitial_btn_bg = 2131165478;
    public static int ksad_interstitial_btn_voice = 2131165479;
    public static int ksad_interstitial_btn_watch_continue_bg = 2131165480;
    public static int ksad_interstitial_close = 2131165481;
    /**
     * Worked example of the run rule: this field is 73 fields after ksad_ad_dislike_bottom, and
     * 2131165409 + 73 = 2131165482, which matches the declared value.
     */
    public static int ksad_interstitial_intercept_dialog_bg = 2131165482;
    public static int ksad_interstitial_left_arrow = 2131165483;
    public static int ksad_interstitial_left_slide_bg = 2131165484;
    public static int ksad_interstitial_mute = 2131165485;
    public static int ksad_interstitial_playable_timer_bg = 2131165486;
    public static int ksad_interstitial_right_arrow = 2131165487;
    public static int ksad_interstitial_right_slide_bg = 2131165488;
    public static int ksad_interstitial_toast_bg = 2131165489;
    public static int ksad_interstitial_toast_logo = 2131165490;
    public static int ksad_interstitial_unmute = 2131165491;
    public static int ksad_interstitial_video_play = 2131165492;
    public static int ksad_jinniu_light_sweep = 2131165493;
    public static int ksad_ksad_reward_btn_blue_bg = 2131165494;
    public static int ksad_ksad_reward_follow_btn_follow_bg = 2131165495;
    public static int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 2131165496;
    public static int ksad_live_comment_bg = 2131165497;
    public static int ksad_live_comment_cursor = 2131165498;
    public static int ksad_live_comment_double_line_bg = 2131165499;
    public static int ksad_live_comment_edit_bg = 2131165500;
    public static int ksad_live_comment_edit_send_btn_bg = 2131165501;
    public static int ksad_live_comment_single_line_bg = 2131165502;
    public static int ksad_live_detail_danmu_cursor = 2131165503;
    public static int ksad_live_icon_corner_badge_bg = 2131165504;
    public static int ksad_live_top_back = 2131165505;
    public static int ksad_logo_bg_big_radius = 2131165506;
    public static int ksad_logo_gray = 2131165507;
    public static int ksad_logo_white = 2131165508;
    public static int ksad_main_color_card_bg = 2131165509;
    public static int ksad_message_toast_2_bg = 2131165510;
    public static int ksad_message_toast_bg = 2131165511;
    public static int ksad_native_rotate_alpha_phone = 2131165512;
    public static int ksad_native_rotate_circle = 2131165513;
    public static int ksad_native_rotate_line = 2131165514;
    public static int ksad_native_rotate_phone = 2131165515;
    public static int ksad_native_video_duration_bg = 2131165516;
    public static int ksad_navi_back_selector = 2131165517;
    public static int ksad_navi_close_selector = 2131165518;
    /**
     * The navigation_back and navigation_close fields and their _pressed partners alternate on
     * four consecutive values, 2131165519 through 2131165522. Each plain field sits one below its
     * _pressed partner.
     */
    public static int ksad_navigation_back = 2131165519;
    public static int ksad_navigation_back_pressed = 2131165520;
    public static int ksad_navigation_close = 2131165521;
    public static int ksad_navigation_close_pressed = 2131165522;
    /**
     * This field and the _unchecked field after it are consecutive, 2131165523 and 2131165524.
     * Like every pair in this class, they are linked only by name and value.
     */
    public static int ksad_notification_control_btn_bg_checked = 2131165523;
    public static int ksad_notification_control_btn_bg_unchecked = 2131165524;
    public static int ksad_notification_default_icon = 2131165525;
    public static int ksad_notification_install_bg = 2131165526;
    public static int ksad_notification_progress = 2131165527;
    public static int ksad_notification_small_icon = 2131165528;
    public static int ksad_page_close = 2131165529;
    public static int ksad_photo_detail_top_mask_bg = 2131165530;
    public static int ksad_photo_video_play_icon_2 = 2131165531;
    /**
     * Worked example: this field is 123 after the start of the run, so 2131165409 + 123 =
     * 2131165532. Its offset from the class base is therefore 2131165532 − 2131165184 = 348.
     */
    public static int ksad_play_again_dialog_img = 2131165532;
    public static int ksad_play_again_dialog_img_bg = 2131165533;
    public static int ksad_playable_pre_tips_bg = 2131165534;
    public static int ksad_reward_apk_stars_divider = 2131165535;
    public static int ksad_reward_apk_tags_divider = 2131165536;
    public static int ksad_reward_call_bg = 2131165537;
    public static int ksad_reward_card_bg = 2131165538;
    public static int ksad_reward_card_close = 2131165539;
    public static int ksad_reward_card_tag_bg = 2131165540;
    public static int ksad_reward_card_tag_white_bg = 2131165541;
    public static int ksad_reward_deep_task_icon_bg = 2131165542;
    public static int ksad_reward_deep_task_view_bg = 2131165543;
    public static int ksad_reward_follow_add = 2131165544;
    public static int ksad_reward_follow_arrow_down = 2131165545;
    public static int ksad_reward_gift = 2131165546;
    public static int ksad_reward_install_btn_bg = 2131165547;
    public static int ksad_reward_jinniu_close = 2131165548;
    public static int ksad_reward_live_action_bottom_bg = 2131165549;
    public static int ksad_reward_live_app_download_bg = 2131165550;
    public static int ksad_reward_live_download_progress = 2131165551;
    public static int ksad_reward_live_end_bottom_action_btn_bg = 2131165552;
    public static int ksad_reward_live_end_bottom_bg = 2131165553;
    public static int ksad_reward_live_end_bottom_des_btn_bg = 2131165554;
    public static int ksad_reward_open_land_page_time_bg = 2131165555;
    public static int ksad_reward_order_card_coupon_divider = 2131165556;
    public static int ksad_reward_origrin_live_actionbar_bg = 2131165557;
    public static int ksad_reward_origrin_live_button_bg = 2131165558;
    public static int ksad_reward_preview_bottom_bg = 2131165559;
    public static int ksad_reward_preview_close = 2131165560;
    public static int ksad_reward_preview_top_gift = 2131165561;
    public static int ksad_reward_preview_topbar_progress = 2131165562;
    public static int ksad_reward_red_right_arrow = 2131165563;
    public static int ksad_reward_reflux_recommand = 2131165564;
    public static int ksad_reward_reflux_title_close = 2131165565;
    public static int ksad_reward_step_big_icon_forground = 2131165566;
    public static int ksad_reward_step_icon_bg_unchecked = 2131165567;
    public static int ksad_reward_step_icon_checked = 2131165568;
    public static int ksad_reward_task_dialog_bg = 2131165569;
    /**
     * This field is 161 after the start of the run: 2131165409 + 161 = 2131165570. It sits at
     * offset 386 from the class base.
     */
    public static int ksad_sdk_logo = 2131165570;
    public static int ksad_seconed_confirm_bg = 2131165571;
    public static int ksad_seekbar_btn_slider = 2131165572;
    public static int ksad_seekbar_btn_slider_gray = 2131165573;
    public static int ksad_shake_center_bg = 2131165574;
    public static int ksad_shake_layout_bg = 2131165575;
    public static int ksad_shake_tips_bg = 2131165576;
    public static int ksad_shake_tips_icon_bg = 2131165577;
    public static int ksad_skip_view_bg = 2131165578;
    public static int ksad_slide_hand = 2131165579;
    public static int ksad_slide_hand_bg = 2131165580;
    public static int ksad_slide_square_bg_shape = 2131165581;
    public static int ksad_splash_actionbar_bg = 2131165582;
    public static int ksad_splash_base_arrows = 2131165583;
    public static int ksad_splash_bg_slide = 2131165584;
    public static int ksad_splash_default_bgimg = 2131165585;
    public static int ksad_splash_default_icon = 2131165586;
    public static int ksad_splash_down_highlight_arrow = 2131165587;
    public static int ksad_splash_endcard_btn_bg = 2131165588;
    public static int ksad_splash_endcard_close = 2131165589;
    public static int ksad_splash_endcard_close_bg = 2131165590;
    public static int ksad_splash_endcard_giftbox = 2131165591;
    public static int ksad_splash_endcard_title = 2131165592;
    public static int ksad_splash_float_white_bg = 2131165593;
    /**
     * Five fields share this name stem and sit on consecutive values, 2131165594 through
     * 2131165598. Each must be read by its own name, because the class provides no array or lookup
     * over them.
     */
    public static int ksad_splash_hand = 2131165594;
    public static int ksad_splash_hand_lb = 2131165595;
    public static int ksad_splash_hand_lt = 2131165596;
    public static int ksad_splash_hand_rb = 2131165597;
    public static int ksad_splash_hand_rt = 2131165598;
    public static int ksad_splash_left_highlight_arrow = 2131165599;
    public static int ksad_splash_logo = 2131165600;
    public static int ksad_splash_logo_bg = 2131165601;
    public static int ksad_splash_mute = 2131165602;
    public static int ksad_splash_mute_pressed = 2131165603;
    public static int ksad_splash_right_highlight_arrow = 2131165604;
    public static int ksad_splash_rotate_combo_left_arrow = 2131165605;
    public static int ksad_splash_rotate_combo_phone = 2131165606;
    public static int ksad_splash_rotate_combo_right_arrow = 2131165607;
    public static int ksad_splash_rotate_type_two = 2131165608;
    public static int ksad_splash_shake_combo_border = 2131165609;
    public static int ksad_splash_shake_combo_button = 2131165610;
    public static int ksad_splash_side_bg = 2131165611;
    public static int ksad_splash_slide_animation_hand = 2131165612;
    public static int ksad_splash_slide_round_bg = 2131165613;
    public static int ksad_splash_slide_round_white_bg = 2131165614;
    public static int ksad_splash_slide_square_bg = 2131165615;
    public static int ksad_splash_slide_tag = 2131165616;
    public static int ksad_splash_sound_selector = 2131165617;
    public static int ksad_splash_unmute = 2131165618;
    public static int ksad_splash_unmute_pressed = 2131165619;
    public static int ksad_splash_up_highlight_arrow = 2131165620;
    public static int ksad_splash_vplus_close = 2131165621;
    public static int ksad_split_mini_video_close_btn = 2131165622;
    /**
     * The checked, half and unchecked star fields take three consecutive values, 2131165623 to
     * 2131165625. The values follow declaration order, not any meaning in the names.
     */
    public static int ksad_star_checked = 2131165623;
    public static int ksad_star_half = 2131165624;
    public static int ksad_star_unchecked = 2131165625;
    public static int ksad_tips_card_bg = 2131165626;
    public static int ksad_toast_corner_bg = 2131165627;
    public static int ksad_toast_success = 2131165628;
    public static int ksad_toast_text = 2131165629;
    public static int ksad_video_actionbar_app_progress = 2131165630;
    public static int ksad_video_actionbar_cover_bg = 2131165631;
    /**
     * Worked example: this field is 223 after the start of the run, so 2131165409 + 223 =
     * 2131165632, which matches. That is offset 448 from the class base.
     */
    public static int ksad_video_actionbar_cover_normal = 2131165632;
    public static int ksad_video_actionbar_cover_pressed = 2131165633;
    public static int ksad_video_actionbar_h5_bg = 2131165634;
    public static int ksad_video_app_12_bg = 2131165635;
    public static int ksad_video_app_16_bg = 2131165636;
    public static int ksad_video_app_20_bg = 2131165637;
    public static int ksad_video_btn_bg = 2131165638;
    public static int ksad_video_closedialog_bg = 2131165639;
    public static int ksad_video_install_bg = 2131165640;
    public static int ksad_video_play_165 = 2131165641;
    public static int ksad_video_play_176 = 2131165642;
    public static int ksad_video_player_back_btn = 2131165643;
    public static int ksad_video_player_exit_fullscreen_btn = 2131165644;
    public static int ksad_video_player_fullscreen_btn = 2131165645;
    public static int ksad_video_player_pause_btn = 2131165646;
    public static int ksad_video_player_pause_center = 2131165647;
    public static int ksad_video_player_play_btn = 2131165648;
    public static int ksad_video_progress = 2131165649;
    public static int ksad_video_progress_normal = 2131165650;
    public static int ksad_video_reward_deep_task_icon = 2131165651;
    public static int ksad_video_reward_icon = 2131165652;
    public static int ksad_video_skip_icon = 2131165653;
    /**
     * The close, open and selector fields for sound run consecutively, 2131165654 to 2131165656.
     * Their order is alphabetical by name, as it is throughout the class, and not grouped by role.
     */
    public static int ksad_video_sound_close = 2131165654;
    public static int ksad_video_sound_open = 2131165655;
    public static int ksad_video_sound_selector = 2131165656;
    public static int ksad_web_exit_intercept_dialog_bg = 2131165657;
    public static int ksad_web_exit_intercept_negative_btn_bg = 2131165658;
    public static int ksad_web_exit_intercept_positive_btn_bg = 2131165659;
    public static int ksad_web_reward_task_img = 2131165660;
    public static int ksad_web_reward_task_text_bg = 2131165661;
    /**
     * This is the last ksad_ field: 2131165409 + 253 = 2131165662, which confirms that the run has
     * no gaps. The next field is three higher, so 2131165663 and 2131165664 belong to no field.
     */
    public static int ksad_web_tip_bar_close_button = 2131165662;
    /**
     * This starts a run of notification-related names at 2131165665, which continues through
     * notify_panel_notification_icon_bg.
     */
    public static int notification_action_background = 2131165665;
    public static int notification_bg = 2131165666;
    public static int notification_bg_low = 2131165667;
    public static int notification_bg_low_normal = 2131165668;
    public static int notification_bg_low_pressed = 2131165669;
    public static int notification_bg_normal = 2131165670;
    public static int notification_bg_normal_pressed = 2131165671;
    public static int notification_icon_background = 2131165672;
    /**
     * The value jumps by two from the previous field, so 2131165673 is held by no field in this
     * class.
     */
    public static int notification_template_icon_bg = 2131165674;
    public static int notification_template_icon_low_bg = 2131165675;
    public static int notification_tile_bg = 2131165676;
    public static int notify_panel_notification_icon_bg = 2131165677;
    /**
     * The value jumps by four from notify_panel_notification_icon_bg, leaving 2131165678 through
     * 2131165680 unused. This field and tooltip_frame_light take 2131165681 and 2131165682.
     */
    public static int tooltip_frame_dark = 2131165681;
    public static int tooltip_frame_light = 2131165682;
    /**
     * This is the largest value, offset 506 from the base. That span of 507 values carries 341
     * fields, so 166 values have none: 7 + 146 + 2 + 1 + 3 + 7 = 166, counting the gaps above and
     * the seven before this field. A new field needs a value no other field holds, or code
     * comparing by value could not tell the two names apart.
     */
    public static int tt_ks_logo = 2131165690;

}
