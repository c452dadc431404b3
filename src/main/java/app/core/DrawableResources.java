package app.core;

/**
 * Drawable 资源 ID
 */
public abstract class DrawableResources {
    /**
     * Drawable资源: avd_splash_logo
     */
    public static int avd_splash_logo = 2131165263;

    /**
     * Drawable资源: ic_launcher_background
     */
    public static int ic_launcher_background = 2131165404;

    /**
     * Drawable资源: ic_launcher_foreground
     */
    public static int ic_launcher_foreground = 2131165405;

    /**
     * Drawable资源: ic_splash_logo
     */
    public static int ic_splash_logo = 2131165406;

    /**
     * Drawable资源: share_poster_hero
     */
    public static int share_poster_hero = 2131165679;
}
