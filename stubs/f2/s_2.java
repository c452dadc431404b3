// Stand-in for the GroMore/CSJ ad SDK's ad load type (f2.s_2 in the app's SDK build), which can't
// be had here.
package f2;

public enum s_2 {
    UNKNOWN
}
