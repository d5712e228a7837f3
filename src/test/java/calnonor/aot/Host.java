package calnonor.aot;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import net.fabricmc.loader.impl.launch.Knot;

/**
 * Starts the stand-in game once per test JVM, the way the launcher does (the mixins are applied by
 * the agent Surefire puts on the JVM), and runs console lines on it, returning what they printed.
 */
final class Host {
    private static Knot game;
    /** What the start and the first two ticks printed: the join, the client's first requests and their answers. */
    static String joined;

    private Host() {}

    static synchronized String run(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            if (game == null) {
                game = Knot.start(Files.createTempDirectory("re-legal-aot-run"));
                game.execute("tick 2");
                joined = out.toString(StandardCharsets.UTF_8);
            }
            for (String line : lines) game.execute(line);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(console);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        console.print(printed);
        return printed;
    }
}
