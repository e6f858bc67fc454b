/*
 * Shows one SettingValue as a row in one of three modes and reports user changes through
 * OnSettingChangeListener. bind picks the mode: a non-empty value map gives a choice row labelled
 * from the map, a value of -1 with no map gives a link row, and anything else gives a checkbox
 * row. Taps on the row, the labels or the checkbox all end in onCheckedChanged or
 * onCategoryChoose. Both write the new value into the bound SettingValue before calling the
 * listener, so the listener gets the same object the row displays.
 */
package ru.valdatix.social.saransk.adapters.holders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.data.utils.NotificationUtils;
import ru.valdatix.social.saransk.domain.entities.SettingValue;
import ru.valdatix.social.saransk.utils.DialogUtils;

public class SettingsViewHolder extends DefaultViewHolder<SettingValue> {
    @BindView(R.id.tvName)
    TextView mTvName;
    @BindView(R.id.tvDescription)
    TextView mTvDescription;
    @BindView(R.id.chFilter)
    AppCompatCheckBox mChFilter;
    @BindView(R.id.tvValue)
    TextView mTvValue;
    @BindView(R.id.rootView)
    MaterialRippleLayout mRootView;

    private final Context mContext;

    private final OnSettingChangeListener mOnSettingChangeListener;

    /**
     * Null until the first bind, and null again after binding a null setting, so every handler
     * checks it before use.
     */
    private SettingValue mSetting = null;

    private SettingsViewHolder(View itemView, OnSettingChangeListener onSettingChangeListener) {
        super(itemView);
        mOnSettingChangeListener = onSettingChangeListener;
        // The item is inflated without a parent and so has no layout params; without these it
        // would not fill the list width.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public static class Builder implements DefaultViewHolder.Builder<SettingValue> {
        private final OnSettingChangeListener mOnSettingChangeListener;

        public Builder(OnSettingChangeListener onSettingChangeListener) {
            mOnSettingChangeListener = onSettingChangeListener;
        }

        @Override
        public DefaultViewHolder<SettingValue> build(Context context) {
            View view = View.inflate(context, R.layout.item_settings, null);
            return new SettingsViewHolder(view, mOnSettingChangeListener);
        }
    }

    @Override
    public void bind(SettingValue setting) {
        mSetting = setting;
        if (mSetting == null)
            return;
        mTvName.setText(mSetting.getTitle());
        mTvDescription.setVisibility(TextUtils.isEmpty(mSetting.getDescription()) ? View.GONE : View.VISIBLE);
        mTvDescription.setText(mSetting.getDescription());
        int value = mSetting.getValue();
        final Map<String, String> values = mSetting.getValues();
        // Example: values {"0":"Off","1":"On"} makes a choice row; value -1 with a null map makes
        // a link row; value 0 with a null map makes a checkbox row.
        boolean isActions = values != null && !values.isEmpty();
        boolean isLink = (value == -1) && !isActions;
        boolean showCheckBox = !isLink && !isActions;
        // Setting 0 is shown unchecked while system notifications are turned off
        if (mSetting.getId() == 0) {
            if (!NotificationUtils.areEnabled(getView().getContext())) {
                // Stores 1 in the setting but draws the checkbox from 0, so the row reads
                // unchecked while the setting object holds 1.
                mSetting.setValue(1);
                value = 0;
            }
        }
        if (mChFilter != null) {
            if (showCheckBox) {
                mTvValue.setVisibility(View.GONE);
                mChFilter.setVisibility(View.VISIBLE);
                // mSetting is already assigned here, so a state change from setChecked reaches
                // onCheckedChanged during bind; its equality check keeps that from notifying
                // unless the id is 0.
                mChFilter.setChecked(value == 1);
            } else {
                mChFilter.setVisibility(View.GONE);
                mTvValue.setVisibility(View.GONE);
            }
        }
        if (isActions) {
            // The map is keyed by the value's decimal text, so value 1 reads key "1"; with no such
            // key the label is set to null and shows empty.
            String s = values.get(String.valueOf(value));
            mTvValue.setVisibility(View.VISIBLE);
            mTvValue.setText(s);
        }
        if (isLink) {
            mTvName.setPaintFlags(mTvName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mTvName.setTextColor(Color.parseColor("#303F9F"));
        } else {
            // Clears the underline because a recycled holder may still carry it from an earlier
            // link row.
            mTvName.setPaintFlags(mTvName.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
            final TypedValue value2 = new TypedValue ();
            // Resolves the theme attribute and uses its data word as the text color.
            mContext.getTheme().resolveAttribute (R.attr.mainTextColor, value2, true);
            int textColor = value2.data;
            mTvName.setTextColor(textColor);
        }
    }

    @OnClick(R.id.rootView)
    void onRootClick() {
        // A visible checkbox means a checkbox row; toggling goes through onCheckedChanged, so the
        // value is stored and reported there.
        if (mChFilter.getVisibility() == View.VISIBLE) {
            mChFilter.toggle();
        } else {
            onCategoryChoose();
        }
    }

    @OnCheckedChanged(R.id.chFilter)
    void onCheckedChanged(boolean checked) {
        // Notifies only when the checked state differs from the stored value, except that id 0
        // always notifies. Example: stored 0, user checks, 1 != 0, so 1 is stored and the listener
        // runs; stored 1 and checked true does nothing.
        if (mSetting != null
                && (mSetting.getValue() != (checked ? 1 : 0)
                || mSetting.getId() == 0)) {
            mSetting.setValue(checked ? 1 : 0);
            mOnSettingChangeListener.onSettingChanged(mSetting);
        }
    }

    @OnClick({R.id.tvName, R.id.tvValue, R.id.tvDescription})
    void onCategoryChoose() {
        if (mSetting == null)
            return;
        final Map<String, String> values = mSetting.getValues();
        if (values == null || values.isEmpty()) {
            // A link row hands the setting to the listener unchanged, with its value still -1.
            if (mSetting.getValue() == -1) {
                mOnSettingChangeListener.onSettingChanged(mSetting);
            } else {
                mChFilter.toggle();
            }
        } else {
            // Inverts key to label into label to key, keeping entry order; if two keys share a
            // label, the later key wins. Example: {"0":"Off","1":"On"} becomes
            // {"Off":"0","On":"1"}.
            final LinkedHashMap<String, String> mapped = Stream.of(values).collect(Collectors.toMap(
                    Map.Entry::getValue,
                    Map.Entry::getKey,
                    (left, right) -> right,
                    LinkedHashMap::new));
            // The current value goes over as text so the dialog can compare it with the keys of
            // the inverted map.
            DialogUtils.showSettingDialog(mContext, mSetting.getTitle(),
                    String.valueOf(mSetting.getValue()), mapped, o -> {
                        // The selected key is parsed as an int; a key that is not a number stores
                        // 0.
                        int val = 0;
                        try {
                            val = Integer.parseInt((String) o);
                        } catch (Exception ignore) {}
                        mSetting.setValue(val);
                        // The label is read from the original key to label map with the selected
                        // key.
                        mTvValue.setText(mSetting.getValues().get(o));
                        mOnSettingChangeListener.onSettingChanged(mSetting);
                    });
        }
        // Runs on every path past the null check, including after the dialog opens.
        mRootView.performRipple();
    }

    public interface OnSettingChangeListener {
        void onSettingChanged(SettingValue setting);
    }
    public interface OnSettingSelectValueListener {
        void onSettingSelectValue(Object o);
    }
}
