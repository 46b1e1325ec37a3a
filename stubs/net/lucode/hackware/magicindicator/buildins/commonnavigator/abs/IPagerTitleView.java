/* Stand-in for the MagicIndicator library (not served by any registry): implemented by title Views. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected();

    void onDeselected();
}
