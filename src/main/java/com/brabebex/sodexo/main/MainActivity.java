/*
 * Hosts the main screen: a drawer whose navigation_view holds LeftMenuFragment, and a content_main
 * area that starts with DashboardFragment. At creation it may open a URL passed in the launch
 * extras, checks the fine-location permission and shows the initial fragments. Location flows from
 * the permission check, or from its grant result, into fetchLastLocation, which stores coordinates
 * in userHelper and broadcasts "locationUpdate" locally. The location source is created once and
 * its updates are removed in onDestroy. LeftMenuFragment calls back here to close the drawer and
 * show the guest profile, and results for the login request code 2000 rebuild the menu.
 */
package com.brabebex.sodexo.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.helper.CommonUtils;

import java.util.Locale;

import app.dashboard.HomeFragment;

import app.dashboard.DashboardFragment;

import app.location.LocationSource;
import geo.LocationCallback2;
import geo.LocationPriority;

public class MainActivity extends BaseActivity implements LeftMenuFragment.ActivityCallback {

    public boolean locationPermissionAsked = false;
    /**
     * Current drawer fragment, replaced by showInitialFragments and showLeftMenuAfterLogin.
     * openLeftMenu, refreshLeftMenu and showGuestProfile use it without a null check.
     */
    LeftMenuFragment leftMenuFragment;
    DrawerLayout drawerLayout;
    protected Location lastLocation;
    private LocationSource locationSource;

    /**
     * Sends the local "dashboard_notifty" broadcast and swaps in a new LeftMenuFragment, whose
     * onCreateView reads the fresh login state.
     */
    private void showLeftMenuAfterLogin() {
        Intent intent = new Intent("dashboard_notifty");
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
        leftMenuFragment= new LeftMenuFragment();
        replaceFragment(leftMenuFragment, R.id.navigation_view, false, null);
    }

    /**
     * Skips when no location has arrived. Otherwise it copies latitude and longitude into
     * userHelper before broadcasting, so receivers read the new values.
     */
    private void updateLocationData() {
        if (lastLocation == null) return;
        userHelper.setLatitutude(lastLocation.getLatitude());
        userHelper.setLongitude(lastLocation.getLongitude());
        Intent locationUpdateIntent = new Intent("locationUpdate");
        LocalBroadcastManager.getInstance(this).sendBroadcast(locationUpdateIntent);
    }

