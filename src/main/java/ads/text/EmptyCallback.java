package ads.text;

/**
 * Declares no members, so it compiles only while the interface needs nothing implemented.
 */
final public class EmptyCallback implements core.ShareAppsConfig {
}
