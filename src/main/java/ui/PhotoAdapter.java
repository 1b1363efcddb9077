/*
 * Shows each MediaItem of a list as one row holding a PhotoView, in list order. Rows are inflated
 * from item_picture and keep no state in their holder. Binding looks up the image view each time
 * and posts a DispatchTask carrying the item's uri, so that work runs later on the view's UI queue
 * rather than inside the bind call.
 */
package ui;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.DispatchTask;

import com.github.chrisbanes.photoview.PhotoView;
import com.dratara.survey.cam.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference; the adapter never notifies itself, so whoever changes this list must tell
     * the adapter.
     */
    public final List<MediaItem> items;


    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoViewHolder(View view) {
            super(view);
        }
    }

    public PhotoAdapter(List<MediaItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only returns PhotoViewHolder.
        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        MediaItem currentItem = items.get(position);

        Uri uri = currentItem.uri;
        PhotoView photoView = (PhotoView)holder.itemView.findViewById(R.id.image_preview);
        photoView.post(new DispatchTask(photoView, uri, 5));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        return new PhotoViewHolder(view);
    }
}
