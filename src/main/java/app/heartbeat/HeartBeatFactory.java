/*
 * Singleton factory that builds HeartBeatInfoImpl from the Context supplied by a firebase
 * ComponentContainer. The Context must be declared as a dependency, as
 * HeartBeatInfoImpl.getComponent does.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class HeartBeatFactory implements ComponentFactory {
    private static final HeartBeatFactory INSTANCE = new HeartBeatFactory();

    private HeartBeatFactory() {
    }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        return new HeartBeatInfoImpl(componentContainer.get(Context.class));
    }
}
