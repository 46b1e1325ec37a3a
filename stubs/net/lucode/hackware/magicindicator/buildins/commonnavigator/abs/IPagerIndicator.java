/* Stand-in for the MagicIndicator library (not served by any registry): implemented by indicator Views. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onPageSelected(View title);
}
