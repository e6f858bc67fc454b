/*
 * Empty interface: it declares no methods, only a common type for implementers.
 */
package ru.valdatix.social.saransk.image;

public interface MultiImagesLoader {
}
