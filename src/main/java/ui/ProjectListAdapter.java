/*
 * Binds a list of ProjectListItem to rows, giving each row its project's name, an optional group
 * header and two input filters on the name field. setItems swaps the whole list and redraws it.
 * Each bind makes new click listeners that capture the project, holder and position, and these
 * look up the adapter's listener field only when tapped.
 */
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

import models.ProjectListItem;

import modeltypes.SortType;

/**
 * Rows show a project name with a delete button; both clicks go to one listener. The first row of
 * each group of the list is headed by the group's name.
 */
public final class ProjectListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public List<ProjectListItem> items;
    public OnProjectClickListener listener;

    public ProjectListAdapter(Context context) {
        this.context = context;
        // Starts as the empty list, so the count is zero until setItems is called.
        this.items = EmptyList.INSTANCE;
    }

    public final class ProjectViewHolder extends RecyclerView.ViewHolder {
        public ProjectViewHolder(View view) {
            super(view);
        }
    }

    public final void setItems(List<ProjectListItem> items) {
        this.items = items;
        // Rebinds every row, which also refreshes the positions held by click listeners and the
        // headers, since each header depends on the previous row.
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

        ProjectListItem item = items.get(position);
        Project currentItem = item.project;

        // Filtered rows (NONE) stand in no group.
        TextView groupView = (TextView) holder.itemView.findViewById(R.id.project_group);
        // A header shows when the sort type changes from the row above. For example, with types
        // ALPHABET, ALPHABET, LOCATION, rows 0 and 2 get a header (all, then nearby) and row 1
        // does not. Any type that is not ALPHABET, LOCATION or NONE gets the latest label.
        boolean firstOfGroup = position == 0 || items.get(position - 1).sortType != item.sortType;
        if (firstOfGroup && item.sortType != SortType.NONE) {
            groupView.setText(item.sortType == SortType.ALPHABET ? R.string.projects_group_all
                    : item.sortType == SortType.LOCATION ? R.string.projects_group_nearby : R.string.projects_group_latest);
            groupView.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a recycled row may still show the header from its previous
            // binding.
            groupView.setVisibility(View.GONE);
        }

        ((TextView)holder.itemView.findViewById(R.id.project_name)).setText(currentItem.name);

        // Don't allow name prohibited characters
        ProhibitedCharFilter filter = new ProhibitedCharFilter(this.context);
        ((TextView)holder.itemView.findViewById(R.id.project_name)).setFilters(new InputFilter[]{ filter });

        // Restrict number of characters allowed
        TextView textView = (TextView) holder.itemView.findViewById(R.id.project_name);
        // The prohibited-character filter set just above replaces any earlier filters, so this
        // array holds only that filter. Adding the length filter to it leaves exactly two filters,
        // and repeated binds do not add more.
        InputFilter[] filters = textView.getFilters();
        Intrinsics.checkNotNullExpressionValue(filters, "itemView.project_name.filters");
        InputFilter[] originalFilters = filters;

        InputFilter appendedFilter = new InputFilter.LengthFilter(this.context.getResources().getInteger(R.integer.max_length_project));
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
