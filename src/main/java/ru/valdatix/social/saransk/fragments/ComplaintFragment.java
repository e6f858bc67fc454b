/*
 * Shows a complaint form for one post and sends it. onCreateView reads the post and its list
 * position from the arguments. Once views are bound, onAfterInflation builds the reason spinner
 * from stored Properties, tints the toolbar and send button from the category, and shows the
 * button. onSendClick needs typed text or a chosen reason, then passes them to
 * getPostHolderClicks().onComplaint with a callback. On failure the callback reports an error; on
 * success it optionally hides the post, shows a tinted toast, logs an analytics event and leaves
 * the screen. onStart and onStop pair showing the keyboard with disabling and re-enabling the
 * slide menu.
 */
package ru.valdatix.social.saransk.fragments;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.annimon.stream.Stream;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rey.material.widget.CheckBox;
import ru.valdatix.social.saransk.R;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import ru.valdatix.social.saransk.activities.PubApplication;
import ru.valdatix.social.saransk.adapters.SimpleTextAdapter;
import ru.valdatix.social.saransk.domain.entities.Properties;
import ru.valdatix.social.saransk.domain.entities.vk.Post;
import ru.valdatix.social.saransk.domain.repository.AppStorage;
import ru.valdatix.social.saransk.entities.CategoryEntity;
import ru.valdatix.social.saransk.presenters.ActionsController;
import ru.valdatix.social.saransk.presenters.Presenter;
import ru.valdatix.social.saransk.utils.KeyboardUtils;

public class ComplaintFragment extends BaseFragment
{
    /**
     * Filled from the arguments by the subclass, then unwrapped into mCategory in
     * onAfterInflation.
     */
    Parcelable category;

    EditText mEdtComplaint;

    private CategoryEntity mCategory;

    private Post mPost;

    private int mPostPosition;

    Toolbar mToolbar;

    CheckBox mCbPostHide;

    Spinner mSpinner;

    FloatingActionButton mFloatingActionButton;

    /**
     * Holds a prompt at index 0 followed by the stored reasons, or stays empty when none are
     * stored. onSendClick reads it, so onAfterInflation must have run first.
     */
    List<String> complaintReasons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Both values are read before the superclass builds the view. requireArguments throws when
        // no arguments were set.
        mPost = (Post) requireArguments().getSerializable("post_key");
        mPostPosition = (Integer) requireArguments().getSerializable("post_position_key");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called after the views are bound, so every view field used here is already assigned.
     */
    void onAfterInflation()
    {
        mCategory = Parcels.unwrap(category);
        mToolbar.setTitle("Жалоба");
        complaintReasons = new ArrayList<>();
        Properties properties = getAppStorage().restoreProperties();
        // The spinner is shown only for a non-empty reasons array. With reasons {A, B}, the list
        // becomes [prompt, A, B], and position 0 means no reason was chosen.
        if (properties != null && properties.getComplaintReasons() != null && properties.getComplaintReasons().length > 0)
        {
            complaintReasons.add("Выберите причину");
            Stream.of(properties.getComplaintReasons()).forEach(complaintReasons::add);
            mSpinner.setAdapter(new SimpleTextAdapter(getContext(), complaintReasons));
            mSpinner.setSelection(0);
            mSpinner.setVisibility(View.VISIBLE);
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Child 0 is the view showing the current selection. Its text is recolored
                    // with the theme's mainTextColor each time a selection is made.
                    TextView spinnerText = (TextView) parent.getChildAt(0);
                    if (spinnerText != null)
                    {
                        TypedValue typedValue = new TypedValue();
                        requireContext().getTheme().resolveAttribute(R.attr.mainTextColor, typedValue, true);

                        spinnerText.setTextColor(typedValue.data);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
        }
        else
        {
            mSpinner.setVisibility(View.GONE);
        }
        if (mCategory != null)
        {
            setColor(mCategory.getBackgroundColor(getContext()));
        }
        mFloatingActionButton.show();
        getBaseActivity().initToolbar(mToolbar, "");
    }

    private void setColor(int category)
    {
        // The null checks let this run even when a view is missing from the layout.
        if (mToolbar != null)
        {
            mToolbar.setBackgroundColor(category);
        }
        if (mFloatingActionButton != null)
        {
            mFloatingActionButton.setBackgroundTintList(ColorStateList.valueOf(category));
            mFloatingActionButton.setRippleColor(category);
        }
    }

    void onSendComplaint()
    {
        onSendClick();
    }

    void onSendClick()
    {
        CharSequence complaintText = mEdtComplaint.getText();

        String selectReason = null;
        // Positions above 0 map straight into complaintReasons because the adapter shows that same
        // list. Selecting position 2 in [prompt, A, B] gives B.
        if (!complaintReasons.isEmpty())
        {
            int selectedItemPosition = mSpinner.getSelectedItemPosition();
            if (selectedItemPosition > 0)
            {
                selectReason = complaintReasons.get(selectedItemPosition);
            }
        }

        // Either text or a reason is enough. With both empty, nothing happens, not even hiding the
        // keyboard.
        if (!TextUtils.isEmpty(complaintText) || selectReason != null)
        {
            mEdtComplaint.setText("");
            KeyboardUtils.hideKeyboard(mEdtComplaint);

            ActionsController.IComplaintResultsCallback onComplaint = success -> {
                if (!success)
                {
                    Toast.makeText(getActivity(), "Произошла ошибка, попробуйте позже", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (mCbPostHide.isChecked())
                    {
                        // Only when the hide box is checked is the post told to remove the item at
                        // its list position, and its id stored as hidden.
                        mPost.remove(mPostPosition);
                        getAppStorage().addHiddenPostId(mPost.getPostId());
                    }
                    Toast toast = Toast.makeText(getActivity(), "Жалоба отправлена", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    View toastView = toast.getView();
                    // getView may return null for a plain text toast on newer Android versions, so
                    // the styling is applied only when a view exists and a category is set.
                    if (toastView != null && mCategory != null)
                    {
                        toastView.getBackground().setColorFilter(mCategory.getBackgroundColor(getContext()), PorterDuff.Mode.SRC_IN);
                        TextView messageTextView = toastView.findViewById(android.R.id.message);
                        messageTextView.setTextColor(0xFFFFFFFF);
                    }
                    toast.show();
                    PubApplication.app.getAnalytics().sendEvent("post_complaint_send");
                    // The screen is left only on success. On failure, the form stays open after
                    // the error toast.
                    getBaseActivity().popBackStack();
                }

            };
            // selectReason may be null when only text was given.
            getPostHolderClicks().onComplaint
                    (mPost.getPostId(), selectReason, complaintText.toString(), onComplaint, mCategory);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        PubApplication.app.setScreenName("Жалоба");
        setTitle("Жалоба");
        // The keyboard and slide menu are set here and undone in onStop, so the two calls stay
        // paired each time the screen becomes visible.
        KeyboardUtils.showKeyboard(mEdtComplaint, getActivity());
        setSlideMenuEnabled(false);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        KeyboardUtils.hideKeyboard(mEdtComplaint);
        setSlideMenuEnabled(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Runs before the superclass call. removeItem does nothing if the menu has no such item.
        menu.removeItem(R.id.actionRefresh);
        super.onPrepareOptionsMenu(menu);
    }

    private AppStorage getAppStorage()
    {
        return PubApplication.app.getLocalStorage();
    }

    @Override
    public Presenter getPresenter()
    {
        return null;
    }
}
