/*
 * Collects search criteria for pass points and turns them into the request map that ResultFragment
 * pages through. While the view is built, the presenter fetches categories and cities. The
 * OptionsView callbacks fill parallel entity and name lists, and each picker maps a chosen
 * position back to an id kept in a selected field. Choosing a city clears the district and fetches
 * that city's districts. The pager position sets selectedPassIndex, which decides which rows show,
 * which checks validateSearch applies and which command buildSearchParams sends.
 */
package app.search.filter;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.search.Category;
import com.brabebex.sodexo.core.search.CategoryWrapper;
import com.brabebex.sodexo.core.search.City;
import com.brabebex.sodexo.core.search.CityWrapper;
import com.brabebex.sodexo.core.search.District;
import com.brabebex.sodexo.core.search.DistrictWrapper;
import com.brabebex.sodexo.helper.ChoiceDialogFragment;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.helper.DialogHelper;
import com.brabebex.sodexo.helper.OnChoiceSelectedListener;

import app.dashboard.NearbyPlacesFragment;
import app.listeners.ProgressListener;
import app.listeners.StatusListener;
import explore.PassPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Search form for pass points. Page 0 of the pass pager shows the extra category, service and
 * brivovex rows; Continue validates, builds a parameter map and opens ResultFragment with it.
 */
public class SearchFragment extends NearbyPlacesFragment implements View.OnClickListener, SearchPresenter.OptionsView, StatusListener, ProgressListener {
    EditText nameInput;
    ViewPager pager;
    View rootView;
    LinearLayout categoriesLayout, currentServiceLayout, brivovexLayout;
    SearchPresenter searchPresenter;
    TextView categoryText, serviceText, cityText, districtText;
    /**
     * categories and categoryNames are filled together in onCreategoriesLoaded order, so a picker
     * position indexes both lists.
     */
    List<Category> categories = new ArrayList<>();
    ArrayList<String> categoryNames = new ArrayList<>(), cityNames = new ArrayList<>(), districtNames = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    List<District> districts = new ArrayList<>();
    String selectedCategoryId, selectedCityId, selectedDistrictId, selectedServiceType;
    /**
     * These are the service picker labels. buildSearchParams compares the chosen label against
     * these exact strings, so both places must change together; "Tümü" or no choice yields
     * serviceType 0.
     */
    String[] serviceTypes = {"Tümü", "Yemek Kartı", "Yemek Çeki", "Temassız Kart", "Mobil Ödeme"};
    /**
     * Read from resources in initViews and indexed by the pager position, so it needs an entry for
     * every page the pass pager shows.
     */
    String[] passTypes;
    /**
     * The pager position; page 0 is the only one with the category, service and brivovex rows.
     */
    int selectedPassIndex = 0;
    /**
     * Passed to PassPagerAdapter in setupPager as the card images.
     */
    int[] passImages = new int[]{R.drawable.pass_restaurant, R.drawable.pass_gift_pass_karma, R.drawable.pass_gift_pass_gida, R.drawable.pass_gift_pass_giyim, R.drawable.pass_business, R.drawable.pass_fuel_opet};
    /**
     * brivovexEnabled is read from preferences on every onCreateView. brivovexChecked is flipped
     * by the check icon and is sent as isLoyalty only on page 0.
     */
    boolean brivovexEnabled = false;
    boolean brivovexChecked = false;
    ImageView brivovexCheck;

