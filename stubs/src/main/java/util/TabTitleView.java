// Small working replacement of MagicIndicator's IPagerTitleView: a tab title View.
package util;

public interface TabTitleView {
    /** Shows whether this title's page is the selected one (View.setSelected). */
    void setSelected(boolean selected);
}
