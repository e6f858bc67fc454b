/*
 * Supplies the shared base for the app's fragments: it forwards the start and stop lifecycle to
 * the presenter from getPresenter(), keeps the instance retained, and reaches the host activity
 * for the network service, dependency components, navigator, toolbar, login and keyboard. Most
 * activity helpers check the host type and return null, or fall back to a no-op navigator, when
 * the host is of another type. Background work runs on a per-fragment cached thread pool exposed
 * as an RxJava Scheduler. Errors and messages are shown as long toasts.
 */
package ru.valdatix.social.saransk.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.valdatix.social.saransk.activities.BaseActivity;
import ru.valdatix.social.saransk.activities.FiltersActivity;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.activities.Toolbared;
import ru.valdatix.social.saransk.adapters.IPostHolderClicks;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.di.components.ActivityComponent;
import ru.valdatix.social.saransk.di.components.ApplicationComponent;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.navigator.Navigator;
import ru.valdatix.social.saransk.presenters.BasePresenter;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.views.BaseView;

@SuppressWarnings("ALL")
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Created once per instance in the constructor and shared by every Scheduler from
     * getScheduler(); because the instance is retained, the pool outlives activity re-creation.
     */
    private final ExecutorService mExecutor;
    /**
     * Built with a null argument and returned by getNavigator() when the host is not a
     * BaseActivity, so callers always receive a non-null Navigator.
     */
    public static final Navigator FAKE_NAVIGATOR = new Navigator(null);

    public BaseFragment() {
        mExecutor = Executors.newCachedThreadPool();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate so each subclass keeps its instance, with its executor and
        // presenter fields, across configuration changes; subclasses can override setRetained() to
        // change this.
        setRetained();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A presenter is optional; when getPresenter() returns null, start and stop are both
        // skipped.
        if (getPresenter() != null) {
            getPresenter().start();
        }
    }


    @Override
    public void onStop() {
        // The presenter is stopped before the framework's onStop, the reverse of onStart, where it
        // starts after super.onStart().
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.stop();
        }
        super.onStop();
    }

    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    protected void setRetained() {
        setRetainInstance(true);
    }

    /**
     * Works only while the host is a PubActivity, because getPubActivity() returns null for any
     * other host.
     */
    public NetworkService getNetworkService() {
        return getPubActivity().getNetworkService();
    }

    protected PubActivity getPubActivity() {
        if (getActivity() instanceof PubActivity) {
            return (PubActivity) getActivity();
        }
        return null;
    }

    /**
     * Plain casts: the host must implement Toolbared, and for the next method must be a
     * FiltersActivity; when detached, getActivity() is null and so is the result.
     */
    protected Toolbared getToolbaredActivity() {
        return (Toolbared) getActivity();
    }

    protected FiltersActivity getFiltersActivity() {
        return (FiltersActivity) getActivity();
    }

    public IPostHolderClicks getPostHolderClicks() {
        IPostHolderClicks clicks = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            clicks = ((BaseActivity) activity).getPostHolderClicks();
        }
        return clicks;
    }

    protected ActivityComponent getActivityComponent() {
        ActivityComponent component = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            component = ((BaseActivity) activity).getActivityComponent();
        }
        return component;
    }

    public void hideSoftKeyboard() {
        BaseActivity activity = getBaseActivity();
        if (activity == null) return;
        activity.hideSoftKeyboard();
    }

    protected void setTitle(String title) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            activity.setTitle(title);
        }
    }

    /**
     * requireActivity() throws when the fragment is not attached, and the host must be a
     * PubActivity for the cast.
     */
    public void push(Fragment fragment) {
        ((PubActivity)requireActivity()).push(fragment);
    }

    protected void setSlideMenuEnabled(boolean enabled) {
        FragmentActivity activity = getActivity();
        if (activity instanceof PubActivity) {
            ((PubActivity) activity).setSlideMenuEnabled(enabled);
        }
    }

    /**
     * Each call wraps the same executor in a new Scheduler, so work from all returned schedulers
     * shares one thread pool.
     */
    public Scheduler getScheduler() {
        return Schedulers.from(mExecutor);
    }

    protected void login(String message) {
        AppUtils.loginVkDialog(getBaseActivity(), message);
    }

    protected void loginDirect() {
        VkUtils.login(getBaseActivity());
    }

    /**
     * Passes a null message to the login dialog.
     */
    protected void login() {
        login(null);
    }

    /**
     * Needs a BaseActivity host, since getBaseActivity() is a plain cast of getActivity().
     */
    public ApplicationComponent getApplicationComponent() {
        return getBaseActivity().getApplicationComponent();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public Navigator getNavigator() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getNavigator();
        } else {
            return FAKE_NAVIGATOR;
        }
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(int stringId) {
        Toast.makeText(getContext(), stringId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(int stringId, Object... args) {
        // The varargs are format arguments for the string resource, resolved through
        // getString(stringId, args) before the toast is shown.
        showMessage(getString(stringId, args));
    }

    public void showMessage(int stringId) {
        showMessage(getString(stringId));
    }

    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }
}
