/*
 * Lists nearby places in a RecyclerView, with a progress row at the end while more results load.
 * addPlace and removeLoadingItem mutate the constructor's list in place and toggle loadingMore.
 * getItemViewType reads that flag to turn the last position into view type 1, so
 * onCreateViewHolder inflates item_progress for it and onBindViewHolder leaves it alone. For place
 * rows, binding fills name, address, distance, score and picture, and shows the loyalty,
 * mobile-payment and trace badges from string flags on PlaceModel. Row taps go to the
 * PlaceClickListener, and more-button taps go to the optional PlaceSelectedListener along with the
 * showDetail flag.
 */
package app.dashboard;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.PicassoTrustAll;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.helper.CommonUtils;

import explore.PlaceSelectedListener;

import java.util.List;

public class PlaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    List<PlaceModel> places;
    PlaceClickListener clickListener;
    /**
     * Read once from AppPreferences in the constructor, so a later change to the preference is not
     * seen by this adapter instance.
     */
    boolean loyaltyEnabled = false;

    PlaceSelectedListener actionListener;
    /**
     * When true, the last list entry is rendered as the progress row instead of a place.
     */
    private boolean loadingMore = false;
    boolean showDetail = true;

    /**
     * Every call sets loadingMore, so whatever entry is last after the call is drawn as the
     * progress row until removeLoadingItem clears the flag.
     */
    public void addPlace(PlaceModel placeModel) {
        loadingMore = true;
        places.add(placeModel);
        try {
            // RecyclerView throws IllegalStateException when notified while it is computing a
            // layout or scrolling. The catch then posts a change notice for the last row to the
            // Looper of the calling thread, which new Handler() binds to.
            notifyItemInserted(places.size() - 1);
        } catch (Exception ex) {
            // Fall back to a posted change notification for the last item
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {

                    notifyItemChanged(getItemCount() - 1);
                }
            });
        }
    }

    /**
     * showDetail is handed back on every more-button tap, letting the listener decide whether to
     * open details.
     */
    public void setActionListener(PlaceSelectedListener actionListener, boolean showDetail) {
        this.actionListener = actionListener;
        this.showDetail = showDetail;
    }

    /**
     * On an empty list this returns without touching loadingMore. Otherwise it clears the flag and
     * removes the last entry only when getPlace returns non-null, notifying the removal at that
     * index.
     */
    public void removeLoadingItem() {
        if (places.size() == 0) return;
        loadingMore = false;
        int position = places.size() - 1;
        PlaceModel place = getPlace(position);
        if (place != null) {
            places.remove(position);
            notifyItemRemoved(position);
        }
    }

    public PlaceListAdapter(Activity activity, List<PlaceModel> places, PlaceClickListener clickListener) {
        this.activity = activity;
        this.places = places;
        this.clickListener = clickListener;
        this.loyaltyEnabled = AppPreferences.getInstance(activity).isLoyaltyEnabled();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows carry no data, so they are left exactly as inflated.
        if (!(holder instanceof PlaceViewHolder))
            return;

        final PlaceViewHolder placeViewHolder = (PlaceViewHolder) holder;
        final PlaceModel place = places.get(position);
        ((PlaceViewHolder) holder).name.setText(place.getBRANDNAME());
        ((PlaceViewHolder) holder).address.setText(place.getADDRESS());
        ((PlaceViewHolder) holder).distance.setText(place.getDISTANCE());

        // A null score hides the view; the else branch sets VISIBLE again because a recycled
        // holder may arrive hidden from an earlier bind.
        if (place.getSCORE() == null) {
            ((PlaceViewHolder) holder).score.setVisibility(View.GONE);
        } else {
            ((PlaceViewHolder) holder).score.setVisibility(View.VISIBLE);
            // If formatAmount throws for the score string, the raw string is shown instead.
            try {
                ((PlaceViewHolder) holder).score.setText(CommonUtils.formatAmount(place.getSCORE(), 1));
            } catch (Exception ex) {
                ((PlaceViewHolder) holder).score.setText(place.getSCORE());
            }
        }

        PicassoTrustAll
                .getInstance(activity)
                .load(place.getPicture())
                .into(((PlaceViewHolder) holder).picture);

        // The badge shows only when loyalty is enabled, the campaign id is non-empty, and the
        // loyalty rate is non-empty and contains "%". The text runs from the first "%" to the end:
        // "Rate %5" becomes "%5", and "10%" becomes "%".
        if (!loyaltyEnabled ||(place.getCAMPAIGN_ID() == null || place.getCAMPAIGN_ID().length() <= 0) || (place.getLOYALITY_RATE() == null || place.getLOYALITY_RATE()
                .length() <= 0)
                || !place.getLOYALITY_RATE().contains("%")) {
            ((PlaceViewHolder) holder).loyaltyRate.setVisibility(View.INVISIBLE);
            ((PlaceViewHolder) holder).brivovexLayout.setVisibility(View.GONE);
        } else {
            ((PlaceViewHolder) holder)
                    .loyaltyRate.setText(place
                            .getLOYALITY_RATE()
                            .substring(place.getLOYALITY_RATE()
                                    .indexOf("%"), place.getLOYALITY_RATE().length()));
            ((PlaceViewHolder) holder).loyaltyRate.setVisibility(View.VISIBLE);
            ((PlaceViewHolder) holder).brivovexLayout.setVisibility(View.VISIBLE);
        }

        // Payment flags are strings, and only the exact value "1" counts as set; null or any other
        // value hides the badge.
        if (place.getMPAYMENT() == null || !place.getMPAYMENT().equals("1")) {
            ((PlaceViewHolder) holder).mobilePaymentLayout.setVisibility(View.GONE);
        } else {
            ((PlaceViewHolder) holder).mobilePaymentLayout.setVisibility(View.VISIBLE);
            // A place that accepts only mobile payment gets the ic_onyl_mobil_odeme icon, and all
            // others get ic_mobil_odeme.
            if (place.getF_ONLY_MPAYMENT() != null && place.getF_ONLY_MPAYMENT().equals("1"))
                ((PlaceViewHolder) holder).mobilePaymentIcon.setImageResource(R.drawable.ic_onyl_mobil_odeme);
            else
                ((PlaceViewHolder) holder).mobilePaymentIcon.setImageResource(R.drawable.ic_mobil_odeme);
        }
        // The trace badge shows only when F_TRACEITUP is exactly "1".
        if (place.getF_TRACEITUP() != null && place.getF_TRACEITUP().equals("1")) {
            ((PlaceViewHolder) holder).traceLayout.setVisibility(View.VISIBLE);

        } else {
            ((PlaceViewHolder) holder).traceLayout.setVisibility(View.GONE);
        }

        ((PlaceViewHolder) holder).placeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check is made here, so the constructor must receive a non-null
                // PlaceClickListener.
                clickListener.onPlaceSelected(place);
            }
        });

        placeViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button does nothing until setActionListener or enableActionListener
                // supplies a listener.
                if (actionListener != null) {
                    actionListener.onPlaceSelected(place, showDetail);
                }
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types match getItemViewType: 0 is a place row and 1 is the progress row. Any
        // other value throws.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_place_list_item, parent, false);
            return new PlaceViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
            return new ProgressViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");

        }
    }

    protected class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one nearby_place_list_item row, looked up once per holder so binding
     * never searches the view tree again.
     */
    class PlaceViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView address;
        TextView distance;
        TextView score;
        TextView loyaltyRate;
        ImageView picture;
        ImageView brivovexLogo;
        LinearLayout placeLayout;
        LinearLayout brivovexLayout;
        LinearLayout traceLayout;
        LinearLayout mobilePaymentLayout;
        FrameLayout moreButton;
        ImageView mobilePaymentIcon;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvPlaceName);
            address = itemView.findViewById(R.id.tvAdress);
            distance = itemView.findViewById(R.id.tvDistance);
            score = itemView.findViewById(R.id.tvPoint);
            loyaltyRate = itemView.findViewById(R.id.txt_brivovex);
            picture = itemView.findViewById(R.id.iv_place);
            brivovexLogo = itemView.findViewById(R.id.img_brivovex_logo);
            placeLayout = itemView.findViewById(R.id.layout_place);
            brivovexLayout = itemView.findViewById(R.id.layout_brivovex);
            traceLayout = itemView.findViewById(R.id.layout_traceitup);
            mobilePaymentLayout = itemView.findViewById(R.id.layout_mobile_payment);
            moreButton = itemView.findViewById(R.id.img_more);
            mobilePaymentIcon = itemView.findViewById(R.id.img_mobile_payment);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public PlaceModel getPlace(int position) {
        return places.get(position);
    }

    /**
     * Same as setActionListener with showDetail set to true.
     */
    public void enableActionListener(PlaceSelectedListener actionListener) {
        setActionListener(actionListener, true);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return places == null ? 0 : places.size();
    }

    // While loading more, the last row is shown as a progress item
    @Override
    public int getItemViewType(int position) {
        // For a list of 5, position 4 is type 1 only while loadingMore is true; every other
        // position is type 0.
        return (position == places.size() - 1 && loadingMore) ? 1 : 0;
    }

    public interface PlaceClickListener {
        void onPlaceSelected(PlaceModel place);
    }
}
