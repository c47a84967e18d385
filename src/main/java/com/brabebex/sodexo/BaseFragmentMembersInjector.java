package com.brabebex.sodexo;

import com.brabebex.sodexo.core.api.ApiInterface;
import com.brabebex.sodexo.core.dagger.UserHelper;

import dagger.MembersInjector;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {

  public static void injectUserHelper(BaseFragment instance,
      UserHelper userHelper) {
    instance.userHelper = userHelper;
  }

  public static void injectApiInterface(BaseFragment instance,
      ApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
