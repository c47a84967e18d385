/*
 * Shows nearby places for the pass type picked in a horizontal card pager, with pull-to-refresh,
 * endless scrolling and deep-link navigation. loadPlaces builds a request for FuelPassPresenter,
 * and the results arrive through the NearbyPlacesView callback showNearbyPlaces. showPlaces
 * appends them to currentPlaces, the list given to the adapter, and caches a copy per pass type in
 * placesByPassType, so returning to a page needs no request. The inherited passType field ties
 * these together: the pager, refresh, paging and map button all read or set it. placesPresenter
 * must exist before setUpViews runs, because setUpViews ends by loading the current page.
 */
package explore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.api.base.BasePresenter;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.nearbyplaces.FuelPassInfoWrapper;
import com.brabebex.sodexo.core.nearbyplaces.NearbyPlacesWrapper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.places.placedetail.PlaceDetailActivity;
import com.brabebex.sodexo.view.CustomViewPager;
import com.brabebex.sodexo.view.NoPredictiveAnimationsLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dashboard.FuelPassPresenter;
import app.dashboard.NearbyPlacesFragment;
import app.dashboard.PlaceListAdapter;
import app.listeners.ProgressListener;
import app.listeners.StatusListener;
import app.search.filter.FilterFragment;
import app.search.filter.SearchFragment;

public class ExploreFragment extends NearbyPlacesFragment implements View.OnClickListener, FuelPassPresenter.NearbyPlacesView, FuelPassPresenter.FuelPassView, SwipeRefreshLayout.OnRefreshListener, StatusListener, ProgressListener {
    CustomViewPager passPager;
    RecyclerView placesList;
    TextView emptyText;
    NoPredictiveAnimationsLinearLayoutManager layoutManager;
    PlaceListAdapter placesAdapter;
    String[] passTypes;
    String placeId;
    String placeType;
    SwipeRefreshLayout refreshLayout;
    FuelPassPresenter placesPresenter;
    View rootView;
    /**
     * Set while a next-page request started by onLoadMore is pending; showNearbyPlaces clears it.
     */
    private boolean loadingMore = false;
    /**
     * Set when a list response holds fewer than 20 places, the page size every request here asks
     * for.
     */
    private boolean endReached = false;
    /**
     * Passed to the scroll listener as its visible threshold; nothing here changes it from 0.
     */
    private int scrollPosition = 0;
    /**
     * Holds a copy of each pass type's loaded rows, keyed by passType; onPageSelected restores
     * from it, onLoadMore takes the next firstRow from its size, and the map button passes it on.
     */
    HashMap<String, List<PlaceModel>> placesByPassType = new HashMap<>();
    /**
     * This list is handed to PlaceListAdapter, so it is cleared and the adapter notified whenever
     * the pass type changes or a reload starts.
     */
    List<PlaceModel> currentPlaces = new ArrayList<>();
    /**
     * Both arrays have seven entries, indexed by pager page in step with passTypes; page 6 is the
     * fuel pass info page, so onPageSelected never shows its title.
     */
    int[] passIcons = {R.drawable.pass_restaurant, R.drawable.pass_gift_pass_karma, R.drawable.pass_gift_pass_gida, R.drawable.pass_gift_pass_giyim, R.drawable.pass_business, R.drawable.pass_fuel_opet, R.drawable.pass_fuel};
    String[] passTitles = {"Keşfet - Restaurant Pass", "Keşfet - Gift Pass Karma", "Keşfet - Gift Pass Gıda", "Keşfet - Gift Pass Giyim", "Keşfet - Business Pass", "Keşfet - FuelPass", "Keşfet - FuelPass"};
    /**
     * Any location update reloads the pass type of the current pager page from row 0.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ExploreFragment.this.loadDefaultPlaces();
        }
    };

    /**
     * Takes passType from the current pager page; the pager page is left as it is.
     */
    private void loadDefaultPlaces() {
        this.passType = this.passTypes[this.passPager.getCurrentItem()];
        // Only the visible list is reset; the cached entry for this type is replaced when
        // showPlaces stores the reloaded rows.
        this.currentPlaces.clear();
        this.placesAdapter.notifyDataSetChanged();
        loadPlaces("20", 0, true, false, false);
    }

