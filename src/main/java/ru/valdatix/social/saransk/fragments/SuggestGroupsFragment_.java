/*
 * Subclass of SuggestGroupsFragment that binds its toolbar, list and progress views through the
 * AndroidAnnotations notifier, reads the "category" argument and enables its options menu.
 * onCreate registers the listener and injects the arguments. onCreateView inflates
 * fragment_suggest_groups unless the superclass supplies a view. onViewCreated triggers
 * onViewChanged, which finds the three views and then calls onAfterInflation, and FragmentBuilder_
 * creates instances carrying the category in their arguments.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.os.Parcelable;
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

public final class SuggestGroupsFragment_
  extends SuggestGroupsFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The instance notifier is installed as the static one only while init_ runs, so the
    // registration there targets this fragment; the prior notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Without a root view, before onCreateView or after onDestroyView, every lookup yields null.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass view wins; fragment_suggest_groups is inflated, unattached, only when the
    // superclass returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_suggest_groups, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the root and the bound views after the superclass call lets the old hierarchy be
    // freed while the fragment may live on.
    contentView_ = null;
    mToolbar = null;
    vGroups = null;
    mProgressBar = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    setHasOptionsMenu(true);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated, so binding and onAfterInflation see the finished view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SuggestGroupsFragment_.FragmentBuilder_ builder() {
    return new SuggestGroupsFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    vGroups = ((RecyclerView) hasViews.internalFindViewById(R.id.groups_list));
    mProgressBar = ((ProgressWheel) hasViews.internalFindViewById(R.id.progress_wheel));
    // Called only after all three fields are assigned; onAfterInflation uses vGroups without a
    // null check, so the groups_list id must exist in the layout.
    onAfterInflation();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // With no arguments, or no "category" key, category keeps its current value.
    if (args_!= null) {
      if (args_.containsKey("category")) {
        category = args_.getParcelable("category");
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.menu_default, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @SuppressWarnings("unused")
  public static class FragmentBuilder_
    extends FragmentBuilder<SuggestGroupsFragment_.FragmentBuilder_, SuggestGroupsFragment> {


    /**
     * Arguments collected by category() are set on the new instance and read back by
     * injectFragmentArguments_ in onCreate.
     */
    public SuggestGroupsFragment build() {
      SuggestGroupsFragment_ fragment_ = new SuggestGroupsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public SuggestGroupsFragment_.FragmentBuilder_ category(Parcelable category) {
      args.putParcelable("category", category);
      return this;
    }

  }

}
