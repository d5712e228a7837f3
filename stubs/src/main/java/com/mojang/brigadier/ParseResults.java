// Stand-in for Brigadier's ParseResults: how far the typed line matched the tree.
package com.mojang.brigadier;

import java.util.Map;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public record ParseResults<S>(S source, StringReader getReader, CommandNode<S> lastNode, int lastNodeStart,
        int lastNodeEnd, Map<String, Object> arguments, CommandSyntaxException error) {
    public Map<String, Object> getArguments() { return arguments; }
}
