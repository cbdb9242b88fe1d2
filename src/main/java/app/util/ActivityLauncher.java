package app.util;

import android.content.Context;

import com.callevex.video.lottery.LotteryInfoEntity;

import java.util.List;

public class ActivityLauncher {
    /**
     * The lottery cells from draw_info, cached by LotteryDialog for later draws.
     */
    public static List<LotteryInfoEntity> drawList;
    /**
     * The drawType whose draw_info filled drawList.
     */
    public static String drawListType;

    /**
     * Opens the lottery wheel for a draw: drawType "daily" (drawIndex = row of the daily list) or
     * "career".
     */
    public static void launch(Context context, int drawIndex, String drawType) {
        // The last argument is always null here; drawIndex only matters for "daily".
        new LotteryDialog(context, drawIndex, drawType, null).show();
    }
}
