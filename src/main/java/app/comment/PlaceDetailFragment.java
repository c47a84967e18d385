/*
 * Shows one place's detail screen, starting from the PlaceModel passed in the fragment arguments.
 * The view is inflated once and reused. initViews wires click handlers, binds the local place
 * fields, starts the about request and builds a two-page pager of comments and pictures. The about
 * result then controls the payment layouts, the photo and the phone number, and the pager's child
 * fragments report their counts back through listener methods. Call, favorite, share, directions
 * and comment actions start from onClick, and the favorite and comment actions show a login prompt
 * when the user is not logged in.
 */
package app.comment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.core.GenericWrapper;
import com.brabebex.sodexo.core.PicassoTrustAll;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.constant.PlaceTypeConstant;
import com.brabebex.sodexo.core.nearbyplaces.PlaceAboutModel;
import com.brabebex.sodexo.core.nearbyplaces.PlaceModel;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.helper.MobileServiceChecker;
import com.brabebex.sodexo.helper.MobileServiceType;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import favorites.FavoriteEditPresenter;
import favorites.FavoriteRequestHelper;
import commentlist.CommentListFragment;
import app.pictures.PicturesFragment;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

import app.adapter.TabPagerAdapter;

public class PlaceDetailFragment extends BaseFragment implements View.OnClickListener, PlaceAboutPresenter.PlaceAboutView, FavoriteEditPresenter.FavoriteEditCallback, CommentListFragment.CommentCountListener, PicturesFragment.PictureCountListener {

  View rootView;

  ImageView placeImage;
  ImageView callImage;
  Button commentButton;

  CardView brivovexCard;
  CardView mobilePaymentCard;
  CardView cardContactless;
  CardView cardTraceItUp;

  LinearLayout cardLayout;
  LinearLayout cekLayout;
  LinearLayout favoriteLayout;
  LinearLayout shareLayout;
  LinearLayout directionsLayout;

  TextView brivovexText;
  TextView brivovexDateText;
  TextView placeNameText;
  TextView addressText;
  TextView pointText;
  TextView mobilePaymentText;
  TextView traceItText;

  FavoriteEditPresenter placePresenter;
  PlaceAboutPresenter aboutPresenter;

  TabLayout tabLayout;
  TabPagerAdapter pagerAdapter;

  String phoneNumber;
  PlaceModel place;

  String fromScreen;
  String passType;
  String photoUrl;
  Target shareTarget;

  /**
   * Set in onAttach and cleared in onDetach; the count callbacks check it because getString and
   * the views need a host.
   */
  boolean attached = false;


  public PlaceDetailFragment() {

  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    aboutPresenter = new PlaceAboutPresenter(this);
    placePresenter = new FavoriteEditPresenter(this);
    // The arguments must hold a parcelable under "placeDetail"; place is used without a null check
    // by later binding code.
    place = getArguments().getParcelable("placeDetail");
    passType = getArguments().getString("passType");
    fromScreen =  getArguments().getString("fromScreen");
    if (fromScreen != null) {
      if (fromScreen.equals("Kesfet") && passType != null) {
        // Enum valueOf throws IllegalArgumentException when passType does not match a
        // PlaceTypeConstant name. The message is sent only for the two fromScreen values checked
        // here.
        showMessageDetails(String.format("Keşfet - %s - Mekan Detay", PlaceTypeConstant.valueOf(passType).getMenuName()), place.getBRANCH_ID(), place.getBRANDNAME());
      }
      if (fromScreen.equals("Favorilerim")) {
        showMessageDetails("Favorilerim - Mekan Detay", place.getBRANCH_ID(), place.getBRANDNAME());
      }
    }

  }

  @Override
  public void onInsertResult(GenericWrapper data) {
    dialogHelper.showMessage(new Dialog(activity), data.getUserInfo());
  }

