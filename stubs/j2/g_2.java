// Stand-in for the GroMore/CSJ ad SDK's mediation slot options (j2.g_2 in the app's SDK build),
// which can't be had here. a holds the extra options.
package j2;

import java.util.HashMap;

public class g_2 {
    public HashMap<String, Object> a;
}
