/*
 * Defines the two roles of a digit-rolling counter. The Presenter holds the values and decides
 * where each digit position is drawn. The View draws single digits and shows idle, animating or
 * done states.
 */
package app.util;

import android.graphics.Canvas;

public interface Contract {
    /**
     * MVP的P层
     */
    interface Presenter {

        void reset();

        /**
         * As CountPresenter uses it, w is the horizontal step between digit positions and percent
         * is the animation progress from 0 to 1.
         */
        void drawDigits(Canvas canvas, float initX, float startY, float w, float percent);

        void setDefaultDigit(String defaultDigit);

        void setBold(boolean bold);

        void setBaseValue(long start);

        /**
         * Makes the current target the base that later advance calls count from.
         */
        void commit();

        /**
         * Sets the target to the base value plus number.
         */
        void advance(long number);

        String getDisplayText();
    }

    /**
     * MVP的V层
     */
    interface View {

        /**
         * 设置presenter，用于通信
         */
        void setPresenter(Presenter presenter);

        /**
         * 展示空闲状态
         */
        void showIdle();

        /**
         * 展示完成状态
         */
        void showDone();

        void showAnimating();

        void hideDigits();

        /**
         * 绘制当前的数字
         */
        void drawCurrentDigit(Canvas canvas, String currentDigit, float textX, float textY, boolean bold);

        /**
         * 绘制前一个数字
         */
        void drawPreviousDigit(Canvas canvas, String previousDigit, float textX, float textY, boolean bold);

        /**
         * 绘制后一个数字
         */
        void drawNextDigit(Canvas canvas, String nextDigit, float textX, float textY, boolean bold);

    }
}
