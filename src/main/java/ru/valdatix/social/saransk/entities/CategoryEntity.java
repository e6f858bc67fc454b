/*
 * Describes a content category with a name, icon, repost text and base color, and derives
 * theme-aware colors from that base. Instances come from the Builder, from buildDefault using app
 * resources, or from CategoryEntity$$Parcelable, which fills fields directly through the no-arg
 * constructor. In night theme each derived color is blended toward black. In day theme the base is
 * used as is, except the post button, which is lightened toward white.
 */
package ru.valdatix.social.saransk.entities;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import org.parceler.Parcel;

import ru.valdatix.social.saransk.R;
import ru.valdatix.social.saransk.activities.PubApplication;

@Parcel
public class CategoryEntity {
    String type;
    String name;
    String image;
    int colorValue;
    int id;
    String repostText;

    public CategoryEntity() {
    }

    private CategoryEntity(Builder builder) {
        id = builder.id;
        type = builder.type;
        name = builder.name;
        image = builder.image;
        repostText = builder.repostText;
        colorValue = builder.colorValue;
    }

    public int getId() {
        return id;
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

    public int getColor(Context context) {
        return getColor(colorValue, context);
    }

    /**
     * Uses the context held in PubApplication.app, so the application must be set up before this
     * is called.
     */
    public int getColor() {
        return getColor(colorValue, PubApplication.app.getApplicationContext());
    }

    /**
     * Night theme mixes 20% black into the color. For example, base 0xFF6699CC gives red 0x66 *
     * 0.8 = 81.6, truncated to 0x51, with green becoming 0x7A and blue 0xA3.
     */
    public static int getColor(int colorValue, Context context) {
        if (PubApplication.isNightTheme(context)) {
            return ColorUtils.blendARGB(colorValue, 0xFF000000, 0.2f);
        } else {
            return colorValue;
        }
    }

    /**
     * Darker than getColor at night, with 50% black mixed in; by day it returns the base color
     * unchanged.
     */
    public int getBackgroundColor(Context context) {
        if (PubApplication.isNightTheme(context)) {
            return ColorUtils.blendARGB(colorValue, 0xFF000000, 0.5f);
        } else {
            return colorValue;
        }
    }

    /**
     * Mixes in 60% black at night. By day it mixes in 20% white, so the button is lighter than the
     * category's day color.
     */
    public int getPostButtonColor(Context context) {
        if (PubApplication.isNightTheme(context)) {
            return ColorUtils.blendARGB(colorValue, 0xFF000000, 0.6f);
        } else {
            return ColorUtils.blendARGB(colorValue, 0xFFFFFFFF, 0.2f);
        }
    }

    public String getRepostText() {
        return repostText;
    }

    /**
     * id stays 0 and repostText stays null, as the Builder defaults leave them.
     */
    public static CategoryEntity buildDefault(Context context) {
        return new Builder()
                .type(context.getString(R.string.def_group_category_type))
                .name(context.getString(R.string.def_group_category_name))
                .image(context.getString(R.string.def_group_icon))
                .colorValue(ContextCompat.getColor(context, R.color.defColorGroup))
                .build();
    }


    public final static class Builder {
        private int id;
        private String type;
        private String name;
        private String image;
        private String repostText;
        private int colorValue;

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

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder repostText(String repostText) {
            this.repostText = repostText;
            return this;
        }

        public Builder colorValue(int colorValue) {
            this.colorValue = colorValue;
            return this;
        }

        public CategoryEntity build() {
            return new CategoryEntity(this);
        }
    }
}
