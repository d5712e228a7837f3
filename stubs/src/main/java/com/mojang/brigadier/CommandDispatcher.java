// Stand-in for Brigadier's CommandDispatcher: registers literal trees (same names merge), parses a
// typed line against them, runs the matched command and completes the typed line.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            // When a word is left unread, the last recorded failure is rethrown however many
            // candidates failed; Brigadier rethrows a node's own error only when exactly one node
            // failed, and otherwise reports an unknown command or argument.
            if (parse.error() != null) throw parse.error();
            throw new CommandSyntaxException(new LiteralMessage(parse.lastNode() == root
                    ? "Unknown command" : "Incorrect argument for command"), reader.getString(), reader.getCursor());
        }
        Command<S> command = parse.lastNode().getCommand();
        if (command == null) {
            throw new CommandSyntaxException(new LiteralMessage("Unknown or incomplete command"),
                    reader.getString(), reader.getCursor());
        }
        return command.run(new CommandContext<>(parse.source(), reader.getString(), parse.getArguments(), command));
    }

    public ParseResults<S> parse(String command, S source) {
        ParseResults<S> best = parseFrom(root, new StringReader(command), 0, 0, new LinkedHashMap<>(), source);
        return best;
    }

    /** Walks down from node; a literal that matches the next word is the only branch tried, as in Brigadier. */
    private ParseResults<S> parseFrom(CommandNode<S> node, StringReader reader, int nodeStart, int nodeEnd,
            Map<String, Object> args, S source) {
        int start = reader.getCursor();
        if (!reader.canRead()) return new ParseResults<>(source, reader, node, nodeStart, nodeEnd, args, null);
        List<CommandNode<S>> candidates = new ArrayList<>();
        String word = new StringReader(reader.getRemaining()).readUnquotedString();
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode<S>) candidates.add(literal);
        else for (CommandNode<S> child : node.getChildren()) if (child instanceof ArgumentCommandNode<S, ?>) candidates.add(child);
        ParseResults<S> best = null;
        CommandSyntaxException error = null;
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            StringReader attempt = new StringReader(reader.getString());
            attempt.setCursor(start);
            Map<String, Object> childArgs = new LinkedHashMap<>(args);
            try {
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    childArgs.put(argument.getName(), argument.getType().parse(attempt));
                } else {
                    attempt.setCursor(start + word.length());
                }
                if (attempt.canRead() && attempt.peek() != ' ') {
                    throw new CommandSyntaxException(new LiteralMessage(
                            "Expected whitespace to end one argument, but found trailing data"),
                            attempt.getString(), attempt.getCursor());
                }
            } catch (CommandSyntaxException e) {
                error = e;
                continue;
            }
            int end = attempt.getCursor();
            if (attempt.canRead()) attempt.skip();
            ParseResults<S> result = parseFrom(child, attempt, start, end, childArgs, source);
            // A candidate that reads the whole line replaces an earlier partial one, and the loop
            // stops at the first full read; among partial reads the first candidate is kept,
            // whereas Brigadier also ranks them by fewer parse errors.
            if (best == null || (!result.getReader().canRead() && best.getReader().canRead())) best = result;
            if (!best.getReader().canRead()) break;
        }
        return best != null ? best : new ParseResults<>(source, reader, node, nodeStart, nodeEnd, args, error);
    }

    /** Completions for the word after the last matched node, or for that node's own word when the line ends in it. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        int start = parse.lastNode() == root ? 0 : Math.min(input.length(), parse.lastNodeEnd() + 1);
        if (parse.lastNode() != root && parse.lastNodeEnd() == input.length()) {
            // A partly typed word: it is completed among the children of the node before it, from its start.
            start = parse.lastNodeStart();
            parse = parse(input.substring(0, start), parse.source());
        }
        CommandContext<S> context = new CommandContext<>(parse.source(), input, parse.getArguments(), null);
        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : parse.lastNode().getChildren()) {
            if (!child.canUse(parse.source())) continue;
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            try {
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    all.addAll((argument.getCustomSuggestions() != null
                            ? argument.getCustomSuggestions().getSuggestions(context, builder)
                            : argument.getType().listSuggestions(context, builder)).join().getList());
                } else if (child.getName().startsWith(builder.getRemainingLowerCase())) {
                    all.addAll(builder.suggest(child.getName()).build().getList());
                }
            } catch (CommandSyntaxException ignored) {
                // A provider that fails offers nothing.
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(all));
    }
}
