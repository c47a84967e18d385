/*
 * Hosts the mobile payment flow and picks its first screen from the launching intent's extras. The
 * branch order sets the priority: a non-empty push id opens the success screen, a card with at
 * least one loyalty point plus loyalty enabled opens the payment type choice, an active merchant
 * setting opens the place list, and otherwise the code screen opens. Each chosen fragment gets the
 * same extras bundle. Back presses go to the topmost non-null fragment found by getTopFragment.
 */
package com.brabebex.sodexo.mobilepayment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabebex.sodexo.ActionCallback;
import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.login.BalanceGenericModel;

import java.util.List;
import java.util.ListIterator;

public class MPActivity extends BaseActivity {

  String cardNo = "";
  String pushId = "";
  /**
   * Walks the list backwards from its end and returns the first non-null fragment it meets, so the
   * last-added fragment counts as the visible one. Returns null for an empty list or one holding
   * only nulls.
   */
  private Fragment getTopFragment(List<Fragment> fragmentList) {
    ListIterator listIterator = fragmentList.listIterator(fragmentList.size());
    while (listIterator.hasPrevious()) {
      Fragment fragment = (Fragment) listIterator.previous();
      if (fragment != null) {
        return fragment;
      }
    }
    return null;
  }
  /**
   * Back is handed to the top fragment only when that fragment implements ActionCallback and either
   * the back stack is non-empty or it is the code screen; otherwise the default back behaviour runs.
   */
  @Override
  public void onBackPressed() {
    int backstackCount = getSupportFragmentManager().getBackStackEntryCount();
    Fragment topFragment = getTopFragment(getSupportFragmentManager().getFragments());
    // Example: with an empty back stack and the code screen on top, the first clause is false, and
    // because that fragment implements ActionCallback its onConfirmed handles back. A null top
    // fragment fails both instanceof checks and gets the default behaviour.
    if ((backstackCount==0 && !(topFragment instanceof MobilePaymentFragment)) || !(topFragment instanceof ActionCallback)){
      super.onBackPressed();
    }else {
      ((ActionCallback)topFragment).onConfirmed();
    }
  }
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mobile_payment);
    // getExtras() must be non-null here. Either key may be absent, and then the field becomes
    // null.
    cardNo = getIntent().getExtras().getString("cardNo");
    pushId = getIntent().getExtras().getString("pushId");
    // Stays null when cardNo is missing or not in the user's cards map, which skips the loyalty
    // branch.
    BalanceGenericModel card = null;
    if (cardNo!=null)
      card = userHelper.getCardsMap().get(cardNo);
    // In the loyalty check a comma is read as a decimal point, so "1,5" becomes 1.5 and passes the
    // >= 1 test, while "0,75" fails and falls through to the merchant or code screen.
    if (pushId!=null && !pushId.isEmpty()) {
      replaceFragment(new PaymentSuccessFragment(), R.id.content_main, false, getIntent().getExtras());
    }else if (card!=null && card.getLoyalityPoint() instanceof String && Double.valueOf(card.getLoyalityPoint().replace(",", ".")) >= 1 && AppPreferences.getInstance(this).isLoyaltyEnabled())
      replaceFragment(new PaymentTypeFragment(),R.id.content_main,false,getIntent().getExtras());
    else if (AppPreferences.getInstance(this).isMerchantActive())
      replaceFragment(new PaymentPlacesFragment(),R.id.content_main,false,getIntent().getExtras());
    else
      replaceFragment(new MobilePaymentFragment(),R.id.content_main,false,getIntent().getExtras());
  }
}
