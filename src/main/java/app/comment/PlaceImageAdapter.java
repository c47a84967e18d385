/*
 * Shows the photos, reading them from the caller's list without copying it, plus one trailing add
 * tile whose click goes to PictureListener.
 */
package app.comment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.darsh.multipleimageselect.models.Image;

import java.util.List;

/**
 * The photos picked for a comment, followed by a tile that asks for another one.
 */
public class PlaceImageAdapter extends RecyclerView.Adapter<PlaceImageAdapter.PhotoHolder> {

    public interface PictureListener {
        void onAddPictureClicked();
    }

    private final Activity activity;
    private final List<Image> photos;
    private final PictureListener listener;

    public PlaceImageAdapter(Activity activity, List<Image> photos, PictureListener listener) {
        this.activity = activity;
        this.photos = photos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(activity).inflate(R.layout.place_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        // The position one past the last photo is the add tile. With 2 photos, positions 0 and 1
        // show them and position 2 asks for more; with none, only the tile is shown.
        if (position == photos.size()) {
            holder.image.setImageResource(R.drawable.border_empty_photo);
            holder.image.setOnClickListener(v -> listener.onAddPictureClicked());
            return;
        }
        Image photo = photos.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height, a sixteenth of the pixels.
        // It is used only when no bitmap is held in memory.
        options.inSampleSize = 4;
        holder.image.setImageBitmap(photo.bitmap != null ? photo.bitmap : BitmapFactory.decodeFile(photo.path, options));
        // Holders are reused, so a view that was the add tile must lose its click action when it
        // shows a photo.
        holder.image.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        return photos.size() + 1;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PhotoHolder(View itemView) {
            super(itemView);
            // The root of the inflated item must itself be an ImageView.
            image = (ImageView) itemView;
        }
    }
}
