// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the client's view of its server player.
package net.minecraft;

public class class_746 extends class_1657 {
    private final class_3222 player;

    /**
     * Unlike Minecraft's separate client entity, each override here reads the wrapped server
     * player directly.
     */
    public class_746(class_3222 player) {
        super(player.method_37908(), player.method_7334());
        this.player = player;
    }

    @Override
    public class_1661 method_31548() {
        return player.method_31548();
    }

    @Override
    public float method_6032() {
        return player.method_6032();
    }

    @Override
    public double method_45325(class_6880<class_1320> attribute) {
        return player.method_45325(attribute);
    }

    @Override
    public float method_6067() {
        return player.method_6067();
    }

    @Override
    public class_1702 method_7344() {
        return player.method_7344();
    }

    @Override
    public int method_5669() {
        return player.method_5669();
    }

    @Override
    public boolean method_7337() {
        return player.method_7337();
    }

    @Override
    public boolean method_7325() {
        return player.method_7325();
    }
}
