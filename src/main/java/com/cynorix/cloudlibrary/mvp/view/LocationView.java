package com.cynorix.cloudlibrary.mvp.view;

/**
 * A screen told when locating the device has finished (locationState as in AppState).
 */
public interface LocationView {

    /**
     * success is reported separately from locationState.
     */
    void onLocateFinished(int locationState, boolean success);
}
