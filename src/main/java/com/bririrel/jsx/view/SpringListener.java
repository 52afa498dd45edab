package com.bririrel.jsx.view;

/**
 * Observer of one Spring. All four methods must be implemented, and onSpringUpdate can run on
 * every advance that changes the value, so it should stay cheap.
 */
public interface SpringListener {

    /**
     * If one only cares about the activeness of a Spring, this method will let
     * them know it was REST without having to determine if this is a state
     * boundary transition or not. Note that if a Spring is created inActive it
     * will not notify listeners when it is created it will only notify them on
     * configuration changes thereafter.
     */
    void onSpringAtRest(Spring spring);

    /**
     * If one only cares about the activeness of a Spring, this method will let
     * them know it was activated without having to determine if this is a state
     * boundary transition or not.
     */
    void onSpringActivate(Spring spring);

    /**
     * This is called every time the advance method is called and the current
     * value is different than the previous.
     */
    void onSpringUpdate(Spring spring);

    /**
     * This is called when the endValue of a Spring changes. The startVelocity
     * of the Spring can be retrieved, but the startValue is not necessarily
     * aligned temporarily to the previous endValue. After a change in endValue
     * subsequent calls to onSpringUpdate will return values that reach the new
     * endValue using the physics parameter for the Spring.
     */
    void onSpringEndStateChange(Spring spring);
}
