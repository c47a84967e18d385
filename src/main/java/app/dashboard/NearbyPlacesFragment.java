/*
 * Base fragment for the dashboard. It owns the DashboardPresenter and the DashboardAdapter that
 * shows nearby places, ValdeTec items and campaigns, and it implements the callbacks that the
 * presenters and the list call back into. loadDashboard starts three loads; campaigns and ValdeTec
 * come from values cached in userHelper when present, otherwise from the presenter. A local
 * "locationUpdate" broadcast reloads nearby places between onResume and onStop. The two-argument
 * onPlaceSelected shows a dialog to add or remove a favorite or to get directions.
 */
package app.dashboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.campaign.CampaignWrapper;
import com.brabebex.sodexo.core.valdetec.ValdeTecWrapper;
import com.brabebex.sodexo.core.nearbyplaces.NearbyPlacesWrapper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.places.placedetail.PlaceDetailActivity;
import com.brabebex.sodexo.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import explore.PlaceSelectedListener;
import favorites.FavoriteEditPresenter;
import favorites.FavoriteRequestHelper;
import favorites.FavoritesPresenter;

public class NearbyPlacesFragment extends BaseFragment implements PlaceSelectedListener, FavoriteEditPresenter.FavoriteEditCallback, DashboardPresenter.DashboardView, PlaceListAdapter.PlaceClickListener {

    public RecyclerView recyclerView;
    public View view;
    DashboardPresenter presenter;
    /**
     * Created in setupRecycler; showNearbyPlaces, showValdeTec and showCampaign all write into it,
     * so it must exist before any data arrives.
     */
    public DashboardAdapter adapter4;
    /**
     * Not created in this class. When it is null, onDeleteResult skips reloading favorites and
     * onDestroy skips stopping it.
     */
    public FavoritesPresenter fuelPresenter;
    FavoriteEditPresenter favoritePresenter;
    /**
     * Read from the "selectedPassType" argument in onCreate and passed to favorite requests; it
     * stays null when the fragment has no arguments.
     */
    public String passType;

    /**
     * Item order matters: index 0 is the favorite action and index 1 opens directions, matching
     * the which values checked in onPlaceSelected.
     */
    final CharSequence[] addFavoriteItems = {
            "Favorilerime Ekle", "Yol Tarifi"
    };

    final CharSequence[] removeFavoriteItems = {
            "Favorilerimden Çıkar", "Yol Tarifi"
    };

    List<PlaceModel> places = new ArrayList<>();


    /**
     * Returns early when userHelper reports no login. Otherwise a FavoriteRequestHelper sends the
     * insert using favoritePresenter, whose callback is this fragment.
     */
    private void addFavorite(final PlaceModel place) {
        if (!userHelper.isLoginAndShowMessage(activity)) return;

        FavoriteRequestHelper favoriteRequestHelper = new FavoriteRequestHelper(activity,
                passType, place, userHelper, favoritePresenter);

        favoriteRequestHelper.insertFavorite();
    }

    private void removeFavorite(PlaceModel place) {
        if (!userHelper.isLoginAndShowMessage(activity)) return;


        FavoriteRequestHelper favoriteRequestHelper = new FavoriteRequestHelper(activity,
                passType, place, userHelper, favoritePresenter);

        favoriteRequestHelper.deleteFavorite();
    }

    /**
     * A campaign cached in userHelper is shown directly, with no request. Only when none is cached
     * is the presenter asked, using the current app token.
     */
    private void loadCampaign() {

        if (userHelper.getCampaign() != null) {
            showCampaign(userHelper.getCampaign());
        } else {
            presenter.loadCampaign(userHelper.getAppToken(activity));

        }

    }

    private void loadValdeTec() {
        if (userHelper.getValdeTec() != null) {
            showValdeTec(userHelper.getValdeTec());
        } else {
            presenter.loadValdeTec();

        }
    }

    @Override
    public void showNearbyPlaces(NearbyPlacesWrapper data) {


        // Keeps at most the first three places; for example, five results show only the first
        // three. If the data or its list is null, the exception is caught and printed, and
        // setPlaces is not called.
        try {
            places.clear();
            for (PlaceModel place : data.getData()) {
                if (places.size() >= 3) break;
                places.add(place);
            }

            adapter4.setPlaces(places);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPlaceSelected(PlaceModel place) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("placeDetail", place);
        // The detail screen always receives "restaurantPass" here, not passType.
        bundle.putString("passType", "restaurantPass");

        activity.startActivity(new Intent(activity, PlaceDetailActivity.class).putExtras(bundle));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            passType = getArguments().getString("selectedPassType");
        }

        // Both presenters get this fragment as their callback.
        presenter = new DashboardPresenter(this,activity);
        favoritePresenter = new FavoriteEditPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onStop();

        }
        if (fuelPresenter != null) {
            fuelPresenter.onStop();
        }
        if (favoritePresenter != null) favoritePresenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Unregistering first keeps repeated resumes from registering the receiver twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter("locationUpdate"));



    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with onResume, so location updates are handled only between resume and stop.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onPlaceSelected(final PlaceModel place, boolean favorite) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AppCompatAlertDialogStyle);
        // A true flag shows the add-favorite choices and false shows the remove-favorite ones;
        // index 1 opens directions in both cases.
        if (favorite) {
            builder.setItems(addFavoriteItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        addFavorite(place);
                    } else if (which == 1) {
                        openDirections(place);
                    }
                }
            });
        } else {
            builder.setItems(removeFavoriteItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        removeFavorite(place);
                    } else if (which == 1) {
                        openDirections(place);
                    }
                }
            });
        }
        builder.create().show();
    }

    /**
     * Nearby places always go through the presenter, while ValdeTec and campaigns may be served
     * from userHelper's cache.
     */
    public void loadDashboard() {

        loadNearbyPlaces();
        loadValdeTec();
        loadCampaign();
    }

    public void setupRecycler() {


        // Uses the view field, so the layout must be inflated and assigned before this is called.
        recyclerView = (RecyclerView) view.findViewById(R.id.list_dashboard);
        CustomLinearLayoutManager llm = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);


        adapter4 = new DashboardAdapter(activity, this, this, userHelper);
        recyclerView.setAdapter(adapter4);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            loadNearbyPlaces();
        }
    };

    /**
     * The presenter itself skips the request while either coordinate is "0.0".
     */
    private void loadNearbyPlaces() {
        presenter.loadNearbyPlaces();

    }

    /**
     * All four coordinates are parsed with Double.parseDouble, so each must be a numeric string.
     */
    private void openDirections(PlaceModel place) {
        CommonUtils.openDirections(activity, Double.parseDouble(userHelper.getLatitutude())
                , Double.parseDouble(userHelper.getLongitude()),
                Double.parseDouble(place.getGEOX()), Double.parseDouble(place.getGEOY()));
    }


    @Override
    public void showValdeTec(ValdeTecWrapper data) {
        adapter4.setGoodLifes(data.getData());
    }

    @Override
    public void onInsertResult(GenericWrapper data) {

        // A new Dialog is created for each result and filled by dialogHelper with the user info
        // from the response.
        Dialog dialog = new Dialog(activity);
        dialogHelper.showDialog(dialog, data.getUserInfo());


    }

    @Override
    public void onDeleteResult(GenericWrapper data) {

        // After a delete, favorites are reloaded through fuelPresenter if one is set; otherwise
        // nothing happens.
        if (fuelPresenter != null) {
            fuelPresenter.loadFavorites(activity);
        }
    }

    @Override
    public void showCampaign(CampaignWrapper data) {
        adapter4.setCampaigns(data.getData());
    }
}
