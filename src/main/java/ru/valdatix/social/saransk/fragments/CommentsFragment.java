/*
 * Shows the comments of one post in a paginated list and lets the user send a new comment or a
 * reply, and copy, edit, delete or report a comment through dialogs. onCreate injects the
 * presenter and sets this fragment as its view. onAfterInflation then builds the adapter, starts
 * the ad loader and binds Paginate, whose callbacks ask the presenter for pages and append one ad
 * block once all items are loaded. The reply target lives in mAnswer, mAnswerId, mAnswerParentId
 * and mAnswerViewHolder: setAnswer fills these fields, resetAnswer clears them, and both send
 * paths put mAnswer in front of the text. A new top-level comment goes through onCommentCreated,
 * which may switch the list to reversed layout before clearing it.
 */
package ru.valdatix.social.saransk.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.yandex.mobile.ads.feed.FeedAdAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import icepick.State;

import org.parceler.Parcels;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.UniversalAdapter;
import ru.valdatix.social.saransk.adapters.holders.AdBlockViewHolder;
import ru.valdatix.social.saransk.adapters.holders.CommentViewHolder;
import ru.valdatix.social.saransk.adapters.holders.IRetryLoadMoreCallback;
import ru.valdatix.social.saransk.adapters.holders.PeepsLoadingListItemCreator;
import ru.valdatix.social.saransk.adapters.viewmodels.AdBlockViewModel;
import ru.valdatix.social.saransk.adapters.viewmodels.ViewModelWrapper;
import ru.valdatix.social.saransk.ads.AdYandexFeedLoaderImpl;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.di.components.DaggerPostsCasesComponent;
import ru.valdatix.social.saransk.domain.entities.Advert;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.entities.vk.Profile;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.responces.CommentsResponse;
import ru.valdatix.social.saransk.domain.responces.SimpleResponse;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.presenters.CommentsPresenter;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.utils.Analytics;
import ru.valdatix.social.saransk.utils.DialogUtils;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.utils.TextFormatUtils;
import ru.valdatix.social.saransk.utils.TrackingUtils;
import ru.valdatix.social.saransk.views.CommentsView;

/**
 * Acts as the presenter's view, the pull-to-refresh listener, the retry hook of the loading row,
 * the click listener of comment holders and the activity's back-press handler.
 */