    /**
     * Asks the presenter for the parameter named sodexo.fuelpass.info; showFuelPassInfo renders
     * the value on the last pager page.
     */
    private void loadFuelPassInfo() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.GETPARAMS);
        params.put("token", userHelper.getAppToken(activity));
        params.put("version", "1.0");
        params.put("paramName", "sodexo.fuelpass.info");
        placesPresenter.loadFuelPassInfo(params);
    }

    /**
     * Builds one nearby-places request, where firstRow is the offset and limit the page size;
     * onLoadMore passes the cached count, e.g. 40 after two full pages. With byPlaceId the placeId
     * and placeType parsed from a KesfetMekan deep link replace the current passType, and the flag
     * is also passed to the presenter. Every call here passes isLoyalty false.
     */
    private void loadPlaces(String limit, int firstRow, boolean showProgress, boolean isLoyalty, boolean byPlaceId) {
        // No location known yet: show the empty state instead of querying
        if (userHelper.getLatitutude().equals("0.0") && userHelper.getLongitude().equals("0.0")) {
            emptyText.setVisibility(View.VISIBLE);
            placesList.setVisibility(View.GONE);
            emptyText.setText(getString(R.string.empty_places));
            return;
        }
        // A known location shows the list again in case an earlier call hid it.
        emptyText.setVisibility(View.GONE);
        placesList.setVisibility(View.VISIBLE);
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.NEARBYPLACES);
        params.put("geo_x", userHelper.getLatitutude());
        params.put("geo_y", userHelper.getLongitude());
        if (byPlaceId) {
            params.put("placeId", this.placeId);
            params.put("placeType", this.placeType);
        } else {
            params.put("placeType", this.passType);
        }
        params.put("range", "20");
        params.put("firstRow", firstRow);
        params.put("version", "1.0");
        params.put("token", userHelper.getAppToken(activity));
        params.put("limit", limit);
        params.put("isLoyalty", isLoyalty);
        placesPresenter.loadNearbyPlaces(params, showProgress, byPlaceId);
    }

    private void setUpViews(View view) {
        this.emptyText = view.findViewById(R.id.txt_empty_places);
        this.passTypes = getResources().getStringArray(R.array.passTypes);
        // Toolbar filter action: opens FilterFragment preset to the pass type current at the time
        // of the tap.
        Handler filterHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = new Bundle();
                bundle.putString("selectedPassType", passType);
                replaceFragment(new FilterFragment(), R.id.content_main, true, bundle);
            }
        };
        // Toolbar map action: hands the cached rows for the current pass type to
        // MapPlaceListFragment; the list is null when that type has not loaded yet.
        Handler mapHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = new Bundle();
                bundle.putString("passType", passType);
                bundle.putParcelableArrayList("placesList", (ArrayList) placesByPassType.get(passType));
                replaceFragment(new MapPlaceListFragment(), R.id.content_main, false, bundle);
            }
        };
        ((ImageButton) view.findViewById(R.id.ib_floating_search)).setOnClickListener(this);
        this.refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        this.refreshLayout.setOnRefreshListener(this);
        setupTitleToolbarWithActions(view, this.activity.getString(R.string.toolbar_explore), 0, R.drawable.toolbar_filter, R.drawable.toolbar_map, filterHandler, mapHandler);
        this.passPager = view.findViewById(R.id.viewpager_pass);
        setUpPager(this.passPager);
        this.passPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // passType changes before any load, so the request and the cache key both use the
                // new page's type.
                passType = passTypes[i];
                // The last page shows the fuel pass info text instead of a place list
                if (i != 6) {
                    emptyText.setVisibility(View.GONE);
                    placesList.setVisibility(View.VISIBLE);
                    showMessage(passTitles[i]);
                    currentPlaces.clear();
                    placesAdapter.notifyDataSetChanged();
                    // A cached list is shown without a request; otherwise the first 20 rows are
                    // fetched.
                    if (placesByPassType.get(passType) != null) {
                        currentPlaces.addAll(placesByPassType.get(passType));
                        placesAdapter.notifyDataSetChanged();
                        return;
                    }
                    loadPlaces("20", 0, true, false, false);
                    return;
                }
                // The list is made visible here, and showFuelPassInfo hides it again once the text
                // arrives.
                emptyText.setVisibility(View.GONE);
                placesList.setVisibility(View.VISIBLE);
                loadFuelPassInfo();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        this.placesList = view.findViewById(R.id.list_places);
        this.layoutManager = new NoPredictiveAnimationsLinearLayoutManager(this.activity);
        this.placesList.setLayoutManager(this.layoutManager);
        this.placesList.addOnScrollListener(new com.brabebex.sodexo.helper.EndlessScrollListener(this.layoutManager) {
            @Override
            protected void onLoadMore() {
                // Locks pager swipes while a page is pending (showNearbyPlaces unlocks them) and
                // appends an empty PlaceModel row; showPlaces calls removeLoadingItem before
                // adding results. With no cached rows for the type, no request is sent.
                ExploreFragment.this.passPager.setSwipeLocked(true);
                ExploreFragment.this.placesAdapter.addPlace(new PlaceModel());
                if (!(ExploreFragment.this.placesByPassType.get(ExploreFragment.this.passType) == null || ExploreFragment.this.placesByPassType.get(ExploreFragment.this.passType).size() == 0)) {
                    ExploreFragment exploreFragment = ExploreFragment.this;
                    exploreFragment.loadPlaces("20", exploreFragment.placesByPassType.get(ExploreFragment.this.passType).size(), false, false, false);
                    ExploreFragment.this.loadingMore = true;
                }
            }

            @Override
            public int getVisibleThreshold() {
                return scrollPosition;
            }

            @Override
            public boolean isLoading() {
                return endReached;
            }

            @Override
            public boolean isLastPage() {
                return loadingMore;
            }
        });
        this.placesAdapter = new PlaceListAdapter(this.activity, this.currentPlaces, this);
        this.placesAdapter.enableActionListener(this);
        this.placesList.setAdapter(this.placesAdapter);
        // Called last because it needs placesList and placesAdapter, which are created after the
        // pager.
        loadDefaultPlaces();
    }

    /**
     * Maps each Kesfet deep link to a pager page 0 to 5, the search screen or a single-place
     * lookup; unmatched links change nothing. Changing the page fires onPageSelected, which loads
     * or restores that type. It runs after each list response, so it acts only once a first load
     * has finished.
     */
    private void handleDeepLink() {
        String deepLink = this.activity.getDeepLink();
        if (deepLink.equalsIgnoreCase("sodexomobil://KesfetRestaurantPass")) {
            this.passPager.setCurrentItem(0);
        } else if (deepLink.equalsIgnoreCase("sodexomobil://KesfetGiftPassKarma")) {
            this.passPager.setCurrentItem(1);
        } else if (deepLink.equalsIgnoreCase("sodexomobil://KesfetGiftPassGida")) {
            this.passPager.setCurrentItem(2);
        } else if (deepLink.equalsIgnoreCase("sodexomobil://KesfetGidaPassGiyim")) {
            this.passPager.setCurrentItem(3);
        } else if (deepLink.equalsIgnoreCase("sodexomobil://KesfetBusinessPass")) {
            this.passPager.setCurrentItem(4);
        } else if (deepLink.equalsIgnoreCase("sodexomobil://KesfetFuelPass")) {
            this.passPager.setCurrentItem(5);
        } else if (deepLink.equalsIgnoreCase("sodexomobil://KesfetArama")) {
            replaceFragment(new SearchFragment(), R.id.content_main, true, null);
        } else if (deepLink.startsWith("sodexomobil://KesfetMekan")) {
            String tag = "deeplinkkesfetMekan";
            CommonUtils.logEvent(tag, deepLink);
            // Expected form: KesfetMekan/<placeType>/<placeId>
            String[] split = deepLink.replace("sodexomobil://", "").split("/");
            if (split != null && split.length == 3) {
                this.placeId = split[2];
                this.placeType = split[1];
                CommonUtils.logEvent(tag, this.passType + " " + this.placeId);
                loadPlaces("20", 0, true, false, true);
            }
        }
        // Overwritten after every branch, so the next list response does not repeat the
        // navigation.
        this.activity.setDeepLink("");
    }

    /**
     * Appends a response page to the visible list and caches a separate copy, so clearing
     * currentPlaces on a page switch leaves the cache intact.
     */
    private void showPlaces(List<PlaceModel> list) {
        this.placesAdapter.removeLoadingItem();
        this.currentPlaces.addAll(list);
        List<PlaceModel> cachedPlaces = new ArrayList<>();
        cachedPlaces.addAll(this.currentPlaces);
        this.placesByPassType.put(this.passType, cachedPlaces);
        this.placesAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFuelPassInfo(FuelPassInfoWrapper fuelPassInfoWrapper) {
        this.emptyText.setVisibility(View.VISIBLE);
        this.placesList.setVisibility(View.GONE);
        this.emptyText.setText(Html.fromHtml(fuelPassInfoWrapper.getValue()));
    }

    /**
     * The offscreen page limit equals the user's card count. With a 1080-pixel screen at density
     * 2.0, the side padding is 150 and the base height 1080*120/306 = 423 after integer division.
     * The offset is 150/4 = 37, so the height is 386, with 75 pixels of padding on each side.
     * clipToPadding false lets neighbouring cards show inside that padding.
     */
    public void setUpPager(ViewPager viewPager) {
        viewPager.setOffscreenPageLimit(userHelper.getCardList().size());
        viewPager.setAdapter(new PassPagerAdapter(this.activity, this.passIcons, this, this));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int sidePadding = (int) (75.0f * getResources().getDisplayMetrics().density);
        int screenWidth = CommonUtils.getScreenWidth(this.activity);
        // Card height follows the 306x120 card ratio, reduced by a quarter of the side padding
        float baseHeight = (float) ((screenWidth * 120) / 306);
        float heightOffset = (float) (sidePadding / 4);
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (baseHeight - heightOffset);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setClipToPadding(false);
        int halfPadding = sidePadding / 2;
        viewPager.setPadding(halfPadding, 0, halfPadding, 0);
    }

    @Override
    public void onPlaceSelected(PlaceModel placeModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("placeDetail", placeModel);
        bundle.putString("passType", this.passType);
        bundle.putString("fromScreen", "Kesfet");
        this.activity.startActivity(new Intent(this.activity, PlaceDetailActivity.class).putExtras(bundle));
    }

    @Override
    public void onProgress(int position) {
        int currentItem = this.passPager.getCurrentItem();
        if (currentItem > 0) {
            this.passPager.setCurrentItem(currentItem - 1);
        }
        this.passPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_floating_search) {
            replaceFragment(new SearchFragment(), R.id.content_main, true, null);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showMessage(this.passTitles[0]);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.allplacelist_fragment, viewGroup, false);
        // Created before setUpViews, whose last step sends the first request through it.
        this.placesPresenter = new FuelPassPresenter(this, this);
        setUpViews(this.rootView);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BasePresenter basePresenter = this.placesPresenter;
        if (basePresenter != null) {
            basePresenter.onStop();
        }
    }

    @Override
    public void onRefresh() {
        this.currentPlaces.clear();
        this.placesAdapter.notifyDataSetChanged();
        this.placesByPassType.put(this.passType, new ArrayList<>());
        this.refreshLayout.setRefreshing(false);
        loadPlaces("20", 0, true, false, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.locationReceiver, new IntentFilter("locationUpdate"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.locationReceiver);
    }

    @Override
    public void showNearbyPlaces(NearbyPlacesWrapper nearbyPlacesWrapper, boolean isPlaceDetail) {
        // Releases the swipe lock set by onLoadMore.
        this.passPager.setSwipeLocked(false);
        if (!isPlaceDetail) {
            this.loadingMore = false;
            // A full page of 20 means more rows may follow; a response of 13 places sets
            // endReached.
            if (nearbyPlacesWrapper.getData().size() == 20) {
                this.endReached = false;
            } else {
                this.endReached = true;
            }
            showPlaces(nearbyPlacesWrapper.getData());
            handleDeepLink();
        } else if (nearbyPlacesWrapper.getData() != null && !nearbyPlacesWrapper.getData().isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("placeDetail", (Parcelable) nearbyPlacesWrapper.getData().get(0));
            bundle.putString("passType", this.placeType);
            bundle.putString("fromScreen", "Kesfet");
            this.activity.startActivity(new Intent(this.activity, PlaceDetailActivity.class).putExtras(bundle));
        }
    }

    @Override
    public void onStatus(int position) {
        // Advances the pager one page unless it is already on the last, then refreshes the pager's
        // pages.
        int currentItem = this.passPager.getCurrentItem();
        this.passPager.getAdapter().getCount();
        if (currentItem < this.passPager.getAdapter().getCount() - 1) {
            this.passPager.setCurrentItem(currentItem + 1);
        }
        this.passPager.getAdapter().notifyDataSetChanged();
    }
}
