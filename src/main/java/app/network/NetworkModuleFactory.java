/*
 * Contract for a per-scheme builder of Paho MQTT network modules: it lists its URI schemes,
 * rejects unsuitable URIs and creates a module from connect options.
 */
package app.network;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import org.eclipse.paho.client.mqttv3.internal.NetworkModule;

import java.net.URI;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.MqttException;

public interface NetworkModuleFactory {

    Set<String> getSupportedUriSchemes();
    void validateURI(final URI address) throws IllegalArgumentException;
    NetworkModule createNetworkModule(final URI address,final MqttConnectOptions options,final String executorServiceTimeout) throws MqttException;
}
