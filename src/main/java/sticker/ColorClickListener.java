/*
 * Click handler for one colour swatch: on tap it finds the holder's current adapter position in
 * the adapter's colors list and passes that colour to pickListener, but only if a listener is set.
 */
package sticker;

import android.view.View;

public class ColorClickListener
        implements View.OnClickListener {


    public final ColorAdapter.ColorHolder holder;

    public ColorClickListener(ColorAdapter.ColorHolder holder,ColorAdapter colorAdapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ColorAdapter adapter = holder.adapter;
        ColorAdapter.ColorPickListener listener = adapter.pickListener;
        if (listener != null) {
            int position = holder.getAdapterPosition();
            int color = adapter.colors.get(position);
            listener.onColorPicked(color);
        }
    }
}
