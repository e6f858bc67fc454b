/*
 * Pairs a day count with an array of message strings.
 */
package ru.valdatix.social.saransk.domain.entities;

public class PushDay {
    int days;
    String [] messages;
}
