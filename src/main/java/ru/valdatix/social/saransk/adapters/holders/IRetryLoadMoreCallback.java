/*
 * Invoked by the error row's retry button to load more items again.
 */
package ru.valdatix.social.saransk.adapters.holders;

public interface IRetryLoadMoreCallback {

  void retryLoadMore();

}
