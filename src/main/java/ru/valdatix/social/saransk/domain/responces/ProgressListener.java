/*
 * Callback that reports how much of a transfer has completed, as a float.
 */
package ru.valdatix.social.saransk.domain.responces;

public interface ProgressListener {

    public void transferred(float num);
}
