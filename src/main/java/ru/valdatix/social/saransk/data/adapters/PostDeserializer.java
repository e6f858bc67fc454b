/*
 * Gson deserializer that unwraps the object stored under the top-level "response" key and parses
 * only that inner object into Response.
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

import ru.valdatix.social.saransk.domain.entities.vk.Response;

public class PostDeserializer implements JsonDeserializer<Response> {

    @Override
    public Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // A missing "response" key makes get return null and fails here with a
        // NullPointerException; a non-object value fails in getAsJsonObject.
        JsonElement response = jsonObject.get("response").getAsJsonObject();
        // A fresh Gson without this adapter binds the inner object by field names instead of
        // calling this deserializer again for Response.
        Gson googleJson = new GsonBuilder().create();
        return googleJson.fromJson(response.toString(), Response.class);
    }
}
