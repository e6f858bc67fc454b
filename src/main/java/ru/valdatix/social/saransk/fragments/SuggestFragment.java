/*
 * Screen for writing a post suggestion to a group. A suggestion holds text, up to IMAGES_LIMIT
 * picked images and, for internal groups, a category. onAfterInflation unwraps the group and
 * category arguments, lists the untyped categories in the spinner, tints the toolbar and button,
 * and hides the activity's own FAB. Picking images replaces any earlier attachments and starts
 * their upload through the shared suggest loader. The upload button stays disabled until the photo
 * subscriber completes or fails, and sending is refused meanwhile. While the screen is started,
 * EventBus events update progress and remove images. The suggest subscriber handles success, error
 * codes and a resend after joining the group.
 */
package ru.valdatix.social.saransk.fragments;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.annimon.stream.Stream;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.parceler.Parcels;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubActivity;
import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.CategoriesAdapter;
import ru.valdatix.social.saransk.data.utils.VkUtils;
import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.domain.interactor.DefaultSubscriber;
import ru.valdatix.social.saransk.domain.responces.PhotoSaveResponse;
import ru.valdatix.social.saransk.domain.responces.SuggestResponse;
import ru.valdatix.social.saransk.entities.AttachmentImage;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.entities.GroupEntity;
import ru.valdatix.social.saransk.events.AttachmentProgressEvent;
import ru.valdatix.social.saransk.events.ImageRemoveEvent;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.utils.Analytics;
import ru.valdatix.social.saransk.utils.DialogUtils;
import ru.valdatix.social.saransk.utils.KeyboardUtils;
import ru.valdatix.social.saransk.utils.Logger;
import ru.valdatix.social.saransk.views.items.ItemImageAttachment;
import ru.valdatix.social.saransk.views.items.ItemImageAttachment_;

public class SuggestFragment extends BaseFragment {
    /**
     * Caps how many images the picker lets the user select in one go.
     */
    public static final int IMAGES_LIMIT = 10;
    EditText mEdtSuggest;
    Spinner mCategorySpinner;
    Parcelable category;
    Parcelable group;
    FloatingActionButton mFloatingActionButton;
    Toolbar mToolbar;
    ImageView mBtnUpload;
    LinearLayout mLayoutImages;

