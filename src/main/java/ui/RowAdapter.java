/*
 * Lists label and value pairs from two parallel lists, coloring each value green when its shown
 * text equals expected and red otherwise. Each row holder finds its two text views once when
 * inflated, so binding only sets text and color.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratara.survey.cam.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RowAdapter extends RecyclerView.Adapter<RowAdapter.RowViewHolder> {

    public Context context;
    public List<String> labels, values;
    public String expected;

    public RowAdapter(Context context, List<String> labels, List<String> values, String expected, String status) {
        this.context = context;
        this.labels = labels;
        this.values = values;
        this.expected = expected;
    }


    /**
     * Registers the whole row as its own click target when the holder is created.
     */
    public final class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView textView;

        public RowViewHolder(View view) {
            super(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            titleView = (TextView) view.findViewById(R.id.title_row_item);
            textView = (TextView) view.findViewById(R.id.text_row_item);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from labels alone, so values must have at least as many entries or
        // binding throws IndexOutOfBoundsException.
        return labels.size();
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        String label = labels.get(position);
        String value = values.get(position);

        holder.titleView.setText(label);
        holder.textView.setText(value);

        // The match must be exact. When expected is null the comparison is always false, so every
        // row is colored red.
        if (holder.textView.getText().equals(expected)) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_item, parent, false);
        return new RowViewHolder(view);
    }

}
