/*
 * Single-method callback. Implementers receive onView with no arguments.
 */
package ru.valdatix.social.saransk.adapters.holders;

public interface OnViewCallback {

  void onView();

}
