/*
 * Shows SpendingDetail entries in a RecyclerView, one spending_list_item row each.
 * onBindViewHolder sets the place, transaction type and amount as plain text, and builds styled
 * text for the earned points and the date with the two span helpers, which load the Lato Light
 * font from assets on every call. The list is kept as passed and getItemCount reads it live.
 */
package app.brivovex.ui;

import android.app.Activity;
import android.graphics.Typeface;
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

public class SpendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<SpendingDetail> spendings;
    Activity activity;

    public SpendingAdapter(Activity activity, List<SpendingDetail> spendings){
        this.activity = activity;
        this.spendings = spendings;
    }

    /**
     * Spans only the first two characters, the day from the "dd\nMMMM" format, with the medium
     * size and light font, so the month after the newline keeps the view's own style. A string
     * shorter than two characters makes setSpan throw IndexOutOfBoundsException.
     */
    public SpannableStringBuilder styleDayText(String date){
        SpannableStringBuilder dayText = new SpannableStringBuilder();
        dayText.append(date);
        int textSize = activity.getResources().getDimensionPixelSize(R.dimen.medium_tl_size);
        Typeface normalFont = TypefaceUtils.load(activity.getAssets(),"fonts/LatoTR-Light.ttf");
        CalligraphyTypefaceSpan mtypespan = new CalligraphyTypefaceSpan(normalFont);
        AbsoluteSizeSpan size = new AbsoluteSizeSpan(textSize);
        dayText.setSpan(size,0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dayText.setSpan(mtypespan,0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return dayText;
    }

    /**
     * The text is "Kazanılan", a newline, the points, a newline, then "Brivovex". "Kazanılan" has 9
     * characters, which is why the font span ends at 9. "Brivovex" starts at points.length() + 11,
     * so for "25" the size span runs from 13 to 19.
     */
    public SpannableStringBuilder buildPointsText(String points){
        SpannableStringBuilder pointsSpan = new SpannableStringBuilder();
        pointsSpan.append("Kazanılan").append("\n").append(points+"").append("\n").append("Brivovex");
        int textSize = activity.getResources().getDimensionPixelSize(R.dimen.spending_little_text_size);
        Typeface normalFont = TypefaceUtils.load(activity.getAssets(),"fonts/LatoTR-Light.ttf");
        CalligraphyTypefaceSpan mtypespan = new CalligraphyTypefaceSpan(normalFont);
        AbsoluteSizeSpan size = new AbsoluteSizeSpan(textSize);
        // With points "25" the text holds 9 + 1 + 2 + 1 + 8 = 21 characters, so this span covers
        // 13 to 21, exactly "Brivovex"; a null points throws NullPointerException from
        // points.length().
        pointsSpan.setSpan(size,points.length()+11,pointsSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only "Kazanılan" gets the light font; the number and the unit keep the view's typeface.
        pointsSpan.setSpan(mtypespan,0,9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return pointsSpan;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns a SpendingViewHolder.
        final SpendingViewHolder holder = (SpendingViewHolder) viewHolder;
        final SpendingDetail spending = spendings.get(i);
        holder.placeView.setText(spending.getShortName());
        holder.earnedView.setText(buildPointsText(spending.getEarnedLoyalityPoint()));
        holder.typeView.setText(spending.getTransName());
        holder.amountView.setText(spending.getAmount());
        // Compares the raw string with "0", so "0.0" or "00" counts as earned. A zero value gets
        // the plain text colour and the unit "Brivovex"; any other value gets green and "Türk
        // Lirası".
        if (spending.getEarnedLoyalityPoint().equals("0")){
            holder.earnedView.setTextColor(activity.getResources().getColor(R.color.text_color));
            holder.unitView.setText("Brivovex");
        }else{
            holder.earnedView.setTextColor(activity.getResources().getColor(R.color.green));
            holder.unitView.setText("Türk Lirası");
        }
        // Asks reformatDate for day, newline, full month name, so the day is always the first two
        // characters that styleDayText spans.
        holder.dateView.setText(styleDayText(CommonUtils.reformatDate(spending.getSpendDate(),"dd\nMMMM")));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootPortion = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spending_list_item, viewGroup, false);
        return new SpendingViewHolder(rootPortion);
    }

    @Override
    public int getItemCount() {
        return spendings.size();
    }

    /**
     * Looks up the six TextViews once per inflated row, so binding does not search the view tree
     * again.
     */
    class SpendingViewHolder extends RecyclerView.ViewHolder {
        TextView dateView,placeView, typeView, amountView, unitView, earnedView;
        public SpendingViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.txt_date);
            placeView = itemView.findViewById(R.id.txt_place_name);
            typeView = itemView.findViewById(R.id.txt_amount_type_spending);
            amountView = itemView.findViewById(R.id.txt_amount_price_spending);
            unitView = itemView.findViewById(R.id.txt_amount_unit_spending);
            earnedView = itemView.findViewById(R.id.txt_earned);
        }
    }
}
