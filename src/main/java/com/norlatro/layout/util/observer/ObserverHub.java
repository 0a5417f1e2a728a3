package com.norlatro.layout.util.observer;

import java.util.Observable;

/**
 * App-wide notification hub: a screen sends notify(arg) and every registered observer gets
 * update(hub, arg), e.g. "success" after a gift is claimed.
 */
public class ObserverHub extends Observable {
    private static final ObserverHub INSTANCE = new ObserverHub();

    private ObserverHub() {
    }

    public static ObserverHub getInstance() {
        return INSTANCE;
    }

    public void notify(String arg) {
        setChanged();
        notifyObservers(arg);
    }
}
