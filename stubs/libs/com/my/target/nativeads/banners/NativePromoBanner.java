/*
 * Stand-in for the myTarget SDK's NativePromoBanner (com.my.target:mytarget-sdk is not served by
 * the registry): the texts and images of a loaded native ad.
 */
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

/**
 * Holds the texts, rating and images of an ad, each fixed at construction; unlike the myTarget
 * SDK's banner, it carries no video or card data.
 */
public class NativePromoBanner {

    private final String mTitle;
    private final String mDescription;
    private final String mDisclaimer;
    private final String mAgeRestrictions;
    private final String mAdvertisingLabel;
    private final String mCtaText;
    private final String mNavigationType;
    private final String mDomain;
    private final String mCategory;
    private final String mSubCategory;
    private final float mRating;
    private final int mVotes;
    private final ImageData mIcon;
    private final ImageData mImage;

    public NativePromoBanner(String title, String description, String disclaimer, String ageRestrictions,
                             String advertisingLabel, String ctaText, String navigationType, String domain,
                             String category, String subCategory, float rating, int votes,
                             ImageData icon, ImageData image) {
        mTitle = title;
        mDescription = description;
        mDisclaimer = disclaimer;
        mAgeRestrictions = ageRestrictions;
        mAdvertisingLabel = advertisingLabel;
        mCtaText = ctaText;
        mNavigationType = navigationType;
        mDomain = domain;
        mCategory = category;
        mSubCategory = subCategory;
        mRating = rating;
        mVotes = votes;
        mIcon = icon;
        mImage = image;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDisclaimer() {
        return mDisclaimer;
    }

    public String getAgeRestrictions() {
        return mAgeRestrictions;
    }

    public String getAdvertisingLabel() {
        return mAdvertisingLabel;
    }

    public String getCtaText() {
        return mCtaText;
    }

    /**
     * "store" for an app in a store, "web" for a site.
     */
    public String getNavigationType() {
        return mNavigationType;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getSubCategory() {
        return mSubCategory;
    }

    public float getRating() {
        return mRating;
    }

    public int getVotes() {
        return mVotes;
    }

    public ImageData getIcon() {
        return mIcon;
    }

    public ImageData getImage() {
        return mImage;
    }
}
