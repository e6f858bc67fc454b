/*
 * Wraps one Extended.Special for exclusion; the field is package-private final, so classes in this
 * package can read it without the getter.
 */
package ru.valdatix.social.saransk.domain.requests;

import ru.valdatix.social.saransk.domain.entities.vk.Extended;

public class ExcludeSpecialRequest implements UseCaseRequest {

    final Extended.Special special;

    public ExcludeSpecialRequest(Extended.Special special) {
        this.special = special;
    }

    public Extended.Special getSpecial() {
        return special;
    }
}