    /**
     * Asks for the last known location first. Only if that fails does it request continuing
     * updates with balanced power accuracy and the values 10000 and 5000, reporting each location
     * the same way; errors from those updates are ignored.
     */
    private void fetchLastLocation() {
        // One source for the activity, so its updates can be removed when it is destroyed.
        if (locationSource == null) locationSource = LocationSource.LocationSourceFactory.create(this);
        locationSource.getLastLocation(new LocationCallback2() {
            @Override
            public void onLocation(Location location) {
                lastLocation = location;
                updateLocationData();
            }

            @Override
            public void onError(Exception e) {
                locationSource.requestUpdates(
                        LocationPriority.PRIORITY_BALANCED_POWER_ACCURACY,
                        10000, 5000, new LocationCallback2() {
                            @Override
                            public void onLocation(Location location) {
                                lastLocation = location;
                                updateLocationData();
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
            }
        });
    }

    /**
     * A granted permission goes straight to fetchLastLocation. Otherwise the request is made at
     * most once, tracked by splashCallbackHelper: either a rationale dialog whose confirm handler
     * opens the app settings, or a system request with code 100 that onRequestPermissionsResult
     * answers.
     */
    protected void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // İzin yalnızca bir kez istenir
            if (!splashCallbackHelper.isLocationPermissionAsked()) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    dialogHelper.showConfirmDialog(new Dialog(activity), null, getString(R.string.warning_location), true, getString(R.string.btn_ok), getString(R.string.btn_up), settingsHandler, null);
                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            100);
                }

                // Marked even when only the rationale dialog was shown, so later calls neither ask
                // again nor fetch until permission is granted.
                splashCallbackHelper.setLocationPermissionAsked(true);
            }
        } else {
            fetchLastLocation();
        }
    }

    /**
     * Launch the settings page
     */
    public Handler settingsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // launch the regular settings page
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    };
    /**
     * Posts the closing of the start drawer 10 ms later on the current thread's looper.
     * drawerLayout must already be set, which onCreate does before its own call.
     */
    public void closeDrawerDelayed(){
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        }, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On code 1001, a location fetch runs only for RESULT_OK; code 2000 rebuilds the left menu
        // whatever the result code.
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    fetchLastLocation();
                }
                break;
            case 2000:
                showLeftMenuAfterLogin();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Acts only when nothing was popped. On HomeFragment or DashboardFragment, a confirm
        // dialog asks before finishing; on any other fragment, the content goes back to
        // DashboardFragment instead of closing.
        if (!popBackStackIfAny()) {
             Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_main);
            if(currentFragment instanceof HomeFragment  || currentFragment instanceof DashboardFragment){

                Handler yesHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        finish();
                    }
                };
                dialogHelper.showConfirmDialog(new Dialog(this), null, "Uygulamadan çıkmak istiyormusunuz", true, "Evet", "Hayır", yesHandler, null);

            }else {
                replaceFragment(new DashboardFragment(), R.id.content_main, false, null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("url") != null && !extras.getString("url").equals("")) {
                String url = extras.getString("url");
                try {
                    CommonUtils.logEvent("PUSHURL", "action in MainActivity: " + extras.getString("url"));
                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e){
                    CommonUtils.logEvent("PUSHURL", "action in MainActivity error: " + e.getMessage());
                }
            }
        }

        // The drawer is found before anything can close it, and the permission check runs before
        // the fragments are placed.
        this.drawerLayout = findViewById(R.id.drawer_layout);
        checkLocationPermission();
        showInitialFragments();

        // On devices whose manufacturer name contains HUAWEI, the drawer is closed once after
        // creation.
        if (Build.MANUFACTURER.toUpperCase(Locale.ENGLISH).contains("HUAWEI")) {
            closeDrawerDelayed();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes updates from the single source created in fetchLastLocation; the source is null
        // when no fetch ever ran.
        if (locationSource != null) locationSource.removeUpdates();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 100 is the request sent by checkLocationPermission; only a grant starts the
            // fetch.
            case 100:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchLastLocation();
                }
                return;
        }
    }

    /**
     * Redraws the logged-in header only while the fragment is attached.
     */
    public void refreshProfile(){
        if (leftMenuFragment !=null && !leftMenuFragment.isDetached()) {
            leftMenuFragment.showLoggedInProfile();
        }
    }

    /**
     * Recounts unread notifications before opening, so the badge is current when the drawer shows.
     */
    public void openLeftMenu(){
        leftMenuFragment.updateNotificationBadge();
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Each call puts a fresh DashboardFragment and a fresh LeftMenuFragment in place, overwriting
     * leftMenuFragment.
     */
    public void showInitialFragments() {
        //Left Menude başlangıçta gözükecek geliyor
        replaceFragment(new DashboardFragment(), R.id.content_main, false, null);
        leftMenuFragment =new LeftMenuFragment();
        replaceFragment(leftMenuFragment, R.id.navigation_view, false, null);

    }

    @Override
    public boolean isLoading() {
        return super.isLoading();
    }

    @Override
    public void setLoading(boolean loading) {
        // Stores the flag directly in the inherited loading field.
        this.loading = loading;
    }

    public void refreshLeftMenu() {
        leftMenuFragment.refresh();
    }

    /**
     * Used by LeftMenuFragment.onLogout to switch the panel back to its guest header and menu.
     */
    public void showGuestProfile(){
        leftMenuFragment.showGuestProfile();
    }
}
