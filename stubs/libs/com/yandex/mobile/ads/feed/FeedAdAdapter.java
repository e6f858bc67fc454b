/*
 * Stand-in for the Yandex Mobile Ads SDK's FeedAdAdapter (com.yandex.android:mobileads is not
 * served by the registry): a RecyclerView adapter showing a FeedAd's cards (none until the feed has
 * loaded), at the feed's card width and corner radius; reports taps on a card and each card's
 * impression once it is on screen.
 */
package com.yandex.mobile.ads.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.mobile.ads.common.ImpressionData;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds each card's views in code: an image, a bold title, a body, a fixed sponsored label and a
 * call-to-action button, in a bordered card of the appearance's width and corner radius. The SDK's
 * own adapter instead shows the ads the network serves and tracks their impressions itself. Here
 * an impression is reported on the first attach of each adapter position's view, however little of
 * the card is on screen. If no listener is set at that attach, the position is not recorded, so a
 * later attach can still report it.
 */
public class FeedAdAdapter extends RecyclerView.Adapter<FeedAdAdapter.CardViewHolder> {

    private final FeedAd mFeedAd;
    private final Set<Integer> mReportedImpressions = new HashSet<>();
    private FeedAdEventListener mEventListener;

    public FeedAdAdapter(FeedAd feedAd) {
        mFeedAd = feedAd;
        feedAd.addAdapter(this);
    }

    public void setEventListener(FeedAdEventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public int getItemCount() {
        return mFeedAd.mCards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(parent.getContext(), mFeedAd.mAppearance);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        FeedAd.Card card = mFeedAd.mCards.get(position);
        holder.mImage.setImageBitmap(card.mImage);
        holder.mTitle.setText(card.mTitle);
        holder.mBody.setText(card.mBody);
        holder.mCallToAction.setText(card.mCallToAction);
        holder.mCard.setOnClickListener(v -> onClicked());
        holder.mCallToAction.setOnClickListener(v -> onClicked());
    }

    @Override
    public void onViewAttachedToWindow(CardViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || mEventListener == null) return;
        if (mReportedImpressions.add(position)) {
            mEventListener.onImpression(new ImpressionData(mFeedAd.mConfiguration.mAdUnitId));
        }
    }

    private void onClicked() {
        if (mEventListener != null) mEventListener.onAdClicked();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout mCard;
        final ImageView mImage;
        final TextView mTitle;
        final TextView mBody;
        final Button mCallToAction;

        CardViewHolder(Context context, FeedAdAppearance appearance) {
            super(new FrameLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            int padding = Math.round(8 * density);
            FrameLayout root = (FrameLayout) itemView;
            root.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            root.setPadding(0, padding / 2, 0, padding / 2);

            mCard = new LinearLayout(context);
            mCard.setOrientation(LinearLayout.VERTICAL);
            mCard.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.TRANSPARENT);
            background.setStroke(Math.max(1, Math.round(density)), Color.argb(0x33, 0, 0, 0));
            background.setCornerRadius((appearance != null ? appearance.mCardCornerRadiusDp : 0f) * density);
            mCard.setBackground(background);
            int width = appearance != null && appearance.mCardWidthDp > 0
                    ? Math.round(appearance.mCardWidthDp * density) : FrameLayout.LayoutParams.MATCH_PARENT;
            root.addView(mCard, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL));

            mImage = new ImageView(context);
            mImage.setAdjustViewBounds(true);
            mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCard.addView(mImage, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            mTitle = new TextView(context);
            mTitle.setTypeface(Typeface.DEFAULT_BOLD);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = padding;
            mCard.addView(mTitle, titleParams);

            mBody = new TextView(context);
            mBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mCard.addView(mBody, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout footer = new LinearLayout(context);
            footer.setGravity(Gravity.CENTER_VERTICAL);
            TextView sponsored = new TextView(context);
            sponsored.setText("Реклама");
            sponsored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            footer.addView(sponsored, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            mCallToAction = new Button(context);
            footer.addView(mCallToAction, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mCard.addView(footer, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
