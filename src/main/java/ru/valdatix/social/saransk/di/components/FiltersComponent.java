package ru.valdatix.social.saransk.di.components;

import ru.valdatix.social.saransk.fragments.CategoriesFilterFragment;
import ru.valdatix.social.saransk.fragments.SourcesFilterFragment;

/**
 * Компонент для инъекции зависимостей только для фильтрации контента
 */
public interface FiltersComponent {

    /**
     * Fills the fragment's injected members.
     */
    void inject(CategoriesFilterFragment fragment);

    void inject(SourcesFilterFragment fragment);
}
