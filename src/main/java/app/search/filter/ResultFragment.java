/*
 * Shows the results of a search built by SearchFragment, requested twenty rows at a time, and asks
 * for further pages as the list scrolls. onCreate reads the parameter map, pass type and title
 * from the fragment arguments and creates the presenter. onCreateView then builds the list and
 * requests rows from 0. Both presenter callbacks feed showPlaces, which resets the paging flags
 * and appends to loadedPlaces, the list the adapter was built with.
 */
package app.search.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.nearbyplaces.FilterPlacesWrapper;
import com.brabebex.sodexo.core.nearbyplaces.NearbyPlacesWrapper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.helper.EndlessScrollListener;
import com.brabebex.sodexo.places.placedetail.PlaceDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dashboard.NearbyPlacesFragment;
import app.dashboard.PlaceListAdapter;

public class ResultFragment extends NearbyPlacesFragment implements SearchPresenter.ResultView{
    PlaceListAdapter placeListAdapter;
    SearchPresenter searchPresenter;
    String selectedPassType, pageTitle;
    RecyclerView placesList;
    HashMap<Object, Object> searchParams;
    TextView emptyText;
    /**
     * loading is set when a further page is requested and cleared when any page arrives;
     * reachedEnd is recomputed from the size of each arriving page.
     */
    private boolean loading = false, reachedEnd = false;
    private int threshold = 0;
    /**
     * Grown by showPlaces and handed to the adapter in initViews; its size gives the firstRow of
     * the next request.
     */
    List<PlaceModel> loadedPlaces = new ArrayList<>();
    View rootView;

    private void initViews() {
        setupToolbarWithBackIcon(rootView, true, pageTitle, R.drawable.toolbar_background_thin);

        emptyText = rootView.findViewById(R.id.txt_empty_message);
        placesList = rootView.findViewById(R.id.list_places);

        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        placesList.setLayoutManager(manager);

        EndlessScrollListener scrollListener = new EndlessScrollListener(manager) {
            @Override
            protected void onLoadMore() {
                // The next firstRow is the number of places already held in loadedPlaces, counted
                // before the loading row joins them.
                searchPresenter.fetchPlaces(searchParams, loadedPlaces.size(), false);
                placeListAdapter.addPlace(new PlaceModel());
                loading = true;
            }


            @Override
            public int getVisibleThreshold() {
                // threshold is never reassigned in this class, so it stays 0.
                return threshold;
            }

            @Override
            public boolean isLoading() {
                return reachedEnd;
            }

            @Override
            public boolean isLastPage() {
                return loading;
            }
        };
        placesList.addOnScrollListener(scrollListener);
        placeListAdapter = new PlaceListAdapter(activity, loadedPlaces, this);
        placeListAdapter.enableActionListener(this);
        placesList.setAdapter(placeListAdapter);
        // The first request uses firstRow 0 and isNewSearch true, so only this call makes the
        // presenter show the loading indicator.
        searchPresenter.fetchPlaces(searchParams, 0, true);
    }

    private void showPlaces(List<PlaceModel> places) {
        // The empty message appears only when nothing was loaded before and this page is empty as
        // well; nothing in this class hides it again.
        if (loadedPlaces.size() == 0 && places.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        }

        loading = false;
        // A page shorter than 20 items is the last one
        if (places.size() == 20) {
            reachedEnd = false;
        } else {
            reachedEnd = true;
        }

        // The loading row is removed before the new page is appended, and then the adapter is told
        // that its whole data set changed.
        placeListAdapter.removeLoadingItem();
        loadedPlaces.addAll(places);
        placeListAdapter.notifyDataSetChanged();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_result_fragment, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys match the ones SearchFragment.onClick puts, and getArguments must not be
        // null. The presenter is created here so that it exists before onCreateView runs
        // initViews, which fetches at once.
        searchParams = (HashMap<Object, Object>) getArguments().getSerializable("searchHashMap");
        selectedPassType = getArguments().getString("selectedPassType");
        pageTitle = getArguments().getString("resultPageTitle");
        searchPresenter = new SearchPresenter(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        searchPresenter.onStop();
    }

    @Override
    public void onPlacesLoaded(NearbyPlacesWrapper data) {
        // Which of these two callbacks fires depends on the command in searchParams, checked in
        // SearchPresenter.fetchPlaces; both end in showPlaces.
        showPlaces(data.getData());
    }

    @Override
    public void onFilteredPlacesLoaded(FilterPlacesWrapper data) {
        showPlaces(data.getMerchants());
    }

    @Override
    public void onPlaceSelected(PlaceModel model) {
        Bundle extras = new Bundle();
        // PlaceDetailActivity receives the place under placeDetail and the pass type chosen on the
        // search page under passType.
        extras.putParcelable("placeDetail", model);
        extras.putString("passType", selectedPassType);
        activity.startActivity(new Intent(activity, PlaceDetailActivity.class).putExtras(extras));
    }
}
