/*
 * List adapter that previews fonts: each row's TextView is drawn in the typeface loaded from the
 * asset path at that position. Rows are recycled through a FontHolder stored as the view's tag.
 */
package sticker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbera.zigzag.R;

public class FontAdapter extends BaseAdapter {
    public Context context;
    public final String[] fontPaths;

    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so callers must map a
        // position to fontPaths themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontHolder holder;
        if (convertView == null) {
            holder = new FontHolder();
            // Casting context to Activity means this adapter must be built with an Activity; any
            // other Context throws ClassCastException on the first row.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.text_listitem_fontstyle, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.img_grid_item);
            convertView.setTag(holder);
        } else {
            holder = (FontHolder) convertView.getTag();
        }

        // The typeface is loaded from assets again on every bind, recycled rows included, and each
        // fontPaths entry must be a path relative to the assets folder.
        holder.typeface = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
        holder.label.setTypeface(holder.typeface);

        return convertView;
    }

    public static class FontHolder {
        public TextView label;
        public Typeface typeface;
    }

}
