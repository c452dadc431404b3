package app.core;

/**
 * 字符串资源 ID
 */
public abstract class StringResources {
    /**
     * 字符串资源: about
     */
    public static int about = 2131623963;

    /**
     * 字符串资源: activity_history
     */
    public static int activity_history = 2131623964;

    /**
     * 字符串资源: activity_monitor
     */
    public static int activity_monitor = 2131623965;

    /**
     * 字符串资源: all_apps
     */
    public static int all_apps = 2131623966;

    /**
     * 字符串资源: app_details
     */
    public static int app_details = 2131623968;

    /**
     * 字符串资源: app_list
     */
    public static int app_list = 2131623969;

    /**
     * 字符串资源: app_name
     */
    public static int app_name = 2131623970;

    /**
     * 字符串资源: app_size
     */
    public static int app_size = 2131623971;

    /**
     * 字符串资源: back
     */
    public static int back = 2131623972;

    /**
     * 字符串资源: build_date
     */
    public static int build_date = 2131623981;

    /**
     * 字符串资源: cancel
     */
    public static int cancel = 2131623989;

    /**
     * 字符串资源: certificate_info
     */
    public static int certificate_info = 2131623990;

    /**
     * 字符串资源: clear
     */
    public static int clear = 2131623991;

    /**
     * 字符串资源: clear_cache
     */
    public static int clear_cache = 2131623992;

    /**
     * 字符串资源: clear_data
     */
    public static int clear_data = 2131623993;

    /**
     * 字符串资源: clear_history
     */
    public static int clear_history = 2131623994;

    /**
     * 字符串资源: close
     */
    public static int close = 2131623995;

    /**
     * 字符串资源: compare_signatures
     */
    public static int compare_signatures = 2131624017;

    /**
     * 字符串资源: components
     */
    public static int components = 2131624018;

    /**
     * 字符串资源: confirm
     */
    public static int confirm = 2131624019;

    /**
     * 字符串资源: copy
     */
    public static int copy = 2131624020;

    /**
     * 字符串资源: current_activity
     */
    public static int current_activity = 2131624021;

    /**
     * 字符串资源: data_management
     */
    public static int data_management = 2131624022;

    /**
     * 字符串资源: days_remaining
     */
    public static int days_remaining = 2131624054;

    /**
     * 字符串资源: delete
     */
    public static int delete = 2131624057;

    /**
     * 字符串资源: developer
     */
    public static int developer = 2131624058;

    /**
     * 字符串资源: done
     */
    public static int done = 2131624060;

    /**
     * 字符串资源: edit
     */
    public static int edit = 2131624062;

    /**
     * 字符串资源: error
     */
    public static int error = 2131624063;

    /**
     * 字符串资源: error_load_apps
     */
    public static int error_load_apps = 2131624064;

    /**
     * 字符串资源: error_load_signature
     */
    public static int error_load_signature = 2131624065;

    /**
     * 字符串资源: error_network
     */
    public static int error_network = 2131624066;

    /**
     * 字符串资源: error_no_activity
     */
    public static int error_no_activity = 2131624067;

    /**
     * 字符串资源: error_permission
     */
    public static int error_permission = 2131624068;

    /**
     * 字符串资源: error_start_monitor
     */
    public static int error_start_monitor = 2131624069;

    /**
     * 字符串资源: error_unknown
     */
    public static int error_unknown = 2131624070;

    /**
     * 字符串资源: export_apk
     */
    public static int export_apk = 2131624072;

    /**
     * 字符串资源: export_data
     */
    public static int export_data = 2131624073;

    /**
     * 字符串资源: feedback
     */
    public static int feedback = 2131624074;

    /**
     * 字符串资源: floating_auto_hide
     */
    public static int floating_auto_hide = 2131624075;

    /**
     * 字符串资源: floating_double_tap_to_close
     */
    public static int floating_double_tap_to_close = 2131624076;

    /**
     * 字符串资源: floating_drag_to_move
     */
    public static int floating_drag_to_move = 2131624077;

    /**
     * 字符串资源: floating_opacity
     */
    public static int floating_opacity = 2131624078;

    /**
     * 字符串资源: floating_position
     */
    public static int floating_position = 2131624079;

    /**
     * 字符串资源: floating_show_always
     */
    public static int floating_show_always = 2131624080;

    /**
     * 字符串资源: floating_size
     */
    public static int floating_size = 2131624081;

    /**
     * 字符串资源: floating_tap_to_expand
     */
    public static int floating_tap_to_expand = 2131624082;

    /**
     * 字符串资源: floating_window
     */
    public static int floating_window = 2131624083;

    /**
     * 字符串资源: floating_window_settings
     */
    public static int floating_window_settings = 2131624084;

    /**
     * 字符串资源: go_to_settings
     */
    public static int go_to_settings = 2131624085;

