package ads.config;

import java.util.Map;

/**
 * The Baidu SDK's privacy and style options as the mediation SDK gives them: sensitive-privacy
 * mode, extension key/values, whether Baidu's own close control is off, and the style.
 */
public final class AdConfig2 {
    public int sensitivePrivacy;
    public Map<String, String> extensions;
    public int baiduClosed;
    public int baiduStyle;
}
