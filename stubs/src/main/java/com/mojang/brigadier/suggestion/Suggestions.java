// Stand-in for Brigadier's Suggestions: the completions offered for a position of the typed line.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public record Suggestions(List<Suggestion> getList) {
    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    public boolean isEmpty() { return getList.isEmpty(); }
}
