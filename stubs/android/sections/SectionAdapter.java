/*
 * Stand-in for the sectioned-list library (see Section): one RecyclerView adapter over the sections
 * in the order they were added, each as its header row followed by its item rows.
 */
package sections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Map<String, Section> sections = new LinkedHashMap<>();
    private int added;

    public void add(Section section) {
        sections.put("section" + added++, section);
    }

    public void clearSections() {
        sections.clear();
    }

    /** The sections by their keys, in order. */
    public Map<String, Section> getSections() {
        return sections;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) count += 1 + section.getItemCount();
        return count;
    }

    /** Section i's header has view type 2i, its items 2i + 1. */
    @Override
    public int getItemViewType(int position) {
        int index = 0;
        for (Section section : sections.values()) {
            if (position == 0) return 2 * index;
            if (position <= section.getItemCount()) return 2 * index + 1;
            position -= 1 + section.getItemCount();
            index++;
        }
        throw new IndexOutOfBoundsException("no row " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = new ArrayList<>(sections.values()).get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerLayout : section.itemLayout, parent, false);
        return header ? section.onCreateHeader(view) : section.onCreateItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<Section> list = new ArrayList<>(sections.values());
        for (Section section : list) {
            if (position == 0) {
                section.onBindHeader(holder);
                return;
            }
            if (position <= section.getItemCount()) {
                section.onBindItem(holder, position - 1);
                return;
            }
            position -= 1 + section.getItemCount();
        }
    }
}