    /**
     * 字符串资源: grant_permission
     */
    public static int grant_permission = 2131624086;

    /**
     * 字符串资源: help
     */
    public static int help = 2131624087;

    /**
     * 字符串资源: hide_floating_window
     */
    public static int hide_floating_window = 2131624088;

    /**
     * 字符串资源: import_data
     */
    public static int import_data = 2131624089;

    /**
     * 字符串资源: install_time
     */
    public static int install_time = 2131624092;

    /**
     * 字符串资源: issuer
     */
    public static int issuer = 2131624093;

    /**
     * 字符串资源: language
     */
    public static int language = 2131624134;

    /**
     * 字符串资源: language_chinese
     */
    public static int language_chinese = 2131624135;

    /**
     * 字符串资源: language_english
     */
    public static int language_english = 2131624136;

    /**
     * 字符串资源: language_system
     */
    public static int language_system = 2131624137;

    /**
     * 字符串资源: loading
     */
    public static int loading = 2131624140;

    /**
     * 字符串资源: md5_hash
     */
    public static int md5_hash = 2131624142;

    /**
     * 字符串资源: min_sdk
     */
    public static int min_sdk = 2131624143;

    /**
     * 字符串资源: monitoring
     */
    public static int monitoring = 2131624144;

    /**
     * 字符串资源: more
     */
    public static int more = 2131624145;

    /**
     * 字符串资源: next
     */
    public static int next = 2131624147;

    /**
     * 字符串资源: no_apps_found
     */
    public static int no_apps_found = 2131624148;

    /**
     * 字符串资源: no_history
     */
    public static int no_history = 2131624149;

    /**
     * 字符串资源: not_monitoring
     */
    public static int not_monitoring = 2131624150;

    /**
     * 字符串资源: notification_channel_monitor
     */
    public static int notification_channel_monitor = 2131624152;

    /**
     * 字符串资源: notification_channel_monitor_description
     */
    public static int notification_channel_monitor_description = 2131624153;

    /**
     * 字符串资源: notification_content_monitoring
     */
    public static int notification_content_monitoring = 2131624154;

    /**
     * 字符串资源: notification_title_monitoring
     */
    public static int notification_title_monitoring = 2131624155;

    /**
     * 字符串资源: package_name
     */
    public static int package_name = 2131624158;

    /**
     * 字符串资源: paste
     */
    public static int paste = 2131624159;

    /**
     * 字符串资源: permission_denied
     */
    public static int permission_denied = 2131624160;

    /**
     * 字符串资源: permission_explanation
     */
    public static int permission_explanation = 2131624161;

    /**
     * 字符串资源: permission_required
     */
    public static int permission_required = 2131624162;

    /**
     * 字符串资源: permissions
     */
    public static int permissions = 2131624163;

    /**
     * 字符串资源: privacy_policy
     */
    public static int privacy_policy = 2131624164;

    /**
     * 字符串资源: rate_app
     */
    public static int rate_app = 2131624167;

    /**
     * 字符串资源: recently_installed
     */
    public static int recently_installed = 2131624168;

    /**
     * 字符串资源: recently_updated
     */
    public static int recently_updated = 2131624169;

    /**
     * 字符串资源: refresh
     */
    public static int refresh = 2131624170;

    /**
     * 字符串资源: retry
     */
    public static int retry = 2131624171;

    /**
     * 字符串资源: save
     */
    public static int save = 2131624172;

    /**
     * 字符串资源: search
     */
    public static int search = 2131624173;

    /**
     * 字符串资源: search_apps
     */
    public static int search_apps = 2131624174;

    /**
     * 字符串资源: serial_number
     */
    public static int serial_number = 2131624178;

    /**
     * 字符串资源: settings
     */
    public static int settings = 2131624179;

    /**
     * 字符串资源: sha1_hash
     */
    public static int sha1_hash = 2131624180;

    /**
     * 字符串资源: sha256_hash
     */
    public static int sha256_hash = 2131624181;

    /**
     * 字符串资源: share_app
     */
    public static int share_app = 2131624182;

    /**
     * 字符串资源: share_app_about_entry
     */
    public static int share_app_about_entry = 2131624183;

    /**
     * 字符串资源: share_app_chooser_card
     */
    public static int share_app_chooser_card = 2131624184;

    /**
     * 字符串资源: share_app_cta_download
     */
    public static int share_app_cta_download = 2131624185;

    /**
     * 字符串资源: share_app_cta_share
     */
    public static int share_app_cta_share = 2131624186;

    /**
     * 字符串资源: share_app_default_tagline
     */
    public static int share_app_default_tagline = 2131624187;

    /**
     * 字符串资源: share_app_disabled
     */
    public static int share_app_disabled = 2131624188;

