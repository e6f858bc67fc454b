/*
 * Subclass of SettingsFragment that supplies the fragment_settings layout when the superclass
 * returns no view. It binds the settings list, progress bar and toolbar after creation, then runs
 * onAfterInflation, and it contributes the menu_settings options menu. onCreate registers this
 * fragment on a temporarily installed notifier, and onViewCreated triggers onViewChanged through
 * it. onDestroyView clears the references, and FragmentBuilder_ creates instances with the
 * builder's argument bundle.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

public final class SettingsFragment_
    extends SettingsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is restored after super.onCreate, so only registrations
        // made in this window attach to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null while no root view exists, that is before onCreateView and after
        // onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing happens after the superclass teardown, which therefore can still use the views.
        // That teardown may restart the app.
        super.onDestroyView();
        contentView_ = null;
        mRvSettings = null;
        mProgressBar = null;
        mToolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Without this call, the host would not invoke onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRvSettings = hasViews.internalFindViewById(R.id.rv_settings);
        mProgressBar = hasViews.internalFindViewById(R.id.progress_bar);
        mToolbar = hasViews.internalFindViewById(R.id.toolbar);
        // onAfterInflation dereferences mRvSettings, so the settings layout must contain
        // rv_settings.
        onAfterInflation();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items are inflated before super, so they are present when
        // SettingsFragment.onPrepareOptionsMenu later removes the filter item.
        inflater.inflate(R.menu.menu_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SettingsFragment >
    {


        @Override
        public SettingsFragment build() {
            SettingsFragment_ fragment_ = new SettingsFragment_();
            // Passes the builder's bundle unchanged; this class reads no arguments from it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
