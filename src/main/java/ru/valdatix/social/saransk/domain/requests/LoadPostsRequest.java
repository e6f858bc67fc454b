/*
 * Immutable paging request for a post feed, combining city, group, category id and category type
 * with offset, limit and an offsetDate timestamp. The fields are package-private, so same-package
 * code may read them without the getters.
 */
package ru.valdatix.social.saransk.domain.requests;

public class LoadPostsRequest implements UseCaseRequest {

    final int cityId;
    final int groupId;
    final int categoryId;
    final String categoryType;
    final int offset;
    final int limit;
    /**
     * A long, matching the long startTime and timestamp arguments of NetworkService's
     * post-fetching methods.
     */
    final long offsetDate;

    public LoadPostsRequest(int cityId, int groupId, int categoryId, String categoryType, int offset, int limit, long offsetDate) {
        this.cityId = cityId;
        this.groupId = groupId;
        this.categoryId = categoryId;
        this.categoryType = categoryType;
        this.offset = offset;
        this.limit = limit;
        this.offsetDate = offsetDate;
    }

    public int getCityId() {
        return cityId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public long getOffsetDate() {
        return offsetDate;
    }
}
