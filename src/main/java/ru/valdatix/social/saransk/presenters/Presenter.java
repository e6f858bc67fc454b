/*
 * Binds a presenter to a BaseView type; it adds no methods to BasePresenter.
 */
package ru.valdatix.social.saransk.presenters;

import ru.valdatix.social.saransk.views.BaseView;

public interface Presenter<T extends BaseView> extends BasePresenter {
}
