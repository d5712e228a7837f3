/*
 * Builds a permission-gated gamerule command tree for the addon's boolean rules. The bare command
 * lists every rule with its current value, and each rule name gets its own branch that queries the
 * rule or sets it from a boolean argument. The list returns the rule count, and a single rule
 * returns 1 or 0 for its value.
 */
package calnonor.aot;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.StringJoiner;

import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/** Compact gamerule command view. */
public final class CalnoNorGameRuleCommands {
    private CalnoNorGameRuleCommands() {}

    public static LiteralArgumentBuilder<class_2168> register() {
        // Requires permission level 2 or higher for every branch beneath this literal.
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("gamerule")
                .requires(source -> source.method_9259(2))
                .executes(context -> {
                    class_2168 source = context.getSource();
                    StringJoiner values = new StringJoiner("; ");
                    for (class_1928.class_4313<class_1928.class_4310> key : CalnoNorGameRules.ADDON_RULES) {
                        values.add(key.method_20771() + " = "
                                + source.method_9225().method_8450().method_8355(key));
                    }
                    source.method_9226(() -> class_2561.method_43469("command.calnonor.gamerule.list",
                            values.toString()), false);
                    // The list result is the number of rules shown.
                    return CalnoNorGameRules.ADDON_RULES.size();
                });

        for (class_1928.class_4313<class_1928.class_4310> key : CalnoNorGameRules.ADDON_RULES) {
            // Each loop iteration's key is captured by its own lambdas, so every branch reads and
            // writes its own rule.
            root.then(class_2170.method_9247(key.method_20771())
                    .executes(context -> query(context.getSource(), key))
                    .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(context -> {
                                class_2168 source = context.getSource();
                                boolean value = BoolArgumentType.getBool(context, "value");
                                // The new value is set through the rule object, passing the
                                // source's server. The change is reported with broadcasting to
                                // other operators turned on.
                                source.method_9225().method_8450().method_20746(key)
                                        .method_20758(value, source.method_9211());
                                source.method_9226(() -> class_2561.method_43469(
                                        "commands.gamerule.set", key.method_20771(), value), true);
                                return value ? 1 : 0;
                            })));
        }
        return root;
    }

    /**
     * Returns 1 when the rule is on and 0 when it is off, matching the setter's result.
     */
    private static int query(class_2168 source, class_1928.class_4313<class_1928.class_4310> key) {
        boolean value = source.method_9225().method_8450().method_8355(key);
        source.method_9226(() -> class_2561.method_43469(
                "commands.gamerule.query", key.method_20771(), value), false);
        return value ? 1 : 0;
    }
}
