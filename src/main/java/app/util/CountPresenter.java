/*
 * Keeps a base value and a target value and splits each into digit strings, one per position. It
 * then tells the view which digits to draw where while a roll runs. advance sets the target and
 * signals done or idle. drawDigits, called with a progress fraction, slides changed digits by up
 * to 60 units. commit makes the target the new base for the next advance.
 */
package app.util;

import android.graphics.Canvas;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CountPresenter implements Contract.Presenter {

    private Contract.View view;
    private long targetValue;
    private long startValue;
    private boolean bold;
    private String displayText = "0";
    private String defaultDigit = "0";
    private List<String> currentDigits = new ArrayList<>();
    private List<String> targetDigits = new ArrayList<>();

    /**
     * Registers itself with the view as soon as it is built.
     */
    public CountPresenter(Contract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void reset() {
        view.showAnimating();
    }

    @Override
    public void setBaseValue(long start) {
        // advance(0) makes the target equal the base, fills both digit lists and tells the view it
        // is idle.
        this.startValue = start;
        this.advance(0);
    }

    @Override
    public void commit() {
        this.startValue = targetValue;
    }

    @Override
    public void setDefaultDigit(String defaultDigit) {
        if (defaultDigit == null) {
            return;
        }
        this.defaultDigit = defaultDigit;
    }

    @Override
    public void advance(long number) {
        view.hideDigits();
        // For example, base 98 with number 5 gives target 103.
        this.targetValue = startValue + number;
        this.splitDigits(startValue, currentDigits);
        this.splitDigits(targetValue, targetDigits);
        // A target of zero or below shows defaultDigit instead of the number.
        if (targetValue > 0) {
            displayText = String.valueOf(targetValue);
        } else {
            displayText = defaultDigit;
        }
        // Any change of value leads to showDone, and no change leads to showIdle.
        if (targetValue != startValue) {
            view.showDone();
        } else {
            view.showIdle();
        }
    }

    @Override
    public void drawDigits(Canvas canvas, float initX, float startY, float w, float percent) {
        // The loop covers the target digits only, aligned from the left. Going from 98 to 103
        // pairs "9"/"1" and "8"/"0", and the third position pairs ""/"3", so there is no previous
        // digit to draw there.
        int maxSize = this.targetDigits.size();
        for (int i = 0; i < maxSize; i++) {
            String targetDigit = this.targetDigits.get(i);
            String currentDigit = this.currentDigits.size() > i ? this.currentDigits.get(i) : "";
            float textX = initX + i * w;

            if (targetDigit.equals(currentDigit)) {
                view.drawCurrentDigit(canvas, targetDigit, textX, startY, bold);
            } else {
                if (targetValue > startValue) {
                    if (!TextUtils.isEmpty(currentDigit)) {
                        // Counting up, the old digit rises by percent*60 while the new one climbs
                        // from 60 below. At percent 0.5 they sit at startY-30 and startY+30.
                        float textY = startY - percent * 60.0F;
                        view.drawPreviousDigit(canvas, currentDigit, textX, textY, bold);
                    }
                    float textY = startY + (60.0F - percent * 60.0F);
                    view.drawNextDigit(canvas, targetDigit, textX, textY, bold);
                } else {
                    // Counting down mirrors this: the old digit sinks and the new one comes down
                    // from 60 above.
                    if (!TextUtils.isEmpty(currentDigit)) {
                        float textY = startY + percent * 60.0F;
                        view.drawPreviousDigit(canvas, currentDigit, textX, textY, bold);
                    }
                    float textY = startY - (60.0F - percent * 60.0F);
                    view.drawNextDigit(canvas, targetDigit, textX, textY, bold);
                }
            }
        }
    }

    @Override
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    @Override
    public String getDisplayText() {
        return displayText;
    }

    /**
     * Takes value mod 10 and inserts it at the front each time, so 103 gives ["1","0","3"]. Zero
     * gives only defaultDigit, and a negative value gives an empty list.
     */
    private void splitDigits(long value, List<String> digits) {
        digits.clear();
        if (value == 0) {
            digits.add(defaultDigit);
        }
        while (value > 0) {
            long remainder = value % 10;
            digits.add(0, String.valueOf(remainder));
            value /= 10;
        }
    }
}
