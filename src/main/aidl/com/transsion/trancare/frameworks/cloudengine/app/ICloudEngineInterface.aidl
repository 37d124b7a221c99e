package com.transsion.trancare.frameworks.cloudengine.app;

import com.transsion.trancare.frameworks.cloudengine.app.ICloudEngineCallback;

/**
 * The engine's service: registers callbacks for changes of a table's items.
 */
interface ICloudEngineInterface {
    void regCloudEngineCallback(String tag, String name, ICloudEngineCallback callback);

    void unregCloudEngineCallback(String tag, ICloudEngineCallback callback);
}
