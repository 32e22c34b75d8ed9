/*
 * Binds a list of AdsItem objects to grid cells. The ArrayAdapter base holds the list and reports
 * its count, and getView fills the icon and name views of a cell from the item at that position.
 */
package pelrotia.theme.clock.AdsGridServiceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pelrotia.theme.clock.birds.R;

/**
 * Shows each feed app's icon and name in the ads grid.
 */
public class AdsGridAdapter extends ArrayAdapter<AdsItem> {
    /**
     * Layout id used for new cells; getView expects it to contain an ImageView imgIcon and a
     * TextView txtName.
     */
    private final int resource;

    public AdsGridAdapter(Context context, int resource, ArrayList<AdsItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses the recycled cell when the grid passes one, so a layout is inflated only for new
        // cells; attachToRoot is false because the grid adds the view itself.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        AdsItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.imgIcon)).setImageBitmap(item.getIcon());
        ((TextView) view.findViewById(R.id.txtName)).setText(item.getName());
        return view;
    }
}
