// Stand-in for Minecraft's entity argument (class_2186), player form: a name, @s, @p or @r,
// resolved against the command source's server when the command runs. Not the real game.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class class_2186 implements ArgumentType<class_2186.Selector> {
    private static final SimpleCommandExceptionType PLAYER_NOT_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    public static class_2186 method_9305() { return new class_2186(); }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).player(context.getSource());
    }

    @Override
    public Selector parse(StringReader reader) {
        // This takes all text up to the next space and never fails, while Minecraft's parser also
        // reads bracketed options and rejects malformed selectors.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return new Selector(reader.getString().substring(start, reader.getCursor()));
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (!(context.getSource() instanceof class_2168 source)) return Suggestions.empty();
        return class_2172.method_9264(source.method_9211().method_3760().method_14571().stream().map(p -> p.method_5477().getString()), builder);
    }

    /** A parsed player selector. */
    public record Selector(String text) {
        class_3222 player(class_2168 source) throws CommandSyntaxException {
            List<class_3222> players = source.method_9211().method_3760().method_14571();
            // Only @s, @p and @r are known here, so @a or @e goes to the name lookup, unlike
            // Minecraft, which resolves them as selectors.
            class_3222 found = switch (text) {
                case "@s" -> source.method_44023();
                case "@p" -> players.stream().filter(p -> p.method_37908() == source.method_9225())
                        .min(Comparator.comparingDouble(p -> p.method_19538().method_1025(source.method_9222()))).orElse(null);
                case "@r" -> players.isEmpty() ? null : players.get(source.method_9225().field_9229.method_43048(players.size()));
                default -> players.stream().filter(p -> p.method_5477().getString().equalsIgnoreCase(text) || p.method_5845().equalsIgnoreCase(text)).findFirst().orElse(null);
            };
            if (found == null) throw PLAYER_NOT_FOUND.create();
            return found;
        }
    }
}
