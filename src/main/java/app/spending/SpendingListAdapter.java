/*
 * Shows spending entries from a SpendingDetail list as RecyclerView rows. onCreateViewHolder
 * inflates spending_list_item and caches six TextViews in SpendingViewHolder. onBindViewHolder
 * fills them from the entry at the row position, picks the unit from the entry type, and formats
 * the date and earned points with buildDateText and buildEarnedText. The earned line is shown only
 * when the hosting Activity is a CardTransactionsActivity with loyalty enabled.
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
import com.brabebex.sodexo.cardoperations.CardTransactionsActivity;
import com.brabebex.sodexo.core.login.SpendingDetail;
import com.brabebex.sodexo.helper.CommonUtils;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.List;

public class SpendingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    List<SpendingDetail> spendingList;

    public SpendingListAdapter(Activity activity, List<SpendingDetail> spendingList){
        this.activity = activity;
        this.spendingList = spendingList;
    }

    /**
     * Only the first two characters, the day digits, get the medium size and light face, so the
     * text must have at least 2 characters or setSpan throws.
     */
    public SpannableStringBuilder buildDateText(String dateText){
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        spannable.append(dateText);

        int mediumTlDimension = activity.getResources().getDimensionPixelSize(R.dimen.medium_tl_size);
        CalligraphyTypefaceSpan bold = new CalligraphyTypefaceSpan(TypefaceUtils.load(activity.getAssets(), "fonts/LatoTR-Light.ttf"));

        spannable.setSpan(new AbsoluteSizeSpan(mediumTlDimension), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(bold, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    public SpannableStringBuilder buildEarnedText(String earnedText){
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // The label is 9 characters plus a newline, so the points start at offset 10. For "25",
        // "Kazanılan\n25\nBrivovex" puts "Brivovex" at 13 = 2 + 11, the start of the small-size span.
        // Offsets 0 to 9 cover the label exactly. Both offsets must change if the label text
        // changes.
        spannable.append("Kazanılan").append("\n").append(earnedText + "\n").append("Brivovex");
        int littleSizeDimension = activity.getResources().getDimensionPixelSize(R.dimen.spending_little_text_size);
        CalligraphyTypefaceSpan bold = new CalligraphyTypefaceSpan(TypefaceUtils.load(activity.getAssets(), "fonts/LatoTR-Light.ttf"));

        // The span ends at the current length, so it runs from the unit word to the end of the
        // text. A null point string throws here when its length is read.
        spannable.setSpan(new AbsoluteSizeSpan(littleSizeDimension), earnedText.length() + 11, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(bold, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates SpendingViewHolder rows.
        SpendingViewHolder holder = (SpendingViewHolder) viewHolder;
        SpendingDetail spendingDetail = spendingList.get(i);

        holder.placeNameView.setText(spendingDetail.getShortName());
        holder.typeView.setText(spendingDetail.getTransName());
        holder.priceView.setText(spendingDetail.getAmount());
        // Entries whose type contains "uan" are shown in Brivovex; all others in lira.
        if(spendingDetail.getType().contains("uan")){
            holder.unitView.setText("Brivovex");

        }else{
            holder.unitView.setText("Türk Lirası");
        }
        // If the host is not a CardTransactionsActivity the cast throws and the exception is
        // printed. The earned view then keeps whatever visibility the recycled row or the layout
        // already had.
        try {
            CardTransactionsActivity cardTransactionsActivity = (CardTransactionsActivity)activity;
            if (cardTransactionsActivity.isLoyaltyEnabled()){
                holder.earnedView.setVisibility(View.VISIBLE);
            }else{
                holder.earnedView.setVisibility(View.GONE);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // The earned text is set whether or not the view is visible.
        holder.earnedView.setText(buildEarnedText(spendingDetail.getEarnedLoyalityPoint()));
        // Only the exact string "0" gets the plain text color; anything else, including "0.0" or
        // an empty string, is shown in green.
        if(spendingDetail.getEarnedLoyalityPoint().equals("0")){
            holder.earnedView.setTextColor(activity.getResources().getColor(R.color.text_color));
        }else{
            holder.earnedView.setTextColor(activity.getResources().getColor(R.color.green));
        }
        // This pattern has four M letters where the charging list has three, but the dd day still
        // comes first, at the two offsets buildDateText styles.
        holder.dateView.setText(buildDateText(CommonUtils.reformatDate(spendingDetail.getSpendDate(), "dd\nMMMM")));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spending_list_item, viewGroup, false);
        return new SpendingViewHolder(viewItem);
    }

    @Override
    public int getItemCount() {
        return spendingList.size();
    }


    /**
     * Each of the six TextViews is looked up once per inflated row and reused on every later bind.
     */
    class SpendingViewHolder extends RecyclerView.ViewHolder{
        TextView dateView;
        TextView placeNameView;
        TextView typeView;
        TextView priceView;
        TextView unitView;
        TextView earnedView;

        public SpendingViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.txt_date);
            placeNameView = itemView.findViewById(R.id.txt_place_name);
            typeView = itemView.findViewById(R.id.txt_amount_type_spending);
            priceView = itemView.findViewById(R.id.txt_amount_price_spending);
            unitView = itemView.findViewById(R.id.txt_amount_unit_spending);
            earnedView = itemView.findViewById(R.id.txt_earned);
        }
    }

}
