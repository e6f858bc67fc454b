/*
 * Binds ComplaintFragment to the fragment_complaint layout and its arguments. onCreate installs
 * this instance's notifier while init_ registers the listener and copies the category argument.
 * onViewCreated then triggers onViewChanged, which looks up the edit box, toolbar, hide box,
 * spinner and send button, wires the button to onSendComplaint and calls onAfterInflation.
 * onDestroyView releases those views, and the nested builder sets only the category argument.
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
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rey.material.widget.CheckBox;
import ru.valdatix.social.saransk.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComplaintFragment_ extends ComplaintFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    public ComplaintFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this fragment's
        // notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass reads the post and position from the arguments first. The layout is
        // inflated here only if the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_complaint, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the views lets the destroyed hierarchy be freed while the fragment instance
        // survives. They are bound again on the next onViewChanged.
        contentView_ = null;
        mEdtComplaint = null;
        mToolbar = null;
        mCbPostHide = null;
        mSpinner = null;
        mFloatingActionButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this) ;
        injectFragmentArguments_();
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

    public void onViewChanged(HasViews hasViews) {
        mEdtComplaint = ((EditText) hasViews.internalFindViewById(R.id.edtComplaint));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mCbPostHide = ((CheckBox) hasViews.internalFindViewById(R.id.chkPostHide));
        mSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner));
        mFloatingActionButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.btnSendComplaint));
        // A layout without the button leaves the field null, and no click handler is set.
        if (mFloatingActionButton!= null) {
            mFloatingActionButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ComplaintFragment_.this.onSendComplaint();
                }

            }
            );
        }
        // Runs after all five view fields are assigned.
        onAfterInflation();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Only category is read here. The post and position are read in
            // ComplaintFragment.onCreateView under their own keys, which this builder does not
            // set.
            if (args.containsKey("category")) {
                category = ((Parcelable) args.getParcelable("category"));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_default, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ComplaintFragment>
    {


        @Override
        public ComplaintFragment build() {
            // Builds the subclass so that the binding above applies to the returned fragment.
            ComplaintFragment_ fragment_ = new ComplaintFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ category(Parcelable category) {
            args.putParcelable("category", category);
            return this;
        }

    }

}