    /**
     * Needs rootView inflated and searchPresenter created in onCreate; onCreateView reuses rootView, so
     * this runs once per fragment instance.
     */
    private void initViews() {
        setupToolbarWithBackOption(rootView, true, getString(R.string.toolbar_search));
        passTypes = getResources().getStringArray(R.array.passTypes);
        brivovexLayout = rootView.findViewById(R.id.layout_check_brivovex);
        brivovexCheck = rootView.findViewById(R.id.imgCheckBrivovex);
        brivovexCheck.setOnClickListener(this);
        nameInput = rootView.findViewById(R.id.edt_name);
        nameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        categoriesLayout = rootView.findViewById(R.id.layout_categories);
        categoriesLayout.setOnClickListener(this);
        categoryText = categoriesLayout.findViewById(R.id.tv_placeholder);
        categoryText.setText(getString(R.string.category_hint));
        currentServiceLayout = rootView.findViewById(R.id.layout_current_service);
        currentServiceLayout.setOnClickListener(this);
        serviceText = currentServiceLayout.findViewById(R.id.tv_placeholder);
        serviceText.setText(getString(R.string.current_service_hint));
        LinearLayout cityLayout = rootView.findViewById(R.id.layout_city);
        cityLayout.setOnClickListener(this);
        cityText = cityLayout.findViewById(R.id.tv_placeholder);
        cityText.setText(getString(R.string.city_hint));
        LinearLayout districtLayout = rootView.findViewById(R.id.layout_district);
        districtLayout.setOnClickListener(this);
        districtText = districtLayout.findViewById(R.id.tv_placeholder);
        districtText.setText(getString(R.string.district_hint));
        Button continueButton = rootView.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);
        pager = rootView.findViewById(R.id.viewpager_pass);
        setupPager(pager);
        // Must follow the brivovexLayout lookup; applies the flag read in onCreateView.
        updateBrivovexVisibility();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hidden rows keep their old selections, but buildSearchParams ignores category,
                // service and brivovex when the index is not 0.
                selectedPassIndex = position;
                if (position == 0) {
                    categoriesLayout.setVisibility(View.VISIBLE);
                    currentServiceLayout.setVisibility(View.VISIBLE);
                    updateBrivovexVisibility();
                } else {
                    categoriesLayout.setVisibility(View.GONE);
                    currentServiceLayout.setVisibility(View.GONE);
                    brivovexLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.loadCategories();
        this.loadCities();
    }

    OnChoiceSelectedListener categoryPicker = new OnChoiceSelectedListener() {
        @Override
        public void onChoiceSelected(int position, String text, TextView view) {
            view.setText(text);
            selectedCategoryId = categories.get(position).getID();
        }
    };

    OnChoiceSelectedListener servicePicker = new OnChoiceSelectedListener() {
        @Override
        public void onChoiceSelected(int position, String text, TextView view) {
            view.setText(text);
            // The label itself is kept, not its position; buildSearchParams turns it into request
            // fields.
            selectedServiceType = text;
        }
    };

    OnChoiceSelectedListener cityPicker = new OnChoiceSelectedListener() {
        @Override
        public void onChoiceSelected(int position, String text, TextView view) {
            // The old district is cleared before the new city is stored, so the previous city's
            // district is not sent with the new one. districtNames stays empty until
            // onDistrictsLoaded, so openPicker ignores the district row meanwhile.
            districtNames.clear();
            districtText.setText(getString(R.string.district_hint));
            selectedDistrictId = null;
            view.setText(text);
            selectedCityId = cities.get(position).getCITYID();
            loadDistricts();
        }
    };

