/*
 * Dagger provider for DeserializerImpl: each get takes a Gson from the wrapped provider and builds
 * a new DeserializerImpl. create and newInstance are static shortcuts for the constructor calls.
 */
package ru.valdatix.social.saransk.data.repository;

import com.google.gson.Gson;

import dagger.internal.Provider;

public final class DeserializerImpl_Factory implements Provider<DeserializerImpl> {
  private final Provider<Gson> gsonProvider;

  public DeserializerImpl_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DeserializerImpl get() {
    return newInstance(gsonProvider.get());
  }

  public static DeserializerImpl_Factory create(Provider<Gson> gsonProvider) {
    return new DeserializerImpl_Factory(gsonProvider);
  }

  public static DeserializerImpl newInstance(Gson gson) {
    return new DeserializerImpl(gson);
  }
}
