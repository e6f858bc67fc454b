/*
 * Extends PagerFragment with its Android lifecycle wiring through the AndroidAnnotations
 * view-notification API. onCreate registers this fragment as a listener while its own notifier is
 * installed. onCreateView inflates the pager layout unless the superclass supplies a view.
 * onViewCreated then fires the notifier, so onViewChanged looks up the MaterialViewPager and calls
 * onAfterInflation. It also inflates the pager menu and routes the filter item to onFilter.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.MaterialViewPager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

public final class PagerFragment_
    extends PagerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own only while init_ and
        // super.onCreate run, so the registration in init_ lands on onViewChangedNotifier_. The
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is only set
        // in between. The unchecked cast takes the caller's expected type, so a wrong type fails
        // at the caller with ClassCastException.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null superclass view wins; otherwise fragment_pager is inflated with attachToRoot
        // false, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both references lets the old view hierarchy be collected and makes
        // internalFindViewById return null until a new view exists.
        contentView_ = null;
        mViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so the view is set up; the notifier then calls onViewChanged on this
        // fragment, which binds mViewPager.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewPager = ((MaterialViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // onAfterInflation runs only after mViewPager is looked up; it is null if the layout has
        // no R.id.viewPager.
        onAfterInflation();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The pager menu is inflated before the superclass adds its own items.
        inflater.inflate(R.menu.menu_pager, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filter item is consumed here; returning true stops further dispatch, and every
        // other item falls through to the superclass.
        if (item.getItemId() == R.id.filter) {
            onFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PagerFragment_.FragmentBuilder_, PagerFragment>
    {


        @Override
        public PagerFragment build() {
            PagerFragment_ fragment_ = new PagerFragment_();
            // args is the Bundle the builder collected; as fragment arguments it is kept when
            // Android recreates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
