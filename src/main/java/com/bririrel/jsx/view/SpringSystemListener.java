/*
 * Two callbacks, each given the BaseSpringSystem, named for the points before and after its
 * integration step.
 */
package com.bririrel.jsx.view;

public interface SpringSystemListener {
    void onBeforeIntegrate(BaseSpringSystem springSystem);

    void onAfterIntegrate(BaseSpringSystem springSystem);
}
