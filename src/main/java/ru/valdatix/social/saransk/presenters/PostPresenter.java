/*
 * Loads a single post by id, or an ad post, through two use cases and shows either result through
 * the same handler. loadPostFromUrl shows the loading state before the request. onPostLoaded hides
 * it, then either displays the post or shows the response message. setView must come before any
 * load.
 */
package ru.valdatix.social.saransk.presenters;

import io.reactivex.rxjava3.observers.DisposableObserver;

import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.interactor.UseCase;
import ru.valdatix.social.saransk.domain.requests.LoadPostFromUrlRequest;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;
import ru.valdatix.social.saransk.views.PostView;

public class PostPresenter implements Presenter<PostView> {

	private final UseCase<LoadPostFromUrlRequest,UseCaseResponse<Post>> mLoadPostUseCase;
	private final UseCase<UseCaseRequest,UseCaseResponse<Post>> mLoadAdUseCase;
    private PostView mPostView;
	/**
	 * Each load gets a new subscriber, because a disposed DisposableObserver receives no further
	 * events. An ad result also goes through onPostLoaded and is shown with displayPost.
	 */
	private DisposableObserver<UseCaseResponse<Post>> createSubscriber() {
		return new DefaultSubscriber<>(this::onPostLoaded);
	}

	public PostPresenter(UseCase<LoadPostFromUrlRequest,UseCaseResponse<Post>> loadPostUseCase,
                         UseCase<UseCaseRequest,UseCaseResponse<Post>> loadAd) {
		mLoadPostUseCase = loadPostUseCase;
		mLoadAdUseCase = loadAd;
	}

	public void setView(PostView view) {
		mPostView = view;
	}

	@Override
	public void start() {
		// Only the post use case gets an observer on start; the ad use case gets one in loadAd.
		mLoadPostUseCase.subscribe(createSubscriber());
	}

    @Override
	public void stop() {
		mLoadPostUseCase.unsubscribe();
        mLoadAdUseCase.unsubscribe();
	}

	public void loadPostFromUrl(int id) {
		mPostView.showLoading();
		mLoadPostUseCase.execute(new LoadPostFromUrlRequest(id), createSubscriber());
	}

	private void onPostLoaded(UseCaseResponse<Post> response) {
		mPostView.hideLoading();
		// Ad results arrive here too, so consume is called on the post use case for both kinds of
		// result.
		mLoadPostUseCase.consume();
		// A post is displayed only with an OK status and a non-null entity; otherwise the response
		// message goes to showError.
		if(response.isStatusOk() && response.getEntity() != null) {
			mPostView.displayPost(response.getEntity());
		}
		else mPostView.showError(response.getMessage());
	}

	public void loadAd() {
		// The ad request is null and shows no loading state, but its result still calls
		// hideLoading in onPostLoaded.
		mLoadAdUseCase.execute(null, createSubscriber());
	}
}
