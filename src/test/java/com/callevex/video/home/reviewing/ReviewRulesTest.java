/*
 * Exercises review-mode screens that are built straight from intents on bundled data, with no
 * server. Saved state goes through SpUtils under file_review_data, so counts and poem progress
 * carry over between activity instances in one test. show() hosts a fragment in a bare
 * FragmentActivity and runs the due looper tasks so that its list binds. Started activities are
 * read back with getNextStartedActivity and built from that intent.
 */
package com.callevex.video.home.reviewing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.SpUtils;
import start.Launch;

/** Review mode's own screens on the bundled data: the category quiz, the poem weeks, the encyclopedia. */
@RunWith(RobolectricTestRunner.class)
public class ReviewRulesTest {

    @Test
    public void aRightAnswerAddsToTheSavedCountAndTheNextQuestionFollows() {
        // Seeding 5 shows that a right answer adds to the saved count, which goes to 6, instead of
        // starting from zero.
        SpUtils.putInt("file_review_data", "review_answer_right_count", 5);
        // The type extra picks the category. "sh" starts on the egg question.
        Activity quiz = Robolectric.buildActivity(ReviewAnswerActivity.class, new Intent().putExtra("type", "sh")).setup().get();
        idle();
        assertEquals("鸡蛋放进清水里，新鲜的鸡蛋会怎样？", text(quiz, R.id.tv_answer_title));
        View right = ((RecyclerView) quiz.findViewById(R.id.recycler_question)).getChildAt(0);
        assertEquals(View.VISIBLE, right.findViewById(R.id.img_guide_item).getVisibility());

        right.findViewById(R.id.ib_answer_btn).performClick();
        // Answering opens a result dialog, and closing it moves the quiz to the next question.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        idle();
        assertEquals("被蚊子叮咬后，下面哪种做法更合适？", text(quiz, R.id.tv_answer_title));
        assertEquals("答对数：6", text(quiz, R.id.tv_right_count));
        // The saved category value reads 2 and not the default of 1, so the quiz's progress was
        // written.
        assertEquals(2, SpUtils.getInt("file_review_data", "KEY_sh", 1));
    }

    @Test
    public void aLearnedPoemStaysLearned() {
        ActivityController<ReviewPoetryDetailActivity> week = poems();
        assertEquals("1/3", text(week.get(), R.id.tv_progress));
        // Studying marks one poem learned and shows it.
        week.get().findViewById(R.id.lay_study).performClick();
        assertEquals("春晓", text(week.get(), R.id.tv_title));
        // A new activity, built after this one is destroyed, reads 2/3, so the progress comes from
        // saved state and not from the instance.
        week.pause().stop().destroy();
        assertEquals("2/3", text(poems().get(), R.id.tv_progress));
    }

    @Test
    public void theEncyclopediaListsTheFirstEntryAndOpensItsAnswer() {
        Fragment page = show(new ReviewClopedoaFragment());
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(Launch.text(list.getChildAt(i), R.id.tv_title));
        }
        // The failure message lists the titles found. At least five rows must be laid out and
        // include the rainbow question.
        assertTrue(titles.toString(), titles.size() >= 5 && titles.contains("彩虹一共有几种颜色？"));

        list.getChildAt(titles.indexOf("彩虹一共有几种颜色？")).performClick();
        // The click only starts an intent. The detail screen is built from that intent to check
        // the answer it shows.
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(ReviewClopedoaDetailActivity.class, detail).setup().get();
        assertEquals("正确答案：七种", text(shown, R.id.tv_answer));
    }

    @Test
    public void theAnswerTabOpensTheChosenCategory() {
        Fragment page = show(new ReviewAnswerFragment());
        // tv_ls picks the category, and it is passed on as the type extra "ls".
        page.getView().findViewById(R.id.tv_ls).performClick();
        Intent quiz = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ReviewAnswerActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("ls", quiz.getStringExtra("type"));
    }

    @Test
    public void thePoemTabListsTheWeeksAndOpensOne() {
        Fragment page = show(new ReviewPoetryFragment());
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        // Row 1 is week two, which starts with status 未完成.
        assertEquals("第二周背文言文计划", Launch.text(list.getChildAt(1), R.id.tv_title));
        assertEquals("未完成", Launch.text(list.getChildAt(1), R.id.tv_status));
        list.getChildAt(1).performClick();
        // The second week opens with type "2".
        assertEquals("2", shadowOf(page.getActivity()).getNextStartedActivity().getStringExtra("type"));
    }

    private static ActivityController<ReviewPoetryDetailActivity> poems() {
        return Robolectric.buildActivity(ReviewPoetryDetailActivity.class, new Intent().putExtra("type", "1")).setup();
    }

    private static Fragment show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when idle runs the tasks it
        // posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return Launch.text(activity.getWindow().getDecorView(), id);
    }
}
