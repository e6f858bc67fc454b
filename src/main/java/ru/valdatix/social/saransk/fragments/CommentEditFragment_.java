/*
 * Builds the concrete comment-edit fragment. It reads the "category" argument, turns on the
 * options menu, inflates fragment_edit_comment, binds the toolbar, edit field and send button,
 * wires the button's click to onSendClick, and then calls onAfterInflation. In onCreate, this
 * instance's notifier is made current while init_ registers the fragment as its listener.
 * onViewCreated then fires that notifier, which runs onViewChanged against the inflated view.
 * onDestroyView clears the view references, and builder() returns a builder that produces
 * instances of this class.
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

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;

public final class CommentEditFragment_
    extends CommentEditFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this instance's notifier, and the previous notifier is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fragment_edit_comment layout is inflated only when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_edit_comment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mToolbar = null;
        mEdtComment = null;
        // All bound views are cleared, so only the next onViewChanged binds them again.
        mFloatingActionButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mEdtComment = ((EditText) hasViews.internalFindViewById(R.id.edt_comment));
        mFloatingActionButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab_new_comment));
        {
            // The same button is looked up again here to attach the listener; if it is missing, no
            // click handler is set.
            View view = hasViews.internalFindViewById(R.id.fab_new_comment);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommentEditFragment_.this.onSendClick();
                    }

                }
                );
            }
        }
        // This call runs after every view is bound, because onAfterInflation uses the toolbar,
        // edit field and button directly.
        onAfterInflation();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The key "category" matches the one written by FragmentBuilder_.category.
            if (args_.containsKey("category")) {
                category = ((Parcelable) args_.getParcelable("category"));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // menu_default is inflated here, and CommentEditFragment.onPrepareOptionsMenu later
        // removes its sort item.
        menuInflater.inflate(R.menu.menu_default, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CommentEditFragment>
    {


        @Override
        public CommentEditFragment build() {
            CommentEditFragment_ fragment_ = new CommentEditFragment_();
            // These arguments are read back in init_ during onCreate; "comment_key" is not set by
            // this builder, so the caller must add it to the arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ category(Parcelable category) {
            args.putParcelable("category", category);
            return this;
        }

    }

}
