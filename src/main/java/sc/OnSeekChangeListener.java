package sc;

import com.melbera.zigzag.Seekbar.IndicatorSeekBar;

/**
 * Told when the timer slider moves.
 */
public interface OnSeekChangeListener {
    default void onSeeking(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
    }
}
