/*
 * Shows categories in a RecyclerView, one name and one remotely loaded image per row, and reports
 * each tap to a listener as a position. The highlighted row is set from outside:
 * setSelectedPosition stores it and rebinds every row. onBindViewHolder then gives that row a
 * white border and white text, and every other row a grey border and dark grey text.
 */
package app.search.filter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.PicassoTrustAll;
import com.brabebex.sodexo.core.search.Category;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    List<Category> categories;
    Activity activity;
    OnCategorySelectListener listener;
    /**
     * -1 means no row is highlighted, since no adapter position equals it.
     */
    int selectedPosition = -1;


    public CategoryAdapter(Activity activity, List<Category>  categories, OnCategorySelectListener listener) {
        this.activity = activity;
        this.categories = categories;
        this.listener = listener;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        // All rows are rebound so that the previously highlighted row also goes back to the grey
        // style.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder
        // instances.
        CategoryViewHolder mHolder = (CategoryViewHolder) holder;
        Category category = categories.get(position);
        mHolder.nameView.setText(category.getDEFINITION());
        PicassoTrustAll.getInstance(activity).load(category.getPICTURE())
                .into(mHolder.imageView);

        mHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the index, not the category, so it has to look the
                // category up in the same list this adapter was given.
                listener.onCategorySelected(position);
            }
        });

        if(selectedPosition == position){
            // The highlight depends on selectedPosition alone, so a recycled view is restyled
            // correctly on every bind.
            mHolder.container.setBackgroundResource(R.drawable.circle_border_white);
            mHolder.nameView.setTextColor(activity.getResources().getColor(R.color.white));
        }else{
            mHolder.container.setBackgroundResource(R.drawable.circle_border_grey);
            mHolder.nameView.setTextColor(activity.getResources().getColor(R.color.dark_grey_color));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categorylist_item_layout, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        CircleImageView imageView;
        FrameLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_category_name);
            imageView = itemView.findViewById(R.id.img_category);
            container = itemView.findViewById(R.id.layout_category_image);
        }
    }

    /**
     * FilterFragment implements this and reacts to a tap by calling setSelectedPosition on this
     * adapter.
     */
    interface OnCategorySelectListener{
        void onCategorySelected(int position);
    }
}
