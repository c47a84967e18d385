/*
 * Stand-in for the sectioned-list library that the Plus menus are written against (sections with a
 * header row and item rows in one RecyclerView); no served package offers these calls. A section
 * names its two layouts and makes and binds its own holders.
 */
package sections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final int itemLayout;
    final int headerLayout;

    public Section(SectionBuilder builder) {
        itemLayout = builder.itemLayout;
        headerLayout = builder.headerLayout;
    }

    /** Rows under the header; 0 shows the header alone. */
    public abstract int getItemCount();

    public abstract RecyclerView.ViewHolder onCreateItem(View view);

    public abstract RecyclerView.ViewHolder onCreateHeader(View view);

    public abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindHeader(RecyclerView.ViewHolder holder);
}