public class CommentsFragment extends BaseFragment implements CommentsView,
    SwipeRefreshLayout.OnRefreshListener, IRetryLoadMoreCallback, CommentViewHolder.OnCommentClickListener,
    PubActivity.IOnBackPressed {

  /**
   * Icepick saves and restores these fields; category is a Parceler-wrapped CategoryEntity that
   * onAfterInflation unwraps into mCategory.
   */
  @State Parcelable category;
  @State int postId;
  @State int ownerId;
  /**
   * internalPostId is used by the internal path (commentInternal), while ownerId and postId are
   * used by the network comment path; isPeepPost picks between the two paths in onSend.
   */
  @State int internalPostId;
  @State boolean isPeepPost;
  /**
   * Used only as the third ad query term, after the city name and the category name.
   */
  @State String shortText;

  private CategoryEntity mCategory;
  @Inject CommentsPresenter mCommentsPresenter;

  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.layoutError) View mContentLoadingErrorOrEmpty;
  @BindView(R.id.progress_bar) ProgressWheel mContentLoadingProgressBar;

  @BindView(R.id.recycler_view) RecyclerView mRvComments;
  @BindView(R.id.swipeRefresh) SwipeRefreshLayout mSwipeRefreshLayout;

  @BindView(R.id.layoutComment) ViewGroup mLayoutComment;
  @BindView(R.id.edtComment) EditText mEdtComment;
  @BindView(R.id.btnSendComment) ImageView mBtnSend;
  @BindView(R.id.tvAnswerName) TextView mTvAnswer;

  private UniversalAdapter mAdapter;

  private Paginate mPaginate;
  /**
   * Formatted user link that is put in front of the sent text with ", ". The empty string means no
   * reply target, and the field is null until setAnswer first runs.
   */
  private String mAnswer;
  /**
   * Id of the comment being answered, or 0. It is sent as the reply id, and a value above 0 makes
   * onCommentCreated skip the refresh.
   */
  private int mAnswerId;
  /**
   * Parent id of the answered comment; after a reply is posted it is passed to loadThreadOne.
   */
  private int mAnswerParentId;
  private PeepsLoadingListItemCreator mLoadingListItem;
  /**
   * Turned on only by onCommentCreated under "asc" sorting, and turned off only by changeSort to
   * "desc".
   */
  private boolean mReverseOrder = false;
  /**
   * Holder of the comment being answered. It gets onAnswer and onAnswerReset calls, receives the
   * loaded thread after a reply, and is set to null only after that thread is added.
   */
  private CommentViewHolder mAnswerViewHolder;
  /**
   * Keeps the ad block to one insertion per fragment instance. onRefresh does not clear it, and it
   * is set even when no feed adapter was ready.
   */
  private boolean adInserted = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs only while the field is null, so a repeated onCreate keeps the existing
    // presenter and only calls setView again.
    if (mCommentsPresenter == null) {
      DaggerPostsCasesComponent.builder().applicationComponent(getApplicationComponent()).build().inject(this);
    }
    mCommentsPresenter.setView(this);
  }

  /**
   * Needs the bound views and the restored category, because it reads mCategory at once. It sets
   * up the adapter, pagination, ads, pull-to-refresh and the backspace handler.
   */
  void onAfterInflation() {
    mCategory = Parcels.unwrap(category);
    getBaseActivity().initToolbar(mToolbar, "");

    final PubActivity pubActivity = getPubActivity();
    if (pubActivity != null) {
      pubActivity.getFab().hide();
    }

    PubApplication.app.setScreenName(getString(R.string.analytics_screen_comments));
    PubApplication.app.sendAction(Analytics.Action.view_comments, mCategory.getName());
    TrackingUtils.getTrack().increaseCommentOpens();
    TrackingUtils.send();

    mLayoutComment.setVisibility(View.VISIBLE);

    mToolbar.setBackgroundColor(mCategory.getBackgroundColor(getContext()));
    mContentLoadingProgressBar.setBarColor(mCategory.getBackgroundColor(getContext()));

    // The presenter must know the post before Paginate is built, because Paginate's callbacks call
    // straight into the presenter.
    mCommentsPresenter.initialize(internalPostId, ownerId, postId, isPeepPost);

    updateLayoutManager();

    mAdapter = new UniversalAdapter(
        new CommentViewHolder.Builder(mCategory, getPostHolderClicks(), this, mCommentsPresenter),
        new AdBlockViewHolder.Builder());
    mRvComments.setAdapter(mAdapter);

    // Unbinding the earlier paginator keeps a second call from leaving two paginators attached to
    // the same RecyclerView.
    if (mPaginate != null) {
      mPaginate.unbind();
    }

    mCommentsPresenter.resetLoading();
    // Passing this as the callback lets the loading row's error state call retryLoadMore.
    mLoadingListItem = new PeepsLoadingListItemCreator(mCategory.getBackgroundColor(getContext()), 0, this);

    // load ads
      AppStorage localStorage = PubApplication.app.getLocalStorage();
      Context context = getContext();
      AdYandexFeedLoaderImpl mAdYandexFeedLoader =
              new AdYandexFeedLoaderImpl(context, localStorage);

      // Query terms in order: the stored city name, the category name and the post's short text.
      List<String> queryList = new ArrayList<>();
      queryList.add(localStorage.restoreCity().getName());
      queryList.add(mCategory.getName());
      queryList.add(shortText);
      mAdYandexFeedLoader.startLoadAds(queryList);

    Paginate.Callbacks callbacks = new Paginate.Callbacks() {
      @Override
      public void onLoadMore() {
        mCommentsPresenter.onLoadMore();
      }

      @Override
      public boolean isLoading() {
        return mCommentsPresenter.isLoading();
      }

      // Along with reporting the presenter's state, this inserts the ad. With cfMinCount of -1 the
      // threshold is 0 if the list can still scroll down, and 10 otherwise. For example, 8 items
      // in a list that cannot scroll give no ad, while 12 items do.
      @Override
      public boolean hasLoadedAllItems() {
        boolean hasLoadedAllItems = mCommentsPresenter.hasLoadedAllItems();
        int itemCount = mAdapter.getItemCount();
        Advert advert = PubApplication.app.getLocalStorage().getAdvert();
        int minCount = advert.getCfMinCount();
        if (minCount == -1) {
            if (isRecyclerViewScrollable(mRvComments)){
                minCount = 0;
            } else {
                minCount = 10;
            }
        }

        // adInserted is set before the feed adapter is checked, so if that adapter is null no
        // later call tries again.
        if (hasLoadedAllItems && !adInserted && itemCount >= minCount && advert.isCfEnabled() && !advert.isFree()) {
          adInserted = true;
          FeedAdAdapter adapter= mAdYandexFeedLoader.getFeedAdAdapter();
          if (adapter != null) {
            AdBlockViewModel model = new AdBlockViewModel(adapter, advert.getCfTitle());
            ViewModelWrapper<AdBlockViewModel> wrapper =
                new ViewModelWrapper<>(model, AdBlockViewHolder.Builder.class);
            mAdapter.add(wrapper);
            // The insert is reported at the last position, which is where the appended wrapper
            // sits.
            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
          }
        }
        return hasLoadedAllItems;
      }
    };

    // The next page is requested when the user scrolls within 5 items of the end, and Paginate
    // adds its loading row, drawn by mLoadingListItem.
    mPaginate = Paginate.with(mRvComments, callbacks)
        .setLoadingTriggerThreshold(5)
        .addLoadingListItem(true)
        .setLoadingListItemCreator(mLoadingListItem)
        .build();

    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeColors(mCategory.getBackgroundColor(getContext()));

    // Pressing backspace with the cursor at the start while a reply target is set clears the
    // target. Returning false still lets the EditText handle the key.
    mEdtComment.setOnKeyListener((view, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_DEL) {
        if (mEdtComment.getSelectionEnd() == 0 && !TextUtils.isEmpty(mAnswer)) {
          resetAnswer();
        }
      }
      return false;
    });
  }

    /**
     * Returns false when there is no layout manager; otherwise it checks whether the list can
     * scroll further down (direction 1).
     */
    public static boolean isRecyclerViewScrollable(RecyclerView recyclerView){
        if(recyclerView.getLayoutManager() == null)
            return false;
        else
            return recyclerView.canScrollVertically(1);
    }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    if (menu.size() == 0) {
      return;
    }

    // Uses the last menu item as the sort button. Only a stored "desc" shows ic_sort_black, and
    // any other value shows the up icon.
    MenuItem item = menu.getItem(menu.size() - 1);
    final AppStorage localStorage = PubApplication.app.getLocalStorage();
    final boolean isDesc = localStorage.getCommentsSort().equals("desc");
    item.setIcon(ContextCompat.getDrawable(requireContext(), isDesc ? R.drawable.ic_sort_black : R.drawable.ic_sort_up_black));
  }

  /**
   * Builds a new layout manager on each call. With reverse layout, adapter position 0 is drawn at
   * the bottom.
   */
  private void updateLayoutManager() {
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    mLayoutManager.setReverseLayout(mReverseOrder);
    mRvComments.setLayoutManager(mLayoutManager);
  }

  @Override
  public boolean isReverseOrder() {
    return mReverseOrder;
  }

  /**
   * Turns pull-to-refresh back on after showErrorView disabled it. onRefresh only clears the list,
   * so loadNext is called right after it to fetch a page.
   */
  void onClickReload() {
    mContentLoadingErrorOrEmpty.setVisibility(View.GONE);
    mSwipeRefreshLayout.setEnabled(true);
    onRefresh();
    mCommentsPresenter.loadNext();
  }

  /**
   * onStop undoes these steps: it clears the title, turns the slide menu back on and shows the
   * suggest button.
   */
  @Override
  public void onStart() {
    setTitle(getString(R.string.analytics_screen_comments));
    setSlideMenuEnabled(false);
    final PubActivity activity = getPubActivity();
    if (activity != null) {
      activity.getFab().hide();
    }
    super.onStart();
  }

  @Override
  public void onStop() {
    setTitle("");
    setSlideMenuEnabled(true);
    if (getPubActivity() != null) {
      getPubActivity().showSuggestFab();
    }
    super.onStop();
  }

  /**
   * Clears the reply target, the presenter's paging state and the adapter, but requests no page
   * itself; onClickReload and changeSort call loadNext after it.
   */
  @Override
  public void onRefresh() {
    resetAnswer();
    mCommentsPresenter.resetLoading();
    mAdapter.clear();
    mAdapter.notifyDataSetChanged();
  }

  /**
   * A VK login sends right away. Without one, a peep post whose internal API allows sending needs
   * a stored username: if none is stored, a dialog asks for one, an empty entry sends nothing and
   * cancelling does nothing. Every other case starts login.
   */
  @OnClick(R.id.btnSendComment) void onSend() {
    AppStorage storage = PubApplication.app.getLocalStorage();
    Properties properties = storage.restoreProperties();
    CharSequence comment = mEdtComment.getText();
    if (VkUtils.isLoggedIn()) {
      send(comment, isPeepPost);
    } else if (isPeepPost && properties.getInternalApi().isCommentsSend()) {
      if (storage.hasUsername()) {
        send(comment, isPeepPost);
      } else {
        DialogUtils.showUsernameDialog(getContext(), "Для отправки комментария необходимо указать имя", username -> {
          if (!username.isEmpty()) {
            storage.setUsername(username);
            send(comment, isPeepPost);
          }
        }, (dialog, which) -> {
        });
      }
    } else {
      login();
    }
  }

  /**
   * Empty text returns before the field is cleared. Otherwise the field and keyboard are cleared
   * before the request starts.
   */
  void send(CharSequence text, boolean isPeep) {
    if (TextUtils.isEmpty(text)) {
      return;
    }
    mEdtComment.setText("");
    hideSoftKeyboard();
    if (isPeep) {
      commentInternal(text.toString());
    } else {
      comment(text.toString());
    }
  }

  /**
   * The reply ids are copied into final locals because onNext calls resetAnswer, which zeroes the
   * fields before onNext and onComplete read them. For example, mAnswer set to the link for Ann
   * and text "hi" send "<link>, hi".
   */
  private void comment(String text) {
    final int answerId = mAnswerId;
    final int answerParentId = mAnswerParentId;
    getApplicationComponent().networkService()
        .comment(ownerId, postId,
            !TextUtils.isEmpty(mAnswer) ? mAnswer + ", " + text : text,
            mAnswerId)
        .subscribeOn(getScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DefaultSubscriber<CommentsResponse>() {
          // Runs after onNext. Passing the reply id means a reply keeps the current list, and only
          // the answered thread is updated.
          @Override public void onComplete() {
            super.onComplete();
            onCommentCreated(answerId);
          }

          @Override public void onError(Throwable e) {
            Logger.logException(e);
            super.onError(e);
          }

          @Override public void onNext(CommentsResponse response) {
            resetAnswer();
            super.onNext(response);
            // A thread is loaded only for a reply that got a positive new comment id. The ad block
            // is removed before the thread items are added to the answered holder.
            if (response != null && response.getCommentId() > 0 && answerId > 0) {
              DefaultSubscriber<UseCaseResponse<List<Post>>> callback =
                  new DefaultSubscriber<>(response1 -> {
                    if (response1.isStatusOk()) {
                      List items = response1.getEntity();
                      if (items != null) {
                        mAdapter.removeAdBlock();
                        mAnswerViewHolder.addThreadItems(items, true, true);
                        mAnswerViewHolder = null;
                      }
                    }
                  }, Logger::logException);
              mCommentsPresenter.loadThreadOne(answerParentId, response.getCommentId(), callback);
            }
            PubApplication.app.getAnalytics().sendEvent("post_comment_send");
          }
        });
  }

  /**
   * The internal request carries no reply id, so a reply is marked only by the mAnswer prefix in
   * the text.
   */
  private void commentInternal(String text) {
    String userName = PubApplication.app.getUsername();
    getApplicationComponent().networkService()
        .commentInternal(userName, internalPostId,
            !TextUtils.isEmpty(mAnswer) ? mAnswer + ", " + text : text)
        .subscribeOn(getScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DefaultSubscriber<SimpleResponse<Post>>() {
          @Override public void onComplete() {
            super.onComplete();
            // Always passes 0, so every internal comment, replies included, refreshes the list
            // through onCommentCreated.
            onCommentCreated(0);
          }

          @Override public void onError(Throwable e) {
            Logger.logException(e);
            super.onError(e);
          }

          @Override public void onNext(SimpleResponse<Post> response) {
            resetAnswer();
            super.onNext(response);
            Post newPost = response.getResponse();
            // Loads the new post's thread only while a holder is being answered. resetAnswer does
            // not null that holder, so it is still set here.
            if (newPost != null && mAnswerViewHolder != null) {
              DefaultSubscriber<UseCaseResponse<List<Post>>> callback =
                  new DefaultSubscriber<>(response12 -> {
                    if (response12.isStatusOk()) {
                      List items = response12.getEntity();
                      if (items != null) {
                        mAdapter.removeAdBlock();
                        mAnswerViewHolder.addThreadItems(items, true, true);
                        mAnswerViewHolder = null;
                      }
                    }
                  }, Logger::logException);
              mCommentsPresenter.loadThreadOne(0L, newPost.getId(), callback);
            }
            PubApplication.app.getAnalytics().sendEvent("post_comment_send");
          }
        });
  }

  /**
   * On success it shows a toast, logs the event and clears the list; the returned code is not
   * checked.
   */
  private void onCommentRemove(Post post) {
    getApplicationComponent().networkService()
        .deleteComment(post)
        .subscribeOn(getScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DefaultSubscriber<Integer>() {
          @Override public void onNext(Integer responseCode) {
            Toast.makeText(getContext(), "Комментарий удалён", Toast.LENGTH_SHORT).show();
            PubApplication.app.getAnalytics().sendEvent("post_comment_remove");
            CommentsFragment.this.onRefresh();
            super.onNext(responseCode);
          }
        });
  }

  public void onCommentCreated(long answerId) {
    // Replies skip the refresh. With "asc" sorting (oldest first), the ad block is removed and the
    // layout is reversed before the list reloads.
    if (answerId > 0) {
      return;
    }
    AppStorage localStorage = PubApplication.app.getLocalStorage();
    // Any stored value other than "asc" keeps the current mReverseOrder, but the layout manager is
    // still rebuilt.
    if (localStorage.getCommentsSort().equals("asc")) {
      mAdapter.removeAdBlock();
      mReverseOrder = true;
    }

    updateLayoutManager();
    onRefresh();
  }

  @Override

  public void onPrepareOptionsMenu(Menu menu) {
    // Removes the refresh action from the menu before the base class prepares it.
    menu.removeItem(R.id.actionRefresh);
    super.onPrepareOptionsMenu(menu);
  }

  @Override public Presenter getPresenter() {
    return mCommentsPresenter;
  }

  /**
   * With items already shown, the swipe spinner is used; with an empty or missing adapter, the
   * centered progress wheel is shown instead.
   */
  @Override public void showLoading() {
    boolean isVisible = mAdapter != null && mAdapter.getItemCount() > 0;
    mContentLoadingProgressBar.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    mSwipeRefreshLayout.setRefreshing(isVisible);
  }

  /**
   * The null checks let this run even when the bound views are absent.
   */
  @Override public void hideLoading() {
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setRefreshing(false);
    }
    if (mContentLoadingProgressBar != null) {
      mContentLoadingProgressBar.setVisibility(View.GONE);
    }
  }

  @Override public void onCommentsLoaded(List<Post> comments) {
    mAdapter.addNewItems(comments, CommentViewHolder.Builder.class);
    // Example: 20 items after adding a page of 5 gives positions 15 to 19.
    int itemPosition = mAdapter.getItemCount() - comments.size();
    mAdapter.notifyItemRangeInserted(itemPosition, comments.size());
    // The first page goes in above the loading row, which would otherwise keep its place on screen.
    if (itemPosition == 0) {
      mRvComments.scrollToPosition(0);
    }
  }

  @Override public void onPageLoadError() {
    // The loading row changes to its error state one second after the failure.
    mRvComments.postDelayed(() -> setLoadMoreError(true), 1000L);
  }

  /**
   * Sets the flag on the loading-row creator, then redraws the last adapter position, where the
   * loading row sits, so that it switches between spinner and error state.
   */
  private void setLoadMoreError(boolean show) {
    mLoadingListItem.setHasError(show);
    if (mRvComments != null) {
      RecyclerView.Adapter adapter = mRvComments.getAdapter();
      Objects.requireNonNull(adapter);
      int itemCount = adapter.getItemCount();
      if (itemCount > 0) {
        adapter.notifyItemChanged(itemCount - 1);
      }
    }
  }

  @Override
  public void showErrorView() {
    // The full-screen error appears only when the list is empty. It disables pull-to-refresh, and
    // onClickReload turns it back on.
    if (mAdapter != null && mAdapter.getItemCount() > 0) {
      return;
    }
    mContentLoadingErrorOrEmpty.setVisibility(View.VISIBLE);
    mSwipeRefreshLayout.setEnabled(false);
  }

  /**
   * Asks the presenter to retry first, then clears the error state of the loading row.
   */
  @Override public void retryLoadMore() {
    mCommentsPresenter.retryLoadMore();
    setLoadMoreError(false);
  }

  @Override
  public void onCommentClick(Post comment, boolean isOwnProfile, CommentViewHolder viewHolder) {
    if (!isOwnProfile) {
      setAnswer(comment, viewHolder);
    } else {
      boolean isMyComment = false;
      AppStorage storage = PubApplication.app.getLocalStorage();
      if (storage != null) {
        Profile profile = storage.restoreCurrentProfile();
        isMyComment = profile != null && profile.getId() == comment.getSignerId();
        if (comment.isPeep() && comment.getAuthor().getFkey() != null ) {
          final String fkey = comment.getAuthor().getFkey();
          final String userhash = storage.getUserHash();
          if (fkey.length() > 5 && userhash.startsWith(fkey)) {
            isMyComment = true;
          }
        }
      }
      // Own peep comments offer copy and delete, other own comments also offer edit, and everyone
      // else's comments offer copy, complaint and answer.
      if (isMyComment) {
        if (comment.isPeep()) {
          DialogUtils.showOwnPeepCommentDialog(getContext(),
              (dialog, which) -> copyText(comment),
              (dialog, which) -> onCommentRemove(comment));
        } else {
          DialogUtils.showOwnCommentDialog(getContext(),
              (dialog, which) -> copyText(comment),
              (dialog, which) -> getNavigator().openCommentEdit(comment, mCategory),
              (dialog, which) -> onCommentRemove(comment));
        }
      } else {
        DialogUtils.showCommentDialog(getContext(),
            (dialog, which) -> copyText(comment),
            (dialog, which) -> complaint(comment),
            (dialog, which) -> setAnswer(comment, viewHolder));
      }
    }
  }

  /**
   * Shows a toast and logs an analytics event; the comment argument is not used here.
   */
  public void complaint(Post comment) {
    Toast.makeText(getContext(), "Жалоба отправлена", Toast.LENGTH_SHORT).show();
    PubApplication.app.getAnalytics().sendEvent("post_comment_complaint");
  }

  public void copyText(Post comment) {
    ClipboardManager manager = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
    // Html.fromHtml turns the comment's HTML into styled text, so the markup tags are not copied.
    ClipData clipData = ClipData.newPlainText("label", Html.fromHtml(comment.getText()));
    manager.setPrimaryClip(clipData);
    Toast.makeText(getContext(), "Текст скопирован", Toast.LENGTH_SHORT).show();
    PubApplication.app.getAnalytics().sendEvent("post_comment_text_copy");
  }

  /**
   * Peep authors get user id 0, signers their own id and groups the negated group id, which is how
   * VK identifies communities. With no signer and no group the fields stay as they were, but the
   * holder still changes. Resetting the previous holder first leaves only one comment marked as
   * answered.
   */
  private void setAnswer(Post comment, CommentViewHolder viewHolder) {
    if (comment.isPeep()) {
      setAnswer(comment.getParentId(), comment.getId(), 0,
          comment.getAuthor().getName());
    } else {
      Profile signer = comment.getSigner();
      if (signer != null) {
        setAnswer(comment.getParentId(), comment.getId(), signer.getId(),
            signer.getFirstName());
      } else {
        Group group = comment.getGroup();
        if (group != null) {
          setAnswer(comment.getParentId(), comment.getId(), -group.getId(),
              group.getName());
        }
      }
    }
    if (mAnswerViewHolder != null) {
      mAnswerViewHolder.onAnswerReset();
    }
    mAnswerViewHolder = viewHolder;
    mAnswerViewHolder.onAnswer();
  }

  /**
   * Does nothing when the label view is absent. An empty name clears both the label and mAnswer.
   */
  private void setAnswer(int answerParentId, int answerId, int userId, String userName) {
    if (mTvAnswer == null) {
      return;
    }
    mTvAnswer.setText(TextUtils.isEmpty(userName) ? "" : TextFormatUtils.formatTextWithComma(userName));
    mAnswer = TextUtils.isEmpty(userName) ? "" : TextFormatUtils.formatUserLink(userId, userName);
    mAnswerId = answerId;
    mAnswerParentId = answerParentId;
  }

  /**
   * Calls onAnswerReset on the holder but keeps the reference, which the send callbacks still use.
   */
  private void resetAnswer() {
    setAnswer(0, 0, 0, "");
    if (mAnswerViewHolder != null) {
      mAnswerViewHolder.onAnswerReset();
    }
  }

  /**
   * Redraws the current items without loading anything.
   */
  public void onRefreshData() {
    mAdapter.notifyDataSetChanged();
  }

  void onSort(final MenuItem item) {
    // The popup is anchored to the toolbar view that has the menu item's id.
    PopupMenu sortPopup = new PopupMenu(getContext(), mToolbar.findViewById(item.getItemId()));
    sortPopup.inflate(R.menu.sort_menu);
    sortPopup.setOnMenuItemClickListener(menuItem -> {
      switch (menuItem.getItemId()) {
        // "New first" stores "desc" and "old first" stores "asc".
        case R.id.action_new_first:
          changeSort("desc", item);
          return true;
        case R.id.action_old_first:
          changeSort("asc", item);
          return true;
      }
      // Any other popup item is left unhandled.
      return false;
    });
    sortPopup.show();
  }

  /**
   * Switching to "desc" turns reversed layout off. Switching to "asc" does not turn it on here;
   * only onCommentCreated does that. Either way the list is cleared and the first page is
   * requested.
   */
  void changeSort(String sort, MenuItem item) {
    PubApplication.app.getLocalStorage().setCommentsSort(sort);
    item.setIcon(ContextCompat.getDrawable(requireContext(),
            sort.equals("desc") ? R.drawable.ic_sort_black : R.drawable.ic_sort_up_black));

    if (sort.equals("desc") && isReverseOrder()) {
      mReverseOrder = false;
      updateLayoutManager();
    }
    onRefresh();
    mCommentsPresenter.loadNext();
  }

  /**
   * While a reply target is set, this clears it and returns false; with no target it returns true.
   */
  @Override public boolean onBackPressed() {
    if (mAnswer != null && !mAnswer.isEmpty()) {
      resetAnswer();
      return false;
    }
    return true;
  }
}
