/*
 * Drives a dashboard RecyclerView with exactly three fixed rows: nearby places at position 0,
 * campaigns at 1 and ValdeTec items at 2. Each row holds its own nested RecyclerView, and every
 * bind builds a new nested adapter from the list held here. The setters replace that data and call
 * notifyDataSetChanged, so all three rows are rebound. The places row also reads the selected card
 * and stored coordinates from userHelper to decide between the list, a location prompt or nothing.
 */
package app.dashboard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.campaign.Campaign;
import com.brabebex.sodexo.core.dagger.UserHelper;
import com.brabebex.sodexo.core.valdetec.ValdeTec;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import explore.ExploreFragment;
import explore.PlaceSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    UserHelper userHelper;
    Activity activity;
    PlaceSelectedListener placeSelectListener;
    PlaceListAdapter.PlaceClickListener placeListener;
    /**
     * places and goodLifes are owned lists refilled in place by their setters; campaigns is
     * replaced by whatever list setCampaigns receives.
     */
    List<PlaceModel> places = new ArrayList<PlaceModel>();
    List<ValdeTec> goodLifes = new ArrayList<ValdeTec>();
    List<Campaign> campaigns = new ArrayList<Campaign>();

    public DashboardAdapter(Activity activity, PlaceListAdapter.PlaceClickListener placeClickListener, PlaceSelectedListener placeSelectListener, UserHelper userHelper) {
        this.activity = activity;
        this.placeListener = placeClickListener;
        this.placeSelectListener = placeSelectListener;
        this.userHelper = userHelper;
    }

    /**
     * Stores the caller's list itself, so later changes to it show on the next bind, unlike
     * setGoodLifes and setPlaces, which copy the items.
     */
    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
        notifyDataSetChanged();
    }

    /**
     * Copies the items into the adapter's own list; addAll throws NullPointerException if passed
     * null.
     */
    public void setGoodLifes(List<ValdeTec> goodLifes) {
        this.goodLifes.clear();
        this.goodLifes.addAll(goodLifes);
        notifyDataSetChanged();
    }

    public void setPlaces(List<PlaceModel> places) {
        this.places.clear();
        this.places.addAll(places);
        notifyDataSetChanged();
    }

    /**
     * View type equals row position (0 places, 1 campaigns, 2 ValdeTec), so each holder type is
     * created once for its row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_viewholder_place, parent, false);
            return new PlaceViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_viewholder_campaign, parent, false);

            return new CampaignViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_viewholder_valdetec, parent, false);

            return new ValdeTecViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public int getItemCount() {
        // Row count is fixed; rows are shown even when their lists are empty.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        } else {
            // Unreachable while getItemCount is 3; a higher position would return itself and hit
            // the exception in onCreateViewHolder.
            return position;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaceViewHolder) {
            PlaceViewHolder placeViewHolder = (PlaceViewHolder) holder;
            // Check location info and selected card; the add-card page has no card behind it
            if (userHelper.getSelectedCardIndex() < userHelper.getCardList().size() && "40".equals(((CardModel) userHelper.getCardList().get(userHelper.getSelectedCardIndex())).getSERVICEID())) {
                // A selected service "40" card hides the places list; the location card's
                // visibility is left as it was.
                placeViewHolder.listLayout.setVisibility(View.GONE);
            } else {
                // The location prompt appears only when both stored coordinates are the exact
                // string "0.0"; any other pair shows the list.
                if (userHelper.getLatitutude().equals("0.0") && userHelper.getLongitude().equals("0.0")) {
                    placeViewHolder.listLayout.setVisibility(View.GONE);
                    placeViewHolder.locationCard.setVisibility(View.VISIBLE);
                } else {
                    placeViewHolder.listLayout.setVisibility(View.VISIBLE);
                    placeViewHolder.locationCard.setVisibility(View.GONE);
                    // Initilialezed place list
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                    // Replaces the layout manager the holder constructor set, and a new
                    // PlaceListAdapter is built over the shared places list on every bind.
                    placeViewHolder.placesList.setLayoutManager(layoutManager);
                    PlaceListAdapter placeListAdapter = new PlaceListAdapter(activity, places, placeListener);
                    placeListAdapter.enableActionListener(placeSelectListener);
                    placeViewHolder.placesList.setAdapter(placeListAdapter);
                    // The cast needs the host activity to be a BaseActivity; the fragment goes
                    // into R.id.content_main.
                    placeViewHolder.footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BaseActivity) activity).replaceFragment(new ExploreFragment(), R.id.content_main, true, null);
                        }
                    });
                }
            }
        } else if (holder instanceof CampaignViewHolder) {
            final CampaignViewHolder campaignViewHolder = (CampaignViewHolder) holder;
            // Kept final because the arrow handlers below read visible positions from this same
            // manager.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            campaignViewHolder.campaignList.setLayoutManager(layoutManager);
            campaignViewHolder.campaignList.setHasFixedSize(true);
            campaignViewHolder.campaignList.setNestedScrollingEnabled(false);

            // Initilialezed campaign list
            CampaignAdapter campaignAdapter = new CampaignAdapter(activity, campaigns);
            campaignViewHolder.campaignList.setAdapter(campaignAdapter);

            campaignViewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap at the first item hides the left button instead of scrolling;
                    // otherwise the list moves one item back from the first visible one.
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        campaignViewHolder.leftButton.setVisibility(View.GONE);
                    } else {
                        campaignViewHolder.leftButton.setVisibility(View.VISIBLE);
                        campaignViewHolder.campaignList.getLayoutManager().scrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1);
                    }
                }
            });

            campaignViewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty list findFirstVisibleItemPosition returns NO_POSITION (-1),
                    // which equals campaigns.size() - 1, so the button hides. Otherwise, for
                    // example with 5 items and items 2 to 3 visible, it scrolls so that item 4
                    // comes into view.
                    if (layoutManager.findFirstVisibleItemPosition() == campaigns.size() - 1) {
                        campaignViewHolder.rightButton.setVisibility(View.GONE);
                    } else {
                        campaignViewHolder.rightButton.setVisibility(View.VISIBLE);
                        campaignViewHolder.campaignList.getLayoutManager().scrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
                    }
                }
            });


        } else if (holder instanceof ValdeTecViewHolder) {
            ValdeTecViewHolder goodLifesViewHolder = (ValdeTecViewHolder) holder;
            // The adapter gets the owned goodLifes list, which setGoodLifes refills in place.
            ValdeTecAdapter valdeTecAdapter = new ValdeTecAdapter(activity, goodLifes);
            goodLifesViewHolder.valdeTecList.setAdapter(valdeTecAdapter);
        }
    }

    /**
     * Inner (non-static) holders so the constructors can use the adapter's activity to build
     * layout managers.
     */
    class CampaignViewHolder extends RecyclerView.ViewHolder {
        RecyclerView campaignList;
        FrameLayout leftButton, rightButton;

        public CampaignViewHolder(View itemView) {
            super(itemView);
            campaignList = (RecyclerView) itemView.findViewById(R.id.list_campaign);
            leftButton = (FrameLayout) itemView.findViewById(R.id.layout_left);
            rightButton = (FrameLayout) itemView.findViewById(R.id.layout_right);
        }
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder {
        RecyclerView placesList;
        CardView locationCard;
        LinearLayout listLayout;
        TextView footer;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            placesList = (RecyclerView) itemView.findViewById(R.id.list_places);
            listLayout = (LinearLayout) itemView.findViewById(R.id.layout_dashboardList);
            locationCard = (CardView) itemView.findViewById(R.id.cardView_location);

            // Fixed size and disabled nested scrolling let the outer dashboard list do the
            // scrolling for this inner list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            placesList.setLayoutManager(layoutManager);
            placesList.setHasFixedSize(true);
            placesList.setNestedScrollingEnabled(false);
            footer = (TextView) itemView.findViewById(R.id.tv_footer);
        }
    }

    class ValdeTecViewHolder extends RecyclerView.ViewHolder {
        RecyclerView valdeTecList;

        public ValdeTecViewHolder(View itemView) {
            super(itemView);
            valdeTecList = (RecyclerView) itemView.findViewById(R.id.list_valdetec);

            // ValdeTec items scroll horizontally; the adapter is attached later in
            // onBindViewHolder.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            valdeTecList.setLayoutManager(layoutManager);
            valdeTecList.setHasFixedSize(true);
            valdeTecList.setNestedScrollingEnabled(false);

        }
    }
}
