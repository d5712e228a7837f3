// Stand-in for Minecraft's command source helpers (class_2172): suggestions that match what is typed.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface class_2172 {
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String candidate : candidates) if (matches(typed, candidate.toLowerCase(Locale.ROOT))) builder.suggest(candidate);
        return builder.buildFuture();
    }

    /** Whether the candidate, or one of its parts after an underscore, starts with what is typed. */
    private static boolean matches(String typed, String candidate) {
        for (int i = 0; i >= 0; i = candidate.indexOf('_', i) < 0 ? -1 : candidate.indexOf('_', i) + 1)
            if (candidate.startsWith(typed, i)) return true;
        return false;
    }

    static CompletableFuture<Suggestions> method_9264(Stream<String> candidates, SuggestionsBuilder builder) { return method_9265(candidates::iterator, builder); }
}
