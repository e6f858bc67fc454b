/*
 * Turns a serialized string into an instance of the requested class.
 */
package ru.valdatix.social.saransk.domain.repository;

public interface Deserializer {

	<M> M deserialize(String serialized, Class<M> clazz);
}
