/*
 * The two kinds of action AnalyticsService reports: view and interaction.
 */
package ru.valdatix.social.saransk.domain.analytics;

public enum AnalyticsType {
    view, interaction
}
