package qsbk.app.stream.bytedance.model;

/** One adjustable value of a composer node (node path under the compose root, key, intensity 0..1). */
public class ComposerNode {
    private final String node;
    private final String key;
    private float value;

    public ComposerNode(String node, String key, float value) {
        this.node = node;
        this.key = key;
        this.value = value;
    }

    public String getNode() {
        return node;
    }

    public String getKey() {
        return key;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
