/*
 * Assigns the AppStorage field of PubApplication, which is why that field is package-private.
 */
package ru.valdatix.social.saransk.activities;

import ru.valdatix.social.saransk.domain.repository.AppStorage;

public final class PubApplication_MembersInjector {
    public static void injectMAppStorage(PubApplication application, AppStorage mAppStorage) {
        application.mAppStorage = mAppStorage;
    }
}
