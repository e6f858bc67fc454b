package ru.valdatix.social.saransk.domain.entities;

/**
 * These defaults stay in place whenever the fields are not overwritten. Properties.getFeed also
 * returns a fresh Feed when none is set.
 */
public class Feed {
    // none paging items
    int load_limit = 10;
    // load more when items left
    int load_threshold = 3;
    // paging items
    int page_limit = 2;

    public int getLoadLimit() {
        return load_limit;
    }

    public int getLoadThreshold() {
        return load_threshold;
    }

    public int getPageLimit() {
        return page_limit;
    }
}
