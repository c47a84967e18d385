/*
 * Lets the user pick a score range and, for restaurant and business passes, one category, then
 * opens ResultFragment with a merchant search request built from those choices. Categories come
 * from userHelper when already stored, and otherwise from CategoryPresenter, whose callback fills
 * the same adapter. Seekbar movement updates the shown range, and the final values are kept as
 * strings. Tapping OK packs them, the location and the category into a map that travels in the new
 * fragment's arguments.
 */
package app.search.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.NumberPairConsumer;
import app.callback.NumberPairListener;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.search.Category;
import com.brabebex.sodexo.core.search.CategoryWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterFragment extends BaseFragment implements View.OnClickListener,
        NumberPairListener, NumberPairConsumer, CategoryPresenter.CategoryView,
        CategoryAdapter.OnCategorySelectListener{

    LinearLayout categoryLayout;
    RecyclerView categoryRecycler;
    TextView scoreText;

    View rootView;
    CategoryPresenter presenter;

    List<Category> categories;
    CategoryAdapter categoryAdapter;

    /**
     * These defaults are used if the seekbar never reports final values; accept overwrites them.
     */
    String minValue = "0";
    String maxValue = "10";
    /**
     * An empty string means no category is selected.
     */
    String selectedCategoryId = "";
    boolean categoryFilterEnabled = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and then reused. When the fragment is shown again, the
        // view is first detached from its old parent, because a view cannot have two parents.
        if(rootView != null){
            if((ViewGroup)rootView.getParent() != null){
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.filter_fragment_layout, container, false);
        setupToolbarWithBackOption(rootView, true, "Filtrele");
        initViews();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created here, before onCreateView runs initViews, which may already
        // call it.
        presenter = new CategoryPresenter(this);

        // The pass type must be present in the arguments. Only restaurantPass and businessPass
        // show the category row; any other value hides it.
        String selectedPassType = getArguments().getString("selectedPassType");
        if(selectedPassType.equals("restaurantPass") || selectedPassType.equals("businessPass")){
            categoryFilterEnabled = true;
        }else{
            categoryFilterEnabled = false;
        }
    }

    private void initViews() {
        scoreText = rootView.findViewById(R.id.txt_score);
        categoryLayout = rootView.findViewById(R.id.layout_category);
        categoryRecycler = rootView.findViewById(R.id.list_category);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(linearLayoutManager);

        if(categoryFilterEnabled) {
            categoryLayout.setVisibility(View.VISIBLE);
        }else{
            categoryLayout.setVisibility(View.GONE);
        }

        CrystalRangeSeekbar rangeSeekbar = rootView.findViewById(R.id.rangeSeekbar);
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(this);
        rangeSeekbar.setOnRangeSeekbarChangeListener(this);

        Button btn_ok = rootView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        loadCategories();
    }

    private void loadCategories() {

        // An empty stored list counts as missing and leads to a network request.
        if(userHelper.getCategoryList() == null || userHelper.getCategoryList().size() == 0){
            presenter.loadCategories(activity);
        }else{
            setCategories(userHelper.getCategoryList());
        }
    }

    private void setCategories(List<Category> categoryList) {

        // Copying keeps the removal below from changing the list held in userHelper.
        this.categories = new ArrayList<>(categoryList);

        if(categories != null && categories.size() > 0){
            // The first category is dropped before display, so adapter position 0 is the second
            // entry of the source list.
            categories.remove(0);
        }
        categoryAdapter = new CategoryAdapter(activity, categories, this);
        categoryRecycler.setAdapter(categoryAdapter);
    }

    @Override
    public void accept(Number minValue, Number maxValue) {
        this.minValue = minValue.toString();
        this.maxValue = maxValue.toString();
    }

    @Override
    public void onCategorySelected(int position) {
        String categoryId = categories.get(position).getID();
        // Tapping the selected category again clears the selection. For example, selecting id 5
        // and then tapping it again sets selectedCategoryId to "" and the highlight to -1.
        if(categoryId.equals(selectedCategoryId)){
            selectedCategoryId = "";
            categoryAdapter.setSelectedPosition(-1);
        }else{
            selectedCategoryId = categoryId;
            categoryAdapter.setSelectedPosition(position);
        }

    }

    @Override
    public void onClick(View view) {

        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.SEARCHMERCHANTSCORE);
        params.put("token", userHelper.getAppToken(activity));
        params.put("version", "1.0");
        params.put("geo_x", userHelper.getLatitutude());
        params.put("geo_y", userHelper.getLongitude());
        params.put("minValue", minValue);
        params.put("maxValue", maxValue);

        // When the category filter is disabled, an empty categoryId is sent whatever
        // selectedCategoryId holds.
        if(categoryFilterEnabled){
            params.put("categoryId", selectedCategoryId);
        }else{
            params.put("categoryId", "");
        }

        params.put("limit", "20");

        Bundle bundle = new Bundle();
        // HashMap is Serializable, so the whole request map fits into the Bundle as a single
        // value.
        bundle.putSerializable("searchHashMap", params);
        bundle.putString("selectedPassType", getArguments().getString("selectedPassType"));
        bundle.putString("resultPageTitle", getString(R.string.toolbar_filter_result));
        replaceFragment(new ResultFragment(), R.id.content_main, true, bundle);
    }

    @Override
    public void onCategoriesLoaded(CategoryWrapper wrapper) {
        setCategories(wrapper.getCategories());
    }

    @Override
    public void onNumberPair(Number minValue, Number maxValue) {
        // Shows the range as "min - max"; for example, 2 and 7 become "2 - 7".
        scoreText.setText(minValue.toString() + " - " + maxValue.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onStop();
    }
}
