package com.transsion.trancare.frameworks.cloudengine.app;

/**
 * Called by the engine's service when an item that a caller registered for changes.
 */
interface ICloudEngineCallback {
    void onConfigChanged(String tag, String name);
}
