package app.mqtt.config

/** Protocol parameters of an IM connection (MqttConfig is the MQTT one). */
interface MqttConfigProvider
