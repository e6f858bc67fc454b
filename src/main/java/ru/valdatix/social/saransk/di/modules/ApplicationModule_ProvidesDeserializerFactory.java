/*
 * Binds the Deserializer interface by taking a DeserializerImpl from its provider and passing it
 * to ApplicationModule.providesDeserializer. The module's result is returned after a null check.
 */
package ru.valdatix.social.saransk.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.valdatix.social.saransk.data.repository.DeserializerImpl;
import ru.valdatix.social.saransk.domain.repository.Deserializer;

public final class ApplicationModule_ProvidesDeserializerFactory implements Provider<Deserializer> {
  private final ApplicationModule module;

  private final Provider<DeserializerImpl> deserializerProvider;

  public ApplicationModule_ProvidesDeserializerFactory(ApplicationModule module,
      Provider<DeserializerImpl> deserializerProvider) {
    this.module = module;
    this.deserializerProvider = deserializerProvider;
  }

  @Override
  public Deserializer get() {
    // A DeserializerImpl is resolved on every call, because only the provider is stored.
    return providesDeserializer(module, deserializerProvider.get());
  }

  public static ApplicationModule_ProvidesDeserializerFactory create(ApplicationModule module,
      Provider<DeserializerImpl> deserializerProvider) {
    return new ApplicationModule_ProvidesDeserializerFactory(module, deserializerProvider);
  }

  public static Deserializer providesDeserializer(ApplicationModule instance,
      DeserializerImpl deserializer) {
    // checkNotNullFromProvides converts a null module result into a NullPointerException, so an
    // injected Deserializer is never null.
    return Preconditions.checkNotNullFromProvides(instance.providesDeserializer(deserializer));
  }
}
