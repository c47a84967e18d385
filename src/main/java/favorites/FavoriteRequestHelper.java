/*
 * Builds the request maps for adding or removing one place from the user's favorites and passes
 * them to a FavoriteEditPresenter. Both requests read the app token and user id from UserHelper
 * with the stored activity, and both carry the place's branch id.
 */
package favorites;

import android.app.Activity;

import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.dagger.UserHelper;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;

import java.util.HashMap;

public class FavoriteRequestHelper {

	UserHelper userHelper;

	FavoriteEditPresenter presenter;
	PlaceModel place;
	String passType;
	Activity activity;

	public FavoriteRequestHelper(Activity activity, String passType, PlaceModel place, UserHelper userHelper, FavoriteEditPresenter presenter){
		this.activity = activity;
		this.passType = passType;
		this.place = place;
		this.userHelper = userHelper;
		this.presenter = presenter;
	}

	public void insertFavorite(){
		HashMap<Object, Object> map = new HashMap<>();
		map.put("command", ApiConstant.INSERTFAVORITE);
		map.put("token", userHelper.getAppToken(activity));
		map.put("id", userHelper.getUserID(activity));
		map.put("favoriteType", "insertFavorite");
		map.put("passType", passType);
		map.put("branchId", place.getBRANCH_ID());
		map.put("version", "1.0");
		presenter.insert(map);
	}

	public void deleteFavorite(){
		HashMap<Object, Object> map = new HashMap<>();
		// Uses the same command constant as insertFavorite; the favoriteType value is what tells
		// the two maps apart.
		map.put("command", ApiConstant.INSERTFAVORITE);
		map.put("token", userHelper.getAppToken(activity));
		map.put("version","1.0");
		map.put("id", userHelper.getUserID(activity));
		// Unlike the insert request, this one also carries the stored coordinates and the place's
		// brand name and address.
		map.put("geo_x", userHelper.getLatitutude());
		map.put("geo_y", userHelper.getLongitude());
		map.put("favoriteType", "deleteFavorite");
		map.put("branchId", place.getBRANCH_ID());
		map.put("brandName", place.getBRANDNAME());
		map.put("address", place.getADDRESS());
		map.put("icon", "dsads");
		presenter.delete(map);
	}
}
