/*
 * A serializable category with an id, type, name, image and colour, created either empty or
 * through Builder. The colour is kept as a string, and getColor returns only the int produced by
 * initColor, which is 0 until initColor runs.
 */
package ru.valdatix.social.saransk.domain.entities;

import java.io.Serializable;

import ru.valdatix.social.saransk.domain.utils.CommonUtils;

public class Category extends Model implements Serializable {
    String type;
    String name;
    String repost_text;
    String image;
    String color;
    int visible;
    int colorValue;

    /**
     * The initializer runs for both constructors, so every new category counts as included until
     * setIncluded(false) is called.
     */
    boolean included = true;

    public Category() {

    }

    /**
     * Copies id, type, name, image, colour and visibility from the builder. repost_text stays
     * null, and Builder only sets id, type and name, so the other copied fields keep their
     * defaults.
     */
    private Category(Builder builder) {
        id = builder.id;
        type = builder.type;
        name = builder.name;
        image = builder.image;
        color = builder.color;
        visible = builder.visible;
        colorValue = builder.colorValue;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getColor() {
        return colorValue;
    }

    public String getRepostText() {return repost_text;}

    public Category initColor() {
        colorValue = CommonUtils.parseColor(color);
        return this;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    public boolean isIncluded() {
        return included;
    }

    public boolean isVisible() {
        // Any category with a type counts as visible whatever its visible flag says; a category
        // without a type is visible only when visible == 1.
        return type != null || visible == 1;
    }

    public static final class Builder {
        private int id;
        private String type;
        private String name;
        private String image;
        private String color;
        private int visible;
        private int colorValue;

        public Builder() {
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Category build() {
            return new Category(this);
        }
    }
}
