package com.fenmedex.network.response.user;

/**
 * 拍摄参数: the shortest and longest video that may be recorded, in seconds.
 */
public class ShottingParamBean {
    private int minTime;
    private int maxTime;

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }
}
