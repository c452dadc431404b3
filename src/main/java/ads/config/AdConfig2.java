package ads.config;

import java.util.Map;

/**
 * The view ids of the host's native ad layout, as the mediation SDK's view binder gives them: the
 * media (video) container, the extra ids, the logo container and the shake-view container.
 */
public final class AdConfig2 {
    public int videoContainerId;
    public Map<String, Integer> extras;
    public int logoContainerId;
    public int shakeViewContainerId;
}
