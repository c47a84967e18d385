/*
 * Builds the navigation drawer panel: a profile header that switches between a guest state and a
 * logged-in state, a menu list filtered from LeftMenuConstant, a version footer and an
 * unread-notification badge. onCreateView binds the views first, so showGuestProfile,
 * showLoggedInProfile and updateNotificationBadge rely on it having run. Both profile states end
 * by rebuilding the menu, because which items appear depends on login. Menu clicks open an
 * activity by class name, swap a fragment into R.id.content_main, or send a logout request through
 * ProfilePresenter, whose LogoutView callback onLogout resets the panel. The host is cast to
 * MainActivity to close the drawer and to show the guest profile.
 */
package com.brabebex.sodexo.main;

import app.otp.ProfileFragment;
import app.otp.ProfilePresenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garvaren.wiapush.core.model.host.Notification;
import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.constant.LeftMenuConstant;
import com.brabebex.sodexo.core.login.ProfileModel;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.login.LoginActivity;
import com.brabebex.sodexo.splash.SplashActivity;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import menu.CardListAdapter;
import app.dashboard.DashboardFragment;
import menu.MenuItemModel;
import notifications.NotificationsFragment;

public class LeftMenuFragment extends BaseFragment implements View.OnClickListener, ProfilePresenter.LogoutView {

    /**
     * Host activity, stored in onAttach and cleared in onDetach; it stays null if the host does
     * not implement ActivityCallback.
     */
    ActivityCallback activityCallback;
    View rootView;

    /**
     * Created in onCreateView with this fragment as its LogoutView, and stopped in onDestroy.
     */
    ProfilePresenter menuPresenter;

    // UI Elements
    ImageView profileImage, settingsIcon, notificationsIcon;
    LinearLayout loginDateInfoLayout;
    FrameLayout profileImageLayout;
    Button loginButton;
    TextView lastLoginDateView, lastLoginFailDateView;
    ListView drawerList;

