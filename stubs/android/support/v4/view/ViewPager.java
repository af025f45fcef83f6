// Stands in for the support library's ViewPager (com.android.support:support-core-ui, which no
// registry here serves): only its PageTransformer, which UltraViewPager's transformers implement.
package android.support.v4.view;

import android.view.View;

public class ViewPager {

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
