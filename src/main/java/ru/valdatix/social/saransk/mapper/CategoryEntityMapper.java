/*
 * Copies a domain Category into a CategoryEntity field by field through the entity's builder; the
 * category's color becomes the entity's colorValue, and no value is transformed on the way.
 */
package ru.valdatix.social.saransk.mapper;

import ru.valdatix.social.saransk.domain.entities.Category;
import ru.valdatix.social.saransk.entities.CategoryEntity;

public class CategoryEntityMapper implements Mapper<Category, CategoryEntity> {
    @Override
    public CategoryEntity parse(Category category) {
        return new CategoryEntity.Builder().id(category.getId())
                .repostText(category.getRepostText())
                .colorValue(category.getColor())
                .image(category.getImage())
                .name(category.getName())
                .type(category.getType())
                .build();
    }
}
