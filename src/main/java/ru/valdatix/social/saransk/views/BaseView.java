package ru.valdatix.social.saransk.views;

import android.content.Context;
import android.widget.Toast;

import ru.valdatix.social.saransk.presenters.BasePresenter;

/**
 * What every screen offers its presenter. The defaults serve activities, which are their own
 * Context; fragments get getContext from Fragment and override the rest.
 */
public interface BaseView {

    default void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    default void showError(int stringId) {
        Toast.makeText(getContext(), stringId, Toast.LENGTH_LONG).show();
    }

    /**
     * The args are formatted into the string resource.
     */
    default void showMessage(int stringId, Object... args) {
        Context context = getContext();
        Toast.makeText(context, context.getString(stringId, args), Toast.LENGTH_LONG).show();
    }

    default Context getContext() {
        return (Context) this;
    }

    /**
     * Null when the screen has no presenter to start and stop.
     */
    default BasePresenter getPresenter() {
        return null;
    }
}
