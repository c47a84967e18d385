/*
 * Checks that SPTitleView puts its sp_title and sp_subtitle attributes into the title_tv and
 * desc_tv views, and that building it with no subtitle throws a RuntimeException.
 */
package com.brabebex.sodexo.plusapplication.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.ViewIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPTitleViewTest {

    @Test
    public void showsTitleOverSubtitleAndNeedsBoth() {
        Context context = RuntimeEnvironment.getApplication();
        // The attribute set is built in memory, so the view is constructed without a layout file.
        AttributeSet both = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sp_title, "Teslimat adresi")
                .addAttribute(R.attr.sp_subtitle, "Siparişin gideceği yer").build();
        SPTitleView view = new SPTitleView(context, both);
        assertEquals("Teslimat adresi", ((TextView) view.findViewById(ViewIds.title_tv)).getText().toString());
        assertEquals("Siparişin gideceği yer", ((TextView) view.findViewById(ViewIds.desc_tv)).getText().toString());

        // Only the title is given here, and the constructor must throw.
        AttributeSet titleOnly = Robolectric.buildAttributeSet().addAttribute(R.attr.sp_title, "Adres").build();
        assertThrows(RuntimeException.class, () -> new SPTitleView(context, titleOnly));
    }
}