    /**
     * Appends a non-selectable footer under the menu items that shows the fixed version string
     * "2.4.4" formatted into the version resource text.
     */
    private void addVersionFooter() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.left_menu_item_footer_text, null, false);
        ((TextView)footer.findViewById(R.id.tv_left_footer_version_view)).setText(String.format(getString(R.string.left_menu_version_information), "2.4.4"));
        drawerList.addFooterView(footer, null, false);
    }

    /**
     * Shared by the profile image and the settings icon: closes the drawer, then opens
     * ProfileFragment for a logged-in user or shows the login-required message otherwise.
     */
    private void onProfileClicked() {
        ((MainActivity)activity).closeDrawerDelayed();
        if (userHelper.isLogin(activity)) {
            replaceFragment(new ProfileFragment(), R.id.content_main, false, null);
        } else { showLoginRequired(); }
    }

    /**
     * Must run before either profile state is shown, since both write to these fields. The login
     * button gets its listener only in showGuestProfile.
     */
    private void bindViews(View view) {
        loginButton = (Button)view.findViewById(R.id.btn_login);
        loginDateInfoLayout = (LinearLayout)view.findViewById(R.id.layout_login_date_info);
        profileImage = (ImageView)view.findViewById(R.id.img_profile);
        profileImageLayout = (FrameLayout)view.findViewById(R.id.layout_profile_img);
        lastLoginDateView = (TextView)view.findViewById(R.id.txt_login_date);
        lastLoginFailDateView = (TextView)view.findViewById(R.id.txt_last_login_fail_date);
        settingsIcon = (ImageView)view.findViewById(R.id.img_settings);
        notificationsIcon = (ImageView)view.findViewById(R.id.img_notifications);

        notificationsIcon.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        profileImage.setOnClickListener(this);
    }

    /**
     * Sends the logout command with the stored app token, the user id and a fixed "1.0" version;
     * the presenter reports back through onLogout.
     */
    private void logout() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("command", ApiConstant.USERLOGOUT);
        params.put("token", userHelper.getAppToken(activity));
        params.put("version", "1.0");
        params.put("id", userHelper.getUserID(activity));
        menuPresenter.logout(params);
    }

    /**
     * Rebuilds the item list and a new adapter on every call. A constant named "Brivovex" is kept
     * only when loyalty is enabled, and one with page type "logout" only when the user is logged
     * in; for example, a guest with loyalty off sees neither. An exception while reading the
     * constants is printed, and the items collected so far are still shown.
     */
    private void buildMenu() {
        final List<MenuItemModel> items = new ArrayList<>();
        try { for (LeftMenuConstant constant : LeftMenuConstant.values()) {
                if (!constant.getMenuName().equals("Brivovex") || preferences.isLoyaltyEnabled()){
                    if (!constant.getPageType().equals("logout") || userHelper.isLogin(activity))
                        items.add(new MenuItemModel(constant.getItemId(),constant.getMenuName(), constant.getResourceID(), constant.isNeedLogin(), constant.getPageType(), constant.getActivity(),constant.getFragment()));
                }
            }
        } catch (Exception e) { e.printStackTrace();}

        adapter = new CardListAdapter(activity, items,userHelper);
        drawerList = (ListView)rootView.findViewById(R.id.drawer);
        drawerList.setAdapter(adapter);

        // Drawer Menü elemanlarından sonraki versiyon alanı
        addVersionFooter();

        // The listener captures this call's item list, so positions map to the filtered items, not
        // to LeftMenuConstant order.
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity)activity).closeDrawerDelayed();
                // Activity items are checked in order: the login requirement first, then item id 8
                // needs a non-empty card list, and only then is the activity class loaded by name
                // through reflection and started.
                if (items.get(position).getPageType().equals("activity")) {
                    try { if(items.size() == 0 || userHelper == null){
                        System.out.printf("leftmodels null");
                            return;
                        }
                        if (items.get(position).isNeedLogin() && !userHelper.isLogin(activity)) {
                            showLoginRequired();
                        } else if (items.get(position).getItemId() == 8 && (userHelper.getCardList() == null || (userHelper.getCardList() != null && userHelper.getCardList().size() == 0))) {
                            showNoCardError();
                        }else{
                            Class activityClass = Class.forName(items.get(position).getActivity());
                            Intent intent = new Intent(activity, activityClass);
                            startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        System.out.println(e.getMessage());
                        e.printStackTrace();
                    }
                } else if (items.get(position).getPageType().equals("fragment")) {
                    if (items.get(position).isNeedLogin() && !userHelper.isLogin(activity))
                        showLoginRequired();
                    else
                        replaceFragment(items.get(position).getFragment(), R.id.content_main, false, null);
                } else if (items.get(position).getPageType().equals("logout")) {
                    logout();
                } else {
                    dialogHelper.showMessageDialog(new Dialog(activity), "Fonksiyon geliştirme aşamasında.");
                }
            }
        });
    }

    /**
     * Clears the stored login. MainActivity then calls back into showGuestProfile, which rebuilds
     * the menu without the logout item, and the main content returns to DashboardFragment.
     */
    @Override
    public void onLogout() {
        userHelper.clearLogin(activity);
        ((MainActivity)getActivity()).showGuestProfile();
        replaceFragment(new DashboardFragment(), R.id.content_main, false, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            activityCallback = (ActivityCallback) getActivity();
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 2000 is matched in MainActivity.onActivityResult, which replaces this
            // panel with a fresh LeftMenuFragment after login.
            case R.id.btn_login:
                activity.startActivityForResult(new Intent(activity, LoginActivity.class), 2000);
                break;
            case R.id.img_profile: onProfileClicked(); break;
            // Settings takes the same path as the profile image.
            case R.id.img_settings: onProfileClicked(); break;
            case R.id.img_notifications:
                ((MainActivity)activity).closeDrawerDelayed();
                if (userHelper.isLogin(activity)) {
                    replaceFragment(new NotificationsFragment(), R.id.content_main, false, null);
                } else {
                    showLoginRequired();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.left_fragment_layout, container, false);
        menuPresenter = new ProfilePresenter(this);

        bindViews(rootView);

        // Chooses the header state from the current login state, then sets the badge; both steps
        // need rootView and the bound views.
        if (userHelper.isLogin(activity)) {
            showLoggedInProfile();
        } else {
            showGuestProfile();
        }

        updateNotificationBadge();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        menuPresenter.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts unread notifications each time the fragment resumes, so notifications read
        // elsewhere update the badge.
        updateNotificationBadge();
    }

    /**
     * Shows first in the view's default font and second in the Lato regular asset font. The span
     * runs from first.length() to the end, so with a 12-character label only the characters from
     * index 12 onward change font.
     */
    public void setStyledDateText(TextView view, String first, String second) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(first).append(second);
        Typeface typeFont = TypefaceUtils.load(activity.getAssets(), "fonts/LatoTR-Regular.ttf");
        CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(typeFont);
        builder.setSpan(typefaceSpan, first.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);
    }

    /**
     * Guest state: placeholder image, a visible login button wired to onClick, hidden login dates
     * and the empty-photo border, followed by a rebuilt menu.
     */
    public void showGuestProfile() {
        profileImage.setImageResource(R.drawable.profil_placeholder);
        loginButton.setVisibility(View.VISIBLE);
        loginButton.setOnClickListener(this);
        loginDateInfoLayout.setVisibility(View.GONE);
        profileImageLayout.setBackgroundResource(R.drawable.border_empty_photo);
        buildMenu();
    }

    /**
     * Counts notifications whose isRead is false. Three pushes with one read give "2" and a
     * visible badge, while a null list or an all-read list gives 0 and hides it.
     */
    public void updateNotificationBadge(){
        TextView txt_badge = (TextView) rootView.findViewById(R.id.txt_badge);

        int unread = 0;
        if(userHelper.getPushList() != null){
            for (Notification item: userHelper.getPushList()) {
                if (!item.isRead()) unread++;
            }
        }
        txt_badge.setText(String.valueOf(unread));
        if (unread == 0){
            txt_badge.setVisibility(View.GONE);
        }
        else {
            txt_badge.setVisibility(View.VISIBLE);
        }
    }

    public void showLoggedInProfile() {
        // Without a helper or a stored profile, the app restarts at SplashActivity and this host
        // is finished, so no header field is touched.
        if (userHelper == null || userHelper.getProfile() == null) {
            startActivity(new Intent(getContext(), SplashActivity.class));
            getActivity().finish();
            return;
        }

        ProfileModel profile = userHelper.getProfile();
        loginButton.setVisibility(View.GONE);
        loginDateInfoLayout.setVisibility(View.VISIBLE);
        setStyledDateText(lastLoginDateView, getString(R.string.last_login_date), CommonUtils.formatDate(profile.getLASTLOGINDATE()));
        setStyledDateText(lastLoginFailDateView, getString(R.string.last_login_failed_date), CommonUtils.formatDate(profile.getLASTLOGINFAILDATE()));
        // Resource 0 removes the empty-photo border set in the guest state.
        profileImageLayout.setBackgroundResource(0);
        buildMenu();
    }
    /**
     * Marker interface with no methods; MainActivity implements it so the cast in onAttach
     * succeeds.
     */
    public interface ActivityCallback{

    }

}
