/*
 * A named column of articles whose homeType 0 picks its card view.
 */
package com.belrania.lanch.rl.home.mode;

import java.util.List;

/**
 * A news column: its name and articles.
 */
public class News extends HomeType {
    private String name;
    /**
     * May be null when the answer has no articles; the getter does not substitute an empty list.
     */
    private List<NewsContent> content;

    public String getName() {
        return name;
    }

    public List<NewsContent> getContent() {
        return content;
    }

    @Override
    public int homeType() {
        return 0;
    }
}
