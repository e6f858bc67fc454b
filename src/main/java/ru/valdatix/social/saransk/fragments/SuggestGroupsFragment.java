/*
 * Shows the groups a post can be suggested to for one category and routes a tapped group to the
 * suggest screen. Once the views are bound, onAfterInflation sets up the RecyclerView and adapter,
 * unwraps the category, colours the toolbar and builds the group list from local storage. When
 * internal posting is enabled, that build places the internal group first or last. onGroupClick
 * checks for a VK login and, for the internal group, a stored username before navigating. onStart
 * and onStop set and clear the title and toggle the slide menu while the screen is visible.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Parcelable;
import android.view.Menu;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.UniversalAdapter;
import ru.valdatix.social.saransk.adapters.holders.GroupsSuggestViewHolder;
import ru.valdatix.social.saransk.adapters.viewmodels.ViewModelWrapper;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.domain.entities.Model;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.vk.Group;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.utils.TextUtils;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.entities.GroupEntity;
import ru.valdatix.social.saransk.image.ImageLoader;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.utils.DialogUtils;
import ru.valdatix.social.saransk.views.BaseView;

public class SuggestGroupsFragment extends BaseFragment implements BaseView, GroupsSuggestViewHolder.OnGroupClickListener {

    /**
     * View fields are filled by the subclass's view lookup before onAfterInflation runs; category
     * holds the wrapped CategoryEntity passed in the arguments.
     */
    Toolbar mToolbar;
    RecyclerView vGroups;
    ProgressWheel mProgressBar;

    Parcelable category;
    ImageLoader mImageLoader;
    private CategoryEntity mCategory;
    private UniversalAdapter mAdapter;

    public SuggestGroupsFragment() {}

    void onAfterInflation() {
        RecyclerView.LayoutManager rvManager = new LinearLayoutManager(getContext());
        vGroups.setLayoutManager(rvManager);
        vGroups.setVisibility(View.VISIBLE);

        // The loader is fetched from the application component only when none has been set, so an
        // already assigned loader is kept.
        if (mImageLoader == null) mImageLoader = getApplicationComponent().avatarLoader();

        GroupsSuggestViewHolder.Builder viewHolderBuilder = new GroupsSuggestViewHolder.Builder(mImageLoader, this);
        mAdapter = new UniversalAdapter(viewHolderBuilder);
        vGroups.setAdapter(mAdapter);

        // The argument is a Parceler wrapper; unwrapping yields the CategoryEntity whose id
        // selects the stored groups below.
        mCategory = (CategoryEntity) Parcels.unwrap(category);

        if (mCategory != null) {
            setColor(mCategory.getBackgroundColor(getContext()));
        }

        AppStorage localStorage = PubApplication.app.getLocalStorage();
        Properties properties = localStorage.restoreProperties();
        // A mutable copy, so the internal group can be removed and reinserted without changing the
        // list kept in storage.
        List groups = new ArrayList<>(localStorage.getCategoryGroups(mCategory.getId()));
        // When posting through the internal API is off, the stored groups are shown unchanged and
        // no internal group is added.
        if (!properties.getInternalApi().isPostsSend()) {
            onGroupsLoaded(groups);
        } else {
            Model internalGroup = properties.getInternalGroup();
            if (internalGroup != null) {

                // A stored entry with the internal group's id is removed before the internal group
                // is reinserted at its chosen position.
                for (int i = 0; i < groups.size(); i++) {
                    Group currentGroup = (Group) groups.get(i);
                    if (currentGroup.getId() == internalGroup.getId()) groups.remove(i);
                }

                // The internal group goes first when configured so, or when its position is 0 and the user isn't logged in
                int internalGroupPosition = properties.getSuggest().getInternalGroupPosition();
                boolean isLoggedIn = VkUtils.isLoggedIn();
                // Example: position 1 puts it at index 0, position 0 does so only for a logged-out
                // user, and any other value, or 0 when logged in, appends it at the end.
                if (internalGroupPosition == 1 || (internalGroupPosition == 0 && !isLoggedIn)) {
                    groups.add(0, internalGroup);
                } else {
                    groups.add(internalGroup);
                }
            }

            onGroupsLoaded(groups);
        }

        // The toolbar starts with an empty title; the visible title is set in onStart.
        getPubActivity().initToolbar(mToolbar, "");

        PubActivity pubActivity = getPubActivity();
        // The fab is hidden here and again in onStart, so it stays hidden when the fragment
        // restarts.
        if (pubActivity != null) pubActivity.getFab().hide();
    }

    public void onGroupsLoaded(List<Group> groups) {
        // Each group is wrapped with the GroupsSuggestViewHolder builder class as its view type
        // and passed to addNewItems, then the whole list is refreshed.
        mAdapter.addNewItems(Stream.of(groups).map((g) -> ViewModelWrapper.build(g, GroupsSuggestViewHolder.Builder.class)).collect(Collectors.toList()));
        mAdapter.notifyDataSetChanged();
    }

    private void setColor(@ColorInt int color) {
        // Skipped when the toolbar was not found in the layout.
        if (mToolbar != null) mToolbar.setBackgroundColor(color);
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle("Предложить пост в группу");
        PubApplication.app.setScreenName("Предложить пост в группу");
        setSlideMenuEnabled(false);
        getPubActivity().getFab().hide();
    }

    @Override
    public void onStop() {
        // Undoes the title and slide-menu changes made in onStart before the superclass stop.
        setTitle("");
        setSlideMenuEnabled(true);
        super.onStop();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu_suggest_group item is removed from the inflated default menu each time the menu
        // is prepared.
        menu.removeItem(R.id.menu_suggest_group);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public Presenter getPresenter() {
        // There is no presenter; the data comes straight from local storage.
        return null;
    }

    @Override
    public void onGroupClick(GroupEntity entity) {
        // Non-internal groups need a VK login, so a logged-out user is sent to login instead of
        // navigating.
        if (!entity.isInternal() && !VkUtils.isLoggedIn()) {
            login("публикации в эту группу");
        } else {

            AppStorage localStorage = PubApplication.app.getLocalStorage();
            // For the internal group, a user with neither a stored username nor a login is asked
            // for a name first. The name is stored even when empty, but navigation happens only
            // for a non-empty one, and the second callback does nothing.
            if (entity.isInternal() && !localStorage.hasUsername() && !VkUtils.isLoggedIn()) {
                DialogUtils.showUsernameDialog(
                        getContext(),
                        "Для публикации в эту группу необходимо указать имя",
                        username -> {
                            localStorage.setUsername(username);
                            if (!TextUtils.isEmpty(username)) {
                                getNavigator().openGroupSuggest(entity, mCategory);
                            }
                        },
                        (dialog, which) -> {}
                );
            } else {
                getNavigator().openGroupSuggest(entity, mCategory);
            }

        }
    }
}
