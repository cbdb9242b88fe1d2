/*
 * Maps a tab to the fully qualified class name of the fragment it shows. The main and review tabs
 * map by fixed position, and tabs from a TabItem list map by their configured key. Each method
 * starts from a default name and overwrites it only in a matching case, so unknown input falls
 * back to TaskFragment for the main and configured tabs and to MusicListFragment for the review
 * tabs.
 */
package app.util;

import android.os.Bundle;

import com.appbox.baseutils.GlobalConfig;
import com.callevex.video.home.card.CardFragment;
import com.callevex.video.home.me.MusicListFragment;
import com.callevex.video.home.me.PersonFragment;
import com.callevex.video.home.me.PersonFragment2;
import com.callevex.video.home.play.FastPlayVideoFragment;
import com.callevex.video.home.reviewing.CalendarFragment;
import com.callevex.video.home.reviewing.ReviewAnswerFragment;
import com.callevex.video.home.reviewing.ReviewClopedoaFragment;
import com.callevex.video.home.reviewing.ReviewCollectFragment;
import com.callevex.video.home.reviewing.ReviewPoetryFragment;
import com.callevex.video.home.reviewing.ReviewloreFragment;
import com.callevex.video.home.task.TaskFragment;

import java.util.List;

/**
 * Tab名字 → Fragment类名映射工具
 * 统一处理主页Tab和复习页Tab的fragment解析
 */
public class TabFragmentResolver {

    /**
     * 主Tab中每个位置对应的Fragment类名
     * <p>
     * 位置映射：
     *   0 - FastPlayVideoFragment
     *   1 - TaskFragment
     *   2 - PersonFragment / MusicListFragment / PersonFragment2
     *       根据redEnvelopeForbidden和渠道决定
     */
    public static String mainTabFragment(int position, Bundle bundle) {
        // Positions outside 0 to 2 keep this TaskFragment default.
        String fragment = TaskFragment.class.getName();

        switch (position) {
            case 0:
                fragment = FastPlayVideoFragment.class.getName();
                break;
            case 1:
                fragment = TaskFragment.class.getName();
                break;
            case 2:
                // When redEnvelopeForbidden is 1, one specific channel gets PersonFragment2 and
                // every other channel gets MusicListFragment; any other value gives
                // PersonFragment. The channel must be non-null. tabNameAt repeats this rule for
                // key_my_page, so the two must change together.
                if (AppConfig.redEnvelopeForbidden == 1) {
                    if (GlobalConfig.getInstance().getChannel().equals("kuaishou-kh")) {
                        fragment = PersonFragment2.class.getName();
                    } else {
                        fragment = MusicListFragment.class.getName();
                    }
                } else {
                    fragment = PersonFragment.class.getName();
                }
                break;
        }
        return fragment;
    }

    /**
     * 解析配置下发Tab中指定位置对应的Fragment类名
     *
     * @param tabList  配置下发的Tab列表
     * @param position Tab位置索引
     * @param bundle   fragment参数
     * @return Fragment的完整类名
     */
    public static String tabNameAt(List<TabConfig.TabItem> tabList, int position, Bundle bundle) {
        String fragment = TaskFragment.class.getName();
        // A null or empty list returns the default; otherwise, position must be a valid index,
        // because get throws for any other.
        if (tabList == null || tabList.size() == 0) {
            return fragment;
        }
        Logger.log("TabIndexHelperTag", "position--" + position + "--getTabName " + tabList.get(position).title);
        // A String switch compares with equals, so keys are case-sensitive. An unlisted key such
        // as "key_unknown" keeps TaskFragment, and a null key throws.
        switch (tabList.get(position).key) {
            case "key_answer_page":
                fragment = FastPlayVideoFragment.class.getName();
                break;
            case "key_task_page":
                fragment = TaskFragment.class.getName();
                break;
            case "key_my_page":
                if (AppConfig.redEnvelopeForbidden == 1) {
                    if (GlobalConfig.getInstance().getChannel().equals("kuaishou-kh")) {
                        fragment = PersonFragment2.class.getName();
                    } else {
                        fragment = MusicListFragment.class.getName();
                    }
                } else {
                    fragment = PersonFragment.class.getName();
                }
                break;
            case "key_calendar_page":
                fragment = CalendarFragment.class.getName();
                break;
            case "key_card_page":
                fragment = CardFragment.class.getName();
                break;
            case "key_clopedia_page":
                fragment = ReviewClopedoaFragment.class.getName();
                break;
            case "key_poetry_page":
                fragment = ReviewPoetryFragment.class.getName();
                break;
            case "key_review_answer_page":
                fragment = ReviewAnswerFragment.class.getName();
                break;
        }
        return fragment;
    }

    /**
     * 复习页Tab的fragment映射
     */
    public static String reviewFragmentFor(int position, Bundle bundle) {
        // Positions outside 0 to 3, such as 5, keep this MusicListFragment default, the same class
        // that position 0 gives.
        String fragment = MusicListFragment.class.getName();
        switch (position) {
            case 0:
                fragment = MusicListFragment.class.getName();
                break;
            case 1:
                fragment = ReviewCollectFragment.class.getName();
                break;
            case 2:
                fragment = ReviewloreFragment.class.getName();
                break;
            case 3:
                fragment = PersonFragment2.class.getName();
                break;
        }
        return fragment;
    }
}
