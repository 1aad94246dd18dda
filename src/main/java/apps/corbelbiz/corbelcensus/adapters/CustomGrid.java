package apps.corbelbiz.corbelcensus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import apps.corbelbiz.corbelcensus.R;

/**
 * Grid adapter showing a label and an image per entry
 */

public class CustomGrid extends BaseAdapter {
    private Context mContext;
    private final String[] labels;
    private final int[] imageIds;

    public CustomGrid(Context c, String[] labels, int[] imageIds) {
        mContext = c;
        this.imageIds = imageIds;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    /**
     * Items are not exposed through the adapter, so getItem returns null and every id is 0.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A cell is inflated only when no recycled convertView is given; either way it is filled
        // for this position.
        if (convertView == null) {
            convertView = li.inflate(R.layout.grid_single, null);
        }
        TextView textView = convertView.findViewById(R.id.grid_text);
        AppCompatImageView imageView = convertView.findViewById(R.id.grid_image);

        // the last entry is left blank
        if (labels.length == (position + 1)) {
            // The last entry gets no text and no image, so imageIds needs at least labels.length -
            // 1 entries.
            textView.setText("");
            imageView.setImageDrawable(null);
        } else {
            textView.setText(labels[position]);
            imageView.setImageResource(imageIds[position]);
        }

        return convertView;
    }

}
