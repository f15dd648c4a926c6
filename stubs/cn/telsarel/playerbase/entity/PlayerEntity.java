// Replaces the player framework's decoder plan entry (cn.telsarel.playerbase).
package cn.telsarel.playerbase.entity;

/** A decoder plan: id, the decoder class to create by name, and a display name. */
public class PlayerEntity {
    private final int id;
    private final String className;
    private final String name;

    public PlayerEntity(int id, String className, String name) {
        this.id = id;
        this.className = className;
        this.name = name;
    }

    public int getId() { return id; }

    public String getClassName() { return className; }

    public String getName() { return name; }
}
