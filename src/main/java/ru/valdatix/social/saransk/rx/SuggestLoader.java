/*
 * Drives post suggestion for a group: images are uploaded first through the network service, each
 * upload's result is stored on its AttachmentImage, and a later suggest call collects the stored
 * tokens and sends them with the search text. One suggest observer and one upload observer are
 * held at a time, and starting either disposes the previous live one of the same kind. The image
 * list is shared by uploads, progress events and suggest, so suggest only sees tokens from the
 * most recent uploadPhotos batch. Network work runs on the io scheduler, and results are delivered
 * on the Android main thread.
 */
package ru.valdatix.social.saransk.rx;

import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.domain.repository.NetworkService;
import ru.valdatix.social.saransk.domain.responces.PhotoSaveResponse;
import ru.valdatix.social.saransk.domain.responces.SuggestResponse;
import ru.valdatix.social.saransk.entities.AttachmentImage;
import ru.valdatix.social.saransk.entities.GroupEntity;
import ru.valdatix.social.saransk.events.AttachmentProgressEvent;

public class SuggestLoader {
    private final NetworkService mNetworkService;
    private DisposableObserver<SuggestResponse> mSuggestSubscription = null;
    private DisposableObserver<PhotoSaveResponse> mPhotoUploadSubscription = null;
    /**
     * Images of the last uploadPhotos call. Progress events publish this list and
     * getAttachmentList reads tokens from it, so it is emptied only by clear or by a new upload.
     */
    private final List<AttachmentImage> mAttachmentImages = new ArrayList();

    public SuggestLoader(NetworkService networkService) {
        this.mNetworkService = networkService;
    }

    /**
     * Also forgets the images, so a later suggest sends no attachment tokens and both image counts
     * drop to zero.
     */
    public void clear() {
        unsubscribePhotoUpload();
        unsubscribeSuggest();
        this.mAttachmentImages.clear();
    }

    public void clearPhotoLoader() {
        unsubscribePhotoUpload();
    }

    public void suggest(String search, int key, GroupEntity currentGroup, Collection<Integer> imageIds, DisposableObserver<SuggestResponse> observer) {
        unsubscribeSuggest();
        this.mSuggestSubscription = observer;
        // A null search is sent as an empty string. The observer is stored before subscribing so
        // that a later call or onStop can dispose it.
        getSuggest(search == null ? "" : search, key, currentGroup, imageIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this.mSuggestSubscription);
    }

    public void uploadPhotos(List<AttachmentImage> attachmentImages, DisposableObserver<PhotoSaveResponse> observer, GroupEntity currentGroup) {
        unsubscribePhotoUpload();
        this.mPhotoUploadSubscription = observer;
        // The caller's list is copied into the field, so later changes to that list don't affect
        // this upload or later token lookups.
        this.mAttachmentImages.clear();
        this.mAttachmentImages.addAll(attachmentImages);
        // Images are split into batches of three. flatMap starts every upload in a batch at once,
        // and concat starts the next batch only after the current one completes, so seven images
        // go up as 3, then 3, then 1.
        Observable.concat(Observable.fromIterable(this.mAttachmentImages).buffer(3).map(attachmentImages1 -> {
            return Observable.fromIterable(attachmentImages1).flatMap((attachmentImage) -> {
                return SuggestLoader.this.uploadPhoto(attachmentImage, currentGroup);
            });
        })).subscribe(this.mPhotoUploadSubscription);
    }

    /**
     * The sticky event carries the whole image list, not just this image, so a subscriber can
     * redraw every image's progress, and one that registers later still gets the last state.
     */
    private void setProgress(AttachmentImage attachmentImage, int i) {
        attachmentImage.setProgress(i);
        EventBus.getDefault().postSticky(new AttachmentProgressEvent(this.mAttachmentImages));
    }

    /**
     * Unlike clear, keeps the images and their tokens, so the counts and a later suggest still see
     * uploads that finished before the stop.
     */
    public void onStop() {
        unsubscribePhotoUpload();
        unsubscribeSuggest();
    }

    private Observable<PhotoSaveResponse> uploadPhoto(AttachmentImage attachmentImage1, GroupEntity currentGroup) {
        return this.mNetworkService.uploadPhotoToWall(currentGroup.getId(), currentGroup.isInternal(), attachmentImage1.getImageUri(), percent -> {
            // The callback value is multiplied by 98, so 0.5 becomes 49. The value 100 is only set
            // in doOnComplete, after the response has arrived.
            setProgress(attachmentImage1, (int) (98.0f * percent));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(attachmentToken -> {
            // Storing the result here is what lets getAttachmentList and getLoadedImagesCount
            // treat the image as loaded.
            attachmentImage1.setAttachmentToken(attachmentToken);
        }).doOnError(throwable -> {
            // -1 marks a failed image in the progress event.
            setProgress(attachmentImage1, -1);
        }).doOnComplete(() -> {
            setProgress(attachmentImage1, 100);
        }).onErrorReturn(throwable -> {
            // A failed image emits an empty response instead of an error, so one failure doesn't
            // end its batch or the batches after it, and the caller's observer gets it as an
            // ordinary item.
            return new PhotoSaveResponse();
        });
    }

    public Observable<Integer> join(int groupId) {
        return this.mNetworkService.join(groupId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<SuggestResponse> getSuggest(String search, int key, GroupEntity currentGroup, Collection<Integer> imageIds) {
        List<String> attachmentIds = getAttachmentList(imageIds);
        // Internal groups go to suggestInternal with the stored city id, the key, the current user
        // name and the tokens joined by commas, which is an empty string when there are none.
        // Other groups pass the group id negated, so 42 becomes -42, and leave out the attachment
        // argument when no token exists.
        if (currentGroup.isInternal()) {
            AppStorage storage = PubApplication.app.getLocalStorage();
            String userId = PubApplication.app.getUsername();
            return this.mNetworkService.suggestInternal(storage.restoreCity().getId(), key, userId, search, TextUtils.join(",", attachmentIds));
        } else if (attachmentIds.size() == 0) {
            return this.mNetworkService.suggest(-currentGroup.getId(), search);
        } else {
            return this.mNetworkService.suggest(-currentGroup.getId(), search, TextUtils.join(",", attachmentIds));
        }
    }

    /**
     * A null imageIds keeps every image; otherwise only images whose id it contains are kept.
     * Images whose token is null or empty are then dropped, so three images with one upload done
     * give a one-element list.
     */
    private List<String> getAttachmentList(Collection<Integer> imageIds) {
        return Stream.of(this.mAttachmentImages)
                .filter((attachmentImage) -> imageIds == null || imageIds.contains(attachmentImage.getImageId()))
                .map(AttachmentImage::getAttachementToken)
                .filter((token) -> !TextUtils.isEmpty(token))
                .collect(Collectors.toList());
    }

    /**
     * Counts the images in the current list that already hold a token, while getTotalImagesCount
     * counts all of them.
     */
    public int getLoadedImagesCount() {
        return this.getAttachmentList(null).size();
    }

    private void unsubscribeSuggest() {
        if (this.mSuggestSubscription != null && !this.mSuggestSubscription.isDisposed()) {
            this.mSuggestSubscription.dispose();
            this.mSuggestSubscription = null;
        }

    }

    private void unsubscribePhotoUpload() {
        if (this.mPhotoUploadSubscription != null && !this.mPhotoUploadSubscription.isDisposed()) {
            this.mPhotoUploadSubscription.dispose();
            this.mPhotoUploadSubscription = null;
        }

    }

    public int getTotalImagesCount() {
        return this.mAttachmentImages.size();
    }
}
