package com.brabebex.sodexo.core.dagger;

import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.BaseFragmentMembersInjector;
import com.brabebex.sodexo.core.api.base.BasePresenter;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Hands the card API and the user state to the screens and presenters.
 */
@Singleton
@Component(modules = NetModule.class)
public interface NetComponent {

    void inject(BaseActivity activity);

    BaseFragmentMembersInjector baseFragmentMembersInjector();

    /**
     * A fragment's fields are set through the hand-written BaseFragmentMembersInjector.
     */
    default void inject(BaseFragment fragment) {
        baseFragmentMembersInjector().injectMembers(fragment);
    }

    void inject(BasePresenter presenter);
}
