/*
 * Declares a single member-injection entry point that takes a ListenerService.
 */
package ru.valdatix.social.saransk.di.components;

import ru.valdatix.social.saransk.fcm.ListenerService;

public interface NotificationsComponent {

    void inject(ListenerService service);
}
