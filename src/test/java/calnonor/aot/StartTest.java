package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void helpThroughTheConsoleListsTheSubcommandsToTheOperator() {
        String out = Host.run("/calnonor help");
        assertTrue(out.contains("[chat] /calnonor family <set|status|reroll>;"), out);
        assertTrue(out.contains("[chat] Posse de poderes: /calnonor shifter add <player> <titan>"), out);
    }
}
