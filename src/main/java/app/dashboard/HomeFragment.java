/*
 * Builds the home screen on top of NearbyPlacesFragment. It inflates the layout, picks a toolbar
 * by login state, routes any pending deep link, then sets up the dashboard list and starts loading
 * it. A card-info text acts as a prompt that opens the login or add-card screen, and it is
 * refreshed on each resume. A local broadcast and certain activity results both replace the
 * content area with a new DashboardFragment. The broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, so it stays active for the whole fragment lifetime, not just while
 * the fragment is visible.
 */
package app.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.cardoperations.AddCardActivity;
import com.brabebex.sodexo.cardoperations.CardManagementActivity;
import com.brabebex.sodexo.cardoperations.CardTransactionsActivity;
import com.brabebex.sodexo.contactus.ContactUsActivity;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.login.LoginActivity;
import com.brabebex.sodexo.sodexoclub.SodexoClubListFragment;

import app.valdetec.ValdeTecFragment;
import app.brivovex.ui.BrivovexFragment;
import app.otp.ProfileFragment;
import explore.ExploreFragment;
import favorites.FavoritesFragment;

public class HomeFragment extends NearbyPlacesFragment implements View.OnClickListener {


    TextView cardInfoView;
    ImageView cardImage;


    /**
     * Fires on the "dashboard_notifty" action and puts a fresh DashboardFragment into the
     * content_main container.
     */
    private BroadcastReceiver dashboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            replaceFragment(new DashboardFragment(),R.id.content_main,false,null);
        }
    };

    /**
     * Order matters: setupRecycler creates adapter4 before loadDashboard runs, because cached
     * campaign or ValdeTec data is passed straight to showCampaign or showValdeTec, which write
     * into adapter4.
     */
    private void setupViews(View mainView) {


        // Logged-out users get the main toolbar; logged-in users get the contact toolbar.
        if (!userHelper.isLogin(activity))
            setupMainToolbar(mainView);
        else
            setupContactToolbar(mainView);

        cardInfoView  = mainView.findViewById(R.id.tv_cardInfo);
        cardInfoView.setOnClickListener(this);

        cardImage  = mainView.findViewById(R.id.img_card);



        handleDeepLink();
        setupRecycler();

        loadDashboard();
    }


    /**
     * Three cases: logged out shows the HTML not-logged-in text; logged in with no cards shows the
     * add-card text; logged in with at least one card leaves the text unchanged.
     */
    private void refreshCardInfo() {
        if (!userHelper.isLogin(activity)){
            cardInfoView.setText(Html.fromHtml(getString(R.string.not_loginned_info)));
        }else{
            if(userHelper.getCardList().size() == 0){
                cardInfoView.setText(activity.getResources().getString(R.string.add_card_info));
            }
        }
    }

    private void handleDeepLink() {

        String deeplink = activity.getScreenTitle();

        // The event is logged on every call, including when no link matches.
        CommonUtils.logEvent("deeplink", activity.getScreenTitle());
        if (deeplink.contains("sodexomobil://Kesfet")) {


           replaceFragment(new ExploreFragment(),R.id.content_main,false,null);


        }
        else if (deeplink.contains("sodexomobil://Favorilerim")) {
            // Several branches clear the screen title before navigating; the Kesfet, SodexoClub,
            // IyiYasa and Brivovex branches leave it unchanged.
            activity.setScreenTitle("");



            replaceFragment(new FavoritesFragment(),R.id.content_main,false,null);



        }
        else if (deeplink.contains("sodexomobil://SodexoClub")) {

            replaceFragment(new SodexoClubListFragment(),R.id.content_main,false,null);

        }
        else if (deeplink.contains("sodexomobil://Profilim")) {
            activity.setScreenTitle("");

            replaceFragment(new ProfileFragment(),R.id.content_main,false,null);

        }
        else if (deeplink.contains("sodexomobil://IyiYasa")) {

            {
                replaceFragment(new ValdeTecFragment(),R.id.content_main,false,null);
            }

        }
        else if (deeplink.contains("sodexomobil://Brivovex")) {

            {
                Bundle bundle = new Bundle();
                bundle.putString("action", deeplink);

                replaceFragment(new BrivovexFragment(), R.id.content_main, false, bundle);
            }

        }
        else if (deeplink.contains("sodexomobil://SodexoPlus")) {

            {
                activity.setScreenTitle("");
                // This branch calls loadCards instead of navigating.
                loadCards();

            }

        }
        else if (deeplink.contains("sodexomobil://BizeUlasin")) {

            {
                activity.setScreenTitle("");

                startActivity(new Intent(activity, ContactUsActivity.class));
            }

        }
        else if (deeplink.contains("sodexomobil://KartHareketleri")) {
            activity.setScreenTitle("");

            startActivity(new Intent(activity, CardTransactionsActivity.class));

        }
        else if (deeplink.contains("sodexomobil://KartEkleme")) {
            activity.setScreenTitle("");

            startActivity(new Intent(activity, AddCardActivity.class));

        }
        else if (deeplink.contains("sodexomobil://KartIslemleri")) {
            activity.setScreenTitle("");

            startActivity(new Intent(activity, CardManagementActivity.class));

        }
    }

    /**
     * Result code 1001 with request code 1 or 2 rebuilds the content area with a new
     * DashboardFragment; any other pair gets no handling beyond the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1 && resultCode == 1001){
            replaceFragment(new DashboardFragment(),R.id.content_main,false,null);
        }
        if(requestCode == 2 && resultCode == 1001){
            replaceFragment(new DashboardFragment(),R.id.content_main,false,null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the card-info text is handled. For a logged-in user who already has cards, a tap
        // does nothing.
        if(v.getId() == R.id.tv_cardInfo) {
            if (!userHelper.isLogin(activity)) {
                Intent intent = new Intent(activity, LoginActivity.class);
                // Started through the hosting activity with request code 2000.
                activity.startActivityForResult(intent, 2000);
            } else {
                if (userHelper.getCardList().size() == 0) {
                    Intent intent = new Intent(activity, AddCardActivity.class);
                    activity.startActivityForResult(intent, 2000);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with the fragment's activity field, the same context used for unregistering
        // in onDestroy.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(dashboardReceiver,
                new IntentFilter("dashboard_notifty"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.guess_fragment, container, false);

        setupViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(dashboardReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so the prompt reflects a login or card addition made on another
        // screen.
        refreshCardInfo();

    }
}
