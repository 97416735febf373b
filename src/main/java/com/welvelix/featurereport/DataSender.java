/*
 * Callback that receives one feature's collected key-value map under its feature id.
 */
package com.welvelix.featurereport;

import java.util.Map;

public interface DataSender {

    void sendData(String featureId, Map<String, Object> featureData);
}