    OnChoiceSelectedListener districtPicker = new OnChoiceSelectedListener() {
        @Override
        public void onChoiceSelected(int position, String text, TextView view) {
            view.setText(text);
            selectedDistrictId = districts.get(position).getTOWNID();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                // On success, the map, the pass type name for the current page and the title go to
                // ResultFragment under the keys its onCreate reads.
                if (validateSearch()) {
                    Bundle args = new Bundle();
                    args.putSerializable("searchHashMap", buildSearchParams());
                    args.putString("selectedPassType", passTypes[selectedPassIndex]);
                    args.putString("resultPageTitle", getString(R.string.toolbar_search_result));
                    replaceFragment(new ResultFragment(), R.id.content_main, true, args);
                }
                break;
            case R.id.layout_categories:
                openPicker(getString(R.string.category_hint), categoryText, categoryPicker, categoryNames, -1);
                break;
            case R.id.layout_current_service:
                // The service list is rebuilt from serviceTypes on each open. Each picker call
                // passes -1, so openPicker shows the dialog rather than applying a choice
                // directly.
                openPicker(getString(R.string.current_service_hint), serviceText, servicePicker, new ArrayList<>(Arrays.asList(serviceTypes)), -1);
                break;
            case R.id.layout_city:
                openPicker(getString(R.string.city_hint), cityText, cityPicker, cityNames, -1);
                break;
            case R.id.layout_district:
                openPicker(getString(R.string.district_hint), districtText, districtPicker, districtNames, -1);
                break;
            case R.id.imgCheckBrivovex:
                // Flips brivovexChecked and swaps the icon to match: circle when checked,
                // circle_empty when not.
                if (brivovexChecked) {
                    brivovexChecked = false;
                    brivovexCheck.setImageResource(R.drawable.circle_empty);
                } else {
                    brivovexCheck.setImageResource(R.drawable.circle);
                    brivovexChecked = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Page 0 uses the restaurant command with category and service fields; any other page uses the
     * pass command with that page's pass type name. The shared fields follow. Example: page 2,
     * name "pizza", no city or district gives passTypeName passTypes[2], passName "PİZZA" (the
     * Turkish locale turns i into İ), cityId and townId "", and isLoyalty "false".
     */
    private HashMap<Object, Object> buildSearchParams() {
        HashMap<Object, Object> params = new HashMap<>();
        if (selectedPassIndex == 0) {
            params.put("command", ApiConstant.GETRESTRAURANTPASSPOINTS);
            params.put("restaurantName", (nameInput.getText().toString().toUpperCase(new Locale("tr", "TR"))));
            if (selectedCategoryId != null) {
                params.put("categoryId", selectedCategoryId);
            } else {
                params.put("categoryId", "");
            }
            if (selectedServiceType != null) {
                if (selectedServiceType.equals("Yemek Kartı")) {
                    params.put("serviceType", "4");// CARD
                } else if (selectedServiceType.equals("Yemek Çeki")) {
                    params.put("serviceType", "1");// CHEQUE
                } else if (selectedServiceType.equals("Temassız Kart")) {
                    // Contactless and mobile payment each add their own flag and send no
                    // serviceType key.
                    params.put("contactless", "true");
                } else if (selectedServiceType.equals("Mobil Ödeme")) {
                    params.put("mpayment", "true");
                } else {
                    params.put("serviceType", "0");// ALL
                }
            } else {
                params.put("serviceType", "0");// ALL
            }
        } else {
            params.put("command", ApiConstant.GETPASSPOINTS);
            params.put("passTypeName", passTypes[selectedPassIndex]);
            params.put("passName", (nameInput.getText().toString().toUpperCase(new Locale("tr", "TR"))));
            params.put("placeType", "");
        }
        params.put("token", userHelper.getAppToken(activity));
        params.put("version", "1.0");
        // range and lastRow are 20, the page size that ResultFragment compares each arriving page
        // against to decide whether more rows remain.
        params.put("range", "20");
        // fetchPlaces casts these to String and blanks both when either equals "0.0".
        params.put("geo_x", userHelper.getLatitutude());
        params.put("geo_y", userHelper.getLongitude());
        if (selectedCityId != null) {
            params.put("cityId", selectedCityId);
        } else {
            params.put("cityId", "");
        }
        if (selectedDistrictId != null) {
            params.put("townId", selectedDistrictId);
        } else {
            params.put("townId", "");
        }
        params.put("lastRow", "20");
        if (selectedPassIndex == 0) {
            params.put("isLoyalty", String.valueOf(brivovexChecked));
        } else {
            params.put("isLoyalty", "false");
        }
        return params;
    }

    /**
     * The checks run in order, and the first one that fails shows its alert and returns false.
     * They are: no network; a name of one or two characters ("ab" fails, "" and "abc" pass); on
     * page 0, nothing chosen among service, category, name, city and district; on other pages, no
     * name, city or district, since category and service are not sent there.
     */
    private boolean validateSearch() {
        Dialog dialog = new Dialog(activity);
        if (CommonUtils.isNetworkConnected(activity)) {
            if (!nameInput.getText().toString().isEmpty() && nameInput.getText().toString().length() < 3) {
                DialogHelper.getInstance().showAlert(dialog, getString(R.string.warning_character));
                return false;
            } else if (selectedPassIndex == 0 && selectedServiceType == null && selectedCategoryId == null && nameInput.getText().toString().isEmpty() && selectedCityId == null && selectedDistrictId == null) {
                DialogHelper.getInstance().showAlert(dialog, getString(R.string.warning_nosearch));
                return false;
            } else if (selectedPassIndex != 0 && nameInput.getText().toString().isEmpty() && selectedCityId == null && selectedDistrictId == null) {
                DialogHelper.getInstance().showAlert(dialog, getString(R.string.warning_nosearch));
                return false;
            }
        } else {
            DialogHelper.getInstance().showAlert(dialog, getString(R.string.warning_connection));
            return false;
        }
        return true;
    }

    @Override
    public void onCategoriesLoaded(CategoryWrapper data) {
        // Appends rather than replaces, so categories and categoryNames stay aligned by index.
        categories.addAll(data.getData());
        for (Category category : data.getData()) {
            categoryNames.add(category.getDEFINITION());
        }
    }

    @Override
    public void onCitiesLoaded(CityWrapper data) {
        // cities is replaced by the response list and the names are appended in its order, so a
        // cityPicker position indexes cities.
        cities = data.getData();
        for (City city : cities) {
            cityNames.add(city.getDEFINITION());
        }
    }

    @Override
    public void onDistrictsLoaded(DistrictWrapper data) {
        // The names are rebuilt from scratch so they match the new districts list position for
        // position.
        districtNames.clear();
        districts = data.getData();
        for (District district : districts) {
            districtNames.add(district.getTOWN());
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before the reuse check, so every view creation picks up the current preference.
        brivovexEnabled = preferences.isLoyaltyEnabled();
        if (rootView != null) {
            // A reused view may still be attached to its previous container. A View can have only
            // one parent, so it is detached before it is returned.
            if ((ViewGroup) rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.search_fragment, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchPresenter = new SearchPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchPresenter.onStop();
    }

    public void setupPager(ViewPager pager){
        // The offscreen page limit follows the number of cards from userHelper, while the adapter
        // itself is built from the six passImages.
        pager.setOffscreenPageLimit(userHelper.getCardList().size());
        pager.setAdapter(new PassPagerAdapter(activity, passImages, this, this));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // This is 75 dp in pixels; at density 2 it is 150.
        final int pageMargin = ((int) (75 * getResources().getDisplayMetrics().density));

        // Card height follows the 306:120 card ratio of the screen width
        int width = CommonUtils.getScreenWidth(activity);
        // Integer arithmetic: a width of 1080 with pageMargin 150 gives 1080*120/306 = 423, minus
        // 37, so 386.
        int height = width * 120 / 306 - pageMargin / 4;

        layoutParams.width = width;
        layoutParams.height = height;

        pager.setLayoutParams(layoutParams);

        pager.setClipToPadding(false);
        // With clipToPadding off, the half-margin padding on each side (75 px in the example) lets
        // the neighbouring cards show at the edges.
        pager.setPadding(pageMargin / 2, 0,  pageMargin / 2, 0);
    }

    @Override
    public void onStatus(int position){
        // Moves to the next page when there is one; with a count of 6 and current 5, the pager
        // stays put.
        int current = pager.getCurrentItem();
        int size = pager.getAdapter().getCount();

        if ((current) < (pager.getAdapter().getCount()-1)){
            pager.setCurrentItem(current + 1);
        }

        pager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onProgress(int position){
        // Moves back one page unless the pager is already on page 0.
        int current = pager.getCurrentItem();

        if (current> 0){
            pager.setCurrentItem(current  - 1);
        }

        pager.getAdapter().notifyDataSetChanged();
    }

    public void openPicker(String title, TextView view, OnChoiceSelectedListener listener, ArrayList<String> arrayList, int selectedIndex) {
        // Does nothing while the list is still empty, for example before the cities arrive or
        // while a city's districts load.
        if (arrayList.size() == 0) {
            return;
        }

        // A non-negative index applies that choice at once, without a dialog.
        if (selectedIndex != -1) {
            listener.onChoiceSelected(selectedIndex, arrayList.get(selectedIndex), view);
        } else {
            ChoiceDialogFragment dialogFragment = ChoiceDialogFragment.newInstance(title, arrayList);
            dialogFragment.show(activity.getSupportFragmentManager(), "fragment_spinner");
            // The listener is attached after show; the picked text is written into view.
            dialogFragment.setListener(listener, view);
        }
    }

    public void updateBrivovexVisibility(){
        // This only sets visibility. onPageSelected calls it on page 0 and hides the row on other
        // pages without checking the flag.
        if (brivovexEnabled) {
            brivovexLayout.setVisibility(View.VISIBLE);
        }
        else{
            brivovexLayout.setVisibility(View.GONE);
        }
    }

    private void loadCities() {
        searchPresenter.fetchCities(activity);
    }

    private void loadDistricts() {
        searchPresenter.fetchDistricts(activity, selectedCityId);
    }

    private void loadCategories() {
        searchPresenter.fetchCategories(activity);
    }

}
