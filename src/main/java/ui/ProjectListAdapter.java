package ui;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratara.survey.cam.R;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import app.project.Project;

/**
 * Rows show a project name with a delete button; both clicks go to one listener.
 */
public final class ProjectListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public List<Project> items;
    public OnProjectClickListener listener;

    public ProjectListAdapter(Context context) {
        this.context = context;
        // Starts empty, so the list shows no rows until setItems is called.
        this.items = EmptyList.INSTANCE;
    }

    public final class ProjectViewHolder extends RecyclerView.ViewHolder {
        public ProjectViewHolder(View view) {
            super(view);
        }
    }

    public final void setItems(List<Project> items) {
        // The list is held by reference and every row is rebound.
        this.items = items;
        notifyDataSetChanged();
    }

    public static interface OnProjectClickListener {
        void onItemClick(Project project, View itemView, int position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProjectViewHolder holder = (ProjectViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");

        // Listeners below are recreated on each bind and capture this item and position.
        Project currentItem = items.get(position);

        ((TextView)holder.itemView.findViewById(R.id.project_name)).setText(currentItem.name);

        // Don't allow name prohibited characters
        ProhibitedCharFilter filter = new ProhibitedCharFilter(this);
        ((TextView)holder.itemView.findViewById(R.id.project_name)).setFilters(new InputFilter[]{ filter });

        // Restrict number of characters allowed
        TextView textView = (TextView) holder.itemView.findViewById(R.id.project_name);
        // Read back after the setFilters call above, which replaced any earlier array, so a
        // recycled row never piles up length filters.
        InputFilter[] filters = textView.getFilters();
        Intrinsics.checkNotNullExpressionValue(filters, "itemView.project_name.filters");
        InputFilter[] originalFilters = filters;

        InputFilter appendedFilter = new InputFilter.LengthFilter(this.context.getResources().getInteger(R.integer.max_length_project));
        // Order is the prohibited-character filter first, then the length limit; plus returns a
        // new array.
        textView.setFilters((InputFilter[]) ArraysKt.plus(originalFilters, appendedFilter));

        ((TextView)holder.itemView.findViewById(R.id.project_name)).setOnClickListener(new ProjectNameClickListener(this, currentItem, holder, position));
        ((ImageButton) holder.itemView.findViewById(R.id.project_name_delete)).setOnClickListener(new ProjectDeleteClickListener(this, currentItem, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   \u2026                   false)");

        return new ProjectViewHolder(view);
    }
}
