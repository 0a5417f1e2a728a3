package com.norlatro.layout.bean;

/**
 * Screen orientation of the game; SCREEN_LAND selects the _land layouts.
 */
public enum ScreenType {
    SCREEN_PORT,
    SCREEN_LAND
}
