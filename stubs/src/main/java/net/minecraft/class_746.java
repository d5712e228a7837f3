// Stand-in for Minecraft's client player (class_746): the client's copy of the server player it
// follows, with its entity id and uuid. Position, rotation, velocity and age are copied each client
// tick; vehicle, inventory, equipment, health, hunger and game mode are read from the server player
// (its own values only while it is being constructed).
package net.minecraft;

public class class_746 extends class_742 {
    private final class_3222 server;

    public class_746(class_310 client, class_638 world, class_3222 server) {
        super(world, server.method_7334());
        this.server = server;
        method_5826(server.method_5667());
        follow();
    }

    public void follow() {
        method_5808(server.method_23317(), server.method_23318(), server.method_23321(), server.method_36454(), server.method_36455());
        method_18799(server.method_18798());
        method_5847(server.method_5791());
        field_6283 = server.field_6283;
        field_6012 = server.field_6012;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }

    @Override
    public int method_5628() {
        return server == null ? super.method_5628() : server.method_5628();
    }

    @Override
    public class_1297 method_5854() {
        return server == null ? super.method_5854() : server.method_5854();
    }

    @Override
    public boolean method_5765() {
        return server == null ? super.method_5765() : server.method_5765();
    }

    @Override
    public class_1661 method_31548() {
        return server == null ? super.method_31548() : server.method_31548();
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return server == null ? super.method_6118(slot) : server.method_6118(slot);
    }

    @Override
    public float method_6032() {
        return server == null ? super.method_6032() : server.method_6032();
    }

    @Override
    public float method_6063() {
        return server == null ? super.method_6063() : server.method_6063();
    }

    @Override
    public class_1702 method_7344() {
        return server == null ? super.method_7344() : server.method_7344();
    }

    @Override
    public boolean method_7325() {
        return server != null && server.method_7325();
    }

    @Override
    public boolean method_7337() {
        return server != null && server.method_7337();
    }
}
