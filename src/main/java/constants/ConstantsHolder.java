/*
 * Shares one VideoStateListener, built with argument 7, as an interface constant.
 */
package constants;

import video.VideoStateListener;

public interface ConstantsHolder {
    VideoStateListener defaultInstance = new VideoStateListener(7);
}
