package app.util;

/**
 * When each of the four word rewards was last claimed (epoch ms, 0 for never).
 */
public class TimerBean {
    /**
     * All four stay 0, meaning never claimed, until filled in.
     */
    private long firstTime;
    private long secondTime;
    private long thirdTime;
    private long fourthTime;

    public long getFirstTime() {
        return firstTime;
    }

    public long getSecondTime() {
        return secondTime;
    }

    public long getThirdTime() {
        return thirdTime;
    }

    public long getFourthTime() {
        return fourthTime;
    }
}
