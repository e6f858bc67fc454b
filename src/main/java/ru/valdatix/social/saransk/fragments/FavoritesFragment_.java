/*
 * Concrete FavoritesFragment built through builder(): it reads the category and city arguments,
 * enables the options menu and inflates fragment_recycler_fab_view when the parent supplies no
 * view. Views are bound by id in onViewChanged, which fires from onViewCreated through this
 * fragment's own notifier and ends by wiring the reload button and calling onAfterInflation.
 * onDestroyView clears every bound view reference, which is why the parent checks several of them
 * for null.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

public final class FavoritesFragment_ extends FavoritesFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier so the listener registered in init_ attaches to it, then
    // restores the previous notifier once onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private final Map<Class<?>, Object> beans_ =  new HashMap<>();

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    setHasOptionsMenu(true);
  }

  public static FavoritesFragment_.FragmentBuilder_ builder() {
    return new FavoritesFragment_.FragmentBuilder_();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates the layout only when the parent's onCreateView returned no view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_recycler_fab_view, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged once the view exists, so field binding and onAfterInflation follow view
    // creation.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // With these cleared, internalFindViewById returns null and the parent's null checks skip work
    // after teardown.
    contentView_ = null;
    mRecyclerView = null;
    mContentLoadingErrorOrEmpty = null;
    mContentLoadingEmpty = null;
    mToolbar = null;
    mContentLoadingProgressBar = null;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
   // Before onCreateView or after onDestroyView there is no view to search, so lookups yield null.
   if(contentView_ == null) {
    return null;
   }
    return contentView_.findViewById(id);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The search item added here is removed again in FavoritesFragment.onPrepareOptionsMenu.
    inflater.inflate(R.menu.menu_search, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
    mContentLoadingErrorOrEmpty = hasViews.internalFindViewById(R.id.content_loading_error_or_empty);
    mContentLoadingEmpty = hasViews.internalFindViewById(R.id.content_loading_empty);
    mToolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    mContentLoadingProgressBar = (ProgressWheel) hasViews.internalFindViewById(R.id.content_loading_progress_bar);
    {
      // The click listener is attached only if the layout contains the reload button.
      View view = hasViews.internalFindViewById(R.id.button_reload);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            FavoritesFragment_.this.onClickReload();
          }
        });
      }
    }
    // Called last, after every field above is bound, because onAfterInflation uses the toolbar,
    // progress bar and RecyclerView.
    onAfterInflation();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    if (args != null) {
      // Each field is assigned only when its key is present and otherwise keeps its current value.
      if (args.containsKey("category")) {
        category = args.getParcelable("category");
      }
      if (args.containsKey("city")) {
        city = args.getParcelable("city");
      }
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FavoritesFragment_.FragmentBuilder_, FavoritesFragment> {

    @Override
    public FavoritesFragment build() {
      // Builds the concrete subclass with the collected arguments, which init_ reads back during
      // onCreate.
      FavoritesFragment_ fragment_ = new FavoritesFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
