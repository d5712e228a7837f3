// Stand-in for Brigadier's Message (Brigadier is not served by a registry): text of an error.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
