/*
 * Shows charge entries from a SpendingDetail list as RecyclerView rows. onCreateViewHolder
 * inflates charging_list_item and caches its five TextViews in ChargingViewHolder.
 * onBindViewHolder fills them from the entry at the row position and uses buildAmountText to style
 * the day in the reformatted date. The adapter reads the caller's list directly rather than a
 * copy.
 */
package app.spending;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.login.SpendingDetail;
import com.brabebex.sodexo.helper.CommonUtils;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.List;

public class ChargingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    List<SpendingDetail> chargingList;

    public ChargingListAdapter(Activity activity, List<SpendingDetail> spendingList){
        this.activity = activity;
        this.chargingList = spendingList;
    }

    /**
     * Only the first two characters get the medium size and the light Lato face. These are the day
     * digits from the dd pattern, and text shorter than 2 characters makes setSpan throw.
     */
    public SpannableStringBuilder buildAmountText(String dateText){
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        spannable.append(dateText);
        
        int mediumTlDimension = activity.getResources().getDimensionPixelSize(R.dimen.medium_tl_size);
        CalligraphyTypefaceSpan bold = new CalligraphyTypefaceSpan(TypefaceUtils.load(activity.getAssets(), "fonts/LatoTR-Light.ttf"));

        spannable.setSpan(new AbsoluteSizeSpan(mediumTlDimension), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(bold, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates ChargingViewHolder rows.
        ChargingViewHolder holder = (ChargingViewHolder) viewHolder;
        SpendingDetail spendingDetail = chargingList.get(i);

        holder.placeNameView.setText(spendingDetail.getShortName());
        holder.typeView.setText(spendingDetail.getTransName());
        holder.priceView.setText(spendingDetail.getAmount());
        // Every charge row uses the lira unit, with no choice by entry type.
        holder.unitView.setText("Türk Lirası");
        // The dd pattern starts the text with two day digits, which are the characters
        // buildAmountText styles.
        holder.dateView.setText(buildAmountText(CommonUtils.reformatDate(spendingDetail.getSpendDate(), "dd\nMMM")));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.charging_list_item, viewGroup, false);
        return new ChargingListAdapter.ChargingViewHolder(viewItem);
    }

    @Override
    public int getItemCount() {
        return chargingList.size();
    }


    /**
     * Each TextView is looked up once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    class ChargingViewHolder extends RecyclerView.ViewHolder{
        TextView dateView;
        TextView placeNameView;
        TextView typeView;
        TextView priceView;
        TextView unitView;


        public ChargingViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.txt_date);
            placeNameView = itemView.findViewById(R.id.txt_place_name);
            typeView = itemView.findViewById(R.id.txt_amount_type);
            priceView = itemView.findViewById(R.id.txt_amount_price);
            unitView = itemView.findViewById(R.id.txt_amount_unit);
        }
    }

}
