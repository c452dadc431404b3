/*
 * Holds integer identifiers for sign-in button text and icon entries in dark and light variants,
 * with normal, normal-background, focused and disabled entries, plus three further standalone
 * entries. The fields are public and not final, so they are not compile-time constants and any
 * code may reassign them at runtime.
 */
package app.resources;

public abstract class ResourceIds {

    public static int common_google_signin_btn_text_dark = 2131165381;

    public static int common_google_signin_btn_text_light = 2131165386;

    public static int common_google_signin_btn_icon_dark = 2131165372;

    public static int common_google_signin_btn_icon_light = 2131165377;

    /**
     * Normal, normal-background and focused entries exist for each of the four text and icon,
     * light and dark combinations.
     */
    public static int common_google_signin_btn_text_light_normal = 2131165388;
    public static int common_google_signin_btn_text_light_normal_background = 2131165389;
    public static int common_google_signin_btn_text_light_focused = 2131165387;

    public static int common_google_signin_btn_icon_light_normal = 2131165379;

    public static int common_google_signin_btn_icon_light_normal_background = 2131165380;

    public static int common_google_signin_btn_icon_light_focused = 2131165378;

    public static int common_google_signin_btn_text_dark_normal = 2131165383;

    public static int common_google_signin_btn_text_dark_normal_background = 2131165384;

    public static int common_google_signin_btn_text_dark_focused = 2131165382;

    public static int common_google_signin_btn_icon_dark_normal = 2131165374;
    public static int common_google_signin_btn_icon_dark_normal_background = 2131165375;

    public static int common_google_signin_btn_icon_dark_focused = 2131165373;

    public static int googleg_disabled_color_18 = 2131165395;
    public static int googleg_standard_color_18 = 2131165396;

    public static int common_full_open_on_phone = 2131165371;

    /**
     * The disabled entries have no light or dark split: there is one for text and one for icon.
     */
    public static int common_google_signin_btn_text_disabled = 2131165385;

    public static int common_google_signin_btn_icon_disabled = 2131165376;
}
