package filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * One row per video filter: the row layout is a TextView showing the filter's name.
 */
public class FilterAdapter extends ArrayAdapter<FilterType> {

    public FilterAdapter(Context context, int resource, List<FilterType> filters) {
        super(context, resource, filters);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).name().replace("_FILTER", "").replace('_', ' ').toLowerCase(Locale.ROOT));
        return row;
    }
}
