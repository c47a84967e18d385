/*
 * Shows ValdeTec items in a RecyclerView, one dashboard_valdetec_list_item row each with a title,
 * description and image, and opens ValdeTecDetailActivity for the tapped item. The adapter keeps
 * the list reference it was given, so the item count and rows follow whatever that list holds when
 * the RecyclerView asks.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.PicassoTrustAll;
import com.brabebex.sodexo.core.valdetec.ValdeTec;
import com.brabebex.sodexo.valdetec.ValdeTecDetailActivity;

import java.util.List;

public class ValdeTecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ValdeTec> goodLifes;
    Activity activity;


    public ValdeTecAdapter(Activity activity, List<ValdeTec> goodLifes) {
        this.activity = activity;
        this.goodLifes = goodLifes;
    }

    /**
     * The item is sent to the detail screen as a Parcelable under the "valdetec" key.
     */
    private void openDetail(ValdeTec dashboardValdeTec) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("valdetec", dashboardValdeTec);

        Intent intent = new Intent(activity, ValdeTecDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ValdeTecViewHolder.
        ValdeTecViewHolder viewHolder = (ValdeTecViewHolder)holder;

        final ValdeTec valdeTec = goodLifes.get(position);
        viewHolder.title.setText(valdeTec.getTITLE());
        viewHolder.description.setText(valdeTec.getDESCRIPTION());

        // The row image is loaded through PicassoTrustAll from the item's getPIC value.
        PicassoTrustAll.getInstance(activity)
                .load(valdeTec.getPIC())
                .into(viewHolder.image);

        // The listener is set again on every bind and captures the item bound at this position, so
        // a recycled row opens the item it currently shows.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(valdeTec);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_valdetec_list_item, parent, false);
        RecyclerView.ViewHolder vh = new ValdeTecViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        // The constructor's list must not be null, since its size is read here.
        return goodLifes.size();
    }

    /**
     * Looks up the row's child views once per created holder, so binding does not search the
     * layout again.
     */
    public class ValdeTecViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        ImageView image;
        LinearLayout layout;

        public ValdeTecViewHolder(View itemView) {
            super(itemView);

            title = (TextView)itemView.findViewById(R.id.tvTitle);
            description = (TextView)itemView.findViewById(R.id.tvDescription);
            image = (ImageView)itemView.findViewById(R.id.ivValdeTec);
            layout = itemView.findViewById(R.id.layout_valdetec);
        }
    }
}
