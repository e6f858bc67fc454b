/*
 * Wires CommentsFragment to its layout, its arguments and its menu. onCreate installs this
 * instance's OnViewChangedNotifier as the current one, registers itself, copies the arguments
 * bundle into fields and turns on the options menu, then restores the prior notifier. onCreateView
 * keeps the root view, and onViewCreated fires the notifier so that onViewChanged looks up each
 * view, attaches click handlers and calls onAfterInflation. onDestroyView drops the root and every
 * bound view. The nested builder writes the same argument keys that injectFragmentArguments_ reads
 * back.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pnikosis.materialishprogress.ProgressWheel;
import ru.valdatix.social.saransk.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentsFragment_ extends CommentsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    public CommentsFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds the listener to whichever notifier is
        // current, so this swap has to come first. Without it, onViewCreated would notify a
        // notifier with no listener, and no view would be bound.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields are already set when the base class's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null while no root view is held, which is before onCreateView and after
     * onDestroyView, so lookups made then yield null fields.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins. The fragment_comments layout is inflated only
        // when the superclass returns null, with attachToRoot false because the fragment manager
        // adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_comments, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view lets the old hierarchy be collected while the
        // fragment instance stays alive, for example on the back stack. onViewChanged fills these
        // fields again for the next view.
        contentView_ = null;
        mRvComments = null;
        mLayoutComment = null;
        mToolbar = null;
        mTvAnswer = null;
        mSwipeRefreshLayout = null;
        mEdtComment = null;
        mBtnSend = null;
        mContentLoadingProgressBar = null;
        mContentLoadingErrorOrEmpty = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this) ;
        injectFragmentArguments_();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set by this point, so internalFindViewById can resolve ids when
        // the notifier calls onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Binds each field by id against the current root. onAfterInflation runs last, so it can rely
     * on every field assignment above having been done.
     */
    public void onViewChanged(HasViews hasViews) {
        mRvComments = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        mLayoutComment = ((ViewGroup) hasViews.internalFindViewById(R.id.layoutComment));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mTvAnswer = ((TextView) hasViews.internalFindViewById(R.id.tvAnswerName));
        mSwipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefresh));
        mEdtComment = ((EditText) hasViews.internalFindViewById(R.id.edtComment));
        mBtnSend = ((ImageView) hasViews.internalFindViewById(R.id.btnSendComment));
        mContentLoadingProgressBar = ((ProgressWheel) hasViews.internalFindViewById(R.id.progress_bar));
        mContentLoadingErrorOrEmpty = ((View) hasViews.internalFindViewById(R.id.layoutError));
        {
            View view = hasViews.internalFindViewById(R.id.checkNetwork);
            // Listeners are attached only when the view exists in the layout. A missing id leaves
            // the field null and throws nothing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommentsFragment_.this.onClickReload();
                    }

                }
                );
            }
        }
        if (mBtnSend!= null) {
            mBtnSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommentsFragment_.this.onSend();
                }

            }
            );
        }
        onAfterInflation();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Each key is read only if it is present, so an omitted argument leaves the field at
            // its existing value. For example, builder().postId(7).build() sets postId to 7 and
            // leaves ownerId untouched.
            if (args.containsKey("category")) {
                category = ((Parcelable) args.getParcelable("category"));
            }
            if (args.containsKey("ownerId")) {
                ownerId = args.getInt("ownerId");
            }
            if (args.containsKey("postId")) {
                postId = args.getInt("postId");
            }
            if (args.containsKey("internalPostId")) {
                internalPostId = args.getInt("internalPostId");
            }
            if (args.containsKey("isPeepPost")) {
                isPeepPost = args.getBoolean("isPeepPost");
            }
            if (args.containsKey("shortText")) {
                shortText = args.getString("shortText");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items are inflated before the superclass call, so the superclass sees the full menu.
        inflater.inflate(R.menu.menu_comments, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the sort selection. Any other id falls through to the
        // superclass.
        if (item.getItemId() == R.id.actionSort) {
            onSort(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CommentsFragment>
    {


        @Override
        public CommentsFragment build() {
            // Creates this subclass rather than CommentsFragment so that the argument injection
            // and view binding above take effect. args is the bundle the setter methods filled.
            CommentsFragment_ fragment_ = new CommentsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ category(Parcelable category) {
            args.putParcelable("category", category);
            return this;
        }

        public FragmentBuilder_ ownerId(int ownerId) {
            args.putInt("ownerId", ownerId);
            return this;
        }

        public FragmentBuilder_ postId(int postId) {
            args.putInt("postId", postId);
            return this;
        }

        public FragmentBuilder_ internalPostId(int internalPostId) {
            args.putInt("internalPostId", internalPostId);
            return this;
        }

        public FragmentBuilder_ isPeepPost(boolean isPeepPost) {
            args.putBoolean("isPeepPost", isPeepPost);
            return this;
        }

        public FragmentBuilder_ shortText(String shortText) {
            args.putString("shortText", shortText);
            return this;
        }

    }

}
