package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melbera.zigzag.R;

import java.util.ArrayList;

/**
 * Grid of the sticker images; a cell's position is its index in stickers.
 */
public class StickerAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Drawable> stickers;

    public StickerAdapter(Context context, ArrayList<Drawable> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sticker_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.sticker_image)).setImageDrawable(stickers.get(position));
        return convertView;
    }
}
