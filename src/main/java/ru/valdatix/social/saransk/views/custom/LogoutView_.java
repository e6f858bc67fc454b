/*
 * Inflates view_logout into a LogoutView, wires the logout button to onLogoutClick and then calls
 * onAfterViews. The constructor registers this view as the listener of its own notifier. The first
 * onFinishInflate inflates the layout and notifies that listener, which runs onViewChanged.
 */
package ru.valdatix.social.saransk.views.custom;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.presenters.AccountPresenter;

public final class LogoutView_
    extends LogoutView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LogoutView_(Context context, AccountPresenter presenter) {
        super(context, presenter);
        init_();
    }

    /**
     * A view made in code gets no onFinishInflate from an inflater, so build calls it to inflate
     * and bind the view before returning it.
     */
    public static LogoutView build(Context context, AccountPresenter presenter) {
        LogoutView_ instance = new LogoutView_(context, presenter);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout into this view once, then binds the views.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_logout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for the registration and the previous one is restored,
        // so the static registry points back where it was.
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
        View view = hasViews.internalFindViewById(R.id.logout_button);
        // If the layout has no logout button, no listener is set, but onAfterViews still runs.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LogoutView_.this.onLogoutClick();
                }

            }
            );
        }
        onAfterViews();
    }

}