  @Override
  public void onDeleteResult(GenericWrapper data) {

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // On a second onCreateView the cached view still belongs to its old container, and a view can
    // have only one parent, so it is detached before being returned. initViews therefore runs only
    // on the first inflation, and the about request and tabs are set up once per fragment
    // instance.
    if (rootView != null) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null)
        parent.removeView(rootView);
    } else {
      rootView = inflater.inflate(R.layout.placedetail_fragment_layout, container, false);
      initViews();
    }
    return rootView;
  }

  @Override
  public void onAboutLoaded(PlaceAboutModel place) {
    showAbout(place);
  }

  /**
   * Below API 23 nothing is requested, because permissions are granted at install time and
   * hasPermission already returns true there.
   */
  private void requestPermission(String permission, int requestCode) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      requestPermissions(new String[]{permission}, requestCode);
    }
  }

  private void addFavorite() {
    if (userHelper.isLogin(activity)) {
      // The helper receives placePresenter, so an insert result comes back through onInsertResult,
      // which shows the returned user info in a dialog.
      final FavoriteRequestHelper requestHelper = new FavoriteRequestHelper(activity, passType, place, userHelper, placePresenter);
      requestHelper.insertFavorite();
    } else {
      showLoginRequired();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      // 5123 is the request code used by callPlace; the call continues only when the single
      // requested permission was granted. A denial or an empty result array leaves the screen
      // unchanged.
      case 5123:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          dialCall();
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_call:
        callPlace();
        break;
      case R.id.layout_add_favorite:
        addFavorite();
        break;
      case R.id.layout_share:
        sharePlace();
        break;
      case R.id.layout_directions:
        openDirections();
        break;
      case R.id.btn_comment:
        // Commenting requires login; CommentFragment gets the same place, fromScreen and passType
        // this screen received, and is added to the back stack.
        if (userHelper.isLogin(activity)) {
          Bundle bundle = new Bundle();
          bundle.putParcelable("place", place);
          bundle.putString("fromScreen", fromScreen);
          bundle.putString("passType", passType);
          replaceFragment(new CommentFragment(), R.id.content_main, true, bundle);
        } else {
          showLoginRequired();
        }
        break;
    }

  }

  private void callPlace() {
    if (hasPermission(Manifest.permission.CALL_PHONE)) {
      dialCall();
    } else {
      requestPermission(Manifest.permission.CALL_PHONE, 5123);
    }
  }

  /**
   * Name and address are shown at once from the local model; the rest arrives later through
   * onAboutLoaded. The map keys and the "1.0" version value form the request that fetchAbout
   * passes to the API.
   */
  private void loadAboutDetail() {
    placeNameText.setText(place.getBRANDNAME());
    addressText.setText(place.getADDRESS());
    HashMap<Object, Object> hashMap = new HashMap<>();
    hashMap.put("command", ApiConstant.ABOUTDETAIL);
    hashMap.put("token", userHelper.getAppToken(activity));
    hashMap.put("passTypeName", passType);
    hashMap.put("branch_id", place.getBRANCH_ID());
    hashMap.put("version", "1.0");
    aboutPresenter.fetchAbout(hashMap);

  }

  /**
   * Order matters: the toolbar and all views must be found before bindPlaceInfo and the about
   * request touch them, and setupTabs needs rootView to hold the pager and tab layout.
   */
  private void initViews() {
    setupToolbar();
    callImage = rootView.findViewById(R.id.img_call);
    callImage.setOnClickListener(this);
    placeImage = rootView.findViewById(R.id.img_place);

    brivovexCard = rootView.findViewById(R.id.layout_brivovex);
    mobilePaymentCard = rootView.findViewById(R.id.layout_mobile_payment);
    cardContactless = rootView.findViewById(R.id.layout_contactless);
    cardTraceItUp = rootView.findViewById(R.id.layout_traceitup);

    favoriteLayout = rootView.findViewById(R.id.layout_add_favorite);
    shareLayout = rootView.findViewById(R.id.layout_share);
    directionsLayout = rootView.findViewById(R.id.layout_directions);
    cardLayout = rootView.findViewById(R.id.layout_card);
    cekLayout = rootView.findViewById(R.id.layout_cek);
    brivovexText = rootView.findViewById(R.id.txt_brivovex);
    brivovexDateText = rootView.findViewById(R.id.txt_brivovex_date);
    placeNameText = rootView.findViewById(R.id.txt_place_name);
    addressText = rootView.findViewById(R.id.txt_adress);
    pointText = rootView.findViewById(R.id.txt_point);
    mobilePaymentText = rootView.findViewById(R.id.txt_mobilepayment);
    traceItText = rootView.findViewById(R.id.txt_traceit_text);
    commentButton = rootView.findViewById(R.id.btn_comment);
    commentButton.setOnClickListener(this);
    favoriteLayout.setOnClickListener(this);
    directionsLayout.setOnClickListener(this);
    shareLayout.setOnClickListener(this);

    bindPlaceInfo();
    loadAboutDetail();
    setupTabs();
  }

  /**
   * serviceControl "1" shows only cekLayout, "4" only cardLayout, any other non-null value both,
   * and null neither. For example "2" falls into the final branch and both layouts become visible.
   */
  private void showAbout(PlaceAboutModel model) {
    if (model.getServiceControl() != null) {
      if (model.getServiceControl().equals("1")) {
        cardLayout.setVisibility(View.GONE);
        cekLayout.setVisibility(View.VISIBLE);
      } else if (model.getServiceControl().equals("4")) {
        cardLayout.setVisibility(View.VISIBLE);
        cekLayout.setVisibility(View.GONE);
      } else { // hepsi de yapılıyor
        cardLayout.setVisibility(View.VISIBLE);
        cekLayout.setVisibility(View.VISIBLE);
      }
    } else {
      cardLayout.setVisibility(View.GONE);
      cekLayout.setVisibility(View.GONE);
    }

    if (model.getF_traceitup() != null && model.getF_traceitup().equals("1")) {
      cardTraceItUp.setVisibility(View.VISIBLE);
      traceItText.setText(model.getTraceitup_text());
    }else{
      cardTraceItUp.setVisibility(View.GONE);
    }

    // Also records the phone number that dialCall later uses; until this runs, phoneNumber is
    // null.
    loadPhoto(model.getDefaultFirmPicture());
    this.phoneNumber = model.getPHONE1();
  }

  private void bindPlaceInfo() {
    // The loyalty card is considered only when a non-empty campaign id exists, and is shown only
    // if loyalty is enabled in preferences.
    if (place.getCAMPAIGN_ID() != null && place.getCAMPAIGN_ID().length() > 0) {

      String brivovexRate = place.getLOYALITY_RATE() == null ? "" : place.getLOYALITY_RATE();
      // Keeps the text from the first '%' on, for example "abc%5" becomes "%5"; a rate without '%'
      // is used whole, and a null rate becomes "".
      if (brivovexRate.contains("%")) brivovexRate = brivovexRate.substring(brivovexRate.indexOf("%"), brivovexRate.length());
      setSpannedText(brivovexText, brivovexRate);

      // Both dates give the range text and only a begin date gives the single-date text. These
      // length calls assume getBEGIN_DATE and getEND_DATE are non-null.
      if (place.getBEGIN_DATE().length() > 0 && place.getEND_DATE().length() > 0 && preferences.isLoyaltyEnabled()) {
        brivovexDateText.setVisibility(View.VISIBLE);
        brivovexDateText.setText(String.format(getString(R.string.brivovex_date_text), CommonUtils.formatDate(place.getBEGIN_DATE()), CommonUtils.formatDate(place.getEND_DATE())));
      } else if (place.getBEGIN_DATE().length() > 0 && preferences.isLoyaltyEnabled()) {
        brivovexDateText.setVisibility(View.VISIBLE);
        brivovexDateText.setText(String.format(getString(R.string.brivovex_date_text2), CommonUtils.formatDate(place.getBEGIN_DATE())));
      } else {
        brivovexDateText.setVisibility(View.GONE);
      }

      if (preferences != null && preferences.isLoyaltyEnabled()) {
        brivovexCard.setVisibility(View.VISIBLE);
      } else {
        brivovexCard.setVisibility(View.GONE);
      }
    } else {
      brivovexCard.setVisibility(View.GONE);
    }

    if (place.getMPAYMENT() != null && place.getMPAYMENT().equals("1")) {
      mobilePaymentCard.setVisibility(View.VISIBLE);
      // getF_ONLY_MPAYMENT is compared without a null check, so it is expected whenever mobile
      // payment is "1".
      if (place.getF_ONLY_MPAYMENT().equals("1")) {
        mobilePaymentText.setText("Bu mekanda sadece mobil ödeme yapabilirsiniz");
      } else {
        mobilePaymentText.setText("Bu mekanda mobil ödeme yapabilirsiniz");
      }
    } else {
      mobilePaymentCard.setVisibility(View.GONE);
    }

    if (place.getCONTACTLESS() != null && place.getCONTACTLESS().equals("1")) {
      cardContactless.setVisibility(View.VISIBLE);
    } else {
      cardContactless.setVisibility(View.GONE);
    }

    // Shown formatted with one decimal place when formatAmount succeeds; on any exception the raw
    // score string is shown instead. A null score leaves the text view untouched.
    if (place.getSCORE() != null) {
      try {
        pointText.setText(CommonUtils.formatAmount(place.getSCORE(), 1));
      } catch (Exception e) {
        pointText.setText(place.getSCORE());
      }
    }
  }

  /**
   * photoUrl is remembered here so sharePlace can share the same picture; a null or empty URL
   * leaves both the image and photoUrl unchanged.
   */
  private void loadPhoto(String imageUrl) {
    if (imageUrl != null && !imageUrl.isEmpty()) {
      this.photoUrl = imageUrl;
      PicassoTrustAll.getInstance(activity).load(imageUrl).resize(1035, 512).into(placeImage);
    }
  }

  private void setupTabs() {
    ViewPager viewPager = rootView.findViewById(R.id.viewpager);

    tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
    tabLayout.setupWithViewPager(viewPager);

    pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
    // Comments are page 0 and pictures page 1. The loop below and the two count callbacks use
    // those indexes, and each child fragment receives this fragment as its count listener.
    pagerAdapter.addPage(CommentListFragment.newInstance(place.getBRANCH_ID(), this), "Yorumlar");
    pagerAdapter.addPage(PicturesFragment.newInstance(place.getBRANCH_ID(), place.getBRANDNAME(), this), "Fotoğraflar");

    viewPager.setAdapter(pagerAdapter);

    // setupWithViewPager creates one tab per adapter page once the adapter is set, so getTabAt(0)
    // and getTabAt(1) exist here. Each tab gets a custom view whose txt_tab text the count
    // callbacks later rewrite.
    for (int i = 0; i < 2; i++) {
      View view = LayoutInflater.from(activity).inflate(R.layout.comments_tab, null);
      TextView textView = (TextView) view.findViewById(R.id.txt_tab);
      if (i == 0) {
        textView.setText(getString(R.string.comments_tab_title));
      } else {
        textView.setText(getString(R.string.photos_tab_title));
      }
      tabLayout.getTabAt(i).setCustomView(view);
    }

  }

  /**
   * A loader is shown, then after 500 ms the image is fetched. Without a photo URL from the about
   * response, a bundled drawable is shared instead.
   */
  private void sharePlace() {
    onShowLoading();
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (photoUrl != null && !photoUrl.isEmpty()) {
          // Kept in a field because Picasso holds targets weakly; a local target could be garbage
          // collected before the bitmap arrives, and the share would never start.
          shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
              shareIntent(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
              onHideLoading();
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
              // onPrepareLoad hides the loader before the bitmap arrives; onBitmapFailed also
              // hides it without sharing anything.
              onHideLoading();
            }
          };
          PicassoTrustAll.getInstance(activity).load(photoUrl).into(shareTarget);
        } else {
          Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icn_place_detail);
          shareIntent(bitmap);
        }
      }
    }, 500);
  }

  private void shareIntent(Bitmap bitmap) {
    onHideLoading();
    // From API 24 the strict-mode check against file URIs in intents is turned off by reflection,
    // so the Uri returned by saveShareImage can be placed in EXTRA_STREAM. Any reflection failure
    // is only printed and the share continues.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      if (Build.VERSION.SDK_INT >= 24) {
        try {
          Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
          m.invoke(null);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ne güzel mekan, her şey çok güzel");
    shareIntent.putExtra(Intent.EXTRA_TITLE, "Lunchbox");
    shareIntent.putExtra(Intent.EXTRA_TEXT, place.getBRANDNAME() + "\n" + place.getADDRESS());
    shareIntent.putExtra(Intent.EXTRA_STREAM, CommonUtils.saveShareImage(activity, bitmap));
    shareIntent.setType("image/*");
    startActivity(Intent.createChooser(shareIntent, ""));

  }

  @Override
  public void onCommentCountChanged(int count) {
    // Child fragments may report after this fragment is detached; returning early avoids getString
    // and view updates without a host.
    if (!attached) {
      return;
    }
    // Zero comments switches the button to its first-comment text and resets the tab title without
    // a count; for example, 3 formats the count string with "3".
    if (count == 0) {
      commentButton.setText("İlk yorumu sen yap!");
    } else {
      commentButton.setText("Yorum Yap");
    }
    View layoutView = tabLayout.getTabAt(0).getCustomView();
    // A tab without a custom view, for example before setupTabs has run its loop, is skipped.
    if (layoutView == null) {
      return;
    }
    TextView textView = (TextView) layoutView.findViewById(R.id.txt_tab);
    if (count == 0) {
      textView.setText(getString(R.string.comments_tab_title));
    } else {
      textView.setText(String.format(getString(R.string.comments_tab_title_with_count), String.valueOf(count)));
    }
  }

  /**
   * Mirrors onCommentCountChanged for tab 1, without the button change.
   */
  @Override
  public void onPictureCount(int count) {
    if (!attached) {
      return;
    }
    View layoutView = tabLayout.getTabAt(1).getCustomView();
    if (layoutView == null) {
      return;
    }
    TextView textView = (TextView) layoutView.findViewById(R.id.txt_tab);
    if (count == 0) {
      textView.setText(getString(R.string.photos_tab_title));
    } else {
      textView.setText(String.format(getString(R.string.photos_tab_title_with_count), String.valueOf(count)));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    attached = true;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    attached = false;
  }

  /**
   * Both presenters are stopped here so their pending requests are ended with the fragment rather
   * than with its view.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    aboutPresenter.onStop();
    placePresenter.onStop();
  }

  /**
   * tl is inserted into the brivovex_text string resource, and three fixed character ranges get
   * the bold font: 12 to 28, 63 to 74 and the last 17 characters. For a 90-character message the
   * last range is 73 to 90. The offsets assume the formatted text is long enough for them.
   */
  public void setSpannedText(TextView textView, String tl) {
    String msg = String.format(getString(R.string.brivovex_text), tl);
    SpannableStringBuilder str = new SpannableStringBuilder();
    str.append(msg);
    CalligraphyTypefaceSpan bold = new CalligraphyTypefaceSpan(TypefaceUtils.load(activity.getAssets(), "fonts/LatoTR-Bold.ttf"));
    CalligraphyTypefaceSpan boldMiddle = new CalligraphyTypefaceSpan(TypefaceUtils.load(activity.getAssets(), "fonts/LatoTR-Bold.ttf"));
    CalligraphyTypefaceSpan boldEnd = new CalligraphyTypefaceSpan(TypefaceUtils.load(activity.getAssets(), "fonts/LatoTR-Bold.ttf"));
    str.setSpan(bold, 12, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    str.setSpan(boldMiddle, 63, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    str.setSpan(boldEnd, (msg.length() - 17), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(str, TextView.BufferType.SPANNABLE);
  }

  public void setupToolbar() {
    Toolbar toolbar = rootView.findViewById(R.id.toolbar_place_detail);
    LinearLayout layoutBack = toolbar.findViewById(R.id.layout_back);

    // The toolbar becomes the activity's action bar with its title hidden, so only the custom
    // back, image and text views show.
    activity.setSupportActionBar(toolbar);
    // Get action bar
    ActionBar actionBar = activity.getSupportActionBar();
    // Set display toolbar title false
    actionBar.setDisplayShowTitleEnabled(false);

    ImageView imgRight = toolbar.findViewById(R.id.img_right);
    // The map shortcut is made invisible for one mobile service type but keeps its click listener
    // and space in the layout.
    if (MobileServiceChecker.getMobileServiceType(getContext()) == MobileServiceType.HUAWEI) {
      imgRight.setVisibility(View.INVISIBLE);
    }
    imgRight.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The map fragment receives the same place, fromScreen and passType values as the comment
        // screen.
        Bundle bundle = new Bundle();
        bundle.putParcelable("place", place);
        bundle.putString("fromScreen", fromScreen);
        bundle.putString("passType", passType);
        replaceFragment(new PlaceMapFragment(), R.id.content_main, true, bundle);
      }
    });
    TextView tvRight = toolbar.findViewById(R.id.tv_right);
    tvRight.setVisibility(View.GONE);
    layoutBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.onBackPressed();
      }
    });
  }

  /**
   * Asks for confirmation first; the handler's handleMessage places the call when the dialog sends
   * it a message. An empty or null number shows the emptyNumber message instead.
   */
  public void dialCall() {
    Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (phoneNumber != null && !phoneNumber.isEmpty()) {
          String number = "tel:" + phoneNumber;
          Intent callIntent = new Intent(Intent.ACTION_CALL);
          callIntent.setData(Uri.parse(number));

          // ACTION_CALL needs CALL_PHONE, so the grant is checked again right before starting it,
          // and the call silently stops without it.
          if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
          }
          startActivity(callIntent);
        }else{
          dialogHelper.showMessage(new Dialog(activity), getString(R.string.emptyNumber));
        }

      }
    };
    dialogHelper.showConfirmDialog(new Dialog(activity), null, this.phoneNumber + " numarasını aramak ister misiniz?", true, "Evet", "Hayır", handler, null);
  }

  private boolean hasPermission(String permission) {
    return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * The user's coordinates and the place's GEOX and GEOY strings are parsed as doubles. A null
   * value throws NullPointerException and non-numeric text throws NumberFormatException before the
   * directions open.
   */
  private void openDirections() {
    CommonUtils.openDirections(activity, Double.parseDouble(userHelper.getLatitutude()), Double.parseDouble(userHelper.getLongitude()), Double.parseDouble(place.getGEOX()), Double.parseDouble(place.getGEOY()));
  }

}
