/*
 * Comment count and posting flag, plus an internal count defaulting to zero; no methods.
 */
package ru.valdatix.social.saransk.domain.entities.vk;

public class Comments {

    int count;
    int can_post;
    int internal_count = 0;
}
