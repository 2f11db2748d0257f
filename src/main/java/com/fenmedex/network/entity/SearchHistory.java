package com.fenmedex.network.entity;

/**
 * 搜索历史: one search text and the time it was made, as stored by SearchHistoryDao.
 */
public class SearchHistory {
    private String time;
    private String content;

    public SearchHistory(String time, String content) {
        this.time = time;
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
