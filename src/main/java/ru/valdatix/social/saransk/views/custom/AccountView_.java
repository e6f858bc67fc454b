/*
 * Subclass that builds the account header in code: it inflates the layout, binds the views and
 * then runs AccountView's setup. The constructor registers the instance as a view-changed
 * listener, onFinishInflate inflates once and notifies it, and onViewChanged fills the fields,
 * wires the login click and calls onAfterViews. Instances come from build, which triggers that
 * inflation.
 */
package ru.valdatix.social.saransk.views.custom;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.presenters.AccountPresenter;

public final class AccountView_
    extends AccountView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AccountView_(Context context, AccountPresenter presenter) {
        super(context, presenter);
        init_();
    }

    public static AccountView build(Context context, AccountPresenter presenter) {
        AccountView_ instance = new AccountView_(context, presenter);
        // Views built in code get no onFinishInflate from an inflater, so build() calls it.
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout into this view once, then binds the views.
     */
    @Override
    public void onFinishInflate() {
        // The flag keeps a second call from inflating the layout into this view again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_account, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier just long enough to register, so the listener lands
        // there and the previously current notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIvAvatar = ((ImageView) hasViews.internalFindViewById(R.id.account_avatar));
        mTvName = ((TextView) hasViews.internalFindViewById(R.id.account_name));
        mBtnLogin = ((Button) hasViews.internalFindViewById(R.id.account_login));
        if (mBtnLogin != null) {
            mBtnLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountView_.this.onLoginClick();
                }

            }
            );
        }
        // Called last, so show(null) inside onAfterViews finds the bound views instead of
        // returning early on a null avatar.
        onAfterViews();
    }

}
