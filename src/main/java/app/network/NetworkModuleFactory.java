package app.network;

import cd.l_2;

import dd.p_2;

import java.net.URI;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.MqttException;

public interface NetworkModuleFactory {

    Set<String> getSupportedUriSchemes();
    /**
     * Throws IllegalArgumentException for an address this factory cannot serve.
     */
    void validateURI(final URI address) throws IllegalArgumentException;
    p_2 createNetworkModule(final URI address,final l_2 options,final String executorServiceTimeout) throws MqttException;
}
