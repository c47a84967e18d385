/*
 * Dagger members injector that fills BaseFragment's two injected fields. injectMembers takes one
 * value from each provider on every call and assigns it straight to the protected fields. The
 * static helpers do the same assignment for a single field, so a caller that already holds the
 * dependency can set it without a provider.
 */
package com.brabebex.sodexo;

import com.brabebex.sodexo.core.api.ApiInterface;
import com.brabebex.sodexo.core.dagger.UserHelper;

import javax.inject.Inject;
import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {

  private final Provider<UserHelper> userHelperProvider;

  private final Provider<ApiInterface> apiInterfaceProvider;

  @Inject
  public BaseFragmentMembersInjector(Provider<UserHelper> userHelperProvider,
      Provider<ApiInterface> apiInterfaceProvider) {
    this.userHelperProvider = userHelperProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // The user helper is set before the API interface; each provider's get is called once per
    // injection.
    injectUserHelper(instance, userHelperProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
  }

  public static void injectUserHelper(BaseFragment instance,
      UserHelper userHelper) {
    instance.userHelper = userHelper;
  }

  public static void injectApiInterface(BaseFragment instance,
      ApiInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }
}
