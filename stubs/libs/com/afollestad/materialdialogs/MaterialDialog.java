/*
 * Stand-in for material-dialogs' MaterialDialog (the served 0.9.6.0 is built on the old support
 * library, which is not on the class path beside androidx): a real android Dialog showing a title,
 * a text and a progress bar, built through the Builder calls the app makes.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    /**
     * The dialog's whole layout is built in code from the Builder's title, content, progress and
     * cancelable fields; the library instead inflates its own layout resources and styles them
     * from its theme attributes. Of the library's many Builder options, this stub has only these
     * four.
     */
    protected MaterialDialog(Builder builder) {
        super(builder.mContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = dp(context, 24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setText(builder.mTitle);
        titleView.setVisibility(TextUtils.isEmpty(builder.mTitle) ? View.GONE : View.VISIBLE);
        root.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(context);
        body.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyParams.topMargin = dp(context, 16);

        TextView contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentView.setText(builder.mContent);
        contentView.setVisibility(TextUtils.isEmpty(builder.mContent) ? View.GONE : View.VISIBLE);

        if (builder.mShowProgress && builder.mIndeterminate) {
            // A spinner beside the text.
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            body.setOrientation(LinearLayout.HORIZONTAL);
            body.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            textParams.leftMargin = dp(context, 16);
            body.addView(contentView, textParams);
        } else if (builder.mShowProgress) {
            // The text above a horizontal bar counting up to max.
            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(false);
            progressBar.setMax(builder.mProgressMax);
            body.setOrientation(LinearLayout.VERTICAL);
            body.addView(contentView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            body.addView(progressBar, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            body.setOrientation(LinearLayout.VERTICAL);
            body.addView(contentView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        root.addView(body, bodyParams);

        setContentView(root);
        setCancelable(builder.mCancelable);
        setCanceledOnTouchOutside(builder.mCancelable);
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {

        protected final Context mContext;
        protected CharSequence mTitle;
        protected CharSequence mContent;
        protected boolean mShowProgress;
        protected boolean mIndeterminate;
        protected int mProgressMax;
        protected boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        /**
         * Shows a progress bar: a spinner when indeterminate, otherwise a bar counting to max.
         */
        public Builder progress(boolean indeterminate, int max) {
            mShowProgress = true;
            mIndeterminate = indeterminate;
            mProgressMax = max;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
