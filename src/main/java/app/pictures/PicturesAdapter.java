/*
 * Grid adapter that binds each picture string to an image cell through Picasso and reports taps to
 * a listener with the whole list and the tapped index. onCreateViewHolder inflates the cell layout
 * and wraps it in a holder that caches the image view. onBindViewHolder loads the image and
 * installs the click handler. The list is kept by reference from the constructor and not copied.
 */
package app.pictures;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.PicassoTrustAll;

import java.util.ArrayList;
import java.util.List;

public class PicturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    List<String> pictures;
    PictureClickListener listener;

    public interface PictureClickListener {

        void onPictureClick(ArrayList<String> pictures, int currentPosition);
    }

    private class PictureViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public PictureViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_placepic);
        }
    }

    public PicturesAdapter(Activity activity, List<String> pictures, PictureClickListener listener) {
        this.activity = activity;
        this.pictures = pictures;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
        // fit() scales the image to the cell bounds, and the placeholder stays until the image
        // arrives.
        PicassoTrustAll.getInstance(activity).load(pictures.get(position)).fit().placeholder(R.drawable.profil_placeholder).into(pictureViewHolder.image);

        // A fresh listener is set on every bind, so a recycled holder always reports the position
        // it currently shows.
        pictureViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the list given to the constructor to be an ArrayList;
                // PicturesFragment passes the ArrayList it receives from the presenter.
                listener.onPictureClick((ArrayList<String>) pictures, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.place_picture_layout_item, viewGroup, false);
        return new PictureViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }
}
