/*
 * Subclass of LoadCitiesFragment that reads its changeCity argument and starts loading once the
 * view exists. onCreate first reads the arguments and registers with this instance's notifier,
 * then runs the parent's onCreate. onCreateView uses the parent's view or inflates the load-cities
 * layout. onViewCreated fires onViewChanged, which binds no views and only calls onAfterInflation.
 * The builder writes changeCity under the same key that injectFragmentArguments_ reads.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

public final class LoadCitiesFragment_
    extends LoadCitiesFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ and the parent's onCreate run; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no root view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The load-cities layout is inflated only when the parent's onCreateView returns null.
            contentView_ = inflater.inflate(R.layout.fragment_load_cities, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root view is cleared, as this class binds no view fields.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Arguments are read before the parent's onCreate and well before onAfterInflation calls
        // loadCities, so changeCity is settled by then.
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The key is the string "false" both here and in the builder; without that key
            // changeCity keeps its default, false. Renaming it on only one side would drop the
            // flag.
            if (args_.containsKey("false")) {
                changeCity = args_.getBoolean("false");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No view fields to look up; this only starts city loading through onAfterInflation.
        onAfterInflation();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoadCitiesFragment>
    {


        @Override
        public LoadCitiesFragment build() {
            LoadCitiesFragment_ fragment_ = new LoadCitiesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example, changeCity(true) stores true, injectFragmentArguments_ reads it back, and
         * onCityLoaded then always opens the chooser.
         */
        public FragmentBuilder_ changeCity(boolean changeCity) {
            args.putBoolean("false", changeCity);
            return this;
        }

    }

}
