/*
 * Turns a JSON string into an instance of the given class using the injected Gson; parsing errors
 * from Gson propagate to the caller.
 */
package ru.valdatix.social.saransk.data.repository;

import com.google.gson.Gson;

import ru.valdatix.social.saransk.domain.repository.Deserializer;

public class DeserializerImpl implements Deserializer {
    private final Gson mGson;

    public DeserializerImpl(Gson gson) {
        mGson = gson;
    }

    @Override
    public <M> M deserialize(String json, Class<M> modelClass) {
        return mGson.fromJson(json, modelClass);
    }
}
