/*
 * Checks that the ViewIds constants equal the generated R.id values and that the main activity
 * layout, inflated with them, has a drawer_layout root containing navigation_view.
 */
package com.brabebex.sodexo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ContextThemeWrapper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewIdsTest {

    @Test
    public void layoutFindsItsViewsThroughViewIds() {
        assertEquals(ViewIds.drawer_layout, R.id.drawer_layout);
        assertEquals(ViewIds.content_main, R.id.content_main);
        // The layout is inflated under an AppCompat theme wrapper, because AppCompat widgets need
        // an AppCompat theme to inflate.
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)).inflate(R.layout.activity_main, null);
        assertEquals(ViewIds.drawer_layout, root.getId());
        assertNotNull(root.findViewById(ViewIds.navigation_view));
    }
}
