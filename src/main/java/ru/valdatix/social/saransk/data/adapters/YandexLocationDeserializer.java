/*
 * Gson deserializer that unwraps the object under the top-level "position" key and parses that
 * inner object into YandexLocation by field names.
 */
package ru.valdatix.social.saransk.data.adapters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.valdatix.social.saransk.data.entities.YandexLocation;

public class YandexLocationDeserializer implements JsonDeserializer<YandexLocation> {

    @Override
    public YandexLocation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // A reply without a "position" key makes get return null, so this line throws a
        // NullPointerException instead of returning an empty location.
        JsonElement response = jsonObject.get("position").getAsJsonObject();
        // A plain Gson is used because the one this adapter is registered on would call it again
        // for YandexLocation.
        Gson googleJson = new GsonBuilder().create();
        return googleJson.fromJson(response.toString(), YandexLocation.class);
    }
}
