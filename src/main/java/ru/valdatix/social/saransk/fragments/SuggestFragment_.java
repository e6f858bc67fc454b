/*
 * Subclass of SuggestFragment that wires its views, click handlers, options menu and fragment
 * arguments through the AndroidAnnotations view-change notifier. onCreate registers it as a
 * listener and reads the "category" and "group" Parcelables from the arguments. onCreateView
 * inflates fragment_suggest unless the parent already returned a view. onViewCreated then
 * notifies, so onViewChanged looks up the views, attaches the two click listeners and calls
 * onAfterInflation. onDestroyView clears the root and view fields, and FragmentBuilder_ packs the
 * arguments into a Bundle set on a new instance.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

public final class SuggestFragment_
  extends SuggestFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped for this instance's notifier only while init_ runs, so the
    // registration inside init_ attaches to this fragment's notifier; the previous notifier is
    // restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no root, so every lookup returns null
    // and the fields assigned in onViewChanged end up null.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the superclass takes precedence; the layout is inflated only when it
    // returns null, and it is not attached to the container because the framework adds it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_suggest, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Clearing the cached views after the superclass call lets the destroyed hierarchy be
    // collected while the fragment instance itself may live on.
    super.onDestroyView();
    contentView_ = null;
    mScrollImages = null;
    mLayoutImages = null;
    mEdtSuggest = null;
    mBtnUpload = null;
    mToolbar = null;
    mCategorySpinner = null;
    mFloatingActionButton = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Order matters: the listener is registered first, then arguments are injected, then
    // setHasOptionsMenu(true) makes onCreateOptionsMenu run.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    setHasOptionsMenu(true);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged with this fragment as the view source, only after the superclass has
    // handled the new view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SuggestFragment_.FragmentBuilder_ builder() {
    return new SuggestFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mScrollImages = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.scrollImages));
    mLayoutImages = ((LinearLayout) hasViews.internalFindViewById(R.id.imagesLayout));
    mEdtSuggest = ((EditText) hasViews.internalFindViewById(R.id.edtSuggest));
    mBtnUpload = ((ImageView) hasViews.internalFindViewById(R.id.btnAdd));
    mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    mCategorySpinner = ((Spinner) hasViews.internalFindViewById(R.id.category));
    mFloatingActionButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab));
    // Each listener is attached only if its view exists in the inflated layout; a missing id
    // leaves the field null and no handler is set.
    if (mFloatingActionButton != null) {
      mFloatingActionButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SuggestFragment_.this.onSendSuggestion();
        }

      }
      );
    }
    if (mBtnUpload != null) {
      mBtnUpload.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SuggestFragment_.this.onImagesBtnClick();
        }

      }
      );
    }
    // onAfterInflation runs last, so it can rely on every view field and click listener already
    // being set.
    onAfterInflation();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // With no arguments, or a missing key, category and group keep their current values.
    if (args_!= null) {
      if (args_.containsKey("category")) {
        category = args_.getParcelable("category");
      }
      if (args_.containsKey("group")) {
        group = args_.getParcelable("group");
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.menu_default, menu);
    // menu_default is inflated before the superclass hook, so the superclass implementation sees
    // the default items and can change them.
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @SuppressWarnings("unused")
  public static class FragmentBuilder_
    extends FragmentBuilder<SuggestFragment_.FragmentBuilder_, SuggestFragment> {


    /**
     * The builder's accumulated args Bundle becomes the fragment's arguments, read back in
     * onCreate through injectFragmentArguments_ under the same keys.
     */
    public SuggestFragment build() {
      SuggestFragment_ fragment_ = new SuggestFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Stored under the "category" key that injectFragmentArguments_ reads; calls chain, and a
     * repeated call overwrites the earlier value.
     */
    public SuggestFragment_.FragmentBuilder_ category(Parcelable category) {
      args.putParcelable("category", category);
      return this;
    }

    public SuggestFragment_.FragmentBuilder_ group(Parcelable group) {
      args.putParcelable("group", group);
      return this;
    }

  }

}
