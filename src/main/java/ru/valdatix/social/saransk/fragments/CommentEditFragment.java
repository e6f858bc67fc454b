/*
 * Edits the text of an existing comment. The comment comes from the serializable "comment_key"
 * argument, and the category comes from a parceled argument. onAfterInflation fills the edit field
 * with the comment's HTML as plain text and applies the category color. onSendClick sends the new
 * text through the network service on the fragment's scheduler. On the main thread it then updates
 * the local comment, shows a toast, logs an analytics event, refreshes the previous comments
 * screen when that screen is a CommentsFragment, and pops the back stack. onStart and onStop show
 * and hide the keyboard and toggle the slide menu, and onDestroy disposes the pending request.
 */
package ru.valdatix.social.saransk.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;

import org.parceler.Parcels;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.data.utils.SocialTextUtils;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.utils.KeyboardUtils;

public class CommentEditFragment extends BaseFragment {
    Parcelable category;
    Toolbar mToolbar;
    private CategoryEntity mCategory;
    EditText mEdtComment;
    FloatingActionButton mFloatingActionButton;
    private Post mComment;
    private Disposable mEditSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment has no arguments. The
        // comment is read here, before the view exists, so onAfterInflation can use it.
        mComment = (Post) requireArguments().getSerializable("comment_key");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void onAfterInflation() {
        mCategory = (CategoryEntity) Parcels.unwrap(category);
        mToolbar.setTitle("Изменение комментария");
        if (getPubActivity() != null) {
            // This hides the activity's own button; this screen shows its own send button a few
            // steps later.
            getPubActivity().getFab().hide();
        }
        // Without a category, the toolbar and button keep their default colors.
        if (mCategory != null) {
            setColor(mCategory.getBackgroundColor(getContext()));
        }
        // Html.fromHtml parses the stored markup and toString drops the styling, so "<b>Hi</b>"
        // becomes "Hi".
        mEdtComment.setText(Html.fromHtml(mComment.getText()).toString());
        mFloatingActionButton.show();
        PubActivity pubActivity = getPubActivity();
        if (pubActivity != null) {
            pubActivity.initToolbar(mToolbar, "");
        }
    }

    private void setColor(int color) {
        // The null checks let this run even when a view is not bound.
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
        if (mFloatingActionButton != null) {
            mFloatingActionButton.setBackgroundTintList(ColorStateList.valueOf(color));
            mFloatingActionButton.setRippleColor(color);
        }
    }

    void onSendClick() {
        Editable text = mEdtComment.getText();
        // Empty or null text sends nothing and leaves the keyboard open.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        KeyboardUtils.hideKeyboard(mEdtComment);
        // The subscription is stored so onDestroy can dispose it.
        mEditSubscription = getApplicationComponent().networkService().editComment(mComment.getOwnerId(),
                mComment.getId(),
                text.toString())
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer o) {
                        SocialTextUtils.formatText(mComment.setText(text.toString()));
                        Toast.makeText(getContext(), "Комментарий изменён", Toast.LENGTH_SHORT).show();
                        PubApplication.app.getAnalytics().sendEvent("post_comment_edit");
                        //noinspection ConstantConditions
                        FragmentManager fragmentManager = getFragmentManager();
                        Objects.requireNonNull(fragmentManager);
                        // The entry at count minus 2 is the one below the top; with three entries
                        // that is index 1. At least two entries are needed, or getBackStackEntryAt
                        // throws.
                        String backStackEntryName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName();
                        // This lookup works only when the fragment was added with a tag equal to
                        // its back-stack entry name.
                        Fragment fragment = getFragmentManager().findFragmentByTag(backStackEntryName);
                        if (fragment instanceof CommentsFragment) {
                            ((CommentsFragment) fragment).onRefreshData();
                        }
                        // The previous screen is refreshed before this screen is popped off the
                        // stack.
                        fragmentManager.popBackStack();
                        super.onNext(o);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        PubApplication.app.setScreenName("Изменение комментария");
        setTitle("Изменение комментария");
        // The keyboard is shown on each start and hidden on each stop, and the slide menu stays
        // disabled while the screen is visible.
        KeyboardUtils.showKeyboard(mEdtComment, getActivity());
        setSlideMenuEnabled(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        KeyboardUtils.hideKeyboard(mEdtComment);
        setSlideMenuEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A reply that comes after the screen is gone has no screen to update.
        if (mEditSubscription != null) {
            mEditSubscription.dispose();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The sort action is removed from the menu that the subclass inflates.
        menu.removeItem(R.id.actionSort);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public Presenter getPresenter() {
        // This screen has no presenter.
        return null;
    }
}
