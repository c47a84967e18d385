/*
 * Binds PlaceModel rows into a RecyclerView and lets the user select one row at a time, reporting
 * the choice through OnPlaceSelectedListener. addPlace appends an item and sets progressShown, so
 * getItemViewType draws the last position with the progress layout. removeProgress drops the last
 * item and clears the flag. The loyalty setting is read once, in the constructor, and decides
 * whether campaign rates appear on rows.
 */
package com.brabebex.sodexo.mobilepayment;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.helper.CommonUtils;

import java.util.List;

  public class NearbyPlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  boolean loyaltyEnabled = false;
  private boolean progressShown = false;
  boolean selectable = true;
  /**
   * -1 means no row is selected. The value is a plain position, so inserting or removing rows
   * before it does not shift it.
   */
  int selectedPosition = -1;
  List<PlaceModel> places;
  OnPlaceSelectedListener listener;
  Activity activity;

  public NearbyPlacesAdapter(Activity activity, List<PlaceModel> places, OnPlaceSelectedListener listener){
    this.activity = activity;
    // The caller's list is kept by reference, so addPlace and removeProgress change that same
    // list.
    this.places = places;
    this.listener = listener;
    loyaltyEnabled = AppPreferences.getInstance(this.activity).isLoyaltyEnabled();
  }

  public void addPlace(PlaceModel newPlace){
    progressShown = true;
    places.add(newPlace);
    // If notifyItemInserted throws, the last row is refreshed instead through notifyItemChanged,
    // posted to the current thread's looper.
    try {
      notifyItemInserted(places.size() - 1);
    } catch (Exception e){
      new Handler().post(new Runnable() {
        @Override
        public void run() {
          notifyItemChanged(getItemCount() - 1);
        }
      });
    }
  }

  public void removeProgress(){
    // An empty list returns early. Otherwise whichever item is last is removed, and the flag is
    // cleared first so the new last row binds as a place.
    if (places.size() == 0) return;

    progressShown = false;
    int position = places.size() - 1;
    PlaceModel item = getPlace(position);

    if (item != null) {
      places.remove(position);
      notifyItemRemoved(position);
    }
  }


  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof PlaceViewHolder){

      PlaceViewHolder placeViewHolder = (PlaceViewHolder)holder;
      final PlaceModel place = places.get(position);
      placeViewHolder.nameText.setText(place.getBRANDNAME());

      placeViewHolder.addressText.setText(place.getADDRESS());

      placeViewHolder.distanceText.setText(place.getDISTANCE());

      if (place.getSCORE() == null) {
        placeViewHolder.scoreText.setVisibility(View.GONE);
      } else {
        placeViewHolder.scoreText.setVisibility(View.VISIBLE);
        try {
          // Shows the score with one decimal via formatAmount, or the raw text if formatting
          // throws.
          placeViewHolder.scoreText.setText(CommonUtils.formatAmount(place.getSCORE(),1));
        }catch (Exception e){
          placeViewHolder.scoreText.setText(place.getSCORE());
        }
      }

      // The selection icon is set on every bind because recycled holders keep the image from their
      // previous row.
      if (selectedPosition == position)
        placeViewHolder.placeImage.setImageResource(R.drawable.ic_selected);
      else
        placeViewHolder.placeImage.setImageResource(R.drawable.unselected);

      placeViewHolder.placeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

      // 15 dp converted to pixels, e.g. 45 px at a density of 3.0.
      int padding = (int)(15 * activity.getResources().getDisplayMetrics().density);
      placeViewHolder.placeImage.setPadding(padding,padding,padding,padding);

      // Rows show the rate only with a non-empty campaign id and loyalty enabled. Example: "Up to
      // %10" shows "%10", a rate with no percent sign such as "5" shows as is, and a null rate
      // shows "".
      if (place.getCAMPAIGN_ID() != null && place.getCAMPAIGN_ID().length() > 0 && loyaltyEnabled) {
        String rate = place.getLOYALITY_RATE();
        int percentIndex = rate == null ? -1 : rate.indexOf("%");
        placeViewHolder.brivovexText.setText(percentIndex >= 0 ? rate.substring(percentIndex, rate.length()) : (rate == null ? "" : rate));
        placeViewHolder.brivovexText.setVisibility(View.VISIBLE);
        placeViewHolder.brivovexLayout.setVisibility(View.VISIBLE);
      } else {
        placeViewHolder.brivovexText.setVisibility(View.INVISIBLE);
        placeViewHolder.brivovexLayout.setVisibility(View.GONE);
      }
      // The traceitup badge appears only when the flag is exactly "1".
      if (place.getF_TRACEITUP()!=null && place.getF_TRACEITUP().equals("1"))
        placeViewHolder.traceitupLayout.setVisibility(View.VISIBLE);
      else
        placeViewHolder.traceitupLayout.setVisibility(View.GONE);

      // The click stores the position captured at bind time, redraws every row so the icon moves,
      // and then notifies the listener.
      placeViewHolder.placeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          selectedPosition = position;
          notifyDataSetChanged();
          listener.onPlaceSelected(place);

        }
      });
      placeViewHolder.moreButton.setVisibility(View.GONE);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 0 is a place row and 1 a progress row, as returned by getItemViewType. Any other type
    // throws.
    if (viewType == 0) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_place_list_item,parent,false);
      return new PlaceViewHolder(view);
    }
    else if(viewType == 1)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress,parent,false);
      return new ProgressViewHolder(view);
    }
    else {
      throw new RuntimeException("there is no type that matches the type "
          + viewType + " + make sure your using types correctly");
    }
  }
  class PlaceViewHolder extends RecyclerView.ViewHolder{

    TextView nameText;
    TextView addressText;
    TextView distanceText;
    TextView scoreText;
    TextView brivovexText;
    ImageView placeImage;
    ImageView brivovexLogo;
    LinearLayout placeLayout;
    LinearLayout brivovexLayout;
    LinearLayout traceitupLayout;
    FrameLayout moreButton;

    CardView cardView;

    public PlaceViewHolder(View itemView) {
      super(itemView);
      nameText = itemView.findViewById(R.id.tvPlaceName);
      addressText = itemView.findViewById(R.id.tvAdress);
      distanceText = itemView.findViewById(R.id.tvDistance);
      scoreText = itemView.findViewById(R.id.tvPoint);
      brivovexText = itemView.findViewById(R.id.txt_brivovex);
      placeImage = itemView.findViewById(R.id.iv_place);
      brivovexLogo = itemView.findViewById(R.id.img_brivovex_logo);
      placeLayout = itemView.findViewById(R.id.layout_place);
      brivovexLayout = itemView.findViewById(R.id.layout_brivovex);
      traceitupLayout = itemView.findViewById(R.id.layout_traceitup);
      moreButton = itemView.findViewById(R.id.img_more);
      cardView = itemView.findViewById(R.id.cardView_place);
    }
  }

  protected class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressViewHolder(View v) {
      super(v);
    }
  }
  @Override
  public int getItemCount() {
    // A null list yields zero rows.
    return places == null ? 0 : places.size();
  }


  public interface OnPlaceSelectedListener{
    void onPlaceSelected(PlaceModel place);
  }

  public PlaceModel getPlace(int position){
    return places.get(position);
  }

  // While more places are loading, the last row is shown as a progress item.
  @Override
  public int getItemViewType(int position) {
    // Example: with five items and progressShown set, only position 4 returns 1.
    return (position == places.size() - 1 && progressShown) ? 1 : 0;
  }
}
