/*
 * Shows a dialog that lists share targets picked from a caller-supplied list of resolved
 * activities, and launches the chosen one with a caller-supplied intent. The caller must call
 * setShareIntent and filterShareTargets before the list is used. filterShareTargets fills
 * resolvedApps, which the inner adapter reads for its rows and the click handler indexes by
 * position. A click copies the chosen activity's package and class into the shared intent, starts
 * it and dismisses the dialog.
 */
package app.valdetec;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends DialogFragment {
    Intent shareIntent;
    List<ResolveInfo> resolvedApps = new ArrayList<>();
    BaseActivity activity;
    ListView listView;

    /**
     * Keeps only entries whose activity class equals one fixed name or whose package name contains
     * one of five fixed substrings. Matching is by substring, so a package such as com.android.mms
     * passes through "mms". Matches are appended to the field list in input order, and entries
     * from earlier calls stay.
     */
    public void filterShareTargets(List<ResolveInfo> resolvedApps) {
        for (ResolveInfo resolveInfo : resolvedApps) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String packageName = activityInfo.packageName;
            if (activityInfo.name.equals("com.twitter.android.composer.ComposerActivity") ||
                    packageName.contains("com.google.android.gm") ||
                    packageName.contains("mms") ||
                    packageName.contains("email") ||
                    packageName.contains("com.facebook.katana") ||
                    packageName.contains("com.whatsapp")) {
                this.resolvedApps.add(resolveInfo);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity or this cast throws; the adapter uses it to inflate rows
        // and to load labels and icons.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.share, container, false);
        getDialog().setTitle("Payla\u015f");

        listView = rootView.findViewById(R.id.lv_share);
        listView.setAdapter(new ShareAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // List positions map one to one onto resolvedApps because the adapter's count and
                // rows come from the same list. shareIntent must already be set, since it is
                // modified and launched here.
                ResolveInfo resolveInfo = resolvedApps.get(position);

                //set the intended class to the current Intent
                shareIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name
                );

                startActivity(shareIntent);

                dismiss();
            }
        });

        return rootView;
    }

    public void setShareIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    public class ShareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return resolvedApps.size();
        }

        @Override
        public Object getItem(int position) {
            return resolvedApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Rows are inflated once and their holder is cached in the view tag, so recycled
                // rows skip the findViewById lookups.
                convertView = LayoutInflater.from(activity).inflate(R.layout.share_list_item, null);
                holder = new ViewHolder();
                holder.label = convertView.findViewById(R.id.tv_share);
                holder.icon = convertView.findViewById(R.id.iv_share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ResolveInfo resolveInfo = resolvedApps.get(position);
            // Label and icon come from the owning application rather than the specific activity,
            // loaded through the host's package manager.
            holder.label.setText(resolveInfo.activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString());
            holder.icon.setImageDrawable(resolveInfo.activityInfo.applicationInfo.loadIcon(activity.getPackageManager()));


            return convertView;
        }

        class ViewHolder {
            TextView label;
            ImageView icon;
        }
    }

}
