package app.util;

/**
 * Another name of {@link TabConfig}: TabIndexHelper.TabItem is TabConfig.TabItem.
 */
public class TabIndexHelper extends TabConfig {
}
