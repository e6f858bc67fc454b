/*
 * Shows a single post. After the view is inflated, it sets up the toolbar and asks PostPresenter
 * to load the post with postId. The presenter calls back through PostView into displayPost,
 * showLoading and hideLoading. displayPost chooses a view holder by the post's special type. The
 * four ad types get their ad holder; every other type gets a standard post holder that is expanded
 * after binding.
 */
package ru.valdatix.social.saransk.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.pnikosis.materialishprogress.ProgressWheel;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.holders.AdMobViewHolder;
import ru.valdatix.social.saransk.adapters.holders.AdMyTargetViewHolder;
import ru.valdatix.social.saransk.adapters.holders.AdYandexBannerViewHolder;
import ru.valdatix.social.saransk.adapters.holders.AdYandexViewHolder;
import ru.valdatix.social.saransk.adapters.holders.DefaultViewHolder;
import ru.valdatix.social.saransk.adapters.holders.PostViewHolder;
import ru.valdatix.social.saransk.di.components.DaggerPostsCasesComponent;
import ru.valdatix.social.saransk.domain.entities.vk.Extended;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.presenters.PostPresenter;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.views.PostView;

public class PostFragment
    extends BaseFragment
    implements PostView
{

    /**
     * Stays -1 when no postId argument is supplied, and is then passed to the presenter unchanged.
     */
    int postId = -1;

    LinearLayout mPostContainer;

    ProgressWheel mProgressWheel;

    Toolbar mToolbar;

    // Injectable
    PostPresenter mPostPresenter;

    private CategoryEntity mCategory;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Dagger component is built only while the field is still null, so a presenter set
        // beforehand, for example through PostFragment_MembersInjector, is kept.
        if (mPostPresenter == null) {
            DaggerPostsCasesComponent.builder()
                    .applicationComponent(getApplicationComponent())
                    .build()
                    .inject(this);
        }
        // Must follow injection, or mPostPresenter would still be null here.
        mPostPresenter.setView(this);
    }

    void onAfterInflation() {
        // mCategory has to be set before loadPost, because displayPost hands it to every view
        // holder builder.
        mCategory = CategoryEntity.buildDefault(requireContext());
        getBaseActivity().initToolbar(mToolbar, getString(R.string.post_title));
        loadPost(postId);
    }

    @Override
    public void displayPost(final Post post) {
        DefaultViewHolder<Post> postViewHolder;
        final AppStorage localStorage = PubApplication.app.getLocalStorage();
        // Only these four ad types get ad holders; any other type, including group, link or
        // contest types, is shown with the standard post holder.
        if (post.getSpecialType() == Extended.SpecialType.ad_yandex) {
            postViewHolder = new AdYandexViewHolder.Builder(mCategory, localStorage).build(getContext());
        } else if (post.getSpecialType() == Extended.SpecialType.ad_yandex_banner) {
            postViewHolder = new AdYandexBannerViewHolder.Builder(mCategory, localStorage).build(getContext());
        } else if (post.getSpecialType() == Extended.SpecialType.ad_admob) {
            postViewHolder = new AdMobViewHolder.Builder(mCategory, localStorage).build(getContext());
        } else if (post.getSpecialType() == Extended.SpecialType.ad_mytarget) {
            postViewHolder = new AdMyTargetViewHolder.Builder(mCategory, localStorage).build(getContext());
        } else {
            postViewHolder = new PostViewHolder.Builder(mCategory, getPostHolderClicks()).build(getContext());
            // An ad is requested only for standard posts, and only when the stored advert settings
            // allow it.
            if (localStorage.getAdvert().isPostOne()) {
                mPostPresenter.loadAd();
            }
        }
        View holderView = postViewHolder.getView();
        // The holder view is added before bind, and each call appends another view to
        // mPostContainer.
        mPostContainer.addView(holderView);
        postViewHolder.bind(post);
        // Only PostViewHolder has onExpand; it is called after bind so it acts on the bound post.
        if (postViewHolder instanceof PostViewHolder) {
            ((PostViewHolder) postViewHolder).onExpand();
        }
    }

    private void loadPost(final int postId) {
        mPostPresenter.loadPostFromUrl(postId);
    }

    @Override
    public void showLoading() {
        // mProgressWheel is nulled in onDestroyView, so these calls rely on the view still
        // existing.
        mProgressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressWheel.setVisibility(View.GONE);
    }

    @Override
    public Presenter getPresenter() {
        return mPostPresenter;
    }
}
