/*
 * Lists nearby places in a paged RecyclerView and lets the user pick one before continuing to
 * MobilePaymentFragment. onCreate reads paymentType and cardNo from the arguments. The first
 * onCreateView inflates the layout, builds the presenter and calls setupViews, which requests the
 * first page. The presenter answers through showNearbyPlaces, which appends to the shared places
 * list and stores a snapshot in placesByType. The endless scroll listener uses that snapshot's
 * size as the next firstRow, and pull-to-refresh empties both and reloads from row 0. Selecting a
 * place stores its branch id and recolours the pay button, whose tap carries the id forward.
 */
package com.brabebex.sodexo.mobilepayment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dashboard.FuelPassPresenter;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.nearbyplaces.FuelPassInfoWrapper;
import com.brabebex.sodexo.core.nearbyplaces.NearbyPlacesWrapper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.helper.EndlessScrollListener;
import com.brabebex.sodexo.view.NoPredictiveAnimationsLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentPlacesFragment extends BaseFragment implements View.OnClickListener, FuelPassPresenter.NearbyPlacesView,FuelPassPresenter.FuelPassView, SwipeRefreshLayout.OnRefreshListener, NearbyPlacesAdapter.OnPlaceSelectedListener {

    View rootView;
    /**
     * Set true in onAttach and false in onDetach.
     */
    boolean attached = false;
    FuelPassPresenter presenter;
    /**
     * Set true right after a next-page request and reset in showNearbyPlaces when any non-popup
     * response arrives.
     */
    private boolean loadingMore = false;
    /**
     * Becomes true when a response holds fewer than 20 places, false when it holds exactly 20.
     */
    private boolean lastPage = false;
    /**
     * Returned as the scroll listener's visible threshold; nothing in this class changes it, so it
     * stays 0.
     */
    private int rowOffset = 0;
    RecyclerView recyclerView;
    private String placeType = "restaurantPass";
    TextView emptyText;
    /**
     * Holds a copy of places under the "restaurantPass" key; its size is the row count already
     * loaded and becomes the next request's firstRow.
     */
    HashMap<String, List<PlaceModel>> placesByType = new HashMap<>();
    List<PlaceModel> places = new ArrayList<>();
    /**
     * Builds the nearby-places request and hands it to the presenter, whose result returns through
     * showNearbyPlaces. The request always asks for "restaurantPass" within range "20", whatever
     * placeType holds, and sends selfRefresh as isLoyalty, which every call here passes as false.
     * Example: with 40 places loaded, a scroll to the end calls this with limit "20" and firstRow
     * 40.
     */
    private void loadPlaces(String limit, int firstRow, boolean firstRun, boolean selfRefresh, boolean showPopup){

        // No known location yet: show the empty state instead of querying
        if (userHelper.getLatitutude().equals("0.0") && userHelper.getLongitude().equals("0.0")){
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyText.setText(getString(R.string.empty_places));
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            HashMap<Object,Object> param = new HashMap<>();
            param.put("command", ApiConstant.NEARBYPLACES);
            param.put("geo_x",userHelper.getLatitutude());
            param.put("geo_y",userHelper.getLongitude());
            param.put("placeType","restaurantPass");
            param.put("range","20");
            param.put("firstRow",firstRow);
            param.put("version","1.0");
            param.put("token",userHelper.getAppToken(activity));
            param.put("limit",limit);
            param.put("isLoyalty",selfRefresh);

            presenter.loadNearbyPlaces(param,firstRun, showPopup);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation and must be detached from its old
        // parent before it is returned, because a View can have only one parent. Returning early
        // also means the presenter and setupViews run only once, so going back does not re-send
        // the first request.
        if (rootView != null) {
            if ((ViewGroup) rootView.getParent() != null)
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            return  rootView;
        }


        rootView = inflater.inflate(R.layout.mobile_payment_places_fragment, container, false);
        presenter = new FuelPassPresenter(this,this);
        setupViews();

        return rootView;
    }
    private void setupViews() {

        // Must run after rootView is inflated, because the toolbar is looked up inside it.
        setupToolbar(getString(R.string.mekan_seciniz),getString(R.string.iptal));
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        payCodeLayout = rootView.findViewById(R.id.ll_odeme_kodu_al);
        payCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until onPlaceSelected has replaced the initial empty branchId.
                if (branchId == ""){
                    return;
                }
                // The selected branch id travels as merchantCode, together with the paymentType
                // and cardNo this fragment received.
                Bundle b = new Bundle();
                b.putString("merchantCode",branchId);
                b.putString("paymentType",paymentType);
                b.putString("cardNo",cardNo);
                activity.replaceFragment(new MobilePaymentFragment(),R.id.content_main,true,b);
            }
        });
        emptyText = rootView.findViewById(R.id.txt_empty_places);
        recyclerView = rootView.findViewById(R.id.list_places);
        // The same layout manager instance is passed to EndlessScrollListener below, so both see
        // the same scroll position.
        layoutManager = new NoPredictiveAnimationsLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void onLoadMore() {
                // Appends a blank PlaceModel as a footer row before requesting more; showPlaces
                // calls removeProgress on the adapter before adding the results.
                placesAdapter.addPlace(new PlaceModel());

                // A next page is requested only after at least one place has loaded. The firstRow
                // is the number already loaded, so 20 loaded rows give firstRow 20.
                if (placesByType.get(placeType) != null && placesByType.get(placeType).size() != 0){
                    loadPlaces("20", placesByType.get(placeType).size(), false, false, false);
                    loadingMore = true;
                }
            }

            @Override
            public int getVisibleThreshold() {
                return rowOffset;
            }

            @Override
            public boolean isLoading() {
                return lastPage;
            }

            @Override
            public boolean isLastPage() {
                return loadingMore;
            }
        });
        // The adapter gets the same places list, so changing places and then calling
        // notifyDataSetChanged updates the screen.
        placesAdapter = new NearbyPlacesAdapter(activity,places,this);
        recyclerView.setAdapter(placesAdapter);

        // First page: row 0, firstRun true, no popup.
        loadPlaces("20",0,true,false,false);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be created with an arguments Bundle. A missing paymentType
        // falls back to "25"; cardNo may stay null.
        paymentType =getArguments().getString("paymentType");
        cardNo = getArguments().getString("cardNo");
        if (paymentType ==null){
            paymentType="25";
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter that onCreateView created.
        presenter.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    SwipeRefreshLayout swipeRefresh;
    NoPredictiveAnimationsLinearLayoutManager layoutManager;
    NearbyPlacesAdapter placesAdapter;

    @Override
    public void onRefresh() {
        // Empties the shared list and replaces the snapshot with an empty list, so the scroll
        // listener requests nothing until the first page arrives again. The spinner is dismissed
        // at once rather than when the response comes back.
        places.clear();
        placesAdapter.notifyDataSetChanged();
        List<PlaceModel> tempList = new ArrayList<>();
        placesByType.put("restaurantPass", tempList);
        swipeRefresh.setRefreshing(false);
        loadPlaces("20",0,true,false,false);
    }

    public Toolbar toolbar;

    public void setupToolbar(String title,String right){
        toolbar=rootView.findViewById(R.id.toolbar_blue);
        LinearLayout back_lay=toolbar.findViewById(R.id.layout_back);
        TextView text=toolbar.findViewById(R.id.tv_back);
        text.setText(title);
        // TextView.setTextSize(float) takes scaled pixels, so this is 15sp.
        text.setTextSize(15);
        TextView text_right=toolbar.findViewById(R.id.text_right);
        text_right.setText(right);
        ImageView img_right = toolbar.findViewById(R.id.img_right);
        img_right.setVisibility(View.GONE);

        back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        img_right.setVisibility(View.GONE);

    }

    @Override
    public void showNearbyPlaces(NearbyPlacesWrapper nearbyPlacesWrapper, boolean showPopup) {

        // Popup responses are dropped here; every loadPlaces call in this class passes showPopup
        // as false.
        if (showPopup){
            return;
        }
        loadingMore = false;
        // A full page of 20 means more rows may exist. For example, 13 rows mark the last page; a
        // total of exactly 20 needs one more request, which returns 0 rows.
        if(nearbyPlacesWrapper.getData().size()==20){
            lastPage=false;
        }else {
            lastPage=true;
        }
        showPlaces(nearbyPlacesWrapper.getData());
    }

    @Override
    public void showFuelPassInfo(FuelPassInfoWrapper fuelPassInfoWrapper) {

    }
    /**
     * Appends the new places and stores a copy of the whole list, not the list itself, in
     * placesByType.
     */
    private void showPlaces(List<PlaceModel> placeModels){

        placesAdapter.removeProgress();

        places.addAll(placeModels);
        List<PlaceModel> tempList = new ArrayList<>();
        tempList.addAll(places);
        placesByType.put("restaurantPass",tempList);
        placesAdapter.notifyDataSetChanged();

    }


    LinearLayout payCodeLayout;
    String branchId="";
    String paymentType="25";
    String cardNo="";
    @Override
    public void onPlaceSelected(PlaceModel place) {
        // Each selection overwrites branchId, so the last place tapped is the one sent on.
        payCodeLayout.setBackgroundColor(getResources().getColor(R.color.sodexo_green));
        branchId = place.getBRANCH_ID();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
