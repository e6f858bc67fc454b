/*
 * Builds the concrete cities fragment. It reads the "cities" argument, inflates fragment_cities,
 * binds the list view, attaches the click and text listeners, and then calls onAfterInflation.
 * During onCreate, this instance's own notifier is made current so that init_ registers the
 * fragment with it. onViewCreated later fires that notifier, which runs onViewChanged against the
 * inflated view. builder() returns a builder that produces instances of this class with the
 * argument already set.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

public final class CitiesFragment_
    extends CitiesFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier sends the registration in init_ here, and the
        // previous notifier is restored afterward so other registrations are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the cities argument is already read when the base
        // lifecycle starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup returns
        // null and onViewChanged skips the listener setup.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fragment_cities layout is inflated only when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_cities, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the view references keeps the destroyed view hierarchy from being held until
        // the next onCreateView.
        mRvCities = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call runs onViewChanged, and with it the view binding and onAfterInflation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mRvCities is null if the layout has no rv_cities view.
        mRvCities = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_cities));
        {
            View view = hasViews.internalFindViewById(R.id.tv_take_city);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CitiesFragment_.this.onInputCityClick();
                    }

                }
                );
            }
        }
        {
            final TextView view = ((TextView) hasViews.internalFindViewById(R.id.edt_filter));
            if (view != null) {
                TextWatcher textChangedListener = new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        CitiesFragment_.this.onTextChangesOnCityFilter(view, charSequence);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                }
                ;
                view.addTextChangedListener(textChangedListener);
            }
        }
        // This call comes last, so mRvCities is bound before the list and adapter are built.
        onAfterInflation();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("cities")) {
                // The key "cities" matches the one written by FragmentBuilder_.cities.
                cities = ((Parcelable) args_.getParcelable("cities"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CitiesFragment>
    {


        @Override
        public CitiesFragment build() {
            CitiesFragment_ fragment_ = new CitiesFragment_();
            // The builder's arguments become the fragment arguments, which init_ reads during
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ cities(Parcelable cities) {
            args.putParcelable("cities", cities);
            return this;
        }

    }

}
