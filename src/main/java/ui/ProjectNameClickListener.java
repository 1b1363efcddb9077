package ui;

import android.view.View;
import android.widget.TextView;

import com.dratara.survey.cam.R;

import kotlin.jvm.internal.Intrinsics;

import app.project.Project;

/**
 * Item and position are fixed when the row is bound, not read at click time.
 */
public final class ProjectNameClickListener implements View.OnClickListener {
    public final ProjectListAdapter owner;
    public final Project currentItem;
    public final ProjectListAdapter.ProjectViewHolder holder;
    public final int position;

    public ProjectNameClickListener(ProjectListAdapter owner, Project currentItem, ProjectListAdapter.ProjectViewHolder holder, int position) {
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

        // The listener is read at click time, so one set after binding still applies; with none
        // set, the click is ignored.
        ProjectListAdapter.OnProjectClickListener listener = owner.listener;
        if (listener != null) {
            TextView textView = (TextView) holder.itemView.findViewById(R.id.project_name);
            Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.project_name");
            // Passing the name TextView lets the receiver tell this click from a delete.
            listener.onItemClick(currentItem, textView, position);
        }
    }
}
