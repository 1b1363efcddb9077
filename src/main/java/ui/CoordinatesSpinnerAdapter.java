/*
 * Feeds a spinner from three parallel arrays, showing for each position an image resource, a name
 * and a population text in one row layout. The closed spinner and its drop-down list use the same
 * view from getView. That method inflates a row only when no view is recycled and caches the row's
 * three child views in a tag holder, so reused rows skip the lookups.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratara.survey.cam.R;

public class CoordinatesSpinnerAdapter extends ArrayAdapter<String> {


    public int[] flags;
    public String[] names;
    public String[] populations;
    public Context context;


    public CoordinatesSpinnerAdapter(Context context, String[] names, int[] flags, String[] populations) {
        // The superclass is given no items, so its own list stays empty; getCount is overridden to
        // count names instead.
        super(context, R.layout.coordinates_spinner_dropdown);
        this.names = names; // item names
        this.flags = flags;
        this.populations = populations;
        this.context = context;
    }

    @Override
    public int getCount(){
        // flags and populations are read at the same positions, so each must be at least this long
        // or binding throws ArrayIndexOutOfBoundsException.
        return names.length;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SpinnerViewHolder holder = new SpinnerViewHolder();

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.coordinates_spinner_dropdown, parent, false);

            holder.flagView = (ImageView)convertView.findViewById(R.id.ivFlag);
            holder.nameView = (TextView)convertView.findViewById(R.id.tvName);
            holder.populationView = (TextView)convertView.findViewById(R.id.tvPopulation);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        holder.flagView.setImageResource(flags[position]);
        holder.nameView.setText(names[position]);
        holder.populationView.setText(populations[position]);

        return convertView;
    }

    public static class SpinnerViewHolder {
        public ImageView flagView;
        public TextView nameView;
        public TextView populationView;
    }

}