    /**
     * 字符串资源: share_app_download_failed
     */
    public static int share_app_download_failed = 2131624189;

    /**
     * 字符串资源: share_app_download_success
     */
    public static int share_app_download_success = 2131624190;

    /**
     * 字符串资源: share_app_entry_subtitle
     */
    public static int share_app_entry_subtitle = 2131624191;

    /**
     * 字符串资源: share_app_face_hint
     */
    public static int share_app_face_hint = 2131624192;

    /**
     * 字符串资源: share_app_poster_failed
     */
    public static int share_app_poster_failed = 2131624193;

    /**
     * 字符串资源: share_app_poster_headline
     */
    public static int share_app_poster_headline = 2131624194;

    /**
     * 字符串资源: share_app_poster_scan_subtitle
     */
    public static int share_app_poster_scan_subtitle = 2131624195;

    /**
     * 字符串资源: share_app_poster_scan_title
     */
    public static int share_app_poster_scan_title = 2131624196;

    /**
     * 字符串资源: share_app_preparing
     */
    public static int share_app_preparing = 2131624197;

    /**
     * 字符串资源: share_app_preview_label
     */
    public static int share_app_preview_label = 2131624198;

    /**
     * 字符串资源: share_app_saving
     */
    public static int share_app_saving = 2131624199;

    /**
     * 字符串资源: share_app_share_body
     */
    public static int share_app_share_body = 2131624200;

    /**
     * 字符串资源: share_app_share_failed
     */
    public static int share_app_share_failed = 2131624201;

    /**
     * 字符串资源: share_app_share_title
     */
    public static int share_app_share_title = 2131624202;

    /**
     * 字符串资源: share_app_title
     */
    public static int share_app_title = 2131624203;

    /**
     * 字符串资源: shortcut_qr_generate_long
     */
    public static int shortcut_qr_generate_long = 2131624204;

    /**
     * 字符串资源: shortcut_qr_generate_short
     */
    public static int shortcut_qr_generate_short = 2131624205;

    /**
     * 字符串资源: shortcut_qr_scan_long
     */
    public static int shortcut_qr_scan_long = 2131624206;

    /**
     * 字符串资源: shortcut_qr_scan_short
     */
    public static int shortcut_qr_scan_short = 2131624207;

    /**
     * 字符串资源: show_floating_window
     */
    public static int show_floating_window = 2131624208;

    /**
     * 字符串资源: signature_analysis
     */
    public static int signature_analysis = 2131624209;

    /**
     * 字符串资源: signature_expired
     */
    public static int signature_expired = 2131624210;

    /**
     * 字符串资源: signature_invalid
     */
    public static int signature_invalid = 2131624211;

    /**
     * 字符串资源: signature_valid
     */
    public static int signature_valid = 2131624212;

    /**
     * 字符串资源: start_monitoring
     */
    public static int start_monitoring = 2131624214;

    /**
     * 字符串资源: stop_monitoring
     */
    public static int stop_monitoring = 2131624216;

    /**
     * 字符串资源: subject
     */
    public static int subject = 2131624217;

    /**
     * 字符串资源: success_copied
     */
    public static int success_copied = 2131624218;

    /**
     * 字符串资源: success_exported
     */
    public static int success_exported = 2131624219;

    /**
     * 字符串资源: success_saved
     */
    public static int success_saved = 2131624220;

    /**
     * 字符串资源: system_apps
     */
    public static int system_apps = 2131624223;

    /**
     * 字符串资源: target_sdk
     */
    public static int target_sdk = 2131624225;

    /**
     * 字符串资源: terms_of_service
     */
    public static int terms_of_service = 2131624227;

    /**
     * 字符串资源: theme
     */
    public static int theme = 2131624228;

    /**
     * 字符串资源: theme_dark
     */
    public static int theme_dark = 2131624229;

    /**
     * 字符串资源: theme_light
     */
    public static int theme_light = 2131624230;

    /**
     * 字符串资源: theme_system
     */
    public static int theme_system = 2131624231;

    /**
     * 字符串资源: update_time
     */
    public static int update_time = 2131624246;

    /**
     * 字符串资源: user_apps
     */
    public static int user_apps = 2131624247;

    /**
     * 字符串资源: valid_from
     */
    public static int valid_from = 2131624248;

    /**
     * 字符串资源: valid_until
     */
    public static int valid_until = 2131624249;

    /**
     * 字符串资源: verify_signature
     */
    public static int verify_signature = 2131624250;

    /**
     * 字符串资源: version
     */
    public static int version = 2131624251;

    /**
     * 字符串资源: version_code
     */
    public static int version_code = 2131624252;

    /**
     * 字符串资源: version_name
     */
    public static int version_name = 2131624253;

    /**
     * 字符串资源: view
     */
    public static int view = 2131624254;
}
