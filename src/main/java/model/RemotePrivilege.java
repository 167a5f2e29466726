package model;

import java.io.Serializable;

/**
 * A level privilege (or a game unlocked at a level) as the server lists it: the level that unlocks
 * it, its name and description, and an icon that may need the image template named by template.
 */
public class RemotePrivilege implements Serializable {
    public int level;
    public String name;
    public String desc;
    public String iconUrl;
    public String template;
}
