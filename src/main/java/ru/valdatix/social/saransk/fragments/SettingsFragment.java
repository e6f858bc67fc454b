/*
 * Shows the settings screen as a list of title labels and setting rows, and answers presenter
 * callbacks by opening help pages, a support email, the store page or a notification permission
 * request. onCreate injects the presenter through a Dagger component when none is set and attaches
 * this view. onAfterInflation, which needs the list and toolbar bound first, creates the adapter
 * and asks the presenter to load. The presenter answers through onSettingsRestores. mAdapter is
 * shared by these callbacks and by onResume, so it must exist before they run. The slide menu is
 * locked while the fragment is started. When the view is destroyed and the presenter reports
 * changes, the app is restarted.
 */
package ru.valdatix.social.saransk.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.UniversalAdapter;
import ru.valdatix.social.saransk.adapters.holders.LabelViewHolder;
import ru.valdatix.social.saransk.adapters.holders.SettingsViewHolder;
import ru.valdatix.social.saransk.adapters.viewmodels.ViewModelWrapper;
import ru.valdatix.social.saransk.data.utils.NotificationUtils;
import ru.valdatix.social.saransk.di.components.DaggerSettingsComponent;
import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.Setting;
import ru.valdatix.social.saransk.domain.entities.SettingValue;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.presenters.SettingsPresenter;
import ru.valdatix.social.saransk.utils.AppUtils;
import ru.valdatix.social.saransk.views.SettingsView;

public class SettingsFragment extends BaseFragment implements SettingsView {
  SettingsPresenter mSettingsPresenter;

  RecyclerView mRvSettings;
  ProgressWheel mProgressBar;
  Toolbar mToolbar;

  /**
   * Rows are built by two holder builders. The settings builder receives the presenter so rows can
   * call back into it. loadSettings is called last, so results arrive at an adapter that already
   * exists.
   */
  void onAfterInflation() {
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    mRvSettings.setLayoutManager(mLayoutManager);

    LabelViewHolder.Builder labelViewHolderBuilder = new LabelViewHolder.Builder();
    SettingsViewHolder.Builder settingsViewHolderBuilder =
        new SettingsViewHolder.Builder(mSettingsPresenter);

    mAdapter = new UniversalAdapter(labelViewHolderBuilder, settingsViewHolderBuilder);
    mRvSettings.setAdapter(mAdapter);
    getToolbaredActivity().initToolbar(mToolbar, getString(R.string.title_settings));

    mSettingsPresenter.loadSettings();
  }

  private UniversalAdapter mAdapter;

  /**
   * For each setting, a label row is added only when its title is non-empty, followed by all of
   * its values. For example, a titled setting with 2 values and an untitled one with 1 value give
   * 1 + 2 + 1 = 4 rows. A single notifyDataSetChanged follows all the additions.
   */
  @Override public void onSettingsRestores(List<Setting> settings) {
    for (Setting setting : settings) {
      if (!TextUtils.isEmpty(setting.getTitle())) {
        mAdapter.add(ViewModelWrapper.build(setting.getTitle(), LabelViewHolder.Builder.class));
      }
      mAdapter.addNewItems(setting.getSettingValues(), SettingsViewHolder.Builder.class);
    }
    mAdapter.notifyDataSetChanged();
  }

  @Override public void openFaq() {
    PubApplication.app.getAnalytics().sendEvent("settings_faq_open");
    AppUtils.openCustomTab(getActivity(), "https://support.example/appfaq",
        ContextCompat.getColor(requireContext(), R.color.color_primary));
  }

  @Override public void openPrivacy() {
    PubApplication.app.getAnalytics().sendEvent("settings_privacy_open");
    AppUtils.openCustomTab(getActivity(), "https://support.example/privacy",
        ContextCompat.getColor(requireContext(), R.color.color_primary));
  }

  @Override public void openSendSupportEmail() {
    final String recipient;
    final String emailSubject = "Отзыв о приложении Подсмотрено: \r\n";

    AppStorage localStorage = PubApplication.app.getLocalStorage();
    // Nothing opens when storage, stored properties or the support address is missing. The
    // analytics event is sent only when the email screen is actually opened.
    if (localStorage != null) {
      Properties properties = localStorage.restoreProperties();
      if (properties != null) {
        recipient = properties.getSupportEmail();

        if (recipient == null) {
          return;
        }

        City city = localStorage.restoreCity();
        // The city part stays empty when no city is stored. The body joins app version, device
        // model, Android release, city and user short hash, separated by commas.
        String cityText = "";
        if (city != null) {
          cityText = city.getName();
        }
        String userShortHash = localStorage.getUserShortHash();
        final String emailText =
            "Подсмотрено " + getVersionName(requireContext()) + ", " + Build.MODEL + ", Android "
                + Build.VERSION.RELEASE + ", " + cityText + ", " + userShortHash;

        PubApplication.app.getAnalytics().sendEvent("settings_support_open");
        AppUtils.openEmailActivity(requireActivity(), recipient, emailText, emailSubject);
      }
    }
  }

  /**
   * Returns the installed package's versionName, or an empty string when the package lookup throws
   * NameNotFoundException.
   */
  public String getVersionName(Context context){
    try {
      PackageInfo packageInfo = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0);
      return packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return "";
  }

  @Override public void openGooglePlay() {
    PubApplication.app.getAnalytics().sendEvent("settings_google_play_open");
    AppUtils.openGooglePlay(requireActivity());
  }

  @Override public void notifications(SettingValue settingValue) {
    Context ctx = getContext();
    // A value of 0 while system notifications are off is switched to 1, and the list is redrawn.
    // The permission request is then made in every case, but only when the host context is a
    // PubActivity; a null context skips it.
    if(settingValue != null && settingValue.getValue() == 0 && !NotificationUtils.areEnabled(getContext())){
      settingValue.setValue(1);
      mAdapter.notifyDataSetChanged();
    }
    if (ctx instanceof PubActivity) {
      ((PubActivity) ctx).enableNotificationPermission();
    }
  }

  @Override public void refresh() {
  }

  @Override public void showMessage(String message) {

  }

  @Override public void showMessage(int resId) {

  }

  @Override public void showMessage(int resId, Object... formatArgs) {

  }

  @Override public void showError(String text) {
  }

  @Override public void showError(int e) {
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs only when no presenter is set, so one assigned beforehand is kept. setView
    // runs on every create.
    if (mSettingsPresenter == null) {
      DaggerSettingsComponent.builder()
          .activityComponent(getActivityComponent())
          .build()
          .inject(this);
    }

    mSettingsPresenter.setView(this);
  }

  @Override public void onStart() {
    // The menu is locked before super.onStart and unlocked after super.onStop, so it stays locked
    // exactly while the fragment is started.
    setSlideMenuEnabled(false);
    super.onStart();
  }

  @Override public void onStop() {
    super.onStop();
    setSlideMenuEnabled(true);
  }

  @Override public void onResume() {
    // Redraws the rows from their current values on every resume; this requires onAfterInflation
    // to have created mAdapter.
    mAdapter.notifyDataSetChanged();
    super.onResume();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The restart needs both a host activity and a presenter that reports changed settings.
    if (getPubActivity() != null && mSettingsPresenter != null && mSettingsPresenter
        .isSettingsChanged()) {
      getPubActivity().restartApp();
    }
  }

  @Override public Presenter getPresenter() {
    return mSettingsPresenter;
  }

  @Override public void onPrepareOptionsMenu(Menu menu) {
    // The filter action is removed from the menu on this screen before the superclass prepares it.
    menu.removeItem(R.id.filter);
    super.onPrepareOptionsMenu(menu);
  }
}
