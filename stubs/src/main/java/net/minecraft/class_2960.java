// Stand-in for Minecraft's identifier (class_2960): a namespace:path pair, not the real game.
package net.minecraft;

import java.util.regex.Pattern;

public final class class_2960 implements Comparable<class_2960> {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+"), PATH = Pattern.compile("[a-z0-9_./-]+");
    private final String namespace;
    private final String path;

    /**
     * Bad characters raise IllegalArgumentException here, where the game throws its own
     * InvalidIdentifierException; method_12829 catches the stub's exception to give null.
     */
    private class_2960(String namespace, String path) {
        if (!valid(namespace, NAMESPACE) || !valid(path, PATH))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean valid(String s, Pattern pattern) { return s != null && pattern.matcher(s).matches(); }

    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }
    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? method_60656(id) : new class_2960(colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
    }
    public static class_2960 method_12829(String id) {
        try { return method_60654(id); } catch (IllegalArgumentException e) { return null; }
    }

    public String method_12836() { return namespace; }
    public String method_12832() { return path; }

    @Override public boolean equals(Object o) { return o instanceof class_2960 i && i.namespace.equals(namespace) && i.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(class_2960 o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
    @Override public String toString() { return namespace + ":" + path; }
}
