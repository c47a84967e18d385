/*
 * Lists the user's favorite places, reusing NearbyPlacesFragment's toolbar setup and
 * PlaceListAdapter. onCreate assigns a FavoritesPresenter to the inherited fuelPresenter field.
 * onCreateView then sets up the list and starts the load, which relies on onCreate having run
 * first. The presenter answers through onFavoritesLoaded, which installs the adapter, and tapping
 * an entry opens PlaceDetailActivity with the place, its pass type and the source screen.
 */
package favorites;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.nearbyplaces.FavoritesPlacesWrapper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.places.placedetail.PlaceDetailActivity;

import app.dashboard.NearbyPlacesFragment;
import app.dashboard.PlaceListAdapter;

public class FavoritesFragment extends NearbyPlacesFragment implements FavoritesPresenter.FavoritesView {

	RecyclerView placesList;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fuelPresenter = new FavoritesPresenter(this);

		showMessage("Favorilerim");
	}
	@Nullable
	@Override
	public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		View root = inflater.inflate(R.layout.favorite_fragment_layout, container, false);

		setupTitleToolbarWithIcon(root, getString(R.string.toolbar_favorites), R.drawable.toolbar_background);

		placesList = root.findViewById(R.id.list_places);
		LinearLayoutManager manager = new LinearLayoutManager(activity);
		// The layout manager is in place before the load starts, so the adapter can be shown as
		// soon as results arrive.
		placesList.setLayoutManager(manager);

		loadFavorites();

		return root;
	}
	@Override
	public void onPlaceSelected(PlaceModel place){
		Bundle extras = new Bundle();
		extras.putParcelable("placeDetail", place);
		extras.putString("passType", place.getPASS_TYPE());
		extras.putString("fromScreen", "Favorilerim");
		activity.startActivity(new Intent(activity, PlaceDetailActivity.class).putExtras(extras));
	}

	@Override
	public void onFavoritesLoaded(FavoritesPlacesWrapper wrapper){
		// A new adapter replaces any previous one on every load, so a reload shows only the latest
		// favorites.
		PlaceListAdapter adapter = new PlaceListAdapter(activity, wrapper.getFavorites(), this);
		adapter.setActionListener(this, false);
		placesList.setAdapter(adapter);

	}
	public void loadFavorites(){
		fuelPresenter.loadFavorites(activity);
	}

}
