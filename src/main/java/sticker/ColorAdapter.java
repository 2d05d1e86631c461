/*
 * Backs a RecyclerView of colour swatches for picking a colour. The constructor resolves a fixed
 * palette of colour resources into colour ints, and onBindViewHolder paints each swatch with the
 * entry at its position. Each holder's click goes through ColorClickListener, which reads the same
 * colors list by adapter position and forwards the value to pickListener. The order of the list is
 * the order on screen, and while pickListener is null, taps do nothing.
 */
package sticker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.R;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter {


    /**
     * Resolved colour ints, one per item, where the index equals the adapter position; if this
     * list changes, the adapter must be notified, or positions and colours drift apart.
     */
    public List<Integer> colors;
    public LayoutInflater inflater;
    /**
     * Left null by the constructor, so callers assign it afterwards; ColorClickListener ignores
     * clicks until it is set.
     */
    public ColorPickListener pickListener;


    public ColorAdapter(Context context) {

        // The palette runs through 14 hues, each with four shades in the suffix order 5, 10, 15,
        // 20, giving 56 swatches; each colour is resolved once here against the given context.
        this.colors = new ArrayList<Integer>();
        colors.add(ContextCompat.getColor(context, R.color.grey5));
        colors.add(ContextCompat.getColor(context, R.color.grey10));
        colors.add(ContextCompat.getColor(context, R.color.grey15));
        colors.add(ContextCompat.getColor(context, R.color.grey20));
        colors.add(ContextCompat.getColor(context, R.color.red5));
        colors.add(ContextCompat.getColor(context, R.color.red10));
        colors.add(ContextCompat.getColor(context, R.color.red15));
        colors.add(ContextCompat.getColor(context, R.color.red20));
        colors.add(ContextCompat.getColor(context, R.color.orange5));
        colors.add(ContextCompat.getColor(context, R.color.orange10));
        colors.add(ContextCompat.getColor(context, R.color.orange15));
        colors.add(ContextCompat.getColor(context, R.color.orange20));
        colors.add(ContextCompat.getColor(context, R.color.yellow5));
        colors.add(ContextCompat.getColor(context, R.color.yellow10));
        colors.add(ContextCompat.getColor(context, R.color.yellow15));
        colors.add(ContextCompat.getColor(context, R.color.yellow20));
        colors.add(ContextCompat.getColor(context, R.color.lime5));
        colors.add(ContextCompat.getColor(context, R.color.lime10));
        colors.add(ContextCompat.getColor(context, R.color.lime15));
        colors.add(ContextCompat.getColor(context, R.color.lime20));
        colors.add(ContextCompat.getColor(context, R.color.green5));
        colors.add(ContextCompat.getColor(context, R.color.green10));
        colors.add(ContextCompat.getColor(context, R.color.green15));
        colors.add(ContextCompat.getColor(context, R.color.green20));
        colors.add(ContextCompat.getColor(context, R.color.aquamarine5));
        colors.add(ContextCompat.getColor(context, R.color.aquamarine10));
        colors.add(ContextCompat.getColor(context, R.color.aquamarine15));
        colors.add(ContextCompat.getColor(context, R.color.aquamarine20));
        colors.add(ContextCompat.getColor(context, R.color.cyne5));
        colors.add(ContextCompat.getColor(context, R.color.cyne10));
        colors.add(ContextCompat.getColor(context, R.color.cyne15));
        colors.add(ContextCompat.getColor(context, R.color.cyne20));
        colors.add(ContextCompat.getColor(context, R.color.skyblue5));
        colors.add(ContextCompat.getColor(context, R.color.skyblue10));
        colors.add(ContextCompat.getColor(context, R.color.skyblue15));
        colors.add(ContextCompat.getColor(context, R.color.skyblue20));
        colors.add(ContextCompat.getColor(context, R.color.blue5));
        colors.add(ContextCompat.getColor(context, R.color.blue10));
        colors.add(ContextCompat.getColor(context, R.color.blue15));
        colors.add(ContextCompat.getColor(context, R.color.blue20));
        colors.add(ContextCompat.getColor(context, R.color.purple5));
        colors.add(ContextCompat.getColor(context, R.color.purple10));
        colors.add(ContextCompat.getColor(context, R.color.purple15));
        colors.add(ContextCompat.getColor(context, R.color.purple20));
        colors.add(ContextCompat.getColor(context, R.color.orchid5));
        colors.add(ContextCompat.getColor(context, R.color.orchid10));
        colors.add(ContextCompat.getColor(context, R.color.orchid15));
        colors.add(ContextCompat.getColor(context, R.color.orchid20));
        colors.add(ContextCompat.getColor(context, R.color.pink5));
        colors.add(ContextCompat.getColor(context, R.color.pink10));
        colors.add(ContextCompat.getColor(context, R.color.pink15));
        colors.add(ContextCompat.getColor(context, R.color.pink20));
        colors.add(ContextCompat.getColor(context, R.color.violet5));
        colors.add(ContextCompat.getColor(context, R.color.violet10));
        colors.add(ContextCompat.getColor(context, R.color.violet15));
        colors.add(ContextCompat.getColor(context, R.color.violet20));
        // Taken from the same context and reused for every holder that onCreateViewHolder creates.
        this.inflater = LayoutInflater.from(context);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView adds the item view itself; the layout
        // must contain a view with id color_view.
        View view = inflater.inflate(R.layout.textcolor_picker, parent, false);
        ColorHolder vh = new ColorHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set color.
        int canvasColor = colors.get(position);
        // Both casts need the color_view background to be a LayerDrawable with a GradientDrawable
        // layer whose id is shape_id; another background type throws ClassCastException, and a
        // missing layer yields null, which fails on setColor.
        LayerDrawable layerDrawable = (LayerDrawable) ((ColorHolder) holder).colorView.getBackground();
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_id);
        gradientDrawable.setColor(canvasColor);
    }

    @Override
    public int getItemCount() {
        // The item count follows the palette size, 56 as built by the constructor.
        return colors.size();
    }

    /**
     * Holds the swatch view and a link back to its adapter; the click listener is attached once
     * per holder rather than on each bind, and it looks the colour up at click time, so recycled
     * holders report their current position.
     */
    public class ColorHolder extends RecyclerView.ViewHolder {
        ColorAdapter adapter;
        public View colorView;

        public ColorHolder(View itemView) {
            super(itemView);
            // ColorClickListener reaches colors and pickListener through this reference.
            adapter = ColorAdapter.this;
            colorView = itemView.findViewById(R.id.color_view);
            itemView.setOnClickListener(new ColorClickListener(this,ColorAdapter.this));
        }
    }

    /**
     * Receives the resolved colour int, not the resource id.
     */
    public interface ColorPickListener {
        void onColorPicked(int color);
    }
}
