/*
 * Handles a tap on a project row's delete button by passing the row's project, the button view and
 * the row position to the adapter's listener. The project, holder and position are fixed when the
 * row is bound. The listener itself is read from the adapter only at click time, so one set or
 * cleared after binding still takes effect. With no listener set, the tap does nothing.
 */
package ui;

import android.view.View;
import android.widget.ImageButton;

import com.dratara.survey.cam.R;

import kotlin.jvm.internal.Intrinsics;

import app.project.Project;

public final class ProjectDeleteClickListener implements View.OnClickListener {
    public final ProjectListAdapter owner;
    public final Project currentItem;
    public final ProjectListAdapter.ProjectViewHolder holder;
    public final int position;

    public ProjectDeleteClickListener(ProjectListAdapter owner, Project currentItem, ProjectListAdapter.ProjectViewHolder holder, int position) {
        this.owner = owner;
        this.currentItem = currentItem;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ProjectListAdapter owner = this.owner;
        Project currentItem = this.currentItem;
        ProjectListAdapter.ProjectViewHolder holder = this.holder;
        int position = this.position;

        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(currentItem, "$currentItem");
        Intrinsics.checkNotNullParameter(holder, "$holder");

        ProjectListAdapter.OnProjectClickListener listener = owner.listener;
        if (listener != null) {
            ImageButton deleteButton = (ImageButton) holder.itemView.findViewById(R.id.project_name_delete);
            Intrinsics.checkNotNullExpressionValue(deleteButton, "holder.itemView.project_name_delete");
            listener.onItemClick(currentItem, deleteButton, position);
        }
    }
}
