/*
 * Shows places in a RecyclerView, one inflated row per place, with its user code, its channel info
 * and a picture loaded through PicassoTrustAll. Tapping the row or its more button hands the bound
 * place to the listener given at construction. The adapter keeps the caller's list reference, so
 * the list the fragment holds and the rows shown stay the same list.
 */
package app.brirelix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.PicassoTrustAll;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;

import java.util.List;

public class BrireLixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    List<PlaceModel> places;
    PlaceClickListener clickListener;
    /**
     * While false, getItemViewType returns 0 for every position; when true, only the last position
     * gets type 1.
     */
    private boolean hasMoreItem = false;

    public BrireLixAdapter(Activity activity, List<PlaceModel> places, PlaceClickListener clickListener) {
        this.activity = activity;
        this.places = places;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is guarded, but onCreateViewHolder only ever builds PlaceOnlineViewHolder, so
        // every holder passes this check.
        if (holder instanceof PlaceOnlineViewHolder) {
            final PlaceOnlineViewHolder placeViewHolder = (PlaceOnlineViewHolder) holder;
            // The place is final so that the listeners set below report the place bound now; a
            // recycled holder gets fresh listeners on each bind.
            final PlaceModel place = places.get(position);

            placeViewHolder.nameText.setText(place.getUSER_CODE());
            placeViewHolder.addressText.setText(place.getCHANNEL_INFO());

            // fit() sizes the image to the ImageView's bounds, and centerInside() keeps its aspect
            // ratio within them.
            PicassoTrustAll.getInstance(activity)
                    .load(place.getPicture())
                    .fit()
                    .centerInside()
                    .into(placeViewHolder.imageView);


            placeViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onPlaceClick(place);
                }
            });

            placeViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null)
                        clickListener.onPlaceClick(place);
                }
            });

        }
    }

    /**
     * The same layout is inflated whatever the viewType; attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.online_payment_places_list_item, parent, false);
        return new PlaceOnlineViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return this.places == null ? 0 : places.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 places and hasMoreItem true, position 4 gets type 1 and positions 0 to 3
        // get type 0.
        return (position == places.size() - 1 && hasMoreItem) ? 1 : 0;
    }

    public interface PlaceClickListener {
        void onPlaceClick(PlaceModel place);
    }

    /**
     * Looks up the row's child views once, when the row is created, so binding only sets values on
     * them.
     */
    class PlaceOnlineViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView addressText;
        ImageView imageView;
        LinearLayout layout;
        FrameLayout moreButton;

        public PlaceOnlineViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvPlaceName);
            addressText = (TextView) itemView.findViewById(R.id.tvAdress);
            imageView = (ImageView) itemView.findViewById(R.id.iv_place);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_place);
            moreButton = (FrameLayout) itemView.findViewById(R.id.img_more);
        }

    }
}
