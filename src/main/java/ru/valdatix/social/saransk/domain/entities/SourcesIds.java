/*
 * Wraps the integer id list passed to the constructor; getIds returns that same list.
 */
package ru.valdatix.social.saransk.domain.entities;

import java.util.List;

public class SourcesIds {

    List<Integer> mIds;

    public SourcesIds(List<Integer> ids) {
        mIds = ids;
    }

    public List<Integer> getIds() {
        return mIds;
    }
}