    HorizontalScrollView mScrollImages;
    /**
     * Keyed by the image id given when the image was picked; onSendClick sends this key set, and
     * both EventBus handlers look items up by the same id.
     */
    final HashMap<Integer, ItemImageAttachment> mImageItems = new HashMap<>();
    private CategoryEntity mCategory;
    private GroupEntity mGroup;
    private List<Category> mCategories;
    /**
     * Parallel to the categories shown in the spinner, so spinner position i maps to the category
     * id at index i.
     */
    List<Integer> mCategoryIds;


    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia =
            registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(IMAGES_LIMIT), this::onPickedSuccessfully);

    public SuggestFragment() {
    }

    void onAfterInflation() {
        mCategory = Parcels.unwrap(category);
        mGroup = Parcels.unwrap(group);
        mCategories = PubApplication.app.getLocalStorage().restoreCategories();

        if (mGroup != null) {
            mToolbar.setTitle(mGroup.getName());
        }

        if (mCategory != null) {
            setColor(mCategory.getBackgroundColor(getContext()));
        }

        // Only categories without a type can be chosen for a suggestion
        final List<Category> categoriesToShow = new ArrayList<>();
        mCategoryIds = new ArrayList<>();
        // A category is skipped when its type is set and not empty; types that are null or "" pass
        // and are added to both lists at the same index.
        Stream.of(mCategories).forEach(category -> {
            if (category.getType() != null && !category.getType().equals(""))
                return;

            categoriesToShow.add(category);
            mCategoryIds.add(category.getId());
        });

        if (mGroup != null && mGroup.isInternal()) {
            mCategorySpinner.setAdapter(new CategoriesAdapter(getContext(), categoriesToShow));
            // Selects the current category's position within the filtered list, not within
            // mCategories.
            mCategorySpinner.setSelection(mCategoryIds.indexOf(mCategory.getId()));
            mCategorySpinner.setVisibility(View.VISIBLE);
            mCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // On each selection, the displayed spinner text is recoloured to the theme's
                    // mainTextColor.
                    TextView view1 = ((TextView) adapterView.getChildAt(0));
                    if (view1 != null) {
                        TypedValue ta = new TypedValue();
                        requireContext().getTheme().resolveAttribute(R.attr.mainTextColor, ta, true);
                        view1.setTextColor(ta.data);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            mCategorySpinner.setVisibility(View.GONE);
        }

        mFloatingActionButton.show();
        getPubActivity().initToolbar(mToolbar, "");

        PubActivity pubActivity = getPubActivity();
        if (pubActivity != null)
            pubActivity.getFab().hide();
    }

    private void setColor(int color) {
        if (mToolbar != null)
            mToolbar.setBackgroundColor(color);
        if (mFloatingActionButton != null) {
            mFloatingActionButton.setBackgroundTintList(ColorStateList.valueOf(color));
            mFloatingActionButton.setRippleColor(color);
        }
    }

    private DisposableObserver<SuggestResponse> createSuggestSubscriber() {
        return new DisposableObserver<SuggestResponse>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.logException(e);
                // Here Error means the local class below, so only messages raised through it reach
                // the user; any other throwable shows the generic suggest_error text.
                String message = e instanceof Error ? e.getMessage() : getResources().getString(R.string.suggest_error);
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(SuggestResponse response) {

                // Success needs both no error object and the success flag; after it, the text is
                // cleared, the screen is popped and the loader is reset.
                if (response.getError() == null && response.isSuccess()) {
                    mEdtSuggest.setText("");
                    KeyboardUtils.hideKeyboard(mEdtSuggest);

                    // Internal groups override the page/group choice: an internal page still gets
                    // suggest_success_internal.
                    int message = (mGroup.isPage() ? R.string.suggest_success_page : R.string.suggest_success_group);
                    message = mGroup.isInternal() ? R.string.suggest_success_internal : message;

                    DialogUtils.showNotice(getContext(), getString(message), "Продолжить");
                    getPubActivity().popBackStack();
                    PubApplication.getSuggestLoader().clear();

                    PubApplication.app.sendAction(Analytics.Action.send_post);
                    PubApplication.app.getAnalytics().sendItemEvent("suggest_send", String.valueOf(mGroup.getId()), mGroup.getName());

                    return;
                }
                // Errors raised in this block are caught below and passed to onError, so their own
                // message is shown in the toast.
                try {
                    int errorCode = response.getErrorCode();

                    if (errorCode == 15) {
                        throw new Error(getResources().getString(R.string.suggest_error_access));
                    }

                    // For this code, the user is offered to join the group; if the join returns 1
                    // the suggestion is sent again through onSendClick, otherwise a short error
                    // toast appears.
                    if (errorCode == 214) {
                        DialogUtils.showWarningDialog(getContext(),
                                "Данная группа разрешает размещать записи только подписчикам. Подписаться?",
                                (dialog, whichButton) -> PubApplication.getSuggestLoader().join(mGroup.getId()).subscribe(new DefaultSubscriber<Integer>() {
                                    @Override
                                    public void onNext(Integer value) {
                                        if (value == 1) {
                                            onSendClick();
                                        } else {
                                            Toast.makeText(getActivity(), "Произошла ошибка", Toast.LENGTH_SHORT).show();
                                        }
                                        super.onNext(value);
                                    }
                                })
                        );
                        // Returns so the isSuccess check below does not also report a failure
                        // while the dialog is open.
                        return;
                    }

                    if (!response.isSuccess()) {
                        throw new Error(getResources().getString(R.string.suggest_error));
                    }

                } catch (Exception e) {
                    onError(e);
                }
            }

            // Failure whose message is shown to the user as is
            class Error extends RuntimeException {
                Error(String message) {
                    super(message);
                }
            }
        };
    }

    private DisposableObserver<PhotoSaveResponse> createPhotoSaveSubscriber() {
        return new DisposableObserver<PhotoSaveResponse>() {
            @Override
            public void onComplete() {
                // Example: 3 of 5 images loaded gives the partial toast with 3 and 5; 0 loaded
                // gives the failure toast; 5 of 5 shows nothing.
                int loadedImages = PubApplication.getSuggestLoader().getLoadedImagesCount();
                int totalImages = PubApplication.getSuggestLoader().getTotalImagesCount();
                if (loadedImages == 0) {
                    Toast.makeText(getActivity(), R.string.suggest_photo_upload_failed, Toast.LENGTH_LONG).show();
                } else if (totalImages != loadedImages) {
                    Toast.makeText(getActivity(), getString(R.string.suggest_photo_upload_partial, loadedImages, totalImages), Toast.LENGTH_LONG).show();
                }

                // Re-enabling the button is the signal that lets onSendSuggestion send again; it
                // is also done in onError.
                mBtnUpload.setEnabled(true);
                PubApplication.getSuggestLoader().clearPhotoLoader();

                PubApplication.app.sendAction(Analytics.Action.send_photo, loadedImages);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logException(e);
                Toast.makeText(getActivity(), R.string.suggest_photo_upload_failed, Toast.LENGTH_LONG).show();
                mBtnUpload.setEnabled(true);
                PubApplication.getSuggestLoader().clearPhotoLoader();
            }

            @Override
            public void onNext(PhotoSaveResponse response) {
            }
        };
    }

    void onSendSuggestion() {
        // The upload button's enabled state doubles as "no photo upload running".
        if (mBtnUpload.isEnabled()) {
            onSendClick();
        } else {
            Toast.makeText(getActivity(), R.string.suggest_wait_photo_upload, Toast.LENGTH_LONG).show();
        }
    }

    void onImagesBtnClick() {

        KeyboardUtils.hideKeyboard(mEdtSuggest);

        // Internal groups allow picking images without a VK login.
        if (mGroup.isInternal() || VkUtils.isLoggedIn()) {
            showPicker();
        } else {
            login();
        }
    }

    private void showPicker() {
        pickMultipleMedia.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    void onSendClick() {

        if (!mGroup.isInternal() && !VkUtils.isLoggedIn()) {
            login();
            return;
        }

        CharSequence message = mEdtSuggest.getText();
        // The category id is 0 for non-internal groups; for internal groups it is looked up from
        // the spinner position through mCategoryIds.
        int categoryId = mGroup.isInternal() ? mCategoryIds.get(mCategorySpinner.getSelectedItemPosition()) : 0;

        // Nothing is sent when there is neither text nor any attached image.
        if (TextUtils.isEmpty(message) && mImageItems.keySet().isEmpty()) {
            return;
        }

        PubApplication.getSuggestLoader().suggest(message.toString(), categoryId, mGroup, mImageItems.keySet(),
                createSuggestSubscriber());

        PubApplication.app.getAnalytics().sendEvent("suggest_send");
    }

    public void onPickedSuccessfully(List<Uri> uris) {
        // A cancelled picker delivers no images and keeps the attached ones.
        if (uris.isEmpty()) {
            return;
        }
        // A new pick replaces earlier attachments: loader state, image views and the id map are
        // all cleared first.
        PubApplication.getSuggestLoader().clear();
        mLayoutImages.removeAllViews();
        mImageItems.clear();

        // Ids start at 1 for each pick, so three images get 1, 2 and 3; the AttachmentImage and
        // its view share the id, so progress events reach the right view.
        int id = 0;
        List<AttachmentImage> images = new ArrayList<>();
        for (Uri uri : uris) {
            id++;

            images.add(new AttachmentImage(id, uri));
            ItemImageAttachment item = ItemImageAttachment_.build(getActivity(), uri, id, mCategory.getBackgroundColor(getContext()));
            mImageItems.put(id, item);
            mScrollImages.setVisibility(View.VISIBLE);
            mLayoutImages.addView(item);
        }

        PubApplication.getSuggestLoader().uploadPhotos(images, createPhotoSaveSubscriber(), mGroup);
        // Kept disabled until the photo subscriber's onComplete or onError enables it again.
        mBtnUpload.setEnabled(false);

    }

    @Override
    public void onStart() {
        super.onStart();

        if (mGroup != null) {
            setTitle(mGroup.getName());
            PubApplication.app.setScreenName("Предложить пост в группу: " + mGroup.getName());
        }

        // Registration here is paired with unregister in onStop, so events are only handled while
        // the screen is started.
        EventBus.getDefault().register(this);
        KeyboardUtils.showKeyboard(mEdtSuggest, getActivity());
        setSlideMenuEnabled(false);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
        PubApplication.getSuggestLoader().onStop();
        KeyboardUtils.hideKeyboard(mEdtSuggest);
        setSlideMenuEnabled(true);
    }

    public void onEventMainThread(AttachmentProgressEvent event) {
        for (AttachmentImage image : event.getImages()) {
            // Images whose ids are no longer in the map, such as removed ones, are skipped.
            if (mImageItems.get(image.getImageId()) != null) {
                Objects.requireNonNull(mImageItems.get(image.getImageId())).setProgress(image.getLoadingProgress());
            }
        }
    }

    public void onEventMainThread(ImageRemoveEvent event) {
        int imageId = event.getImageId();
        ItemImageAttachment imageView = mImageItems.get(imageId);
        mLayoutImages.removeView(imageView);
        mImageItems.remove(imageId);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The login action is removed from the menu on this screen.
        menu.removeItem(R.id.action_login);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public Presenter getPresenter() {
        // This screen has no presenter, so null is returned.
        return null;
    }
}
