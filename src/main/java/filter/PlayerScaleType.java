package filter;

/**
 * How GlPlayerView sizes itself against the video: RESIZE_FIT_WIDTH keeps the measured width and
 * takes the height from the video's aspect ratio; RESIZE_NONE keeps the size the layout gives.
 */
public enum PlayerScaleType {
    RESIZE_FIT_WIDTH,
    RESIZE_NONE,
}
